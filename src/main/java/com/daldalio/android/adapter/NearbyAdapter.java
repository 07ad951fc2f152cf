/*
 * Binds a list of teacher records to list rows and handles taps on those rows. The constructor
 * stores the caller's list, and in an empty-state mode it appends one blank record so a single row
 * can show a "no teachers" panel. getView fills a recycled row through a view holder, choosing
 * between the full teacher card and that panel from the mode, and tags the tappable views with
 * their position. Taps open the teacher page or a map, or toggle the favourite flag through a
 * network call whose callback rewrites the icon only if the row still shows that position.
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daldalio.android.R;
import com.daldalio.android.activity.BaiduMapActivity;
import com.daldalio.android.activity.NearByNewActivity;
import com.daldalio.android.activity.SeachActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.teacher.TeacherInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.util.LoginWindow;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.activity.TeacherZoneActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *  描述:附近的老师列表adapter
 */
public class NearbyAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read strings and the window size, and start activities; in the two
     * sized empty-state modes it is also cast to the hosting activity, so it must be that activity
     * type.
     */
    private Context mContext;
    /**
     * Holds the list object passed to the constructor, not a copy, so additions here and in the
     * constructor are visible to the caller.
     */
    private List<TeacherInfo> infos = new ArrayList<TeacherInfo>();
    /**
     * Fixed for the adapter's life, so every row takes the same branch in getView; only "noHaveSX"
     * and "noHaveSearch" get a sized panel, and other values containing "noHave" show the panel at
     * its layout height.
     */
    private String mode;// 标记: 含 noHave 时表示没有老师或者找不到老师
    /**
     * Read once at construction, so a login that happens later is not seen by the favourite button
     * until a new adapter is built.
     */
    private String token;

    public NearbyAdapter(Context context, List<TeacherInfo> list, String mode) {
        this.mContext = context;
        this.infos = list;
        this.mode = mode;
        token = PreferenceUtils.getPrefString(context, "token", "");

        // The blank record is what gives getCount a value of 1 in empty-state mode, so the list
        // still asks for one row and the panel is drawn.
        if (mode != null && mode.contains("noHave") && infos != null) {
            infos.add(new TeacherInfo());// 添加一个空老师,用来显示提示
        }
    }

    /**
     * Appends to the shared list without calling notifyDataSetChanged, so the list view shows the
     * new rows only after that is called.
     */
    public void addInfos(List<TeacherInfo> infos1) {
        if (infos1 != null) {
            infos.addAll(infos1);
        }
    }

    public List<TeacherInfo> getInfos() {
        return this.infos;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row identity cannot be taken from the id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        FamilyTypeHolder holder;

        // Inflates and looks up the child views only for a new row; a recycled row reuses the
        // holder stored in its tag, which is why every visibility and text below is set on each
        // bind.
        if (convertView == null) {
            holder = new FamilyTypeHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tabafm_list_item, null);

            holder.img_background = (SimpleDraweeView) convertView.findViewById(R.id.img_background);
            holder.ima_teaphoto = (SimpleDraweeView) convertView.findViewById(R.id.ima_teaphoto);
            holder.ima_shoucang = (ImageView) convertView.findViewById(R.id.shoucang);
            holder.ima_sex = (ImageView) convertView.findViewById(R.id.ima_sex);
            holder.course_price = (LinearLayout) convertView.findViewById(R.id.course_price);
            holder.txt_music_recommend = (TextView) convertView.findViewById(R.id.txt_music_recommend);
            holder.txt_money = (TextView) convertView.findViewById(R.id.txt_money);
            holder.txt_kil = (TextView) convertView.findViewById(R.id.txt_kil);
            holder.linear_kil = (LinearLayout) convertView.findViewById(R.id.linear_kil);
            holder.school = (TextView) convertView.findViewById(R.id.txt_school);
            holder.shenfen = (TextView) convertView.findViewById(R.id.txt_zhicheng);
            holder.years = (TextView) convertView.findViewById(R.id.txt_teach_years);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_miaoshu = (TextView) convertView.findViewById(R.id.txt_miaoshu);
            holder.txt_baifen = (TextView) convertView.findViewById(R.id.txt_baifen);
            holder.ima_renzheng = (ImageView) convertView.findViewById(R.id.ima_renzheng);
            holder.linear_baifen = (LinearLayout) convertView.findViewById(R.id.linear_baifen);
            holder.txt_no_teachr = (TextView) convertView.findViewById(R.id.txt_no_teachr);
            holder.linear_no = (LinearLayout) convertView.findViewById(R.id.linear_no);

            holder.relate = (RelativeLayout) convertView.findViewById(R.id.relate); // 中间的
            holder.rela_photo = (RelativeLayout) convertView.findViewById(R.id.rela_photo);
            holder.rela_imag = (RelativeLayout) convertView.findViewById(R.id.rela_img);
            holder.linear_teach_years = (LinearLayout) convertView.findViewById(R.id.linear_teach_years);
            holder.fgx = (ImageView) convertView.findViewById(R.id.fgx);
            holder.ima_fgx1 = (ImageView) convertView.findViewById(R.id.ima_fgx1);
            holder.ima_fgx2 = (ImageView) convertView.findViewById(R.id.ima_fgx2);
            holder.ima_no_teacher = (ImageView) convertView.findViewById(R.id.ima_no_teacher);// 没有老师的标志(默认添加最后都一个空的老师,标记一下显示这张图片)

            convertView.setTag(holder);
        } else {
            holder = (FamilyTypeHolder) convertView.getTag();
        }

        // Only views the empty branch hides are made visible again here, because a recycled row
        // keeps whatever state its last bind left.
        if (!mode.contains("noHave")) {// 不是空的
            holder.rela_photo.setVisibility(View.VISIBLE);
            holder.rela_imag.setVisibility(View.VISIBLE);
            holder.txt_miaoshu.setVisibility(View.VISIBLE);
            holder.linear_teach_years.setVisibility(View.VISIBLE);
            holder.fgx.setVisibility(View.VISIBLE);
            holder.ima_fgx1.setVisibility(View.VISIBLE);
            holder.ima_fgx2.setVisibility(View.VISIBLE);

            holder.linear_no.setVisibility(View.GONE);

            // 老师的上面的背景图片按16:9显示
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int wid = 0;
            if (wm != null) {
                wid = wm.getDefaultDisplay().getWidth();
            }
            ViewGroup.LayoutParams pp = holder.rela_imag.getLayoutParams();
            holder.rela_imag.getLayoutParams();
            // Keeps the banner at 16:9 of the screen width less 40 pixels; for a 1080-pixel screen
            // this gives (1080 - 40) * 9 / 16 = 585 pixels, and with no window manager the width
            // is 0 and the result is negative.
            pp.height = (wid - 40) * 9 / 16;
            holder.rela_imag.setLayoutParams(pp);

            // 老师名字
            if (infos.get(position).getName() != null && !infos.get(position).getName().equals("")) {
                holder.txt_name.setText(infos.get(position).getName());
            } else if (infos.get(position).getNick() != null && !infos.get(position).getNick().equals("")) {
                holder.txt_name.setText(infos.get(position).getNick());
            } else if (infos.get(position).getMobile() != null && !infos.get(position).getMobile().equals("")) {
                holder.txt_name.setText(infos.get(position).getMobile());
            }

            // ==============================================================================================
            // 课程
            TeacherInfo teacherInfo = infos.get(position);
            // The price block is shown only when course, subject and subject name are all present,
            // so a partial course never reaches the name lookup.
            if (teacherInfo.getCourse() == null || teacherInfo.getCourse().getSubject() == null || teacherInfo.getCourse().getSubject().getName() == null) {
                holder.course_price.setVisibility(View.GONE);
            } else {
                holder.course_price.setVisibility(View.VISIBLE);
                holder.txt_music_recommend.setText(teacherInfo.getCourse().getSubject().getName());
                holder.txt_money.setText(teacherInfo.getCourse().getLeastPrice() + "");
            }

            // =================================================================================================
            // 老师头像
            String defaultAvatar = "http://cdn.example/drive/avatar/dft_teacher.png";
            Uri uri;
            // An empty or missing avatar URL loads the fixed default avatar address instead of
            // leaving the recycled image.
            if (infos.get(position).getAvatar() != null && !infos.get(position).getAvatar().equals("")) {
                uri = Uri.parse(infos.get(position).getAvatar());
                holder.ima_teaphoto.setImageURI(uri);
            } else {
                Uri defaultUri = Uri.parse(defaultAvatar);
                holder.ima_teaphoto.setImageURI(defaultUri);
            }

            // =================================================================================================
            // 老师背景图片
            if (infos.get(position).getBackground() != null && !infos.get(position).getBackground().equals("")) {
                uri = Uri.parse(infos.get(position).getBackground());
                holder.img_background.setImageURI(uri);
            } else {
                holder.img_background.setImageResource(R.drawable.coursedetail_default);
            }

            // The icon is set on every bind so a recycled row never shows another teacher's
            // favourite state.
            if (infos.get(position).isFavourite()) {
                holder.ima_shoucang.setBackgroundResource(R.drawable.already_gz);

            } else {
                holder.ima_shoucang.setBackgroundResource(R.drawable.gzicon);
            }
            // 性别
            if (infos.get(position).getSex() == 1) {
                holder.ima_sex.setBackgroundResource(R.drawable.sex_man);
            } else if (infos.get(position).getSex() == 2) {
                holder.ima_sex.setBackgroundResource(R.drawable.sex_woman);
            } else {
                holder.ima_sex.setBackgroundResource(0);
            }

            // 老师描述
            if (infos.get(position).getBriefDesc() != null && !infos.get(position).getBriefDesc().equals("")) {
                holder.txt_miaoshu.setText(infos.get(position).getBriefDesc());
            } else {
                holder.txt_miaoshu.setText(mContext.getString(R.string.person_miaoshu));
            }

            // =================================================================================================
            // 公里
            if (infos.get(position).getDistance() != null && !infos.get(position).getDistance().equals("") && !infos.get(position).getDistance().equals("0")) {
                holder.linear_kil.setVisibility(View.VISIBLE);
                String douKm = infos.get(position).getDistance();
                double Kmmiter = Double.parseDouble(douKm);
                if (Kmmiter >= 1) {
                    // Truncates to one decimal rather than rounding: 2.37 becomes (int) 23.7 = 23,
                    // then 2.3千米.
                    holder.txt_kil.setText(((int) (Kmmiter * 10) / 10.0) + "千米");
                } else {
                    // Values under 1 km are shown in whole metres, truncated: 0.456 becomes 456米.
                    holder.txt_kil.setText((int) (Kmmiter * 1000) + "米");
                }
            } else {
                holder.linear_kil.setVisibility(View.GONE);
            }
            // 职业
            String identity = infos.get(position).getIdentity() + "";// 1 学生 2 老师（职业）
            if (identity.equals("1")) {
                holder.shenfen.setText("在校学生");
                if (infos.get(position).getGraduationSchool() != null && !infos.get(position).getGraduationSchool().equals("")) {
                    holder.school.setText("就读于：" + infos.get(position).getGraduationSchool() + "");
                } else {
                    holder.school.setText("就读院校：未知");
                }
            } else if (identity.equals("2")) {
                infos.get(position).getPositionName();
                int positionCode = infos.get(position).getPosition();
                // The title appears only when a position code is set and a company name is
                // present, even though the company name is not shown in it.
                if (positionCode != 0 && infos.get(position).getCompanyName() != null && !infos.get(position).getCompanyName().equals("")) {
                    holder.shenfen.setText("职称:" + infos.get(position).getPositionName() + "");
                } else {
                    holder.shenfen.setText("");
                }
                // For an employed teacher the company wins; without one the label falls back to
                // graduation school, then to an unknown-school text.
                if (infos.get(position).getCompanyName() != null && !infos.get(position).getCompanyName().equals("")) {
                    holder.school.setText("就职于：" + infos.get(position).getCompanyName() + "");
                } else {
                    if (infos.get(position).getGraduationSchool() != null && !infos.get(position).getGraduationSchool().equals("")) {
                        holder.school.setText("毕业于：" + infos.get(position).getGraduationSchool() + "");
                    } else {
                        holder.school.setText("毕业院校：未知");
                    }
                }
            } else {
                holder.shenfen.setText("");
                holder.school.setText("");
            }

            // 教学
            if (infos.get(position).getTeachYears() != null && !infos.get(position).getTeachYears().equals("")) {
                // A missing teaching-years value is shown as zero years with the same suffix
                // string.
                holder.years.setText(" " + infos.get(position).getTeachYears() + mContext.getString(R.string.year_teach_years));
            } else {
                holder.years.setText(" 0" + mContext.getString(R.string.year_teach_years));
            }
            // The int cast drops any fraction, so 97.8 shows as 97%, and anything below 1 counts
            // as zero and hides the rating block.
            int commentRate = (int) infos.get(position).getCommentRate();// 评论
            if (commentRate == 0) {
                holder.linear_baifen.setVisibility(View.GONE);
                holder.txt_baifen.setText(" —");
            } else {
                holder.linear_baifen.setVisibility(View.VISIBLE);
                holder.txt_baifen.setText(" " + commentRate + "%");
            }

        } else {// 添加最后个空的老师
            // Every part of the teacher card is hidden so only the empty-state panel is left in
            // the row.
            holder.relate.setVisibility(View.GONE);
            holder.rela_photo.setVisibility(View.GONE);
            holder.rela_imag.setVisibility(View.GONE);
            holder.linear_teach_years.setVisibility(View.GONE);
            holder.fgx.setVisibility(View.GONE);
            holder.txt_miaoshu.setVisibility(View.GONE);
            holder.ima_fgx1.setVisibility(View.GONE);
            holder.ima_fgx2.setVisibility(View.GONE);
            holder.linear_no.setVisibility(View.VISIBLE);
            holder.ima_no_teacher.setVisibility(View.VISIBLE);
            holder.txt_no_teachr.setVisibility(View.VISIBLE);

            if (mode.equals("noHaveSX")) {
                ViewGroup.LayoutParams lp = holder.linear_no.getLayoutParams();
                NearByNewActivity activity1 = (NearByNewActivity) mContext;
                if (activity1.tabsHei != 0) {
                    // Stretches the panel to the window height less the activity's tab height, the
                    // status bar and 9 dp so it fills the space under the tabs.
                    lp.height = (MyApp.getInstance().getWindowHei()) - activity1.tabsHei - MyApp.getInstance().getStatusBarHeight() - GennerUtils.dip2px(mContext, 9);
                } else {
                    // The tab height may still be 0 if the tabs have not been measured yet, so the
                    // activity is asked to read it again before the fallback is used.
                    activity1.getTabsHeight();
                    if (activity1.tabsHei != 0) {
                        lp.height = (MyApp.getInstance().getWindowHei()) - activity1.tabsHei - MyApp.getInstance().getStatusBarHeight() - GennerUtils.dip2px(mContext, 9);
                    } else {
                        // 如果获取不到高度给个默认高度
                        lp.height = (MyApp.getInstance().getWindowHei()) - MyApp.getInstance().getStatusBarHeight() - GennerUtils.dip2px(mContext, 97);
                    }
                }
                holder.linear_no.setLayoutParams(lp);
                holder.ima_no_teacher.setBackgroundResource(R.drawable.icon_no_teacher);
            } else if (mode.equals("noHaveSearch")) {//找不到老师
                // Same sizing as above but against the search screen's title height, with 48 dp as
                // the fallback.
                SeachActivity activity = (SeachActivity) mContext;
                ViewGroup.LayoutParams lp = holder.linear_no.getLayoutParams();
                if (activity.titleHei != 0) {
                    lp.height = (MyApp.getInstance().getWindowHei()) - MyApp.getInstance().getStatusBarHeight() - activity.titleHei;
                } else {

                    activity.getitleHei();
                    if (activity.titleHei != 0) {
                        lp.height = (MyApp.getInstance().getWindowHei()) - MyApp.getInstance().getStatusBarHeight() - activity.titleHei;
                    } else {
                        // 如果获取不到高度给个默认高度
                        lp.height = (MyApp.getInstance().getWindowHei()) - MyApp.getInstance().getStatusBarHeight() - GennerUtils.dip2px(mContext, 48);
                    }
                }
                holder.linear_no.setLayoutParams(lp);
                holder.ima_no_teacher.setBackgroundResource(R.drawable.icon_no_search);
            }

        }

        // The position tags let the favourite callbacks check, after the request returns, whether
        // this view is still bound to the same row.
        holder.relate.setTag(position);
        holder.img_background.setTag(position);
        holder.ima_teaphoto.setTag(position);
        holder.ima_shoucang.setTag(position);

        // A fresh listener is built on each bind so the captured position always matches the row
        // currently shown.
        holder.linear_no.setOnClickListener(new MyClick(position));
        holder.ima_no_teacher.setOnClickListener(new MyClick(position));
        holder.txt_no_teachr.setOnClickListener(new MyClick(position));

        holder.img_background.setOnClickListener(new MyClick(position));
        holder.ima_teaphoto.setOnClickListener(new MyClick(position));
        holder.relate.setOnClickListener(new MyClick(position));

        // Only the favourite listener gets the icon view, since the network callbacks need it to
        // update the icon; the other listeners keep a null view.
        holder.ima_shoucang.setOnClickListener(new MyClick(position, holder.ima_shoucang));
        holder.txt_kil.setOnClickListener(new MyClick(position));

        return convertView;
    }

    /**
     * Dispatches on the id of the tapped view, so one class serves all tappable views in a row
     * using the position it was built with.
     */
    private class MyClick implements View.OnClickListener {
        private int pos;
        private View view;

        public MyClick(int pos, View view) {
            this.pos = pos;
            this.view = view;
        }

        public MyClick(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ima_teaphoto:
                case R.id.img_background:
                    // Builds the same kilometre or metre label as getView to pass to the teacher
                    // page, but here a "0" distance gives "0米", and a missing one leaves the label
                    // empty.
                    String kmmiter = "";
                    if (infos.get(pos).getDistance() != null && !infos.get(pos).getDistance().equals("")) {
                        String douKm = infos.get(pos).getDistance();
                        double Kmmiter = Double.parseDouble(douKm);
                        if (Kmmiter >= 1) {
                            kmmiter = ((int) (Kmmiter * 10) / 10.0) + "千米";
                        } else {
                            kmmiter = (int) (Kmmiter * 1000) + "米";

                        }
                    }
                    String endaddress = null;
                    Intent intentToTeacher = new Intent(mContext, TeacherZoneActivity.class);
                    intentToTeacher.putExtra("kmmiter", kmmiter);
                    // ============进行跳转的时候传递老师所在地址===================================
                    if (infos.get(pos).getCourse() != null && infos.get(pos).getCourse().getAddressStudentV() != null && !infos.get(pos).getCourse().getAddressStudentV().equals("")) {
                        endaddress = infos.get(pos).getCourse().getAddressStudentV();
                    } else if (infos.get(pos).getCourse() != null && infos.get(pos).getCourse().getAddressTeacherV() != null && !infos.get(pos).getCourse().getAddressTeacherV().equals("")) {
                        endaddress = infos.get(pos).getCourse().getAddressTeacherV();
                    } else if (infos.get(pos).getCourse() != null && infos.get(pos).getCourse().getAddress() != null && !infos.get(pos).getCourse().getAddress().equals("")) {
                        endaddress = infos.get(pos).getCourse().getAddress();
                    }
                    intentToTeacher.putExtra("teacherid", infos.get(pos).getId());
                    // The teacher page is still opened when no address is found; only the "end"
                    // extra is left out and an error is logged.
                    if (endaddress != null) {
                        intentToTeacher.putExtra("end", endaddress);
                    } else {
                        Log.e("lzf_NearbayAdapter", "地址为空 ");
                    }
                    intentToTeacher.putExtra("teacherid", infos.get(pos).getId());
                    mContext.startActivity(intentToTeacher);
                    break;
                case R.id.shoucang:
                    // Without a stored token the login window opens instead of sending a request.
                    if (token != null && !token.equals("")) {
                        // The current flag decides the direction, so a tap on a favourite sends
                        // the cancel request and any other tap sends the add request.
                        if (infos.get(pos).isFavourite()) {
                            unfavourite(view, pos, infos.get(pos).getId(), token);
                        } else {
                            favourite(view, pos, infos.get(pos).getId(), token);
                        }
                    } else {
                        new LoginWindow(mContext);
                    }
                    break;
                case R.id.txt_kil:
                    String endAddress = null;
                    if (infos.get(pos).getCourse() != null && infos.get(pos).getCourse().getAddressStudentV() != null && !infos.get(pos).getCourse().getAddressStudentV().equals("")) {
                        endAddress = infos.get(pos).getCourse().getAddressStudentV();
                    } else if (infos.get(pos).getCourse() != null && infos.get(pos).getCourse().getAddressTeacherV() != null && !infos.get(pos).getCourse().getAddressTeacherV().equals("")) {
                        endAddress = infos.get(pos).getCourse().getAddressTeacherV();
                    } else if (infos.get(pos).getCourse() != null && infos.get(pos).getCourse().getAddress() != null && !infos.get(pos).getCourse().getAddress().equals("")) {
                        endAddress = infos.get(pos).getCourse().getAddress();
                    }
                    // A non-null address implies a course is present, since every branch above
                    // checks for it, so the city lookup below cannot hit a null course.
                    if (endAddress != null) {
                        Intent intent = new Intent(mContext, BaiduMapActivity.class);
                        intent.putExtra("end", endAddress);
                        if (infos.get(pos).getCourse().getCityName() != null) {
                            intent.putExtra("cityName",infos.get(pos).getCourse().getCityName());
                        }
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "地址为空", Toast.LENGTH_LONG).show();
                    }
                    break;
            }

        }
    }

    /**
     * 取消关注
     *
     * @param view  view
     * @param pos   相对于哪一条item
     * @param tid   老师id
     * @param token token
     */
    private void unfavourite(final View view, final int pos, String tid, String token) {
        // Posts the cancel request; nothing changes locally until the server reports success, so
        // the model and the icon stay as they were if the call fails.
        XHttpsClient.getInstance(mContext).doPost(HttpAction.unfavourite(tid, token), new MyRequestCallBack(mContext, RequestType.UNFAVOURITE, false) {

            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                // Updates the model first so the next bind of this position draws the right icon
                // even if the icon view has since been recycled.
                infos.get(pos).setFavourite(false);
                Toast.makeText(mContext, "关注取消", Toast.LENGTH_SHORT).show();
                // The icon is changed only if the view's tag still equals this position; if the
                // row was recycled to another teacher, that row's icon is left alone.
                if (Integer.valueOf(pos).equals(view.getTag())) {
                    view.setBackgroundResource(R.drawable.gzicon);
                }
            }

            @Override
            public void OnDataFail(String mess) {
                // A failure is handed to the base callback only; no local state is changed.
                super.OnDataFail(mess);
            }

        });
    }

    /**
     * 关注
     *
     * @param view  view
     * @param pos   pos
     * @param tid   老师id
     * @param token token
     */
    private void favourite(final View view, final int pos, String tid, String token) {
        // Posts the add request; the model and icon change only in the success callback below.
        XHttpsClient.getInstance(mContext).doPost(HttpAction.favourite(tid, token), new MyRequestCallBack(mContext, RequestType.FAVOURITE, false) {

            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                Toast.makeText(mContext, mContext.getString(R.string.guanzhu_success), Toast.LENGTH_SHORT).show();
                infos.get(pos).setFavourite(true);
                // Same recycling check as in unfavourite: the tag must still equal this position
                // before the icon is changed.
                if (Integer.valueOf(pos).equals(view.getTag())) {
                    view.setBackgroundResource(R.drawable.already_gz);
                }
            }

            @Override
            public void OnDataFail(String mess) {
                // A failure is handed to the base callback only; the flag stays false.
                super.OnDataFail(mess);
            }
        });
    }

    /**
     * Caches the row's child views in the row's tag so recycled rows skip the view lookups; it
     * keeps no data, only view references.
     */
    private class FamilyTypeHolder {

        private SimpleDraweeView ima_teaphoto, img_background;
        private ImageView ima_shoucang, ima_sex;
        private LinearLayout course_price;

        private TextView txt_music_recommend, txt_money, txt_kil, school, shenfen, years, txt_name, txt_miaoshu, txt_baifen;
        private ImageView ima_renzheng;
        private LinearLayout linear_kil, linear_baifen;

        ImageView fgx, ima_fgx1, ima_fgx2;
        private RelativeLayout relate, rela_photo, rela_imag;
        private LinearLayout linear_teach_years;

        // ===========没有老师显示提示view===========//
        private LinearLayout linear_no;
        private TextView txt_no_teachr;
        private ImageView ima_no_teacher;

    }
}
