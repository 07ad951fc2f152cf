/*
 * Lists the teachers the user follows and opens a teacher's zone page on tap. onCreate reads a
 * "type" extra from the launching intent. Only the value "1" sets the title and posts the saved
 * token to the followed-teachers endpoint. The success callback binds a non-empty result through
 * setupData or reveals the empty-state label.
 */
package com.daldalio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.adapter.FavTeacherAdapter;
import com.daldalio.android.bean.teacher.TeacherInfo;
import com.daldalio.android.bean.teacher.TeacherSearchResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.z_tea.activity.TeacherZoneActivity;

import java.util.List;

public class MyFavourActivity extends HeaderActivity implements
		View.OnClickListener {

	private ListView listview;
	private TextView tvop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = getLayoutInflater().inflate(R.layout.activity_favor, null);
		parentView.addView(layout);
		listview = (ListView) layout.findViewById(R.id.listview);
		tvop = (TextView) layout.findViewById(R.id.tvop);
		// Hidden until the request returns, so the empty label does not show before data arrives.
		tvop.setVisibility(View.GONE);
		String type = this.getIntent().getExtras().getString("type");
		commonBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				comeBack(MyFavourActivity.this);
			}
		});
		
		String token = PreferenceUtils.getPrefString(this, "token", "");
		// Any type other than "1" leaves the title unset and sends no request, so the list stays
		// empty.
		if(type.equals("1")){
			setTitleTv(getString(R.string.my_guanzhu));
			getFavor(token);
		}
	}

	private void setupData(final List<TeacherInfo> infos){
		listview.setAdapter(new FavTeacherAdapter(this, infos));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the tapped teacher's id under the "teacherid" key that the zone screen is
				// opened with.
				ToActivityUtil.toNextActivity(MyFavourActivity.this, TeacherZoneActivity.class, "teacherid", infos.get(position).getId());
			}
			
		});
	}
	@Override
	public void onClick(View v) {
	
	}
	private  void getFavor(String token){
		XHttpsClient.getInstance(this).doPost(HttpAction.favTeachers(token), new MyRequestCallBack(this,RequestType.FAVTEACHERS,true){
			@Override
			public void OnDataSuccess(Object obj) {
				super.OnDataSuccess(obj);
				
				final TeacherSearchResult mResult = (TeacherSearchResult) obj;
				// Null and empty lists both fall through to the empty-state label, which keeps
				// whatever text the layout gives it.
				if(mResult.getData()!=null&&mResult.getData().size()>0){
					tvop.setVisibility(View.GONE);
					setupData(mResult.getData());
				}else{
					tvop.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void OnDataFail(String string) {
				super.OnDataFail(string);
			}
		});
	}
}
