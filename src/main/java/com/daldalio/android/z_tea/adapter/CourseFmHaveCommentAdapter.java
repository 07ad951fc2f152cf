/*
 * Fills a list with review rows or with one full-height empty panel. The mode string given to the
 * constructor fixes the layout for every row. "have" shows the lesson number, course title,
 * attendee and weekday/time/date; any other value shows the empty panel, and "noHave" also appends
 * a blank placeholder to the caller's list. Rows are recycled through a holder kept in the view
 * tag. Tapping a row's message icon passes that review to CheckHaveCommentActivity through its
 * static setter, then opens the activity with the extra "text" set to "hasComment".
 */
package com.daldalio.android.z_tea.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.ReviewInfo;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.z_tea.activity.CheckHaveCommentActivity;

import java.util.List;

public class CourseFmHaveCommentAdapter extends BaseAdapter {
	/**
	 * The caller's list itself, not a copy, so the constructor's placeholder also lands in the
	 * caller's list, and getView reads entries by position from it.
	 */
	List<ReviewInfo> reviewInfoList;
	/**
	 * Display mode. Only "have" renders review rows. It must be non-null, because the constructor
	 * and getView call equals on it.
	 */
	String str;
	private Context mContext;
	private String vID = null;
	private static String videoUrl;
	private AlertDialog myDialog;
	/**
	 * Pixel height of whatever sits above the list, set by the caller before rows are drawn. 0
	 * makes getView fall back to a fixed 100 dp.
	 */
	public int titleAddTabshei=0;
	
	public CourseFmHaveCommentAdapter(Context mContext,
			List<ReviewInfo> reviewInfoList, String str) {
		 
		this.reviewInfoList = reviewInfoList;
		this.mContext = mContext;
		this.str = str;
		// With "noHave" an empty list reaches size 1, and that single row draws the empty panel.
		if(str.equals("noHave")){
			// placeholder item so the empty view is shown
			this.reviewInfoList.add(new ReviewInfo());
		}
	}

	@Override
	public int getCount() {
		return reviewInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		 
		return reviewInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		 
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 
		FamilyTypeHolder holder = null;
		// Layout lookups happen once per inflated row; recycled rows get the same holder back from
		// the tag.
		if (convertView == null) {
			holder = new FamilyTypeHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tea_course_have_comment_item, null);
			holder.txt_courseName = (TextView) convertView
					.findViewById(R.id.txt_coursename);
			holder.txt_nextnum = (TextView) convertView.findViewById(R.id.txt_nextnum);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.lieanr_no_comment = (LinearLayout) convertView
					.findViewById(R.id.lieanr_no_comment);
			holder.linear_mes = (ImageView) convertView
					.findViewById(R.id.linear_mes);
			holder.ima_fgx = (ImageView) convertView.findViewById(R.id.ima_fgx);
			holder.student_name = (TextView) convertView.findViewById(R.id.student_name);
			holder.linear_all = (RelativeLayout) convertView.findViewById(R.id.linear_all);
			convertView.setTag(holder);
		} else {
			holder = (FamilyTypeHolder) convertView.getTag();
		}
		if (str.equals("have")) {
			holder.ima_fgx.setVisibility(View.VISIBLE);
			holder.lieanr_no_comment.setVisibility(View.GONE);
			ReviewInfo reviewinfo = reviewInfoList.get(position);
			// getClassTime() and getCourse() are used without null checks, so every entry shown in
			// "have" mode must carry both.
			final CourseInfo course = reviewinfo.getClassTime().getCourse();
			// A 0 goes before one-digit sequence numbers only, so seq 3 shows as 第03课时.
			holder.txt_nextnum.setText(GennerUtils.lessonSeq(reviewinfo.getClassTime().getSeq()));
			holder.txt_courseName.setText(course.getTitle());		
			// The student name comes first and the mobile number is the fallback. With no order,
			// or with neither value, the text is cleared.
			if(reviewinfo.getClassTime().getOrder() != null && reviewinfo.getClassTime().getOrder().getStudentName() != null){
				holder.student_name.setText("上课人："+reviewinfo.getClassTime().getOrder().getStudentName());
			}else if(reviewinfo.getClassTime().getOrder() != null && reviewinfo.getClassTime().getOrder().getStudentMobile() != null){
				holder.student_name.setText("上课人："+reviewinfo.getClassTime().getOrder().getStudentMobile());
			}else{
				holder.student_name.setText("");
			}
		
			// For a start time shaped like yyyy-MM-dd HH:mm:ss, mdate takes the first 10
			// characters and hours skips the separator at index 10 and drops the trailing ":ss",
			// leaving HH:mm. A string shorter than 14 characters makes substring throw.
			String mstarttime = reviewinfo.getClassTime().getStartTime();
			String mdate = mstarttime.substring(0, 10);
			String hours = mstarttime.substring(11, mstarttime.length() - 3);
			String weekday = GennerUtils.getweekday(GennerUtils
					.getDayofweek(mdate));
			holder.txt_time.setText(weekday + " " + hours + "   " + mdate);
			
			// A fresh listener per bind captures this row's position, so a recycled view opens the
			// review it currently shows.
			holder.linear_mes.setOnClickListener(new MyOnClick(position));
		} else {
			holder.ima_fgx.setVisibility(View.GONE);
			
			// Example at a 3x density with a 1920 px window and a 72 px status bar: with
			// titleAddTabshei 300 the height is 1920-300-72-30 = 1518; with it unset it is
			// 1920-300-72 = 1548.
			int windowHei = MyApp.getInstance().getWindowHei();
			int hei2 = GennerUtils.dip2px(mContext, 100);
			holder.lieanr_no_comment.setVisibility(View.VISIBLE);
			holder.linear_all.setVisibility(View.GONE);
			ViewGroup.LayoutParams lp = holder.lieanr_no_comment.getLayoutParams(); 
			
			// stretch the empty view over the remaining screen height
			if(titleAddTabshei != 0){
				int maginhei= GennerUtils.dip2px(mContext, 10);
				lp.height = windowHei-titleAddTabshei-MyApp.getInstance().getStatusBarHeight()-maginhei;
			}else{
				lp.height = windowHei-hei2-MyApp.getInstance().getStatusBarHeight();
			}
			holder.lieanr_no_comment.setLayoutParams(lp);
			
		}
		 
		return convertView;
	}
	private class MyOnClick implements View.OnClickListener{
		private int pos;
		public MyOnClick(int pos){
			this.pos = pos;
		}
		@Override
		public void onClick(View view) {
			 
			// Only the message icon gets this listener, so this is the only id that does anything.
			switch (view.getId()) {
			 
			case R.id.linear_mes:
				CheckHaveCommentActivity.setReviewInfo(reviewInfoList.get(pos));
				Intent findIntent = new Intent(mContext,
						CheckHaveCommentActivity.class);
				findIntent.putExtra("text", "hasComment");
				mContext.startActivity(findIntent);
				 
				break;
			}
		}
		
	}
	private class FamilyTypeHolder {
		TextView txt_nextnum;
		TextView txt_courseName;
		TextView txt_time;
		TextView student_name;
		LinearLayout lieanr_no_comment;
		ImageView ima_fgx;
		RelativeLayout linear_all;
		ImageView linear_mes;

	}
}
