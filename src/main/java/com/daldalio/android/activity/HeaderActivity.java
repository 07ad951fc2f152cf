/*
 * Base activity that gives subclasses a shared header. onCreate sets the header layout and looks
 * up its widgets into fields. Subclasses call super.onCreate first, add their own content to
 * parentView, then set the title, save button and back icon. openzhidao shows a guide overlay that
 * either of its two buttons hides.
 */
package com.daldalio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalio.android.R;

public class HeaderActivity extends CommonActivity {
	/**
	 * Content container that subclasses inflate their views into; null until onCreate has run.
	 */
	public RelativeLayout parentView = null;
	public RelativeLayout topView = null;
	public TextView titleTv = null;
	public TextView header_save = null;
	public ImageView fav,fgx;
	public ImageView commonBack;
	public LinearLayout linear_back;
	/**
	 * Guide overlay, shown only through openzhidao.
	 */
	private RelativeLayout zhidao;
	private TextView skip,next;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_header);
		parentView = (RelativeLayout) findViewById(R.id.header_ll2);
		topView = (RelativeLayout) findViewById(R.id.header_ll1);
		titleTv = (TextView) findViewById(R.id.header_tv);
		fav = (ImageView) findViewById(R.id.fav);
		header_save= (TextView)findViewById(R.id.header_save);
		commonBack = (ImageView) findViewById(R.id.back);
		fgx = (ImageView) findViewById(R.id.fgx);
		zhidao=(RelativeLayout) findViewById(R.id.zhidao);
		skip=(TextView) findViewById(R.id.skip);
		next=(TextView) findViewById(R.id.next);
	}

	public void setTitleTv(String str) {
		titleTv.setText(str);
	}
	/**
	 * Needs onCreate to have run, since it uses views found there. Each call sets the listeners
	 * again; skip and next do the same thing and only hide the overlay.
	 */
	public void openzhidao(){
		zhidao.setVisibility(View.VISIBLE);
		skip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				zhidao.setVisibility(View.GONE);
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				zhidao.setVisibility(View.GONE);
			}
		});
	}
	
}
