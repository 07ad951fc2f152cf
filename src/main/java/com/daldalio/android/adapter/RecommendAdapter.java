/*
 * Feeds an expandable list of teacher recommendations built from a list of teacher groups. The
 * constructor trims every group except the last to at most three teachers, keeps the untrimmed
 * groups at the same indexes, and appends the last group whole. getGroupView titles each group
 * from its first teacher's course subject, and titles the final group as a general recommendation.
 * getChildView fills one card per teacher and binds MyClick listeners to it. A click opens the
 * full subject list, the teacher's zone or a map to the course address, or toggles follow state
 * through favourite and unfavourite, whose success callbacks update both the TeacherInfo and the
 * star image.
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daldalio.android.R;
import com.daldalio.android.activity.BaiduMapActivity;
import com.daldalio.android.activity.NearByNewActivity;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.teacher.TeacherInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.LoginWindow;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.activity.TeacherZoneActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Group positions index lists, and child positions index the inner list. Every group except the
 * last holds at most three teachers.
 */
public class RecommendAdapter extends BaseExpandableListAdapter {

	Context mContext;
	/**
	 * These are the rows actually shown; the final entry is the general recommendation group and
	 * is never trimmed.
	 */
	List<List<TeacherInfo>> lists = new ArrayList<List<TeacherInfo>>();
	List<List<TeacherInfo>> listtemp = new ArrayList<List<TeacherInfo>>();
	/**
	 * Scratch slot for the constructor loop. Each pass reassigns it, so it has no meaning after
	 * construction.
	 */
	List<TeacherInfo> listinfo;
	/**
	 * Read once, when the adapter is built. A login made afterwards is not seen by the star click
	 * until a new adapter is created; an empty string counts as logged out.
	 */
	private String token;
	
	/**
	 * lis must hold at least one group, because its last element is read after the loop with no
	 * size check; an empty lis throws IndexOutOfBoundsException.
	 */
	public RecommendAdapter(List<List<TeacherInfo>> lis, Context mContext, String city, String address,double lat,double lnt) {
		token = PreferenceUtils.getPrefString(mContext, "token",
				"");

		// listtemp keeps the untrimmed groups, in the same order as lists, so getChildView can tell
		// whether a group was cut to three.
		this.mContext = mContext;
		// The loop stops before the last group, which is appended untouched after the loop.
		for (int i = 0; i < lis.size()-1; i++) {
			 listinfo = new ArrayList<TeacherInfo>();
			// A group of five gets a new list holding its first three teachers. A group of three
			// or fewer is used as the same list object, not copied.
			if (lis.get(i).size()>3) {
				TeacherInfo info = lis.get(i).get(0);
				TeacherInfo info1 = lis.get(i).get(1);
				TeacherInfo info2 = lis.get(i).get(2);
				listinfo.add(info);
				listinfo.add(info1);
				listinfo.add(info2);
			}else {
				listinfo = lis.get(i);
			}

			// Empty groups are dropped from both lists, which shifts later group positions. For
			// example, input sizes [2,0,4,6] give lists sizes [2,3,6].
			if (listinfo.size() >= 1) {
				lists.add(listinfo);
				listtemp.add(lis.get(i));
			}
		}

		// Appended even if empty and never trimmed, so the final group can show any number of
		// teachers.
		lists.add(lis.get(lis.size() - 1));
		listtemp.add(lis.get(lis.size() - 1));
	}

