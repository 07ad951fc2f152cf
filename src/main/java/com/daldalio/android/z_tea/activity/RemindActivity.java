/*
 * Shows the reminder hub with three entries, fans, comments and likes, each with a badge showing
 * an unread count held in the app singleton. setViewData shows a badge only when its count is
 * above zero. Tapping an entry zeroes that count in the singleton, clears isFirst and opens the
 * matching list. onResume then runs setViewData again, so the badge that was zeroed disappears
 * when the user comes back.
 */
package com.daldalio.android.z_tea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.z_tea.BaseActivity;

public class RemindActivity extends BaseActivity {
	private ImageView comeBack;
	private TextView title;
	private RelativeLayout fans,comment,like;
	private TextView new_comment,new_fans,new_favour;
	/**
	 * Stays true until an entry is tapped, and until then onResume does not redraw the badges.
	 */
	private boolean isFirst = true;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_remind;
	}

	@Override
	protected void initVariable() {
		
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		title = (TextView)findViewById(R.id.header_tv);
		comeBack = (ImageView)findViewById(R.id.back);
		fans = (RelativeLayout)findViewById(R.id.fans);
		comment = (RelativeLayout)findViewById(R.id.comment);
		like = (RelativeLayout)findViewById(R.id.like);
		
		new_comment = (TextView)findViewById(R.id.new_comment);
		new_fans = (TextView)findViewById(R.id.new_fans);
		new_favour = (TextView)findViewById(R.id.new_like);

	}

	@Override
	protected void initListener() {
		comeBack.setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View v) {
				comeBack(RemindActivity.this);
			}
		});
		
		fans.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isFirst = false;
				// Zeroing the count before starting the list means the badge is already gone when
				// onResume redraws on return.
				MyApp.getInstance().setRemind_fans(0);
				Intent intent = new Intent(RemindActivity.this ,FansActivity.class);
				startActivity(intent);
			}
		});
		comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isFirst = false;
				MyApp.getInstance().setRemind_comment(0);
				Intent intent = new Intent(RemindActivity.this ,ActiveCommentActivity.class);
				startActivity(intent);
			}
		});
		like.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isFirst = false;
				MyApp.getInstance().setRemind_favour(0);
				Intent intent = new Intent(RemindActivity.this ,RemindFavorActivity.class);
				startActivity(intent);
			}
		});
		
	}

	@Override
	protected void setViewData() { 
		title.setText("提醒");
		if(MyApp.getInstance().getRemind_comment()>0){ 
			new_comment.setVisibility(View.VISIBLE);
			
			// Concatenating with an empty string turns the int into text, because setText with a
			// bare int would be read as a resource id.
			new_comment.setText(""+MyApp.getInstance().getRemind_comment());
		}else{
			new_comment.setVisibility(View.GONE);
		}
		if(MyApp.getInstance().getRemind_fans()>0){
			new_fans.setVisibility(View.VISIBLE);
			new_fans.setText(""+MyApp.getInstance().getRemind_fans());
		}else{
			new_fans.setVisibility(View.GONE);
			
		}
		if(MyApp.getInstance().getRemind_favour()>0){
			new_favour.setVisibility(View.VISIBLE);
			new_favour.setText(""+MyApp.getInstance().getRemind_favour());
		}else{
			new_favour.setVisibility(View.GONE);
		
		}
			
	}

	@Override
	protected void loadData() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped while isFirst holds, so badges are redrawn only after the user has opened one of
		// the lists.
		if(!isFirst)
			setViewData();
	}
	
	
}
