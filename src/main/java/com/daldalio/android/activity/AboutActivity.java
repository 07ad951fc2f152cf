/*
 * Shows an about screen inside the header activity's parentView: it inflates the about layout,
 * fills the version text from the installed package info and sets the about-us title, while the
 * back control returns through comeBack.
 */
package com.daldalio.android.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daldalio.android.R;

/**
 * 版本信息aty
 * 
 * @Description 显示版本信息
 * 
 */
public class AboutActivity extends HeaderActivity  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mainView = LayoutInflater.from(this).inflate(
				R.layout.activity_about, null);
		parentView.addView(mainView);
		TextView vCode = (TextView) mainView.findViewById(R.id.vcode);
		vCode.setText(getVersion());
		setTitleTv(getString(R.string.about_us));

		commonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				comeBack(AboutActivity.this);
			}
		});
	}

	/**
	 * Prefixes the installed versionName with the verson_messge string; if the package lookup
	 * throws, it logs the error and returns the no_verson_messge string, so the result is never
	 * null.
	 */
	public String getVersion() {
		String vCode = null;
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String versionName = info.versionName;
			vCode = getString(R.string.verson_messge) + versionName;
		} catch (Exception e) {
			e.printStackTrace();
			vCode = getString(R.string.no_verson_messge);
		}
		return vCode;
	}

	
}
