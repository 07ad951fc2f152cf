/*
 * Binds a list of Courses to list rows, each showing a status icon, a one-line summary and the
 * status text. getView reuses a recycled row through the view holder kept in its tag. It then
 * picks the icon, background and text colours from the course's status string and the row's
 * position, so in-progress rows stand out and other rows alternate gray and white. getCount and
 * getView read the caller's list directly, so later changes to it show up in rows built
 * afterwards.
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.Courses;

import java.util.List;

public class CourseFmaStuList_itemAdapter extends BaseAdapter {
	
	private List<Courses> listCourses ;
	private Context mContext ;
	public CourseFmaStuList_itemAdapter(List<Courses> listCourses,Context mContext){
		this.listCourses = listCourses;
		this.mContext = mContext;
	}
	@Override
	public int getCount() {
		return listCourses.size();
	}

	@Override
	public Object getItem(int position) {
		return listCourses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FamilayHolder holder ;
		// A null convertView means there is no row to recycle, so one is inflated and its four
		// views are cached in a holder stored as the tag; otherwise the tag's holder supplies the
		// views without further lookups.
		if (convertView == null) {
			holder = new FamilayHolder();
			convertView =  LayoutInflater.from(mContext).inflate(R.layout.coursefma_lsit_course_item, null);
			holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			holder.txt_statu = (TextView) convertView.findViewById(R.id.txt_statu);
			holder.ima_icon = (ImageView)convertView.findViewById(R.id.ima_icon);
			holder.rela_item = (RelativeLayout)convertView.findViewById(R.id.rela_item);
			convertView.setTag(holder);
		}else {
			holder = (FamilayHolder) convertView.getTag();
		}
		Courses courses = listCourses.get(position);
		
		// Both "已取消" and "已完成" get the course_already icon; every other status, including "进行中",
		// gets ing_course.
		if (courses.getStatu().equals("已取消") ||courses.getStatu().equals("已完成") ) {
			holder.ima_icon.setImageResource( R.drawable.course_already);
		}else {
			holder.ima_icon.setImageResource( R.drawable.ing_course);
		}
		// Every branch below sets the background and both text colours, so a recycled row never
		// keeps colours from the course it showed before; "进行中" rows are yellow on yellow whatever
		// their position.
		if (courses.getStatu().equals("进行中")) {
			holder.rela_item.setBackgroundColor(mContext.getResources().getColor(R.color.course_item_backgroud_yellow));
			holder.txt_statu.setTextColor(mContext.getResources().getColor(R.color.course_item_text_yellow));
			holder.txt_content.setTextColor(mContext.getResources().getColor(R.color.course_item_text_yellow));
		}else {
			// Example: position 4 with "已完成" gets a gray background and gray text, while position
			// 3 with "已取消" gets a white background and yellow text.
			if (position % 2 == 0) {//偶数行灰色背景
				holder.rela_item.setBackgroundColor(mContext.getResources().getColor(R.color.course_item_backgroud_grary));
				if (courses.getStatu().equals("已完成")) {
					holder.txt_statu.setTextColor(mContext.getResources().getColor(R.color.course_item_text_grary));
					holder.txt_content.setTextColor(mContext.getResources().getColor(R.color.course_item_text_grary));
				}else {
					holder.txt_statu.setTextColor(mContext.getResources().getColor(R.color.course_item_text_yellow));
					holder.txt_content.setTextColor(mContext.getResources().getColor(R.color.course_item_text_yellow));
				}
			}else {//默认白色显示
				holder.rela_item.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				if (courses.getStatu().equals("已完成")) {
					holder.txt_statu.setTextColor(mContext.getResources().getColor(R.color.course_item_text_grary));
					holder.txt_content.setTextColor(mContext.getResources().getColor(R.color.course_item_text_grary));
				}else {
					holder.txt_statu.setTextColor(mContext.getResources().getColor(R.color.course_item_text_yellow));
					holder.txt_content.setTextColor(mContext.getResources().getColor(R.color.course_item_text_yellow));
				}
			}
		}
		// The fields are joined with two spaces in the order week, hour, date, next.
		holder.txt_content.setText(courses.getWeek()+"  "+courses.getHourse()+"  "+courses.getDate()+"  "+courses.getCourseNext());
  		holder.txt_statu.setText(courses.getStatu()+"   ");
		return convertView;
	}
	/**
	 * Holds a row's views so findViewById runs only when a row is first inflated.
	 */
	private class FamilayHolder{
		TextView txt_content;
		TextView txt_statu;
		ImageView ima_icon;
		RelativeLayout rela_item;
	}
}
