/*
 * Shows lessons as numbered rows, each with a name line and a duration line. getView reuses a
 * recycled row through the holder kept in its tag and numbers each row from its position, not from
 * the LessonInfo, so the numbering follows list order.
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.LessonInfo;

import java.util.List;

public class CourseLessonInfoListAdapter extends BaseAdapter{
	private List<LessonInfo> lessonInfoList ;
	private Context context ;
	public CourseLessonInfoListAdapter(List<LessonInfo> lessonInfos,Context context){
		this.lessonInfoList = lessonInfos;
		this.context = context;
	}
	@Override
	public int getCount() {
		return lessonInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return lessonInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder holder ;
		// The two text views are looked up and cached only when there is no row to recycle.
		if (convertView == null) {
			holder = new MyViewHolder();
			convertView =  LayoutInflater.from(context).inflate(R.layout.lesson_item, null);
			holder.lesson_name = (TextView) convertView.findViewById(R.id.lesson_name);//所属课时
			holder.lesson_duration = (TextView) convertView.findViewById(R.id.lesson_duration);//课时
			convertView.setTag(holder);
		}else {
			holder = (MyViewHolder) convertView.getTag();
		}
		// Null entries clear both texts, and a null name clears the name text.
		if(lessonInfoList.get(position) != null){
			if(lessonInfoList.get(position).getName() != null){
				// The number is position+1, zero-padded below 10: position 0 shows "课时01" and
				// position 9 shows "课时10".
				if(position+1 >=10 ){//两位数不补0
					holder.lesson_name.setText("课时"+(position+1) +" "+lessonInfoList.get(position).getName());
				}else {
					holder.lesson_name.setText("课时0"+(position+1)+" "+lessonInfoList.get(position).getName());
				}
			}else {
				holder.lesson_name.setText("");
			}
			// Every non-null entry gets the same fixed duration text; nothing on LessonInfo is
			// read for it.
			holder.lesson_duration.setText("我不知道多长");
		}else {
			holder.lesson_name.setText("");
			holder.lesson_duration.setText("");
		}
		return convertView;
	}
	/**
	 * Holds a row's two text views so the lookups happen once per inflated row.
	 */
	class MyViewHolder{
		TextView lesson_name;//所属课时
		TextView lesson_duration;//课时
	}
}