	/**
	 * Builds a full-width row 84 pixels high with centred 30-size text and 10 pixels of left
	 * padding.
	 */
	private TextView getTextView() {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 84); // 定义列表信息显示
		TextView textView = new TextView(mContext); // 定义文本显示对象
		textView.setLayoutParams(lp); // 设置文本对象的布局
		textView.setGravity(Gravity.CENTER); // 设置文本居中对齐
		textView.setPadding(10, 0, 0, 0); // 设置文本中的空白距离
		textView.setTextSize(30); // 设置文本中文字的大小
		return textView; // 返回文本对象
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return lists.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is only the position inside the group, so the same ids repeat in every group.
		return childPosition;
	}
    
	

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		FamilyTypeHolder holder;
		// A recycled row reuses the holder kept in its tag. Each view below therefore has to be
		// set on every path, or the values of the teacher shown before will remain.
		if (convertView == null) {
			holder = new FamilyTypeHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tabafm_list_item, null);
			 holder.img_background = (SimpleDraweeView) convertView.findViewById(R.id.img_background);
			holder.ima_teaphoto =(SimpleDraweeView) convertView.findViewById(R.id.ima_teaphoto);
			holder.fgx = (ImageView) convertView.findViewById(R.id.fgx);
			holder.ima_shoucang = (ImageView) convertView
					.findViewById(R.id.shoucang);
			holder.ima_sex = (ImageView) convertView.findViewById(R.id.ima_sex);
			holder.txt_music_recommend = (TextView) convertView
					.findViewById(R.id.txt_music_recommend);
			holder.txt_money = (TextView) convertView
					.findViewById(R.id.txt_money);

			holder.txt_kil = (TextView) convertView.findViewById(R.id.txt_kil);
			holder.school = (TextView) convertView
					.findViewById(R.id.txt_school);

			holder.shenfen = (TextView) convertView
					.findViewById(R.id.txt_zhicheng);

			holder.years = (TextView) convertView
					.findViewById(R.id.txt_teach_years);
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			holder.txt_miaoshu = (TextView) convertView
					.findViewById(R.id.txt_miaoshu);
			holder.txt_baifen = (TextView) convertView
					.findViewById(R.id.txt_baifen);
			holder.ima_renzheng = (ImageView) convertView
					.findViewById(R.id.ima_renzheng);
			holder.relate = (RelativeLayout) convertView
					.findViewById(R.id.relate);
			holder.rela_imag = (RelativeLayout) convertView
					.findViewById(R.id.rela_img);

			holder.course_price = (LinearLayout) convertView
					.findViewById(R.id.course_price);
			holder.linear_kil = (LinearLayout) convertView
					.findViewById(R.id.linear_kil);
			holder.linear_baifen = (LinearLayout) convertView
					.findViewById(R.id.linear_baifen);

			convertView.setTag(holder);
		} else {
			holder = (FamilyTypeHolder) convertView.getTag();
		}

		// The screen width is read on every bind. If no WindowManager is returned, the width stays
		// 0.
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int wid = 0;
		if (wm != null) {
			wid = wm.getDefaultDisplay().getWidth();
		}

		ViewGroup.LayoutParams pp = holder.rela_imag.getLayoutParams();
		holder.rela_imag.getLayoutParams();
		// Gives a 16:9 image area from the screen width minus 40 pixels. For example, width 1080
		// gives (1040*9)/16 = 585.
		pp.height = ((wid - 40) * 9) / 16;
		holder.rela_imag.setLayoutParams(pp);

		// The name falls back from name to nick to mobile, and the first non-empty one is used.
		if (lists.get(groupPosition).get(childPosition).getName() != null
				&& !lists.get(groupPosition).get(childPosition).getName()
						.equals("")) {
			holder.txt_name.setText(lists.get(groupPosition).get(childPosition)
					.getName());
		} else if (lists.get(groupPosition).get(childPosition).getNick() != null
				&& !lists.get(groupPosition).get(childPosition).getNick()
						.equals("")) {
			holder.txt_name.setText(lists.get(groupPosition).get(childPosition)
					.getNick());
         
		} else if (lists.get(groupPosition).get(childPosition).getMobile() != null
				&& !lists.get(groupPosition).get(childPosition).getMobile()
						.equals("")) {
			holder.txt_name.setText(lists.get(groupPosition).get(childPosition)
					.getMobile());
		}

		Uri uri;

		// Fallback avatar address, used when the teacher has no avatar.
		String str = "http://avatars.example/drive/avatar/dft_teacher.png";

		TeacherInfo teacherInfo = lists.get(groupPosition).get(childPosition);
		// The subject and price block appears only when the course and its subject exist. The
		// least price is shown by string concatenation.
		if (teacherInfo.getCourse() != null&&  teacherInfo.getCourse().getSubject() != null&&teacherInfo.getCourse().getSubject() != null) {
			 
			holder.course_price.setVisibility(View.VISIBLE);
			holder.txt_music_recommend.setText(teacherInfo.getCourse()
					.getSubject().getName());
			holder.txt_money.setText(teacherInfo.getCourse().getLeastPrice()
					+ "");
		} else {
			holder.course_price.setVisibility(View.GONE);
		}

		if (lists.get(groupPosition).get(childPosition).getAvatar() != null
				&& !lists.get(groupPosition).get(childPosition).getAvatar()
						.equals("")) {
			uri = Uri.parse(lists.get(groupPosition).get(childPosition)
					.getAvatar());
			holder.ima_teaphoto.setImageURI(uri);
		} else {
			uri = Uri.parse(str);
			holder.ima_teaphoto.setImageURI(uri);
		}

		// With no background URL, a local default drawable is shown instead.
		if (lists.get(groupPosition).get(childPosition).getBackground() != null
				&& !lists.get(groupPosition).get(childPosition).getBackground()
						.equals("")) {
			 uri = Uri.parse(lists.get(groupPosition).get(childPosition).getBackground());
			holder.img_background.setImageURI(uri);
		} else {
			holder.img_background
					.setImageResource(R.drawable.coursedetail_default);
		}

		// The "all" link shows only on the last visible child of a group that was cut to three,
		// and never in the final group. For example, a group of five trimmed to three shows it at
		// child 2, while a group of exactly three does not show it.
		if (listtemp.get(groupPosition).size() > 3 && lists.get(groupPosition).size() - 1 == childPosition&&groupPosition!=lists.size()-1) {
			holder.relate.setVisibility(View.VISIBLE);
		} else {
			holder.relate.setVisibility(View.GONE);
		}
		// The divider appears only above the first teacher of each group.
		if (childPosition == 0) {
			holder.fgx.setVisibility(View.VISIBLE);
		} else {
			holder.fgx.setVisibility(View.GONE);
		}

		// The star follows the cached isFavourite flag, which the favourite and unfavourite
		// callbacks flip on success.
		if (lists.get(groupPosition).get(childPosition).isFavourite()) {
			holder.ima_shoucang.setBackgroundResource(R.drawable.already_gz);
		} else {
			holder.ima_shoucang.setBackgroundResource(R.drawable.gzicon);

		}
		// 性别
		if (lists.get(groupPosition).get(childPosition).getSex() == 1) {
			holder.ima_sex.setBackgroundResource(R.drawable.sex_man);
		} else if (lists.get(groupPosition).get(childPosition).getSex() == 2) {
			holder.ima_sex.setBackgroundResource(R.drawable.sex_woman);
		} else {
			holder.ima_sex.setBackgroundResource(0);
		}

		if (lists.get(groupPosition).get(childPosition).getBriefDesc() != null
				&& !lists.get(groupPosition).get(childPosition).getBriefDesc()
						.equals("")) {
			holder.txt_miaoshu.setText(lists.get(groupPosition)
					.get(childPosition).getBriefDesc());
		} else {
			holder.txt_miaoshu.setText(mContext
					.getString(R.string.person_miaoshu));
		}

		// 距离
		if (lists.get(groupPosition).get(childPosition).getDistance() != null
				&& !lists.get(groupPosition).get(childPosition).getDistance()
						.equals("")) {
			// The distance string is read as kilometres by Double.parseDouble, which throws
			// NumberFormatException on text that is not a number.
			holder.linear_kil.setVisibility(View.VISIBLE);
			 
			String douKm = lists.get(groupPosition).get(childPosition).getDistance();
			double Kmmiter = Double.parseDouble(douKm);

			// Kilometres are truncated, not rounded, to one decimal; below 1 km the value is shown
			// in whole metres. For example, 2.37 gives 2.3千米 and 0.456 gives 456米.
			if (Kmmiter>=1) {
				holder.txt_kil.setText(( (int) (10*Kmmiter))/10.0 + "千米");
			}else {
				holder.txt_kil.setText(((int) (1000*Kmmiter)) + "米");
			}
			
		} else {
			holder.linear_kil.setVisibility(View.GONE);
		}

		// The identity is compared as text: "1" is a student, "2" is a working teacher, and
		// anything else blanks both lines.
		String identity = lists.get(groupPosition).get(childPosition)
				.getIdentity() + "";
		if (identity.equals("1")) {
			holder.shenfen.setText("在校学生");
			if (lists.get(groupPosition).get(childPosition)
					.getGraduationSchool() != null
					&& !lists.get(groupPosition).get(childPosition)
							.getGraduationSchool().equals("")) {
				holder.school.setText("就读于："
						+ lists.get(groupPosition).get(childPosition)
								.getGraduationSchool() + "");
			} else {
				holder.school.setText("就读院校：" + "未知");
			}
		} else if (identity.equals("2")) {
			// A position of 0 gives no title line. The title line also needs a non-empty company
			// name.
			int i = lists.get(groupPosition).get(childPosition).getPosition();

			if (i != 0
					&& lists.get(groupPosition).get(childPosition)
							.getCompanyName() != null
					&& !lists.get(groupPosition).get(childPosition)
							.getCompanyName().equals("")) {
				holder.shenfen.setText("职称:"
				                + lists.get(groupPosition).get(childPosition)
				                        .getPositionName());
			} else {
				holder.shenfen.setText("");
			}

			// The school line prefers the employer, then the graduation school, then an unknown
			// placeholder.
			if (lists.get(groupPosition).get(childPosition).getCompanyName() != null
					&& !lists.get(groupPosition).get(childPosition).getCompanyName().equals("")) {
				holder.school.setText("就职于："
						+ lists.get(groupPosition).get(childPosition)
								.getCompanyName());
			} else if (lists.get(groupPosition).get(childPosition)
					.getGraduationSchool() != null
					&& !lists.get(groupPosition).get(childPosition)
							.getGraduationSchool().equals("")) {
				holder.school.setText("毕业于："
						+ lists.get(groupPosition).get(childPosition)
								.getGraduationSchool());
			} else {
				holder.school.setText("毕业院校：" + "未知");
			}

		} else {
			holder.shenfen.setText("");
			holder.school.setText("");
		}

		// A missing teaching-years value is shown as 0 years.
		if (lists.get(groupPosition).get(childPosition).getTeachYears() != null
				&& !lists.get(groupPosition).get(childPosition).getTeachYears()
						.equals("")) {
			holder.years.setText(" "
					+ lists.get(groupPosition).get(childPosition)
							.getTeachYears()
					+ mContext.getString(R.string.year_teach_years));
		} else {
			holder.years.setText(" 0"
					+ mContext.getString(R.string.year_teach_years));
		}

		// The cast to int truncates the rate, so 97.6 shows as 97%. Any rate that truncates to 0
		// hides the rating block.
		int commentRate = (int) lists.get(groupPosition).get(childPosition)
				.getCommentRate();
		if (commentRate == 0) {
			holder.linear_baifen.setVisibility(View.GONE);
			holder.txt_baifen.setText(" —");
		} else {
			holder.linear_baifen.setVisibility(View.VISIBLE);
			holder.txt_baifen.setText(" " + commentRate + "%");
		}
		
		// Fresh listeners are made on every bind, so a recycled view always carries the positions
		// of the teacher it shows now.
		holder.img_background.setOnClickListener(new MyClick(groupPosition, childPosition));
		holder.ima_teaphoto.setOnClickListener(new MyClick(groupPosition, childPosition));
		//全部
		holder.relate.setOnClickListener(new MyClick(groupPosition, childPosition));
         //关注
		holder.ima_shoucang.setOnClickListener(new MyClick(groupPosition, childPosition,holder.ima_shoucang));
     	//头像
		holder.ima_teaphoto.setOnClickListener(new MyClick(groupPosition, childPosition));
		//距离
		holder.txt_kil.setOnClickListener(new MyClick(groupPosition, childPosition));
		return convertView;
	}

	/**
	 * Dispatches on the clicked view's id. The positions captured at bind time are looked up in
	 * lists when the click happens.
	 */
	private class MyClick implements View.OnClickListener {

		private int groupposition;
		private int childposition;
		/**
		 * Only the three-argument constructor sets it, and only the star branch reads it, to
		 * repaint the star after the request.
		 */
		private View view;

		public MyClick(int groupposition, int childposition, View view) {
			this.groupposition = groupposition;
			this.childposition = childposition;
			this.view = view;
		}

		public MyClick(int groupposition, int childposition) {
			this.groupposition = groupposition;
			this.childposition = childposition;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.relate:// 全部
				// Opens the full list for one subject with type "3". The clicked teacher must have
				// a course and a subject, or this throws NullPointerException.
				Intent it = new Intent(mContext, NearByNewActivity.class);
				it.putExtra("type", "3");
				it.putExtra("subjectid",lists.get(groupposition).get(childposition).getCourse().getSubject().getId());
				it.putExtra("subjectname", lists.get(groupposition).get(childposition).getCourse().getSubject().getName());
				mContext.startActivity(it);

				break;
			case R.id.shoucang:
				// With no token, a LoginWindow is constructed instead of sending any request.
				if (token == null || token.equals("")) {
					LoginWindow mLoginWindow = new LoginWindow(mContext);
				} else {
					// The request is chosen from the cached flag. The flag changes only in a
					// success callback, so a failed request leaves the star and the state as they
					// were.
					if (lists.get(groupposition).get(childposition).isFavourite()) {

						unfavourite(view, groupposition, childposition,
								lists.get(groupposition).get(childposition).getId(), token);
					} else {
						favourite(view, groupposition, childposition,
								lists.get(groupposition).get(childposition).getId(), token);
					}
				}
				break;
			case R.id.txt_kil:
				//跳转到百度地图
				comeToBaiduMap(lists, groupposition, childposition);
				break;
			case R.id.img_background:
			case R.id.ima_teaphoto:
				
				// The distance is formatted the same way as on the card, and stays an empty string
				// when the teacher has no distance.
				String distance = "";
				if (lists.get(groupposition).get(childposition) != null) {
					if (lists.get(groupposition).get(childposition).getDistance() != null
							&& !lists.get(groupposition).get(childposition).getDistance().equals("")) {
 
						// 距离
						String douKm = lists.get(groupposition).get(childposition)
								.getDistance();
						double Kmmiter = Double.parseDouble(douKm);

						if (Kmmiter >= 1) {
							distance = ((int) (Kmmiter * 10)) / 10.0 + "千米";
						} else {
							distance = ((int) (1000 * Kmmiter)) + "米";
						}

					}

				}
				
				//跳转到教学空间 
				Intent intentToTeacher = new Intent(mContext,TeacherZoneActivity.class);
				intentToTeacher.putExtra("kmmiter", distance);
				intentToTeacher.putExtra("teacherid",	lists.get(groupposition).get(childposition).getId());
				String endaddress = null;
				CourseInfo courseInfo = lists.get(groupposition).get(childposition).getCourse();
				// The end address is chosen in order: student address, then teacher address, then
				// the course's plain address.
				if (courseInfo != null&& courseInfo.getAddressStudentV() != null && !courseInfo.getAddressStudentV().equals("")) {
					endaddress = courseInfo.getAddressStudentV();
				} else if (courseInfo != null&& courseInfo.getAddressTeacherV() != null && !courseInfo.getAddressTeacherV().equals("")) {
					endaddress = courseInfo.getAddressTeacherV();
				} else if (courseInfo != null&& courseInfo.getAddress() != null && !courseInfo.getAddress().equals("")) {
					endaddress = courseInfo.getAddress();
				}

				// With no address, the "end" extra is left off and the teacher zone still opens.
				if (endaddress != null) {
					intentToTeacher.putExtra("end", endaddress);
				}
				mContext.startActivity(intentToTeacher);
				
				
				
				break;

			default:
				break;

			}
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// This is at most three for every group except the final one.
		return lists.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// No group object is returned; group titles are read straight from lists in getGroupView.
		return null;
	}

	@Override
	public int getGroupCount() {
		return lists.size();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// A new header is inflated on every call, and convertView is not reused.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.tabfm_list_head, null);
		TextView textView = (TextView) view.findViewById(R.id.txt_title);
		// The final group gets a fixed title. Every other group is titled from its first teacher's
		// subject, so that teacher must have a course and a subject.
		if ((groupPosition) == lists.size() - 1) {
			textView.setText("推荐老师");
		} else {
			textView.setText(lists.get(groupPosition).get(0).getCourse()
					.getSubject().getName()
					+ "老师推荐");

		}
		// The title TextView found in the inflated header is returned as the group row.
		return textView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Holds the card views found once per inflated row and is stored in the row's tag.
	 */
	private class FamilyTypeHolder {
		SimpleDraweeView img_background;
		SimpleDraweeView ima_teaphoto;
		private TextView txt_more, txt_name, txt_music_recommend, txt_money,
				txt_kil, txt_baifen, txt_miaoshu,school,shenfen,years;

		private ImageView fgx, ima_sex, ima_renzheng, ima_shoucang;
		private RelativeLayout relate, rela_imag;
		private LinearLayout course_price, linear_kil, linear_baifen;
		
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Posts the unfollow request. On success it clears the flag, shows a toast and resets the star
	 * image; failure is only passed to the base callback.
	 */
	private void unfavourite(final View view, final int grouppos,
			final int childpos, final String teacherid, String token) {
		XHttpsClient.getInstance(mContext).doPost(
				HttpAction.unfavourite(teacherid, token),
				new MyRequestCallBack(mContext, RequestType.UNFAVOURITE,
						false) {
					@Override
					public void OnDataSuccess(Object obj) {
						super.OnDataSuccess(obj);

						lists.get(grouppos).get(childpos).setFavourite(false);

						Toast.makeText(mContext, "关注取消", Toast.LENGTH_SHORT)
								.show();
						view.setBackgroundResource(R.drawable.gzicon);
					}

					@Override
					public void OnDataFail(String string) {
						super.OnDataFail(string);
					}
				});
	}

	/**
	 * Opens the map screen with the clicked teacher's course address as the end point, or shows a
	 * toast when no address is found.
	 */
	public void comeToBaiduMap(List<List<TeacherInfo>> listTeacher,int groupposition,int childposition) {
		String endaddress = null;
		// A null getCourse() gives no address. It uses the same address priority as the profile
		// click.
		if(lists.get(groupposition).get(childposition).getCourse() != null&&
		 lists.get(groupposition).get(childposition).getCourse().getAddressStudentV() != null&&
		 !lists.get(groupposition).get(childposition).getCourse().getAddressStudentV().equals("")){
			endaddress=lists.get(groupposition).get(childposition).getCourse().getAddressStudentV();
		}else if(lists.get(groupposition).get(childposition).getCourse() != null&&
				 lists.get(groupposition).get(childposition).getCourse().getAddressTeacherV() != null&&
				 !lists.get(groupposition).get(childposition).getCourse().getAddressTeacherV().equals("")){
			
			endaddress=lists.get(groupposition).get(childposition).getCourse().getAddressTeacherV();
			
		 }else if(lists.get(groupposition).get(childposition).getCourse() != null&&
				 lists.get(groupposition).get(childposition).getCourse().getAddress() != null&&
				 !lists.get(groupposition).get(childposition).getCourse().getAddress().equals("")){
			endaddress=lists.get(groupposition).get(childposition).getCourse().getAddress();
		 }
		
		if (endaddress != null) {
			// 跳转到百度地图
			Intent intent = new Intent(mContext, BaiduMapActivity.class);
			intent.putExtra("end", endaddress);
			// The course cannot be null here, since endaddress came from it. A city name is added
			// only when present.
			if (lists.get(groupposition).get(childposition).getCourse().getCityName() != null) {
				intent.putExtra("cityName", lists.get(groupposition).get(childposition).getCourse().getCityName());
			}
			mContext.startActivity(intent);
		} else {
			// A long toast reports the empty address, and no screen is opened.
			Toast.makeText(mContext, "地址为空", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Mirrors unfavourite. On success it shows a toast, sets the flag and paints the followed
	 * star.
	 */
	private void favourite(final View view, final int grouppos,
			final int childpos, String teacherid, String token) {
		XHttpsClient.getInstance(mContext).doPost(
				HttpAction.favourite(teacherid, token),
				new MyRequestCallBack(mContext, RequestType.FAVOURITE,
						false) {
					@Override
					public void OnDataSuccess(Object obj) {
						super.OnDataSuccess(obj);
						Toast.makeText(mContext,
								mContext.getString(R.string.guanzhu_success),
								Toast.LENGTH_SHORT).show();
						lists.get(grouppos).get(childpos).setFavourite(true);
						view.setBackgroundResource(R.drawable.already_gz);
					}

					@Override
					public void OnDataFail(String string) {
						super.OnDataFail(string);
					}
				});
	}

}
