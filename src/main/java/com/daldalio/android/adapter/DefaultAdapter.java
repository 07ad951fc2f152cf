/*
 * Binds a two-level list of teacher records to an expandable list, where each group holds teachers
 * and each child row shows one teacher's card: name, avatar, cover image, subject and price,
 * distance, identity, teaching years and rating. Row views are recycled through a holder kept in
 * the view tag, and each tap target gets a listener that remembers the group and child index and
 * reads the same record from the shared lists when tapped. Taps open the teacher page, a subject
 * listing or a map, or send a favourite or unfavourite request. The success callback of that
 * request updates both the record's flag and the button background. The login token is read from
 * preferences once, in the constructor, and reused for every favourite request.
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class DefaultAdapter extends BaseExpandableListAdapter {

	/**
	 * The constructor replaces this empty list with the caller's own list object, so group and
	 * child counts follow whatever that outer list holds when the list view asks.
	 */
	List<List<TeacherInfo>> lists = new ArrayList<List<TeacherInfo>>();
	List<TeacherInfo> listinfo;
	private String token;
	private double lat, lnt;
	private String city,address;
	Context mContext;

	public DefaultAdapter(List<List<TeacherInfo>> lis, Context mContext, String city,String address,
			double lat, double lnt) {
		// An empty string is the default when no token is stored; the favourite click treats null
		// or empty as not logged in.
		token = PreferenceUtils.getPrefString(mContext, "token", "");
		this.mContext = mContext;
		this.city = city;
		this.address = address;
		this.lat = lat;
		this.lnt = lnt;
		lists = lis;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return lists.get(groupPosition).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Fills one teacher card from lists[groupPosition][childPosition]. Every optional field has an
	 * else branch that resets the text, image or visibility, because a recycled row would
	 * otherwise keep the previous teacher's values.
	 */
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		FamilyTypeHolder holder;

		// Inflation and view lookups happen only for a fresh row; a recycled row gets its holder
		// back from the tag set below.
		if (convertView == null) {
			holder = new FamilyTypeHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tabafm_list_item, null);
			holder.img_background = (SimpleDraweeView) convertView
					.findViewById(R.id.img_background);
			holder.ima_teaphoto = (SimpleDraweeView) convertView
					.findViewById(R.id.ima_teaphoto);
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

		// 屏幕宽度
		int wid = 0;
		// If the window manager cannot be obtained, wid stays 0 and the image height below is
		// computed from that.
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);

		if (wm != null) {
			wid = wm.getDefaultDisplay().getWidth();
		}
		android.view.ViewGroup.LayoutParams pp = holder.rela_imag
				.getLayoutParams();
		holder.rela_imag.getLayoutParams();

		// 图片区域按 16:9 比例设置高度
		pp.height = ((wid - 40) * 9) / 16;
		// Height follows a 16:9 ratio of the screen width less 40 pixels, e.g. width 1080 gives
		// (1040 * 9) / 16 = 585.
		holder.rela_imag.setLayoutParams(pp);
		// 昵称
		if (lists.get(groupPosition).get(childPosition).getName() != null
				&& !lists.get(groupPosition).get(childPosition).getName()
						.equals("")) {
			// Name wins over nick, and nick wins over mobile; if all three are null or empty the
			// text is cleared.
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
		} else {
			holder.txt_name.setText("");
		}

		// 默认头像
		String str = "http://tutor.example/drive/avatar/dft_teacher.png";
		TeacherInfo teacherInfo1 = lists.get(groupPosition).get(childPosition);
		// 科目 价格
		if (teacherInfo1.getCourse() != null
				&& teacherInfo1.getCourse().getSubject() != null
				&& teacherInfo1.getCourse().getSubject() != null) {
			// The subject and price row shows only when the teacher has a course with a subject.
			// The least price is turned into text by appending it to an empty string.
			holder.course_price.setVisibility(View.VISIBLE);
			holder.txt_music_recommend.setText(teacherInfo1.getCourse()
					.getSubject().getName());
			holder.txt_money.setText(teacherInfo1.getCourse().getLeastPrice()
					+ "");
		} else {
			holder.course_price.setVisibility(View.GONE);
		}

		Uri uri;
		// 教师头像
		if (lists.get(groupPosition).get(childPosition).getAvatar() != null
				&& !lists.get(groupPosition).get(childPosition).getAvatar()
						.equals("")) {
			uri = Uri.parse(lists.get(groupPosition).get(childPosition)
					.getAvatar());
			// A missing or empty avatar falls back to a fixed default avatar URL, so the view
			// always gets an image to load.
			holder.ima_teaphoto.setImageURI(uri);

		} else {
			Uri uri1 = Uri.parse(str);
			holder.ima_teaphoto.setImageURI(uri1);

		}
		// 教师大图
		if (lists.get(groupPosition).get(childPosition).getBackground() != null
				&& !lists.get(groupPosition).get(childPosition)
						.getBackground().equals("")) {
			uri = Uri.parse(lists.get(groupPosition).get(childPosition)
					.getBackground());
			holder.img_background.setImageURI(uri);
		} else {
			// With no cover URL the local default drawable is shown instead.
			holder.img_background
					.setImageResource(R.drawable.coursedetail_default);

		}

		// 课详情
		holder.relate.setVisibility(View.GONE);

		// The divider is visible only on the first child of each group.
		if (childPosition == 0) {
			holder.fgx.setVisibility(View.VISIBLE);
		} else {
			holder.fgx.setVisibility(View.GONE);
		}
		// 是否关注
		if (lists.get(groupPosition).get(childPosition).isFavourite()) {
			// The icon mirrors the record's favourite flag, which the favourite callbacks below
			// flip after a successful request.
			holder.ima_shoucang.setBackgroundResource(R.drawable.already_gz);
		} else {
			holder.ima_shoucang.setBackgroundResource(R.drawable.gzicon);

		}

		// 性别
		if (lists.get(groupPosition).get(childPosition).getSex() == 1) {
			// Sex code 1 and code 2 each pick an icon; any other value sets resource 0, which
			// removes the background.
			holder.ima_sex.setBackgroundResource(R.drawable.sex_man);
		} else if (lists.get(groupPosition).get(childPosition).getSex() == 2) {
			holder.ima_sex.setBackgroundResource(R.drawable.sex_woman);
		} else {
			holder.ima_sex.setBackgroundResource(0);
		}

		// 自我描述
		if (lists.get(groupPosition).get(childPosition).getBriefDesc() != null
				&& !lists.get(groupPosition).get(childPosition).getBriefDesc()
						.equals("")) {
			holder.txt_miaoshu.setText(lists.get(groupPosition).get(
					childPosition).getBriefDesc());
		} else {
			holder.txt_miaoshu.setText(mContext
					.getString(R.string.person_miaoshu));
		}

		// 千米数
		if (lists.get(groupPosition).get(childPosition).getDistance() != null
				&& !lists.get(groupPosition).get(childPosition).getDistance()
						.equals("")) {

			holder.linear_kil.setVisibility(View.VISIBLE);

			String douKm = lists.get(groupPosition).get(childPosition)
					.getDistance();
			// The distance string is parsed as kilometres. From 1 km up it is cut to one decimal,
			// e.g. "2.37" gives (int) 23.7 / 10.0 = 2.3 千米; below 1 km it shows whole metres, e.g.
			// "0.456" gives 456 米. The value is truncated, not rounded.
			double Kmmiter = Double.parseDouble(douKm);
			if (Kmmiter >= 1) {
				holder.txt_kil.setText((int) (Kmmiter * 10) / 10.0 + "千米");
			} else
				holder.txt_kil.setText((int) (Kmmiter * 1000) + "米");
		} else
			holder.linear_kil.setVisibility(View.GONE);

		// Identity is concatenated with an empty string so that it can be compared as text. Code 1
		// marks a student and code 2 a working teacher; any other value clears both the identity
		// and school lines.
		String identity = lists.get(groupPosition).get(childPosition)
				.getIdentity() + "";

		// 身份和所在学校
		if (identity.equals("1")) {

			holder.shenfen.setText("在校学生");
			// 教师所读学校
			if (lists.get(groupPosition).get(childPosition)
					.getGraduationSchool() != null
					&& !lists.get(groupPosition).get(childPosition)
							.getGraduationSchool().equals("")) {
				holder.school.setText("就读于："
						+ lists.get(groupPosition).get(childPosition)
								.getGraduationSchool() + "");
			} else {
				holder.school.setText("就读院校：未知");
			}
		} else if (identity.equals("2")) {

			// The position name shows only when the position code is nonzero and a company name is
			// present.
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
			// 教师就职单位或毕业学校

			if (lists.get(groupPosition).get(childPosition).getCompanyName() != null
					&& !lists.get(groupPosition).get(childPosition)
							.getCompanyName().equals("")) {
				// For working teachers the employer is preferred over the graduation school, with
				// a fixed unknown label when neither exists.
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
				holder.school.setText("毕业院校：未知");
			}
		} else {

			holder.shenfen.setText("");
			holder.school.setText("");
		}

		// 教学年限
		if (lists.get(groupPosition).get(childPosition).getTeachYears() != null
				&& !lists.get(groupPosition).get(childPosition).getTeachYears()
						.equals("")) {
			// Teaching years are shown with a leading space and a unit suffix from resources; a
			// missing value shows as 0.
			holder.years.setText(" "
					+ lists.get(groupPosition).get(childPosition)
							.getTeachYears()
					+ mContext.getString(R.string.year_teach_years));
		} else {
			holder.years.setText(" 0"
					+ mContext.getString(R.string.year_teach_years));
		}
		// 好评率
		int commentRate = (int) lists.get(groupPosition).get(childPosition)
				.getCommentRate();
		if (commentRate == 0) {
			holder.linear_baifen.setVisibility(View.GONE);
			holder.txt_baifen.setText(" —");
		} else {
			holder.linear_baifen.setVisibility(View.VISIBLE);
			holder.txt_baifen.setText(" " + commentRate + "%");
		}

		// Listeners are created again on every bind, so a recycled view always carries the indices
		// of the row it currently shows.
		holder.img_background.setOnClickListener(new MyClick(groupPosition,
				childPosition));
		holder.ima_teaphoto.setOnClickListener(new MyClick(groupPosition,
				childPosition));
		holder.relate.setOnClickListener(new MyClick(groupPosition,
				childPosition));
		// Only the favourite button passes itself in, so that the request callback can change that
		// button's background.
		holder.ima_shoucang.setOnClickListener(new MyClick(groupPosition,
				childPosition, holder.ima_shoucang));
		holder.ima_teaphoto.setOnClickListener(new MyClick(groupPosition,
				childPosition));
		holder.txt_kil.setOnClickListener(new MyClick(groupPosition,
				childPosition));
		return convertView;

	}

	public int getChildrenCount(int groupPosition) {
		return lists.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return null;
	}

	public int getGroupCount() {
		return lists.size();
	}

	public long getGroupId(int groupId) {
		return groupId;
	}

	/**
	 * The last group gets a fixed heading. Every other group takes its subject name from its first
	 * teacher's course, so those groups need at least one teacher whose course has a subject. A
	 * new header layout is inflated on every call, and its title TextView is what gets returned.
	 */
	public View getGroupView(int groupId, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.tabfm_list_head, null);
		TextView textview = (TextView) view.findViewById(R.id.txt_title);
		if (groupId == lists.size() - 1) {
			textview.setText("推荐老师");
		} else {
			textview.setText(lists.get(groupId).get(0).getCourse().getSubject()
					.getName() + "老师推荐");
		}
		return textview;

	}

	/**
	 * Caches the child views of one row so that recycled rows skip the findViewById lookups.
	 */
	private class FamilyTypeHolder {
		SimpleDraweeView img_background;
		private TextView txt_more;
		private RelativeLayout rela_imag;
		private RelativeLayout relate;
		private LinearLayout linear_kil;
		private LinearLayout linear_baifen;
		private TextView txt_music_recommend;
		SimpleDraweeView ima_teaphoto;
		private TextView txt_money;
		private TextView txt_kil;
		private TextView txt_name;
		private ImageView ima_shoucang;
		private ImageView ima_sex;
		private TextView txt_miaoshu;
		private TextView shenfen;
		private TextView school;
		private TextView years;
		private TextView txt_baifen;
		private ImageView ima_renzheng;
		private ImageView fgx;
		private LinearLayout course_price;

	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Handles every tap on a card by switching on the tapped view's id. The stored indices pick
	 * the teacher, and view is set only through the three-argument constructor that the favourite
	 * button uses.
	 */
	private class MyClick implements View.OnClickListener {
		private int groupposition;
		private int childposition;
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

		public void onClick(View v) {
			Intent intentToTeacher;
			switch (v.getId()) {
			case R.id.relate:
				// Opens a listing of type "3" for the teacher's course subject, passing the
				// subject id and name.
				Intent it = new Intent(mContext, NearByNewActivity.class);
				it.putExtra("type", "3");
				it.putExtra("subjectid", lists.get(groupposition)
						.get(childposition).getCourse().getSubject().getId());
				it.putExtra("subjectname", lists.get(groupposition)
						.get(childposition).getCourse().getSubject().getName());
				mContext.startActivity(it);
				break;
			case R.id.ima_teaphoto:
			case R.id.img_background:
				// Distance is formatted with the same kilometre and metre rule as the row, and
				// stays empty when the teacher has no distance.
				String distance = "";
				if (lists.get(groupposition).get(childposition) != null
						&& lists.get(groupposition).get(childposition)
								.getDistance() != null
						&& !lists.get(groupposition).get(childposition)
								.getDistance().equals("")) {
					String douKm = lists.get(groupposition).get(childposition)
							.getDistance();
					double Kmmiter = Double.parseDouble(douKm);

					if (Kmmiter >= 1) {
						distance = (int) (Kmmiter * 10) / 10.0 + "千米";
					} else
						distance = ((int) (Kmmiter * 1000)) + "米";
				}
				intentToTeacher = new Intent(mContext,
						TeacherZoneActivity.class);
				intentToTeacher.putExtra("kmmiter", distance);
				intentToTeacher.putExtra("teacherid",
						lists.get(groupposition).get(childposition).getId());

     			// The destination is the first non-empty value from the course's student address,
     			// teacher address and plain address, in that order. The "end" extra is added only
     			// when one of them exists.
     			String endaddress = null;
				CourseInfo courseInfo = lists.get(groupposition).get(childposition).getCourse();
				if (courseInfo!= null&& courseInfo.getAddressStudentV() != null && !courseInfo.getAddressStudentV().equals("")){
					endaddress = courseInfo.getAddressStudentV();
				}else if (courseInfo != null&& courseInfo.getAddressTeacherV() != null&& !courseInfo.getAddressTeacherV().equals("")){
					endaddress = courseInfo.getAddressTeacherV();
				}else if(courseInfo != null&& courseInfo.getAddress() != null&& !courseInfo.getAddress().equals("")){
					endaddress = courseInfo.getAddress();
				}
				if (endaddress!=null){
					intentToTeacher.putExtra("end", endaddress);	
				}
				mContext.startActivity(intentToTeacher);
				break;
			case R.id.shoucang:
				// Without a token a login window is opened and no request is sent.
				if (token == null || token.equals("")) {
					new LoginWindow(mContext);

				} else {
					// The request type follows the current flag, and the flag itself changes only
					// in the success callback, so a failed request leaves the icon and record as
					// they were.
					if (lists.get(groupposition).get(childposition)
							.isFavourite())
						unfavourite(view, groupposition, childposition,
								lists.get(groupposition).get(childposition)
										.getId(), token);

					else
						favourite(view, groupposition, childposition, lists
								.get(groupposition).get(childposition).getId(),
								token);
				}
				break;
			case R.id.txt_kil:
				// The map opens only when the teacher's course yields an address.
				comeToBaiduMap(lists, groupposition, childposition);
				break;

			default:
				break;
			}

		}
	}

	/*************************************************
	 * 取消关注
	 *************************************************/
	private void unfavourite(final View view, final int grouppos,
			final int childpos, String teacherid, String token) {
		// Posts the unfavourite request. On success it clears the record's flag, shows a toast and
		// resets the button background. Failure is left to the base callback.
		XHttpsClient.getInstance(mContext).doPost(
				HttpAction.unfavourite(teacherid, token),
				new MyRequestCallBack(mContext, RequestType.UNFAVOURITE, false) {
					public void OnDataSuccess(Object obj) {
						super.OnDataSuccess(obj);
						lists.get(grouppos).get(childpos)
								.setFavourite(false);
						Toast.makeText(mContext, "关注取消", Toast.LENGTH_SHORT).show();
						view.setBackgroundResource(R.drawable.gzicon);
					}

					public void OnDataFail(String string) {
						super.OnDataFail(string);

					}
				});

	}
	/**
	 * Opens the map screen toward the teacher's course address, reading the teacher from the
	 * adapter's lists field.
	 */
	public void comeToBaiduMap(List<List<TeacherInfo>> lists2, int groupposition, int childposition) {
		String endaddress = null;
		// Same address order as the click handler. A teacher without a course has no address.
		if (lists.get(groupposition).get(childposition).getCourse() != null && lists.get(groupposition).get(childposition).getCourse().getAddressStudentV() != null && !lists.get(groupposition).get(childposition).getCourse().getAddressStudentV().equals("")){
			endaddress = lists.get(groupposition).get(childposition).getCourse().getAddressStudentV();
		}else if (lists.get(groupposition).get(childposition).getCourse() != null && lists.get(groupposition).get(childposition).getCourse().getAddressTeacherV() != null && !lists.get(groupposition).get(childposition).getCourse().getAddressTeacherV().equals("")){
			endaddress = lists.get(groupposition).get(childposition).getCourse().getAddressTeacherV();
		}else if(lists.get(groupposition).get(childposition).getCourse() != null && lists.get(groupposition).get(childposition).getCourse().getAddress() != null && !lists.get(groupposition).get(childposition).getCourse().getAddress().equals("")){
			endaddress = lists.get(groupposition).get(childposition).getCourse().getAddress();
		}
		// endaddress can only be non-null when the course exists, so reading the course again
		// below is reached only with a course present.
		if (endaddress!=null){
			Intent it = new Intent(mContext,BaiduMapActivity.class);
			it.putExtra("end", endaddress);
			// The city name is passed along only when the course has one.
			if (lists.get(groupposition).get(childposition).getCourse().getCityName() != null){
				it.putExtra("cityName", lists.get(groupposition).get(childposition).getCourse().getCityName());
			}
			mContext.startActivity(it);
		}else{
			// With no usable address a toast is shown instead of opening the map.
			Toast.makeText(mContext, "地址为空", Toast.LENGTH_LONG).show();
		}
	}
	/*************************************************
	 * 关注
	 *************************************************/
	private void favourite(final View view, final int grouppos,
			final int childpos, String teacherid, String token) {
		// Posts the favourite request. On success it shows a toast, sets the record's flag and
		// switches the button to the followed icon. Failure is left to the base callback.
		XHttpsClient.getInstance(mContext).doPost(
				HttpAction.favourite(teacherid, token),
				new MyRequestCallBack(mContext, RequestType.FAVOURITE, false) {
					public void OnDataSuccess(Object obj) {
						super.OnDataSuccess(obj);
						Toast.makeText(mContext,
								mContext.getString(R.string.guanzhu_success),
								Toast.LENGTH_SHORT).show();
						lists.get(grouppos).get(childpos)
								.setFavourite(true);
						view.setBackgroundResource(R.drawable.already_gz);
					}

					public void OnDataFail(String string) {
						super.OnDataFail(string);

					}
				});

	}

}
