/*
 * Lists reviews of course lessons or, in the "noHave" state, a single empty-state row sized to the
 * screen space left over. In that state the constructor adds a blank ReviewInfo to the given list
 * so the list has one row to draw, and getView hides the review layout and sets the empty layout's
 * height from the window, status-bar and tab heights. In the "have" state each row shows the
 * lesson sequence, course title, student name or mobile and start time, and tapping the message
 * area opens CheckCommentActivity for that review.
 */
package com.daldalio.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.activity.CheckCommentActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.ReviewInfo;
import com.daldalio.android.util.GennerUtils;

import java.util.List;

public class CourseHaveCommentAdapter extends BaseAdapter{
	private Context mContext;
	List<ReviewInfo> reviewInfoList;
	String state;
	public CourseHaveCommentAdapter(Context context,List<ReviewInfo> reviewInfoList,String state ,String fromWhere){
		this.reviewInfoList = reviewInfoList;
		this.mContext = context;
		this.state = state;
		this.fromWhere = fromWhere;
		// The blank entry goes into the caller's own list, because the reference is stored rather
		// than copied; getCount then returns at least 1 so getView can draw the empty-state row.
		if(state.equals("noHave")){
			this.reviewInfoList.add(new ReviewInfo());//使得LISTVIEW 内有一个item 区别在布局中
		}
		
	}
	/**
	 * Only "JPush" changes behaviour: its empty-state height leaves out the main tabs height,
	 * while null or any other value subtracts it.
	 */
	private String fromWhere;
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
	private String vID = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FamilyTypeHolder holder ;
		if (convertView == null) {
			holder = new FamilyTypeHolder();
			convertView =  LayoutInflater.from(mContext).inflate(R.layout.coursefm_havecomment, null);
			holder.txt_courseName  = (TextView) convertView.findViewById(R.id.txt_coursename);
			holder.txt_nextnum = (TextView) convertView.findViewById(R.id.txt_nextnum);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.lieanr_no_comment = (LinearLayout) convertView.findViewById(R.id.lieanr_no_comment);
			holder.ima_mes = (ImageView) convertView.findViewById(R.id.ima_mes);
			holder.linear_mes = (LinearLayout)convertView.findViewById(R.id.linear_mes);
			holder.linear_all = (LinearLayout)convertView.findViewById(R.id.linear_all);
			holder.ima_end = (ImageView) convertView.findViewById(R.id.ima_end);
			holder.ima_fgx = (ImageView) convertView.findViewById(R.id.ima_fgx);
			holder.student_name = (TextView) convertView.findViewById(R.id.student_name);
			convertView.setTag(holder);
		}else {
			holder = (FamilyTypeHolder)convertView.getTag();
		}
		// Any state other than "have" takes the empty-state branch, whatever the list holds.
		if(state.equals("have")){
			holder.linear_all.setVisibility(View.VISIBLE);
			holder.ima_fgx.setVisibility(View.VISIBLE);
			holder.lieanr_no_comment.setVisibility(View.GONE);
			// Only the last row shows the end image, and a recycled row has it hidden again.
			if (position == reviewInfoList.size()-1) {
				holder.ima_end.setVisibility(View.VISIBLE);
			}else {
				holder.ima_end.setVisibility(View.GONE);
			}
			ReviewInfo reviewinfo = reviewInfoList.get(position);
			CourseInfo course = reviewinfo.getClassTime().getCourse();
			// A "0" is prefixed to single-digit numbers, so seq 3 shows as "第03课时".
			holder.txt_nextnum.setText(GennerUtils.lessonSeq(reviewinfo.getClassTime().getSeq()));
			holder.txt_courseName.setText(course.getTitle());
			// The student name wins over the mobile number; with no order or neither value, the
			// text is cleared so a recycled row shows no old name.
			if(reviewinfo.getClassTime().getOrder() != null && reviewinfo.getClassTime().getOrder().getStudentName() != null){
				holder.student_name.setText(reviewinfo.getClassTime().getOrder().getStudentName());
			}else if(reviewinfo.getClassTime().getOrder() != null && reviewinfo.getClassTime().getOrder().getStudentMobile() != null){
				holder.student_name.setText(reviewinfo.getClassTime().getOrder().getStudentMobile());
			}else{
				holder.student_name.setText("");
			}
			// The first 10 characters are taken as the date, and hours runs from index 11 to three
			// characters before the end, so a 19-character date-and-time value with seconds yields
			// only hours and minutes.
			String mstarttime = reviewinfo.getClassTime().getStartTime();
			String mdate = mstarttime.substring(0,10);
			String hours = mstarttime.substring(11,mstarttime.length()-3);
			String weekday = GennerUtils.getweekday(GennerUtils.getDayofweek(mdate));
			holder.txt_time.setText(weekday+" "+hours+"   "+mdate);
			// Each bind makes a new listener carrying this row's position, so a recycled row opens
			// the review it now shows.
			holder.linear_mes.setOnClickListener(new MyOclick(position));
		}else{//没有评论时隐藏整体布局
			holder.ima_fgx.setVisibility(View.GONE);
			holder.linear_all.setVisibility(View.GONE);
			//计算出没有评论时背景布局的高度
			int windowHei = MyApp.getInstance().getWindowHei();
			int hei2 = GennerUtils.dip2px(mContext, 100);
			holder.lieanr_no_comment.setVisibility(View.VISIBLE);
			android.view.ViewGroup.LayoutParams lp = holder.lieanr_no_comment.getLayoutParams();
			// All heights here are in pixels, so the dp values go through dip2px first.
			if(fromWhere != null && fromWhere.equals("JPush")){
				if(titleAddTabshei != 0){
					int maginhei = GennerUtils.dip2px(mContext, 10);
					lp.height = windowHei - titleAddTabshei- MyApp.getInstance().getStatusBarHeight()-maginhei;
				}else{
					lp.height = windowHei-hei2- MyApp.getInstance().getStatusBarHeight() ;
				}
			}else{
				if(titleAddTabshei != 0){
					int maginhei = GennerUtils.dip2px(mContext, 10);
					lp.height = windowHei - titleAddTabshei-MyApp.getInstance().getMainTabsHei() - MyApp.getInstance().getStatusBarHeight()-maginhei;
				}else{
					lp.height = windowHei-hei2-MyApp.getInstance().getMainTabsHei() - MyApp.getInstance().getStatusBarHeight() ;
				}
			}
			holder.lieanr_no_comment.setLayoutParams(lp);
			holder.ima_end.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Pixel height of the title and tabs above the list, where 0 means unset; getView reads it
	 * only while drawing, so it must be set before the empty row is laid out to have any effect.
	 */
	public int titleAddTabshei= 0;
	private class MyOclick implements android.view.View.OnClickListener{
		private int pos;
		public MyOclick(int pos){
			this.pos = pos;
		}
		@Override
		public void onClick(View view) {
			// This listener is attached only to linear_mes, so the switch needs just that one
			// case.
			switch (view.getId()) {
			case R.id.linear_mes://查看评论
				// The review is passed through a static setter that is called before the activity
				// starts, not through the intent.
				CheckCommentActivity.setReviewInfo(reviewInfoList.get(pos));
				Intent intent = new Intent(mContext,CheckCommentActivity.class);
				mContext.startActivity(intent);
				break;
			}
		}
	}
	private class FamilyTypeHolder{
		TextView txt_courseName ;//课程名称
		TextView txt_nextnum;//课次
		TextView txt_time;//开课时间
		LinearLayout lieanr_no_comment;//没有评论时候的背景布局
		ImageView ima_mes;//评论图片
		LinearLayout linear_mes;//评论所在开关
		LinearLayout linear_all;//整体布局
		ImageView ima_end;//最后一个item图片
		ImageView ima_fgx;//分割线
		TextView student_name;//学生姓名/电话
	}
	
	private static String videoUrl;
	private AlertDialog myDialog;

}
