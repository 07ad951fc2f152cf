/*
 * Binds one teacher card: name, round avatar, up to three subjects, cropped background, distance,
 * teaching years, rating and a school or employer line. It also wires a card click that opens the
 * teacher's zone and a follow button. The login token is read from preferences on every bind and
 * kept in a field that both the follow click and favourite() read later. On success, favourite()
 * marks the TeacherInfo followed and hides the button, but only if the button still belongs to
 * that teacher.
 */
package com.daldalio.android.z_tea.adapter.multi_first_pager.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.teacher.TeacherInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.LoginWindow;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.z_tea.activity.TeacherZoneActivity;
import com.daldalio.android.z_tea.adapter.multi_first_pager.FirstPagerMultiTypeAdapter;
import com.daldalio.android.z_tea.adapter.multi_first_pager.model.FirstPagerItemTeacherType;
import com.daldalio.android.z_tea.view.glide.GlideCircleTransform;
import com.daldalio.android.z_tea.view.glide.GlideRoundTransform;

public class FirstPagerItemTeacherViewHolder extends FirstPagerBaseViewHolder<FirstPagerItemTeacherType> {
    /**
     * Screen width, read once per holder. It sizes the background request to full width by half
     * height.
     */
    private int windowWid = MyApp.getInstance().getWindowWid();
    /**
     * Holds the token from the most recent bind. The follow listener and favourite() read this
     * field at click time.
     */
    private String token;

    public FirstPagerItemTeacherViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setViewsData(FirstPagerItemTeacherType data, int itemPosition, FirstPagerMultiTypeAdapter adapter, final Context context) {
        // If the item carries no TeacherInfo, the whole block below is skipped, so the row keeps
        // the views and listeners from its previous bind.
        final TeacherInfo teacherInfo = data.getTeacherInfo();

        token = PreferenceUtils.getPrefString(context, "token", "");
        TextView teacher_name = (TextView) getViewById(R.id.teacher_name);
        ImageView teacher_photo = (ImageView) getViewById(R.id.teacher_photo);
        TextView teacher_subject = (TextView) getViewById(R.id.teacher_subject);
        final TextView add_attention = (TextView) getViewById(R.id.add_attention);
        ImageView teacher_background = (ImageView) getViewById(R.id.teacher_background);
        TextView teacher_year = (TextView) getViewById(R.id.teacher_year);
        TextView distance = (TextView) getViewById(R.id.distance);
        //老师评分
        RatingBar ratingBar = (RatingBar) getViewById(R.id.ratingBar);
        //评分数字
        TextView number = (TextView) getViewById(R.id.number);
        //公司名称,学校名称
        TextView teacher_company = (TextView) getViewById(R.id.teacher_company);
        //老师item布局
        RelativeLayout parent = (RelativeLayout) getViewById(R.id.parent);

        if (teacherInfo != null) {
            //老师姓名
            if (teacherInfo.getName() != null) {
                teacher_name.setText(teacherInfo.getName());
            } else if (teacherInfo.getNick() != null) {
                teacher_name.setText(teacherInfo.getNick());
            } else {
                teacher_name.setText("");
            }
            //老师头像
            if (teacherInfo.getAvatar() != null && !teacherInfo.getAvatar().equals("")) {
                Glide.with(context).load(teacherInfo.getAvatar())
                        .transform(new GlideCircleTransform(context))
                        .into(teacher_photo);
            } else {
                Glide.with(context).load(R.drawable.morenpic)
                        .transform(new GlideCircleTransform(context))
                        .into(teacher_photo);
            }
            //老师科目
            if (teacherInfo.getSubjects() != null) {
                // Joins at most the first three entries with slashes, skipping null entries or
                // null names; skipped entries still count toward the three. Example: [Math, null,
                // English, Art] gives Math/English.
                StringBuilder stringBuilder = new StringBuilder();
                int size;
                if (teacherInfo.getSubjects().size() > 3) {
                    size = 3;
                } else {
                    size = teacherInfo.getSubjects().size();
                }
                for (int i = 0; i < size; i++) {//只取3条
                    if (teacherInfo.getSubjects().get(i) != null && teacherInfo.getSubjects().get(i).getName() != null) {
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append("/");
                        }
                        stringBuilder.append(teacherInfo.getSubjects().get(i).getName());
                    }
                }
                teacher_subject.setText(stringBuilder);
            } else {
                teacher_subject.setText("");
            }
            //是否加过关注
            add_attention.setTag(teacherInfo.getId());
            if (teacherInfo.isFavourite()) {
                add_attention.setVisibility(View.GONE);
            } else {
                add_attention.setVisibility(View.VISIBLE);
            }

            //老师背景
            if (teacherInfo.getBackground() == null || teacherInfo.getBackground().equals("")) {
                Glide.with(context).load(R.drawable.coursedetail_default)
                        .transform(
                                new CenterCrop(context), new GlideRoundTransform(context, 3))
                        .override(windowWid, windowWid / 2)
                        .into(teacher_background);
            } else {
                Glide.with(context).load(teacherInfo.getBackground())
                        .transform(new CenterCrop(context), new GlideRoundTransform(context, 3))
                        .override(windowWid, windowWid / 2)
                        .into(teacher_background);
            }

            //距离
            if (teacherInfo.getDistance() != null) {
                distance.setVisibility(View.VISIBLE);
                // The string is parsed as a double and cast to int, which drops the fraction, so
                // "3.7" shows as 3km. Non-numeric text makes Double.valueOf throw
                // NumberFormatException.
                double dis = Double.valueOf(teacherInfo.getDistance());
                distance.setText(((int) dis) + "km");
            } else {
                distance.setVisibility(View.GONE);
            }

            //教龄
            if (teacherInfo.getTeachYears() == null || Integer.valueOf(teacherInfo.getTeachYears()) <= 0) {
                teacher_year.setText("教龄一");
            } else {
                teacher_year.setText("教龄" + teacherInfo.getTeachYears() + "年");
            }

            //老师评分
            if (teacherInfo.getComplexStar() == null || !(Float.valueOf(teacherInfo.getComplexStar()) > 0)) {
                number.setTextColor(Color.rgb(88, 88, 88));
                number.setText("暂无");
                ratingBar.setRating(0);
            } else {
                number.setTextColor(Color.rgb(255, 143, 23));
                number.setText(teacherInfo.getComplexStar());
                ratingBar.setRating(Float.valueOf(teacherInfo.getComplexStar()));
            }

            //老师归属校区或者公司,1为准大学生，2为工作老师
            String identity = "" + teacherInfo.getIdentity();
            switch (identity) {
                case "1":
                    if (teacherInfo.getGraduationSchool() != null && !teacherInfo.getGraduationSchool().equals("")) {
                        teacher_company.setText("就读于：" + teacherInfo.getGraduationSchool() + "/在校学生");
                    } else {
                        teacher_company.setText("就读院校：未知/在校学生");
                    }
                    break;
                case "2":
                    // Position is read only when a company name is present. The company line then
                    // appends it after a slash if it is non-null.
                    String position = null;
                    if (teacherInfo.getCompanyName() != null && !teacherInfo.getCompanyName().equals("")) {
                        position = teacherInfo.getPositionName();
                    }
                    if (teacherInfo.getCompanyName() != null && !teacherInfo.getCompanyName().equals("")) {
                        if (position != null) {
                            teacher_company.setText("就职于：" + teacherInfo.getCompanyName() + "/" + position);
                        } else {
                            teacher_company.setText("就职于：" + teacherInfo.getCompanyName());
                        }
                    } else {
                        // Without a company name, the graduation school is shown if set; otherwise
                        // a fixed unknown-school text is shown.
                        if (teacherInfo.getGraduationSchool() != null && !teacherInfo.getGraduationSchool().equals("")) {
                            if (position != null) {
                                teacher_company.setText("毕业于：" + teacherInfo.getGraduationSchool() + "/" + position);
                            } else {
                                teacher_company.setText("毕业于：" + teacherInfo.getGraduationSchool());
                            }
                        } else {
                            teacher_company.setText("毕业院校：未知");
                        }
                    }
                    break;
                default:
                    teacher_company.setText("");
                    break;
            }

            //老师item点击事件
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the id as the teacherid extra. A null or empty id shows a refresh
                    // toast instead of navigating.
                    if (teacherInfo.getId() != null && !teacherInfo.getId().equals("")) {
                        //传递老师id
                        ToActivityUtil.toNextActivity(context, TeacherZoneActivity.class, "teacherid", teacherInfo.getId());
                    } else {
                        Toast.makeText(context, "数据异常，请刷新重试", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            //关注老师
            add_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A non-empty token from the last bind and a teacher not yet followed sends
                    // the request. An already-followed teacher makes the click do nothing, and a
                    // missing token opens the login window.
                    if (token != null && !token.equals("")) {
                        if (!teacherInfo.isFavourite()) {
                            favourite(context, teacherInfo, add_attention);
                        }
                    } else {
                        new LoginWindow(context);
                    }
                }
            });
        }
    }

    /**
     * Posts the follow request with the token from the last bind. Only success marks the teacher
     * followed and hides the given button. Failure is left entirely to the base callback.
     */
    public void favourite(final Context mContext, final TeacherInfo teacherInfo, final TextView add_attention) {
        // The id is captured before the request, so the callback compares the same value the
        // button's tag was set to at bind time.
        final String teacherId = teacherInfo.getId();
        XHttpsClient.getInstance(mContext).doPost(HttpAction.favourite(teacherId, token), new MyRequestCallBack(mContext, RequestType.FAVOURITE, false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show();
                // Updating the model lets the next bind of this teacher hide the button through
                // isFavourite(), even if this row has meanwhile shown someone else.
                teacherInfo.setFavourite(true);
                // The holder may be rebound to another teacher while the request is in flight. The
                // tag comparison hides the button only if it is still tagged with teacherId.
                if (teacherId != null && teacherId.equals(add_attention.getTag())) {
                    add_attention.setVisibility(View.GONE);
                }
            }

            @Override
            public void OnDataFail(String message) {
                super.OnDataFail(message);
            }
        });
    }
}
