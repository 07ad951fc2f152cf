/*
 * Shows one course's details to a student and lets them favourite it, share it, open its address
 * on a map, view its photos and move on to buying. The course ID, teacher ID, order and buyable
 * flag come from the launching intent, and the login token comes from preferences. loadData posts
 * a course-detail request, and its success callback fills courseInfo and calls init, which builds
 * the photo banner, the text fields, the pricing-mode selector and the favourite button. Type "1"
 * offers up to three pricing modes (student visit, teacher visit, discussion); the first available
 * one is preselected and tapping another swaps the price and address. Type "2" instead shows a
 * schedule, seat counts and remaining lessons. The course object is also stored on the app
 * singleton, and the favourite callbacks read it back from there.
 */
package com.daldalio.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.CourseDetailResult;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.MediaInfo;
import com.daldalio.android.bean.teacher.BannerInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.util.LoginWindow;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.view.MyImageView;
import com.daldalio.android.view.cycleview.CycleViewPager;
import com.daldalio.android.view.cycleview.ViewFactory;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.activity.BigphotoActivity;
import com.daldalio.android.z_tea.utils.GetConfig;
import com.daldalio.android.z_tea.utils.ViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CourseDetailStudentActivity extends BaseActivity {

    private ImageView back;
    private TextView titleTv;
    private ImageView fav; // 收藏
    private TextView leastsell;
    private TextView txt_stu_number;
    private TextView input_title;
    private RelativeLayout course_banke;
    /**
     * Comes from the "order" intent extra and is forwarded to the buy screen; when it is null, the
     * app's activity list is cleared before this screen is added to it.
     */
    private String order = null;
    /**
     * Teacher ID from the intent; compared with the logged-in user's ID to hide the favourite
     * button, and passed as "teacherid" to the one-on-one time screen.
     */
    private String tid = null;
    private TextView txt_address;
    private TextView kilor;
    private TextView price;
    private TextView course_type;
    private TextView txt_sub_type; // 学科
    private TextView txt_course_counts;// 剩余课时
    private TextView description; // 课程描述
    private TextView txt_miaoshu;
    private TextView txt_yearsold;
    private TextView share;
    private ImageView stu_image;
    private ImageView tea_image;
    private ImageView xie_image;
    private ImageView comment;
    private TextView comment_text;
    private ImageView support; // 是否支持退课
    private TextView support_text;
    private String type;
    /**
     * Lesson count passed to the buy screen; one-on-one courses set it to the course's lesson
     * count, and class courses set it in charu to the remaining or total count.
     */
    private int courseNum;

    private TextView txt_time; // 课时时长
    private TextView radio_stu_up;
    private TextView radio_tea_up;
    private TextView radio_xieshang;
    private LinearLayout main_radio;
    private RelativeLayout rela;
    private LinearLayout stu;
    private LinearLayout tea;
    private LinearLayout xie;
    private TextView searchCourseTime;
    private TextView choose_type;
    private TextView coursetime;
    private LinearLayout linearLayout;
    private FragmentTransaction mFragmentTransaction;

    private String courseid;
    /**
     * Each flag is true only when its pricing mode has the data it needs; listeners are attached
     * only for true flags, and handlers gray out only the other modes whose flag is true.
     */
    private boolean clickable_stu;
    private boolean clickable_tea;
    private boolean clickable_xie;
    private String shareUrl;
    private int year;
    private int month;
    private int day;
    private String yearStr;
    private String monthStr;
    private String dayStr;
    private CourseInfo courseInfo = null;

    private int i = 0;
    /**
     * Set once the first available mode has filled price and address, so modes checked later in
     * the order student, teacher, discussion do not overwrite that choice.
     */
    private boolean select = false;

    private TextView tobuy; // 去插班

    private String token;

    /**
     * Defaults to true when the extra is missing; false makes the buy button show a toast, and
     * charu grays the button.
     */
    private boolean isbuyable = true;
    private CycleViewPager cycleViewPager;
    private List<MyImageView> views = new ArrayList<MyImageView>();
    /**
     * URLs of the banner images, handed to the full-screen viewer; stays null until initViewPager
     * reaches the image branch.
     */
    private ArrayList<String> ListUrl;
    /**
     * Creation time in milliseconds, read by onDestroy to decide whether to log a view event.
     */
    private long times;

    private void setFavor(final CourseInfo info) {
        if (info.isFavourite()) {
            fav.setBackgroundResource(R.drawable.already_gz);
        } else {
            fav.setBackgroundResource(R.drawable.gzicon);
        }
        // Made visible first so that the ownership and user-type rules below start from a known
        // state each time this runs again after a favourite toggle.
        fav.setVisibility(View.VISIBLE);
        // The listener is replaced on each call and captures info, so after a toggle setFavor must
        // run again for the next tap to do the opposite action.
        fav.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The token is re-read at tap time instead of using the field, so a login
                // completed through LoginWindow after loading is picked up.
                token = PreferenceUtils.getPrefString(CourseDetailStudentActivity.this, "token", "");
                if (token != null && !token.equals("")) {
                    if (info.isFavourite()) {
                        cunfavourite(info.getId() + "", token);
                    } else {
                        cfavourite(info.getId() + "", token);
                    }
                } else {
                    new LoginWindow(CourseDetailStudentActivity.this);
                }
            }
        });

        // The course's own teacher and users of type "1" get no favourite button, and share moves
        // into the right-aligned slot at a fixed 144 by 144 pixels; everyone else sees favourite.
        if (tid != null && MyApp.getInstance().getUserInfo() != null
                && tid.equals(MyApp.getInstance().getUserInfo().getId() + "")) {
            fav.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    144, 144);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            share.setLayoutParams(params);
        } else if (MyApp.getInstance().getUserInfo() != null
                && MyApp.getInstance().getUserInfo().getType().equals("1")) {
            fav.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    144, 144);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            share.setLayoutParams(params);
        } else {
            fav.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail_student;
    }

    @Override
    protected void initVariable() {
        // Start of the on-screen duration checked in onDestroy.
        times = System.currentTimeMillis();
        order = getIntent().getStringExtra("order");
        tid = getIntent().getStringExtra("tid");
        courseid = getIntent().getStringExtra("courseid");
        isbuyable = getIntent().getBooleanExtra("isbuyable", true);
        // Used for the first detail request only; later taps read preferences again.
        token = PreferenceUtils.getPrefString(this, "token", "");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tobuy = (TextView) findViewById(R.id.tobuy);
        fav = (ImageView) findViewById(R.id.fav);

        share = (TextView) findViewById(R.id.share);
        back = (ImageView) findViewById(R.id.back);
        titleTv = (TextView) findViewById(R.id.header_tv);

        input_title = (TextView) findViewById(R.id.txt_coursetitle);
        txt_address = (TextView) findViewById(R.id.txt_address);
        kilor = (TextView) findViewById(R.id.kilor);
        price = (TextView) findViewById(R.id.price);
        course_type = (TextView) findViewById(R.id.course_type);
        txt_sub_type = (TextView) findViewById(R.id.txt_sub_type);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_course_counts = (TextView) findViewById(R.id.txt_course_counts);
        course_banke = (RelativeLayout) findViewById(R.id.coures_banke);
        leastsell = (TextView) findViewById(R.id.leastsell);
        description = (TextView) findViewById(R.id.description);
        txt_stu_number = (TextView) findViewById(R.id.txt_stu_number);
        main_radio = (LinearLayout) findViewById(R.id.main_radio);
        radio_tea_up = (TextView) findViewById(R.id.radio_tea_up);
        radio_stu_up = (TextView) findViewById(R.id.radio_stu_up);
        radio_xieshang = (TextView) findViewById(R.id.radio_xie_up);
        stu = (LinearLayout) findViewById(R.id.stu);
        tea = (LinearLayout) findViewById(R.id.tea);
        xie = (LinearLayout) findViewById(R.id.xie);
        stu_image = (ImageView) findViewById(R.id.stu_image);
        tea_image = (ImageView) findViewById(R.id.tea_image);
        xie_image = (ImageView) findViewById(R.id.xie_image);
        comment = (ImageView) findViewById(R.id.comment);
        comment_text = (TextView) findViewById(R.id.comment_text);
        support = (ImageView) findViewById(R.id.support);
        support_text = (TextView) findViewById(R.id.support_text);
        searchCourseTime = (TextView) findViewById(R.id.searchCourseTime);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        choose_type = (TextView) findViewById(R.id.choose_type);
        coursetime = (TextView) findViewById(R.id.coursetime);

        // The pager fragment is attached before any data exists, so initViewPager can feed it once
        // the detail response arrives.
        initCycleFragment();
    }

    @Override
    protected void initListener() {
        share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // courseInfo stays null until the detail request succeeds, so tapping share does
                // nothing before then or after a failed load.
                if (courseInfo != null) {
                    ViewUtils.shareCourseDetail(CourseDetailStudentActivity.this, courseInfo, shareUrl, "course");
                }
            }
        });
    }

    @Override
    protected void setViewData() {
        // Type "1" users lose the buy and favourite buttons, and share takes the right slot;
        // setFavor applies the same favourite rule again because it first resets the button to
        // visible.
        if (MyApp.getInstance().getUserInfo() != null
                && MyApp.getInstance().getUserInfo().getType().equals("1")) {
            tobuy.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    144, 144);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            share.setLayoutParams(params);
            fav.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        // A cached share URL is reused; otherwise GetConfig.getConfig is called and shareUrl is
        // left unchanged in this activity.
        if (MyApp.getInstance().getShareCourse() != null && !MyApp.getInstance().getShareCourse().equals("")) {
            shareUrl = MyApp.getInstance().getShareCourse();
        } else {
            GetConfig.getConfig(this);
        }
        // Only the request starts here; all course-dependent views are built in its success
        // callback.
        getCourseDetail(courseid, token);
    }

    /**
     * Runs only from the detail success callback; type is derived first because initData and
     * setupData both branch on it.
     */
    private void init() {
        type = courseInfo.getType() + "";
        initViewPager();
        initData();
        setFavor(courseInfo);
    }

    private void initCycleFragment() {
        cycleViewPager = new CycleViewPager();
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mFragmentTransaction.replace(R.id.layout_container, cycleViewPager);
        mFragmentTransaction.commit();
    }

    private void initData() {

        // The map opens only when the address field holds a real address, not empty and not the
        // negotiation text shown for discussion mode; the course's city name goes with it.
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txt_address.getText() != null && !txt_address.getText().equals("") && !txt_address.getText().equals("请与老师协商")) {
                    Intent intent = new Intent(CourseDetailStudentActivity.this, BaiduMapActivity.class);
                    intent.putExtra("end", txt_address.getText());
                    intent.putExtra("cityName", courseInfo.getCityName());
                    startActivity(intent);
                }
            }
        });
        titleTv.setText(getString(R.string.course_detail));
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                comeBack(CourseDetailStudentActivity.this);
            }
        });
        // setupData runs before the mode section below, so for type "1" the selected mode's price
        // and address replace the generic ones setupData writes.
        setupData(type);
        tobuy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isbuyable) {
                    token = PreferenceUtils.getPrefString(CourseDetailStudentActivity.this, "token", "");
                    if (token != null && !token.equals("")) {

                        MobclickAgent.onEvent(CourseDetailStudentActivity.this, "buyCourse");
                        Intent it = new Intent(CourseDetailStudentActivity.this,
                                BuyCourseStudentActivity.class);
                        it.putExtra("type", type);
                        it.putExtra("order", order);
                        it.putExtra("courseNum", courseNum);
                        // With no order, the activity list is cleared so this screen becomes its
                        // only entry; with an order it is appended to the existing list.
                        if (order == null) {
                            MyApp.getInstance().activityList.clear();
                        }
                        MyApp.getInstance().addActivity(CourseDetailStudentActivity.this);
                        // Request code 106; onActivityResult looks only at the result code.
                        startActivityForResult(it, 106);
                    } else {
                        new LoginWindow(CourseDetailStudentActivity.this);
                    }

                } else {
                    Toast.makeText(CourseDetailStudentActivity.this, "不能购买该课程", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A student visit needs both a non-empty address and a non-null price, and a teacher visit
        // needs the same; an unavailable mode is hidden, its flag cleared and its label drawn in
        // the disabled color.
        if (type.equals("1")) {
            if (TextUtils.isEmpty(courseInfo.getAddressStudentV())
                    || courseInfo.getPriceStudentVisit() == null) {
                stu.setVisibility(View.GONE);
                clickable_stu = false;
                radio_stu_up.setTextColor(Color.rgb(204, 210, 220));
                stu_image.setImageResource(R.drawable.stu_unselectable);
            } else {
                stu.setVisibility(View.VISIBLE);
                clickable_stu = true;
                // If no mode has been chosen yet, student visit takes the selection; it has no
                // travel distance, so the distance line is hidden.
                if (!select) {
                    kilor.setVisibility(View.GONE);
                    price.setText(courseInfo.getPriceStudentVisit() + "");
                    txt_address.setText(courseInfo.getAddressStudentV());
                    radio_stu_up.setTextColor(Color.rgb(255, 143, 23));
                    stu_image.setImageResource(R.drawable.stu_selected);
                    select = true;
                }
            }

            if (TextUtils.isEmpty(courseInfo.getAddressTeacherV())
                    || courseInfo.getPriceTeacherVisit() == null) {
                tea.setVisibility(View.GONE);
                clickable_tea = false;
                radio_tea_up.setTextColor(Color.rgb(204, 210, 220));
                tea_image.setImageResource(R.drawable.teacher_unselectable);
            } else {
                clickable_tea = true;
                tea.setVisibility(View.VISIBLE);

                if (!select) {
                    price.setText(courseInfo.getPriceTeacherVisit() + "");
                    txt_address.setText(courseInfo.getAddressTeacherV());
                    // Null distance, or more than 10, shows the city-wide text; otherwise the
                    // number is used, so "5" gives the 5km text and "12" the city-wide one.
                    if (courseInfo.getAddressTeacherVKm() == null) {
                        kilor.setText("全市可上门教学");
                    } else if (Integer.parseInt(courseInfo.getAddressTeacherVKm()) > 10) {
                        kilor.setText("全市可上门教学");
                    } else {
                        kilor.setText(courseInfo.getAddressTeacherVKm() + "km内可上门教学");
                    }

                    kilor.setVisibility(View.VISIBLE);
                    radio_tea_up.setTextColor(Color.rgb(255, 143, 23));
                    tea_image.setImageResource(R.drawable.teaher_selected);
                    select = true;
                } else {
                    radio_tea_up.setTextColor(Color.rgb(100, 100, 100));
                    tea_image.setImageResource(R.drawable.teacher_unselect);
                }
            }

            if (courseInfo.getPriceDiscuss() == null) {
                xie.setVisibility(View.GONE);
                clickable_xie = false;
                radio_xieshang.setTextColor(Color.rgb(204, 210, 220));
                xie_image.setImageResource(R.drawable.xie_unselectable);
            } else {
                clickable_xie = true;
                xie.setVisibility(View.VISIBLE);
                if (!select) {
                    kilor.setVisibility(View.GONE);
                    price.setText(courseInfo.getPriceDiscuss() + "");
                    // Discussion mode has no fixed address, so the negotiation text is shown,
                    // which also stops the map link from opening.
                    txt_address.setText("请与老师协商");
                    radio_xieshang.setTextColor(Color.rgb(255, 143, 23));
                    xie_image.setImageResource(R.drawable.xie_selected);
                    select = true;
                } else {
                    radio_xieshang.setTextColor(Color.rgb(100, 100, 100));
                    xie_image.setImageResource(R.drawable.xie_unselect);
                }
            }
        }
        // Class courses have no distance line and get no mode listeners, since all three clickable
        // flags are still false.
        if (type.equals("2")) {
            kilor.setVisibility(View.GONE);
        } else {
            if (clickable_stu) {
                // Each handler writes its own mode's price and address, highlights itself, and
                // grays only the other modes that are clickable, so unavailable ones keep the
                // disabled look.
                stu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (courseInfo != null && courseInfo.getPriceStudentVisit() != null) {
                            price.setText(courseInfo.getPriceStudentVisit() + "");
                        }
                        if (courseInfo != null && courseInfo.getAddressStudentV() != null) {
                            txt_address.setText(courseInfo.getAddressStudentV());
                        }
                        kilor.setVisibility(View.GONE);
                        radio_stu_up.setTextColor(Color.rgb(255, 143, 23));
                        stu_image.setImageResource(R.drawable.stu_selected);
                        if (clickable_tea) {
                            radio_tea_up.setTextColor(Color.rgb(100, 100, 100));
                            tea_image.setImageResource(R.drawable.teacher_unselect);
                        }
                        if (clickable_xie) {
                            radio_xieshang.setTextColor(Color.rgb(100, 100, 100));
                            xie_image.setImageResource(R.drawable.xie_unselect);
                        }
                    }
                });
            }
            if (clickable_tea) {
                tea.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (courseInfo != null && courseInfo.getPriceTeacherVisit() != null) {
                            price.setText(courseInfo.getPriceTeacherVisit() + "");
                        }
                        if (courseInfo != null && courseInfo.getAddressTeacherV() != null) {
                            txt_address.setText(courseInfo.getAddressTeacherV());
                        }
                        // Same distance rule as the preselection above: null or over 10 gives the
                        // city-wide text.
                        if (courseInfo.getAddressTeacherVKm() == null) {
                            kilor.setText("全市可上门教学");
                        } else if (Integer.parseInt(courseInfo.getAddressTeacherVKm()) > 10) {
                            kilor.setText("全市可上门教学");
                        } else {
                            kilor.setText(courseInfo.getAddressTeacherVKm() + "km内可上门教学");
                        }
                        kilor.setVisibility(View.VISIBLE);
                        radio_tea_up.setTextColor(Color.rgb(255, 143, 23));
                        tea_image.setImageResource(R.drawable.teaher_selected);
                        if (clickable_stu) {
                            radio_stu_up.setTextColor(Color.rgb(100, 100, 100));
                            stu_image.setImageResource(R.drawable.stu_unselect);
                        }
                        if (clickable_xie) {
                            radio_xieshang.setTextColor(Color.rgb(100, 100, 100));
                            xie_image.setImageResource(R.drawable.xie_unselect);
                        }
                    }
                });
            }
            if (clickable_xie) {
                xie.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        kilor.setVisibility(View.GONE);
                        if (courseInfo != null && courseInfo.getPriceDiscuss() != null) {
                            price.setText(courseInfo.getPriceDiscuss() + "");
                        }
                        txt_address.setText("请与老师协商");
                        radio_xieshang.setTextColor(Color.rgb(255, 143, 23));
                        xie_image.setImageResource(R.drawable.xie_selected);
                        if (clickable_tea) {
                            radio_tea_up.setTextColor(Color.rgb(100, 100, 100));
                            tea_image.setImageResource(R.drawable.teacher_unselect);
                        }
                        if (clickable_stu) {
                            radio_stu_up.setTextColor(Color.rgb(100, 100, 100));
                            stu_image.setImageResource(R.drawable.stu_unselect);
                        }
                    }
                });
            }
        }

    }

    /**
     * 加载头部轮播图
     */
    private void initViewPager() {
        // The timeline is stored on the app singleton before the check, so that check reads back
        // the value just set.
        MyApp.getInstance().setTimeLineInfo(courseInfo.getTimeline());
        if (MyApp.getInstance().getTimeLineInfo() != null && !MyApp.getInstance().getTimeLineInfo().equals("")) {
            try {
                List<MediaInfo> medias = courseInfo.getTimeline().getMedias();
                List<MediaInfo> infostemp = new ArrayList<MediaInfo>();
                if (medias.size() > 0) {
                    for (int i = 0; i < medias.size(); i++) {
                        // Only media of type "1" are kept; other entries are dropped.
                        if (medias.get(i).getMediaType() != null && medias.get(i).getMediaType().equals("1")) {
                            infostemp.add(medias.get(i));
                        }
                    }
                }
                List<MediaInfo> infos = new ArrayList<MediaInfo>();
                // The list is capped at the first five, so eight matching media give five slides.
                if (infostemp.size() > 5) {
                    for (int i = 0; i < 5; i++) {
                        infos.add(infostemp.get(i));
                    }
                } else {
                    infos = infostemp;
                }
                ListUrl = new ArrayList<String>();
                if (infos.size() > 0) {
                    List<BannerInfo> infos_banner = new ArrayList<BannerInfo>();
                    for (int i = 0; i < infos.size(); i++) {
                        ListUrl.add(infos.get(i).getMediaUrl());
                        BannerInfo bannerInfo = new BannerInfo();
                        bannerInfo.setImg(infos.get(i).getMediaUrl());
                        infos_banner.add(bannerInfo);
                    }
                    // Pages are built as last, all, first: images A, B, C become C, A, B, C, A,
                    // which is n + 2 pages with an extra copy at each end for wrap-around in cycle
                    // mode.
                    views.clear();
                    views.add(ViewFactory.getImageView(CourseDetailStudentActivity.this,
                            infos.get(infos.size() - 1).getMediaUrl()));
                    for (int i = 0; i < infos.size(); i++) {
                        views.add(ViewFactory.getImageView(CourseDetailStudentActivity.this,
                                infos.get(i).getMediaUrl()));
                    }
                    views.add(ViewFactory.getImageView(CourseDetailStudentActivity.this,
                            infos.get(0).getMediaUrl()));
                    // Cycle on, automatic wheel off, interval 3000 ms.
                    cycleViewPager.setCycle(true);
                    cycleViewPager.setData(views, infos_banner, mAdCycleViewListener);
                    cycleViewPager.setWheel(false);
                    cycleViewPager.setTime(3000);
                    cycleViewPager.setIndicatorCenter();
                } else {
                    setDefaultPic();
                }
            } catch (Exception e) {
                // Any exception, such as a null timeline or media list, falls back to the single
                // placeholder page.
                setDefaultPic();
            }

        }

    }

    // 设置图片
    private void setDefaultPic() {
        // Builds one page with no image, turns cycling off and passes no click listener, so
        // tapping it opens nothing.
        List<BannerInfo> infos_banner = new ArrayList<BannerInfo>();
        Log.e("lzf_photo", "图片为空");
        views.clear();
        BannerInfo bannerInfo = new BannerInfo();
        bannerInfo.setImg(null);
        infos_banner.add(bannerInfo);
        views.add(ViewFactory.getImageViewNull(CourseDetailStudentActivity.this));
        cycleViewPager.setCycle(false);
        cycleViewPager.setData(views, infos_banner, null);
        cycleViewPager.setIndicatorCenter();
    }

    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(BannerInfo info, int position, View imageView) {
            try {
                // The viewer opens only when URLs exist; the position is lowered by one before it
                // is passed on, and any exception is ignored.
                if (ListUrl != null && ListUrl.size() > 0) {
                    Intent intent = new Intent(CourseDetailStudentActivity.this, BigphotoActivity.class);
                    intent.putExtra("position", position - 1);
                    intent.putStringArrayListExtra("listpic", ListUrl);
                    startActivity(intent);
                }
            } catch (Exception e) {

            }

        }

    };

    /**
     * 获取课程详情
     */
    private void getCourseDetail(String courseid, String token) {
        Log.e("lzf_course_detail", courseid);
        // On success, the result goes both to the field and to the app as the buy course info,
        // which the favourite callbacks later read, and then init builds the screen. On failure
        // only the base callback runs, init is skipped, and the layout's default views remain.
        XHttpsClient.getInstance(this).doPost(HttpAction.courseDetail(courseid, token), new MyRequestCallBack(
                CourseDetailStudentActivity.this, RequestType.COURSE_DETAIL, false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                courseInfo = ((CourseDetailResult) obj).getData();
                MyApp.getInstance().setBuyCourseInfo(courseInfo);
                init();
            }

            @Override
            public void OnDataFail(String message) {
                super.OnDataFail(message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on the result code, not the request code, so a result of 108 from any child
        // screen closes this one through comeBack.
        switch (resultCode) {
            case 108:
                comeBack(CourseDetailStudentActivity.this);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The analytics event fires only if the screen stayed open for more than 5 seconds; a
        // screen closed after 3 seconds logs nothing.
        if (System.currentTimeMillis() - times > 5 * 1000) {
            MobclickAgent.onEvent(this, "courseDetail");
        }
        super.onDestroy();
    }

    /**
     * 推算日期是星期几
     */
    private String parseDate(String time) {
        // Returns an empty string when parsing fails or no weekday case matches, so the schedule
        // line then starts with a blank.
        String re_time = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = sdf.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Sunday maps to the "seven" string and Monday to "one".
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            switch (dayOfWeek) {
                case Calendar.SUNDAY:
                    re_time = getString(R.string.oneweekseven);
                    break;
                case Calendar.MONDAY:
                    re_time = getString(R.string.oneweekone);
                    break;
                case Calendar.TUESDAY:
                    re_time = getString(R.string.oneweektwo);
                    break;
                case Calendar.WEDNESDAY:
                    re_time = getString(R.string.oneweekthree);
                    break;
                case Calendar.THURSDAY:
                    re_time = getString(R.string.oneweekfour);
                    break;
                case Calendar.FRIDAY:
                    re_time = getString(R.string.oneweekfive);
                    break;
                case Calendar.SATURDAY:
                    re_time = getString(R.string.oneweeksix);
                    break;
                default:
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }

    private void setupData(String type) {
        // The whole body is guarded, so an exception at any step silently leaves the remaining
        // fields unfilled.
        try {
            input_title.setText(courseInfo.getTitle());
            if (type.equals("2")) {
                choose_type.setVisibility(View.GONE);
                main_radio.setVisibility(View.GONE);
                try {
                    // The schedule reads: weekday of the open date, start to end time, then a new
                    // line with the open date up to the result of GennerUtils.getdate given
                    // lessonCount - 1; a failure here skips only the schedule.
                    searchCourseTime.setText(parseDate(courseInfo.getClassOpenDate()) + " "
                            + courseInfo.getClassStartTime() + "~"
                            + courseInfo.getClassEndTime() + "\n"
                            + courseInfo.getClassOpenDate() + "~"
                            + GennerUtils.getdate(courseInfo.getClassOpenDate(), courseInfo.getLessonCount() - 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With a 20-seat maximum and 15 orders, it shows 20 and 5 left; with 22 orders it
                // shows 22 and the full text; exactly 20 orders shows 0 left.
                if ((courseInfo.getClassStudentsMax() - courseInfo.getOrderCount()) >= 0) {
                    txt_stu_number.setText("班级人数" + courseInfo.getClassStudentsMax() + "人  剩余名额"
                            + (courseInfo.getClassStudentsMax() - courseInfo.getOrderCount()) + "人");
                } else {
                    txt_stu_number.setText("班级人数" + courseInfo.getOrderCount() + "人  已满员");
                }
                course_type.setText("班课");
                txt_address.setText(courseInfo.getAddress());
                // Works out the remaining lessons and the buy button state for a class course.
                charu();
            } else {
                coursetime.setVisibility(View.GONE);
                searchCourseTime.setVisibility(View.GONE);
                searchCourseTime.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToActivityUtil.toNextActivity(CourseDetailStudentActivity.this, OneOnOneTimeActivity.class, "teacherid", tid);
                    }
                });
                // One-on-one courses start from the course's lesson count, which is sent to the
                // buy screen.
                courseNum = courseInfo.getLessonCount();
                course_type.setText("一对一课程");
                txt_address.setText(courseInfo.getAddressStudentV());
                main_radio.setSelected(false);
                txt_course_counts.setText(courseInfo.getLessonCount() + "课时起");
                course_banke.setVisibility(View.GONE);
            }
            // Refund type 2 shows the no-support icon; any other value shows the support icon.
            if (courseInfo.getRefundType() == 2) {
                support.setImageResource(R.drawable.no_support);
            } else {
                support.setImageResource(R.drawable.support_icon);
            }
            support_text.setText(courseInfo.getRefundName());

            // The comment icon and text change only when comments are not offered; otherwise the
            // layout defaults stay.
            if (!courseInfo.isHasComment()) {
                comment.setImageResource(R.drawable.no_support);
                comment_text.setText("不支持课后点评");
            }
            // Generic price; for type "1" the mode selection in initData replaces it afterwards.
            price.setText(courseInfo.getPrice() + "");
            if (courseInfo != null && courseInfo.getSubject() != null) {
                txt_sub_type.setText(courseInfo.getSubject().getName());
            }
            // A duration of 0 falls back to showing 60 minutes per lesson.
            if (courseInfo.getLessonDuration() != 0) {
                txt_time.setText(courseInfo.getLessonDuration() + "分/课时");
            } else {
                txt_time.setText("60分/课时");
            }
            // The description gets a full-width space indent in front and a trailing newline.
            description.setText("　　" + courseInfo.getDescription() + "\n");
        } catch (Exception e) {

        }

    }

    /**
     * 收藏课程
     */
    private void cfavourite(String courseid, String token) {
        // On success: toast, set the shared course's flag, switch the icon, then run setFavor
        // again so the next tap unfavourites. On failure only the base callback runs and the icon
        // stays as it was.
        XHttpsClient.getInstance(this).doPost(HttpAction.cfavourite(courseid, token),
                new MyRequestCallBack(CourseDetailStudentActivity.this, RequestType.CFAVOURITE, false) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        Toast.makeText(CourseDetailStudentActivity.this,
                                getString(R.string.shoucang_scueess), Toast.LENGTH_SHORT).show();
                        MyApp.getInstance().getBuyCourseInfo().setFavourite(true);
                        fav.setBackgroundResource(R.drawable.already_gz);
                        setFavor(MyApp.getInstance().getBuyCourseInfo());
                    }

                    @Override
                    public void OnDataFail(String message) {
                        super.OnDataFail(message);
                    }
                });
    }

    /**
     * 取消收藏课程
     */
    private void cunfavourite(String courseid, String token) {
        // Mirror of cfavourite: on success it clears the flag, restores the plain icon and runs
        // setFavor again so the next tap favourites.
        XHttpsClient.getInstance(this).doPost(HttpAction.cunfavourite(courseid, token),
                new MyRequestCallBack(CourseDetailStudentActivity.this, RequestType.CUNFAVOURITE, false) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        Toast.makeText(CourseDetailStudentActivity.this,
                                getString(R.string.cansle_sueccss), Toast.LENGTH_SHORT).show();
                        MyApp.getInstance().getBuyCourseInfo().setFavourite(false);
                        fav.setBackgroundResource(R.drawable.gzicon);
                        setFavor(MyApp.getInstance().getBuyCourseInfo());
                    }

                    @Override
                    public void OnDataFail(String message) {
                        super.OnDataFail(message);
                    }
                });
    }

    /**
     * Assumes one lesson per 7 days from the class start to count remaining lessons, then sets the
     * labels and the join button for a class course.
     */
    public void charu() {

        // 剩余课时开始
        char[] date = (courseInfo.getClassOpenDate() + " " + courseInfo.getClassStartTime() + ":00")
                .toCharArray();
        // If parsing fails, both times stay 0, so the difference is 0 and the not-started branch
        // below runs.
        long timeStart = 0;
        long timeNow = 0;
        long dayCount = 0;
        // ":00" is added above so a start time such as "08:30" matches the seconds in this
        // pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < date.length; i++) {
            sb.append(date[i]);
        }
        try {
            d1 = sdf.parse(sb.toString());
            timeStart = d1.getTime();
            timeNow = System.currentTimeMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Whole days since the start; integer division drops the partial day.
        dayCount = (timeNow - timeStart) / (1000 * 60 * 60 * 24);
        if (isbuyable) {

            // After the start, remaining = lessonCount - (weeks elapsed + 1), where the +1 counts
            // the lesson on the start day; 10 lessons with 20 days elapsed gives 20 / 7 = 2, then
            // 3 used and 7 left.
            if ((timeStart - timeNow) < 0) {
                leastsell.setText("剩余课时");
                courseNum = (int) (courseInfo.getLessonCount() - ((dayCount / (7)) + 1));
                // A class with no lessons left, or one that has run past its last lesson, shows 0
                // and hides the join button instead of a zero or negative count.
                if (courseNum <= 0) {
                    txt_course_counts.setText("0课时");
                    tobuy.setVisibility(View.GONE);
                } else {
                    txt_course_counts.setText(courseNum + "课时");
                    tobuy.setText("我要插班");
                }

            } else {
                // Before the start, the total is shown only when lessonCount is nonzero; courseNum
                // then holds the full count.
                if (courseInfo.getLessonCount() != 0) {
                    leastsell.setText("总课时数");
                    txt_course_counts.setText(courseInfo.getLessonCount() + "课时");
                    courseNum = courseInfo.getLessonCount();
                }
            }
            // 剩余课时结束

        } else {
            // A course that can't be bought grays the button but leaves it visible, and the count
            // shows the total lessons.
            tobuy.setBackgroundColor(Color.rgb(153, 153, 153));
            txt_course_counts.setText(courseInfo.getLessonCount() + "课时");
        }

        // A full class hides the join button whatever the branch above, for example with 20 seats
        // and 20 orders.
        if (courseInfo.getClassStudentsMax() <= courseInfo.getOrderCount()) {
            tobuy.setVisibility(View.GONE);
        }
    }

}
