/*
 * Lists course comments in a ListView. Each row shows the student's display name, avatar, star
 * rating, text, creation time and course title. The list given to the constructor is the one
 * displayed and the one extended by addInfos. Tapping the course title opens that course's detail
 * page, but only for viewers other than the teacher and only when the course status is the on-sale
 * text. The course type chooses between the full student detail screen and the live detail screen.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.daldalio.android.R;
import com.daldalio.android.activity.CourseDetailStudentActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.CommentInfo;
import com.daldalio.android.z_tea.activity.LiveCourseDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

	/**
	 * Replaced by the caller's list in the constructor, so additions made through addInfos also
	 * appear in the caller's list.
	 */
	private List<CommentInfo> beans = new ArrayList<CommentInfo>();
	private Context mContext;
 	private String teacherId;

	public CommentAdapter(Context mContext, List<CommentInfo> beans, String teacherId) {
		this.mContext = mContext;
		this.beans = beans;
 		this.teacherId = teacherId;
	}
	
	/**
	 * Appends to the shown list and ignores null. Nothing here notifies the ListView, so the
	 * caller must call notifyDataSetChanged.
	 */
	public void addInfos(List<CommentInfo> infos)
	{
		if(infos != null)
			beans.addAll(infos);
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int arg0) {
		return beans.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FamilyTypeHolder holder;
		if (convertView == null) {
			holder = new FamilyTypeHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_new_list_item, null);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.course_name = (TextView) convertView.findViewById(R.id.course_name);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar);
			holder.ima_stuphoto = (SimpleDraweeView) convertView.findViewById(R.id.ima_stuphoto);
			convertView.setTag(holder);
		} else {
			holder = (FamilyTypeHolder) convertView.getTag();
		}
		// Name, then nick, then the mobile number with its middle digits masked
		if (beans.get(position).getStudent()!=null&&beans.get(position).getStudent().getName()!=null&&!beans.get(position).getStudent().getName().equals("")) {
			holder.txt_name.setText(beans.get(position).getStudent().getName());
		}else if (beans.get(position).getStudent()!=null&&beans.get(position).getStudent().getNick()!=null&&!beans.get(position).getStudent().getNick().equals("")) {
			holder.txt_name.setText(beans.get(position).getStudent().getNick());
		}else if (beans.get(position).getStudent()!=null&&beans.get(position).getStudent().getMobile()!=null&&!beans.get(position).getStudent().getMobile().equals("")) {
			// Masks the mobile by keeping characters 0–2 and 7–10, so "12345678901" shows as
			// "123****8901". A number shorter than 11 characters throws here, outside the try
			// below.
			holder.txt_name.setText(beans.get(position).getStudent().getMobile().substring(0, 3)+"****"+beans.get(position).getStudent().getMobile().substring(7, 11));
		}else {
			holder.txt_name.setText("");
		}
		
		// Any exception here skips the rest of this block for the row.
		try {
			holder.course_name.setTextColor(mContext.getResources().getColor(R.color.cal_course_finish));
			holder.course_name.setText(beans.get(position).getCourse() != null ? beans.get(position).getCourse().getTitle() : "");
			holder.ratingBar.setRating(beans.get(position).getStars());
			holder.txt_content.setText(beans.get(position).getContent());
			// created holds epoch milliseconds as text. A non-numeric value makes timet throw
			// inside this try, which leaves this row's avatar unset.
			holder.txt_time.setText(beans.get(position).getCreated() != null && !beans.get(position).getCreated().equals("") ? timet(beans.get(position).getCreated()) : "");
			
			 
			RoundingParams roundingParams = new RoundingParams();
			roundingParams.setRoundAsCircle(true);
			if (beans.get(position).getStudent()==null||beans.get(position).getStudent().getAvatar()==null||beans.get(position).getStudent().getAvatar().equals("")) {
				holder.ima_stuphoto.setImageURI(Uri.parse("res://com.daldalio.android/" + R.drawable.morenpic));
			}else {
				holder.ima_stuphoto.setImageURI(Uri.parse(beans.get(position).getStudent().getAvatar()));
			}
		} catch (Exception e) {
		}
		
		// Attached outside the try, so the title stays clickable even when filling the row failed.
		holder.course_name.setOnClickListener(new MyOclickListenr(position));
		return convertView;
	}

 
	private class FamilyTypeHolder {
		TextView txt_name;
		TextView txt_content;
		TextView txt_time;
		TextView course_name;
		SimpleDraweeView ima_stuphoto;
		RatingBar ratingBar;
 	}
	/**
	 * Builds a pattern like yyyy‹year›MM‹month›dd‹day›HH:mm from the localized unit strings. It
	 * parses time as epoch milliseconds and formats it in the device's default time zone; "0", for
	 * example, gives the start of 1970 UTC shown as local time.
	 */
	public String timet(String time) {
		String dat = "yyyy" + mContext.getString(R.string.year) + "MM" + mContext.getString(R.string.month) + "dd" + mContext.getString(R.string.day) + "HH:mm";
		SimpleDateFormat sdr = new SimpleDateFormat(dat);
		long lcc = Long.valueOf(time);
		String times = sdr.format(new Date(lcc));
		return times;
	}
	class MyOclickListenr implements View.OnClickListener{
		int pos ;
		public MyOclickListenr(int pos) {
			this.pos = pos ;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.course_name:
				try {
					// The viewer's id, compared as text, must differ from teacherId, and the
					// course must show the on-sale status. A courseType of "1" opens
					// CourseDetailStudentActivity with the teacher id and a "full" flag; any other
					// type opens LiveCourseDetailActivity with only the course id. Exceptions,
					// such as a missing course, leave the tap without effect.
					if (!(MyApp.getInstance().getUserInfo().getId() + "").equals(teacherId)
							&& 	beans.get(pos).getCourse().getStatusText().equals("出售中")) {
						if (beans.get(pos).getCourse().getCourseType()!=null&&beans.get(pos).getCourse().getCourseType().equals("1")) {
							Intent it = new Intent(mContext, CourseDetailStudentActivity.class);
							it.putExtra("tid", teacherId);
							it.putExtra("courseid", "" + beans.get(pos).getCourse().getId());
							it.putExtra("full", "full");
							mContext.startActivity(it);
						}else {
							Intent it = new Intent(mContext, LiveCourseDetailActivity.class);
							it.putExtra("courseid", "" + beans.get(pos).getCourse().getId());
							mContext.startActivity(it);
						}
					}
				} catch (Exception e) {
				}
				break;

			default:
				break;
			}
		}
		
	}

}
