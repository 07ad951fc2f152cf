/*
 * Binds the page's top row: an auto-playing image carousel built from the item's BannerInfo list,
 * shortcut buttons to the live, video, search and category screens, a dismissible add-course
 * panel, and a my-course button shown only when logged in. setViewsData stores the context, token
 * and banner list in fields that click listeners read later, so they act on the latest bind. The
 * banner list must be set before initBannerData copies its image URLs, and both lists must be
 * filled before initBanner hands them to the carousel and starts it.
 */
package com.daldalio.android.z_tea.adapter.multi_first_pager.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldalio.android.R;
import com.daldalio.android.activity.CourseDetailStudentActivity;
import com.daldalio.android.activity.LiveCourseListActivity;
import com.daldalio.android.activity.SeachActivity;
import com.daldalio.android.activity.StudentCourseListActivity;
import com.daldalio.android.activity.VideoCourseListActivity;
import com.daldalio.android.activity.WapActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.student.StudentInfo;
import com.daldalio.android.bean.teacher.BannerInfo;
import com.daldalio.android.util.LoginWindow;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.z_tea.activity.ActiveDetailActivity;
import com.daldalio.android.z_tea.activity.CategoryActivity;
import com.daldalio.android.z_tea.activity.DynamicDetailActivity;
import com.daldalio.android.z_tea.activity.LiveCourseDetailActivity;
import com.daldalio.android.z_tea.activity.TeacherZoneActivity;
import com.daldalio.android.z_tea.adapter.multi_first_pager.FirstPagerMultiTypeAdapter;
import com.daldalio.android.z_tea.adapter.multi_first_pager.model.FirstPagerItemTopType;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.youth.banner.transformer.DefaultTransformer;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class FirstPagerItemTopViewHolder extends FirstPagerBaseViewHolder<FirstPagerItemTopType> {
    private Banner banner;//轮播控件

    private TextView live;
    private TextView video;
    private TextView find_teacher;
    private TextView add_course;
    private TextView my_course;
    private ImageView close;
    private RelativeLayout hide_add_attention;
    private List<String> list_banner_url;//图象轮播集合
    private List<String> list_title;//标题轮播集合

    /**
     * The list the carousel was last built from. OnBannerClick indexes it by slide position, so it
     * must stay in step with list_banner_url.
     */
    private List<BannerInfo> bannerInfoList;

    private Context context;
    private String token;
    /**
     * Whether the user dismissed the add-course panel, reloaded from preferences on each bind.
     */
    private boolean hasClose = false;

    public FirstPagerItemTopViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setViewsData(FirstPagerItemTopType data, int position, FirstPagerMultiTypeAdapter adapter, Context context) {
        this.context = context;

        banner = (Banner) getViewById(R.id.banner);

        token = PreferenceUtils.getPrefString(context, "token", "");

        live = (TextView) getViewById(R.id.live);
        video = (TextView) getViewById(R.id.video);
        find_teacher = (TextView) getViewById(R.id.find_teacher);

        close = (ImageView) getViewById(R.id.close);
        hide_add_attention = (RelativeLayout) getViewById(R.id.hide_add_attention);

        add_course = (TextView) getViewById(R.id.add_course);
        my_course = (TextView) getViewById(R.id.my_course);

        int width = MyApp.getInstance().getWindowWid();
        // Height is width * 450 / 1080 in integer arithmetic, e.g. 1080 gives 450 and 720 gives
        // 300. createImageView uses the same formula for each slide.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width * 450 / 1080);
        banner.setLayoutParams(layoutParams);
        int hei = MyApp.getInstance().getWindowHei();
        Log.e("lzf_banner", MyApp.getInstance().getWindowWid() + "  " + MyApp.getInstance().getWindowHei());

        banner.setOnBannerListener(onBannerListener);
        bannerInfoList = data.getBannerInfoList();
        initBannerData();
        initBanner();

        hasClose = PreferenceUtils.getPrefBoolean(this.context, "closeAddCourse", false);
        StudentInfo studentInfo = MyApp.getInstance().getStudentInfo();
        boolean hasInterestSubjects = false;
        if (studentInfo != null && studentInfo.getInterestSubjects() != null && studentInfo.getInterestSubjects().length > 0) {
            hasInterestSubjects = true;
        }

        // The panel stays hidden only when the student has at least one interest subject and has
        // closed it before. With no student info or no subjects it shows even after a close.
        if (hasInterestSubjects) {
            if (hasClose) {
                hide_add_attention.setVisibility(View.GONE);
            } else {
                hide_add_attention.setVisibility(View.VISIBLE);
            }
        } else {
            hide_add_attention.setVisibility(View.VISIBLE);
        }

        live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FirstPagerItemTopViewHolder.this.context, LiveCourseListActivity.class);
                FirstPagerItemTopViewHolder.this.context.startActivity(intent);
            }
        });

        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FirstPagerItemTopViewHolder.this.context, VideoCourseListActivity.class);
                FirstPagerItemTopViewHolder.this.context.startActivity(intent);
            }
        });

        find_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FirstPagerItemTopViewHolder.this.context, SeachActivity.class);
                FirstPagerItemTopViewHolder.this.context.startActivity(intent);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the panel now and persists the flag, so later binds read hasClose as true.
                hide_add_attention.setVisibility(View.GONE);
                PreferenceUtils.setPrefBoolean(FirstPagerItemTopViewHolder.this.context, "closeAddCourse", true);
            }
        });

        add_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the token field at click time. An empty or null token opens the login
                // window instead of the category screen.
                if (token == null || token.equals("")) {
                    new LoginWindow(context);
                } else {
                    Intent intent = new Intent(FirstPagerItemTopViewHolder.this.context, CategoryActivity.class);
                    FirstPagerItemTopViewHolder.this.context.startActivity(intent);
                }
            }
        });

        // My-course is visible only with a non-empty token; its click listener does no login check
        // of its own.
        if (token == null || token.equals("")) {
            my_course.setVisibility(View.GONE);
        } else {
            my_course.setVisibility(View.VISIBLE);
        }

        my_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FirstPagerItemTopViewHolder.this.context, StudentCourseListActivity.class);
                FirstPagerItemTopViewHolder.this.context.startActivity(intent);
            }
        });
    }

    //初始化banner
    private void initBanner() {
        // Feeds the carousel list_banner_url and list_title, which initBannerData must already
        // have filled, and applies the remaining settings before start().
        banner.setOnBannerListener(onBannerListener);
        //设置banner样式
        banner.setBannerStyle(4);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(list_banner_url);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置banner标题集合（与图片对应）
        banner.setBannerTitles(list_title);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        banner.setBannerAnimation(DefaultTransformer.class);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);

        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Adds one empty title and one image URL per BannerInfo, so both lists match bannerInfoList
     * index for index. A null bannerInfoList makes size() throw.
     */
    private void initBannerData() {
        //标题初始化
        list_title = new ArrayList<>();
        //图片网址初始化
        list_banner_url = new ArrayList<>();

        for (int i = 0; i < bannerInfoList.size(); ++i) {
            list_title.add("");
            list_banner_url.add(bannerInfoList.get(i).getImg());
        }
    }

    /**
     * Maps a tapped slide back to its BannerInfo by position and stores it on the app singleton
     * before navigating. Recommend type and id must both be non-null or the tap does nothing.
     * Integer.parseInt throws on a non-numeric type.
     */
    private OnBannerListener onBannerListener = new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
            BannerInfo bannerInfo = bannerInfoList.get(position);
            MyApp.getInstance().setBannerInfo(bannerInfo);
            if (bannerInfo.getRecommendType() != null && bannerInfo.getRecommendId() != null)
                switch (Integer.parseInt(bannerInfo.getRecommendType())) {
                    // Types 1 to 5 open the teacher, course, activity, timeline and live-course
                    // screens, each with the recommend id under its own extra key. Types 2 and 5
                    // both use courseid.
                    case 1:
                        ToActivityUtil.toNextActivity(context, TeacherZoneActivity.class, "teacherid", bannerInfo.getRecommendId());
                        break;
                    case 2:
                        ToActivityUtil.toNextActivity(context, CourseDetailStudentActivity.class, "courseid", bannerInfo.getRecommendId());
                        break;
                    case 3:
                        ToActivityUtil.toNextActivity(context, ActiveDetailActivity.class, "activityId", bannerInfo.getRecommendId());
                        break;
                    case 4:
                        ToActivityUtil.toNextActivity(context, DynamicDetailActivity.class, "timelineId", bannerInfo.getRecommendId());
                        break;
                    case 5:
                        ToActivityUtil.toNextActivity(context, LiveCourseDetailActivity.class, "courseid", bannerInfo.getRecommendId());
                        break;

                    // 跳转h5页面
                    default:
                        if (MyApp.getInstance().getStudentInfo() != null && MyApp.getInstance().getStudentInfo().getName() != null) {
                            ToActivityUtil.toNextActivity(context, WapActivity.class,
                                    "name", MyApp.getInstance().getStudentInfo().getName());
                        } else if (MyApp.getInstance().getStudentInfo() != null && MyApp.getInstance().getStudentInfo().getNick() != null) {
                            ToActivityUtil.toNextActivity(context, WapActivity.class,
                                    "name", MyApp.getInstance().getStudentInfo().getNick());
                        }
                        break;
                }
        }
    };

    /**
     * Carousel image loader. displayImage hands each URL from list_banner_url to Glide, and
     * createImageView gives every slide the same height formula as the banner.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片
            Glide.with(context).load(path).into(imageView);
        }

        //自定义ImageView的创建，按屏幕宽度设置高度
        @Override
        public ImageView createImageView(Context context) {
            ImageView imageView = new ImageView(context);
            int width = MyApp.getInstance().getWindowWid();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width * 450 / 1080);
            imageView.setLayoutParams(layoutParams);
            return imageView;
        }
    }

}
