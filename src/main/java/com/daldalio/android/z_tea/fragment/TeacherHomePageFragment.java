/*
 * Drives a teacher's home tab. It registers with EventBus when the layout id is requested, binds
 * the header, stat, prompt and grid views, and places a looping banner pager in a child fragment.
 * loadData sends two posts, one for the teacher index and one for today's calendar. The index
 * reply rebuilds the function grid, banners, follower and view counts, cert state and prompt rows,
 * and refreshes the chat user cache. Pull-to-refresh repeats both posts after one second. Grid
 * positions map to screens in moveActivity, and an "update" event reloads the index.
 */
package com.daldalio.android.z_tea.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.activity.CourseDetailStudentActivity;
import com.daldalio.android.activity.MainActivity;
import com.daldalio.android.activity.OneOnOneTimeActivity;
import com.daldalio.android.activity.WapActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.CalendarCourse;
import com.daldalio.android.bean.DayCalendarResult;
import com.daldalio.android.bean.teacher.BannerInfo;
import com.daldalio.android.bean.teacher.TeacherIndex;
import com.daldalio.android.bean.teacher.TeacherIndexResult;
import com.daldalio.android.bean.teacher.TeacherInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.util.UrlUtil;
import com.daldalio.android.view.MyImageView;
import com.daldalio.android.view.MySwipeRefreshLayout;
import com.daldalio.android.view.cycleview.CycleViewPager;
import com.daldalio.android.view.cycleview.ViewFactory;
import com.daldalio.android.z_tea.BaseFragment;
import com.daldalio.android.z_tea.activity.ActiveDetailActivity;
import com.daldalio.android.z_tea.activity.CertActivity;
import com.daldalio.android.z_tea.activity.CourseManagerActivity;
import com.daldalio.android.z_tea.activity.CoutomsActivity;
import com.daldalio.android.z_tea.activity.DynamicDetailActivity;
import com.daldalio.android.z_tea.activity.InComeDetailFromStuActivity;
import com.daldalio.android.z_tea.activity.OpenCoursesActivity;
import com.daldalio.android.z_tea.activity.PlanClassRoomAcitivity;
import com.daldalio.android.z_tea.activity.TeacherInfoActivity;
import com.daldalio.android.z_tea.activity.TeacherZoneActivity;
import com.daldalio.android.z_tea.adapter.FuctionAdapter;
import com.daldalio.android.z_tea.beans.FuctionInfo;
import com.daldalio.android.z_tea.eventbus.MyEventBusForHomeToday;
import com.daldalio.android.z_tea.eventbus.MyEventBusForTeacherIndex;
import com.daldalio.android.z_tea.utils.GetConfig;
import com.daldalio.android.z_tea.utils.TimeUtils;
import com.daldalio.android.z_tea.view.MyGridView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * onClick dispatches on view id. The back button is registered too, but it falls to the default
 * case and does nothing.
 */
public class TeacherHomePageFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Spacer whose height initToolbar sets to the status bar height, which pushes the header below
     * the translucent status bar set in initView.
     */
    private TextView line;

    /**
     * Created in initCycleFragment; initialize and the banner click listener both use it, so they
     * rely on initView having run first.
     */
    private CycleViewPager cycleViewPager;
    private FragmentTransaction mFragmentTransaction;

    private MySwipeRefreshLayout mRefreshableView;
    private ImageView back;
    private TextView header_tv;
    private TextView txt_course_num;
    private TextView txt_into_course;
    private TextView txt_gz_num;
    private TextView txt_ll_num;
    private TextView txt_rz_percent;
    private TextView txt_mes_percent;
    private RelativeLayout rela_rz;
    private RelativeLayout rela_mes;
    private RelativeLayout rela_course;
    private MyGridView gridview;
    private ImageView fgx;
    private LinearLayout linear_rz;
    private RelativeLayout rela_ziliao;

    /**
     * Rebuilt by initialize with one extra copy at each end, so n banners give n+2 image views.
     */
    private List<MyImageView> views = new ArrayList<>();
    /**
     * Read once in initVariable and used by scheduledClass on load and refresh; getIndexData reads
     * the preference again on each call instead.
     */
    private String token;
    /**
     * Sent as the "name" extra for type 0 banners; nothing in this class assigns it, so the extra
     * carries the empty string.
     */
    private String name="";
    /**
     * Copied from the index in initData and also written to preference "teacher_isCert"; it
     * decides where grid position 1 leads.
     */
    private boolean isHaveCert;
    /**
     * Grid entries rebuilt by setupData; their order must match the positions handled in
     * moveActivity.
     */
    private List<FuctionInfo> listInfos = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        // Subscribing here pairs with the unregister in onDestroyView; events such as "update"
        // reach onEventMainThread only between the two.
        EventBus.getDefault().register(this);
        return R.layout.tea_fram_homepage;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices skip this and keep their
        // normal status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            Window win = getActivity().getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            // FLAG_TRANSLUCENT_STATUS is OR-ed into the window's flags, so the other flags stay;
            // content then draws under the status bar.
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.setAttributes(winParams);
        }
        mRefreshableView=(MySwipeRefreshLayout)view.findViewById(R.id.refresh_root);
        back=(ImageView)view.findViewById(R.id.back);
        header_tv=(TextView)view.findViewById(R.id.header_tv);
        txt_course_num=(TextView )view.findViewById(R.id.txt_course_num);
        txt_into_course=(TextView )view.findViewById(R.id.txt_into_course);
        txt_gz_num=(TextView)view.findViewById(R.id.txt_gz_num);
        txt_ll_num=(TextView)view.findViewById(R.id.txt_ll_num);
        txt_rz_percent=(TextView)view.findViewById(R.id.txt_rz_percent);
        txt_mes_percent=(TextView)view.findViewById(R.id.txt_mes_percent);
        rela_rz=(RelativeLayout)view.findViewById(R.id.rela_rz);
        rela_mes=(RelativeLayout)view.findViewById(R.id.rela_mes);
        rela_course=(RelativeLayout)view.findViewById(R.id.rela_course);
        gridview=(MyGridView)view.findViewById(R.id.gridview);
        fgx=(ImageView)view. findViewById(R.id.fgx);
        linear_rz=(LinearLayout)view. findViewById(R.id.linear_rz);
        rela_ziliao=(RelativeLayout)view. findViewById(R.id.rela_ziliao);
        line=(TextView)view. findViewById(R.id.line);
        // The pager is created last in initView, so it exists before any index reply can call
        // initialize.
        initCycleFragment();

    }

    private void initCycleFragment(){
        cycleViewPager = new CycleViewPager(true);
        mFragmentTransaction = getChildFragmentManager().beginTransaction();
        // commit is asynchronous, so the pager's own views are built after this method returns,
        // not during it.
        mFragmentTransaction.replace(R.id.layout_container, cycleViewPager);
        mFragmentTransaction.commit();
    }

    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        //获取状态栏高度
        int statusHeight = 0;
        Resources resources = getResources();
        // Looks up the platform's "status_bar_height" dimen by name; getDimensionPixelSize then
        // converts it to pixels for setHeight.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                "android");
        statusHeight = resources.getDimensionPixelSize(resourceId);
        Log.e("dbw","Status height:" + statusHeight);
        line.setHeight(statusHeight);
    }

    @Override
    protected void initListener() {
        rela_rz.setOnClickListener(this);
        back.setOnClickListener(this);
        rela_mes.setOnClickListener(this);
        rela_course.setOnClickListener(this);
        // The same colour given four times makes the refresh spinner show one colour only.
        mRefreshableView.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_green_light, android.R.color.holo_green_light,
                android.R.color.holo_green_light);
        mRefreshableView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs one second after the pull. The spinner is stopped at the end of run without
                // waiting for replies, and the "refresh" callbacks of getIndexData stop it again.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // If any level of the cached API result is null, UrlUtil.getUrls is
                        // called; the index request below is sent at once, not after that call
                        // finishes.
                        if (MyApp.getInstance().getApiResult() == null
                                || MyApp.getInstance().getApiResult().getData() == null
                                || MyApp.getInstance().getApiResult().getData().getApis() == null) {
                            UrlUtil.getUrls(getActivity());

                        }
                        // "refresh" mode hides the loading dialog, which the first load shows.
                        getIndexData("refresh");
                        String date = TimeUtils.getDateDay();
                        scheduledClass(token,date);
                        mRefreshableView.setRefreshing(false);

                    }
                }, 1000);
            }
        });
    }

    /**
     * Positions follow the order setupData adds items: 0 teaching time, 1 open courses, 2 course
     * management, 3 student details, 4 studio preview, 5 customer service, 6 classroom booking.
     * Position 6 exists only when the teacher's teachPoint is 1.
     */
    private void moveActivity(int pos){
        switch (pos) {
            case 0:
                // The teacher id extra is sent as an empty string.
                ToActivityUtil.toNextActivity(getActivity(), OneOnOneTimeActivity.class,"teacherid","");
                break;
            case 1:
                // isHaveCert stays false until initData runs after the index loads; until then
                // this always goes to CertActivity.
                if (isHaveCert) {
                    ToActivityUtil.toNextActivity(getActivity(), OpenCoursesActivity.class);
                }else {
                    Toast.makeText(getActivity(),"请先认证您的身份信息",Toast.LENGTH_LONG).show();
                    ToActivityUtil.toNextActivity(getActivity(), CertActivity.class);
                }
                break;
            case 2:
                ToActivityUtil.toNextActivity(getActivity(), CourseManagerActivity.class);
                break;
            case 3:
                ToActivityUtil.toNextActivity(getActivity(), InComeDetailFromStuActivity.class);
                break;
            case 4:
                ToActivityUtil.toNextActivity(getActivity(), TeacherZoneActivity.class);
                break;
            case 5:
                ToActivityUtil.toNextActivity(getActivity(), CoutomsActivity.class);
                break;
            case 6:
                // Opens the booking page only when the help banner holds a non-empty teach-point
                // URL; otherwise GetConfig.getConfig is called and this tap opens no screen.
                if (MyApp.getInstance().getBannerInfoHelp()!= null && MyApp.getInstance().getBannerInfoHelp().getTeachPointUrl() != null && !MyApp.getInstance().getBannerInfoHelp().getTeachPointUrl().equals("")){
                    ToActivityUtil.toNextActivity(getActivity(), PlanClassRoomAcitivity.class, "url", MyApp.getInstance().getBannerInfoHelp().getTeachPointUrl());
                }else {
                    GetConfig.getConfig(getActivity());
                }
                break;
        }
    }

    @Override
    protected void initVariable() {
        // Falls back to an empty string when no token is stored.
        token = PreferenceUtils.getPrefString(getActivity(), "token", "");
    }

    @Override
    protected void setViewData() {
        // initToolbar needs the line view bound in initView, so setViewData must run after it.
        initToolbar();
        header_tv.setText("学管家");
        back.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        // Empty mode shows the loading dialog; the "update" event uses the same mode.
        getIndexData("");
        // TimeUtils.getDateDay supplies the date string sent as the calendar day.
        String date = TimeUtils.getDateDay();
        scheduledClass(token,date);
    }

    /**
     * Runs on each successful index reply. It clears and refills the list and sets a fresh adapter
     * and item listener, so repeated loads never duplicate grid items.
     */
    private void setupData(TeacherIndex index) {
         listInfos.clear();
        //课程安排(课时)
        listInfos.add(new FuctionInfo("授课时间", R.drawable.teachtime_icon));
        //开设课程
        listInfos.add(new FuctionInfo("开设课程", R.drawable.opencourse_icon));
        // 课程管理
        listInfos.add(new FuctionInfo("课程管理", R.drawable.manngercourse_icon));

        listInfos.add(new FuctionInfo("学生明细", R.drawable.icon_stu_transcation));
        listInfos.add(new FuctionInfo("工作室预览", R.drawable.work_home_icon));
        listInfos.add(new FuctionInfo("客服中心", R.drawable.icon_coutom));
        // A teachPoint of 1 gives seven items and makes position 6 reachable; any other value, or
        // a missing teacher, gives six.
        if (index.getTeacher() != null && index.getTeacher().getTeachPoint() == 1) {
            listInfos.add(new FuctionInfo("预约教室", R.drawable.icon_plan_classroom));
        }
        FuctionAdapter adapter = new FuctionAdapter(listInfos,getActivity());
        // Making the grid non-focusable stops it from taking focus when its adapter is set.
        gridview.setFocusable(false);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                moveActivity(position);
            }
        });
        // initialize reads the first and last banner, so it needs a non-empty list. Teacher stats
        // and cert state are updated whether or not the index carries banners.
        if (index.getBanners() != null && index.getBanners().size()>0 ){
            initialize(index.getBanners());
        }
        initData(index.getTeacher());
    }
    /**
     * A null info leaves every view and isHaveCert as they were.
     */
    private void initData(TeacherInfo info){
        if (info!= null){
            isHaveCert = info.getCertComplete();
            PreferenceUtils.setPrefBoolean(getContext(),"teacher_isCert",isHaveCert);
            // Null or empty counts are shown as "0"; other strings are shown as given.
            if (info.getFollowerCount() != null && !info.getFollowerCount().equals("")) {
                txt_gz_num.setText(info.getFollowerCount());
            }else {
                txt_gz_num.setText("0");
            }
            if (info.getViewCount() != null && !info.getViewCount().equals("")) {
                txt_ll_num.setText(info.getViewCount());
            }else {
                txt_ll_num.setText("0");
            }

            String profilePercent = info.getProfileCompletePercent();
            // Prompts are hidden only when the cert percent text contains "100" and the profile
            // percent is at least 80, e.g. "100" and "85". With "100" and "79" the prompts stay
            // and show "100%" and "79%". profilePercent is parsed only after the cert test passes;
            // a value that is not an integer string counts as below 80.
            if (info.getCertCompletePercent() != null && info.getCertCompletePercent().contains("100") && profilePercent != null && profilePercent.matches("\\d+") && Integer.parseInt(profilePercent) >= 80) {

                fgx.setVisibility(View.GONE);
                linear_rz.setVisibility(View.GONE);
                rela_ziliao.setVisibility(View.GONE);

            }else {
                fgx.setVisibility(View.VISIBLE);
                linear_rz.setVisibility(View.VISIBLE);
                rela_ziliao.setVisibility(View.VISIBLE);
                // A null or empty percent is shown as "0%"; a value such as "60" is shown as
                // "60%".
                if (info.getCertCompletePercent() != null && !info.getCertCompletePercent().equals("")) {
                    txt_rz_percent.setText(info.getCertCompletePercent()+"%");
                }else {
                    txt_rz_percent.setText("0%");
                }
                if (info.getProfileCompletePercent() != null && !info.getProfileCompletePercent().equals("")) {
                    txt_mes_percent.setText(info.getProfileCompletePercent()+"%");
                }else {
                    txt_mes_percent.setText("0%");
                }
            }
        }
    }
    // 轮播图的监听接口
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        // Acts only while the pager is in cycle mode, which initialize turns on. recommendType
        // must be an integer string, because parseInt throws on anything else. Types 0 to 4 open
        // the web page, teacher zone, course detail, activity and timeline screens; other values
        // do nothing. Types 1 to 4 also need a non-null recommendId.
        @Override
        public void onImageClick(BannerInfo info, int position, View imageView) {// 点击图片时产生的操作
            if (cycleViewPager.isCycle()) {
                if (info.getRecommendType() != null) {

                    switch (Integer.parseInt(info.getRecommendType())) {
                        case 0:
                            // The tapped banner goes to the web screen through MyApp rather than
                            // the intent, so it is stored before navigating.
                            MyApp.getInstance().setBannerInfo(info);
                            ToActivityUtil.toNextActivity(getActivity(), WapActivity.class, "name", name);
                            break;
                        case 1:
                            if (info.getRecommendId() != null) {
                                ToActivityUtil.toNextActivity(getContext(), TeacherZoneActivity.class, "teacherid", info.getRecommendId());
                            }
                            break;
                        case 2:
                            if (info.getRecommendId() != null) {
                                Intent  intent = new Intent(getContext(), CourseDetailStudentActivity.class);
                                intent.putExtra("courseid", info.getRecommendId());
                                // The course detail opens with isbuyable false, whatever the
                                // course.
                                intent.putExtra("isbuyable", false);
                                startActivity(intent);
                            }
                            break;
                        case 3:
                            if (info.getRecommendId() != null) {
                                ToActivityUtil.toNextActivity(getContext(), ActiveDetailActivity.class, "activityId", info.getRecommendId());
                            }
                            break;
                        case 4:
                            if (info.getRecommendId() != null) {
                                ToActivityUtil.toNextActivity(getContext(), DynamicDetailActivity.class, "timelineId", info.getRecommendId());
                            }
                            break;
                    }
                }
            }

        }
    };
    // 轮播图的展示
    private void initialize(List<BannerInfo> infos) {
        // 清空原本的views
        views.clear();
        // 将最后一个ImageView添加进来
        views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getImg()));
        // For banners A, B, C the views become C, A, B, C, A. The wrapping copies of the last and
        // first image let the pager loop, while infos is passed to setData unwrapped.
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getImg()));
        }
        // 将第一个ImageView添加进来
        views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getImg()));

        // 设置循环，在调用setData方法前调用
        cycleViewPager.setCycle(true);

        // setCycle(true) was called before this, and onImageClick checks isCycle, so banner taps
        // work only after this ordering.
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        //设置轮播
        cycleViewPager.setWheel(true);
        // 设置轮播时间
        cycleViewPager.setTime(8000);
        //设置圆点指示图标组居中显示
        cycleViewPager.setIndicatorCenter();
    }

    /**
     * 获取当天课程
     */
    public void scheduledClass(String token, String data){
        // Posts a day-calendar request for the given date with the loading dialog on. The reply
        // maps keys to course lists, and every non-null course across all lists is counted. For
        // example, lists holding 2 and 1 courses show "今天3节课", and no courses show "今天无课". A
        // failure leaves the previous text.
        XHttpsClient.getInstance(getContext()).doPost(HttpAction.getDayCalendar(token,data),
                new MyRequestCallBack(getContext(),RequestType.DAY_CALENDAR,true){
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        DayCalendarResult dayCalendarResult = (DayCalendarResult)obj;
                        int j=0;
                        // The count covers all entries of the map, not just one key.
                        for (Map.Entry<String, List<CalendarCourse>> entry : dayCalendarResult.getData().entrySet()){
                            List<CalendarCourse> calendarCourseList=entry.getValue();



                            for (CalendarCourse calendarCourse : calendarCourseList){
                                if (calendarCourse != null){
                                    j++;
                                }
                            }
                        }
                        if (j != 0){
                            txt_course_num.setText("今天"+ j +"节课");
                        }else {
                            txt_course_num.setText("今天无课");
                        }
                    }

                    @Override
                    public void OnDataFail(String message) {
                        super.OnDataFail(message);
                    }
                });
    }


    /**
     * 获取老师首页banner信息
     */
    private void getIndexData(final String mode) {
        // Only the mode "refresh" hides the loading dialog.
        boolean showLoadingDialog = true;
        if (mode != null && mode.equals("refresh")) {
            showLoadingDialog = false;
        }
        // The token is read from preferences at call time, not from the cached field.
        XHttpsClient.getInstance(getContext()).doPost(HttpAction.teacherIndex(PreferenceUtils.getPrefString(getActivity(), "token", "")),
                new MyRequestCallBack(getActivity(), RequestType.TEACHER_INDEX, showLoadingDialog) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        TeacherIndexResult index = (TeacherIndexResult) obj;
                        //设置界面数据
                        if (index.getData() != null) {
                            // Stored in MyApp before the UI is filled; onClick's profile row later
                            // reads the teacher id from there.
                            MyApp.getInstance().setTeacherIndex(index.getData());
                            setupData(index.getData());
                        }


                        //融云用户信息
                        if (index.getData() != null && index.getData().getTeacher() != null && index.getData().getTeacher().getAvatar() != null && !index.getData().getTeacher().getAvatar().equals("")) {

                            // The chat cache is updated only when the avatar is non-empty. The
                            // teacher's name is used, or the nick when the name is null or empty.
                            Uri uri = Uri.parse(index.getData().getTeacher().getAvatar());
                            UserInfo userInfo;
                            if (index.getData().getTeacher().getName() != null && !index.getData().getTeacher().getName().equals("")) {
                                userInfo = new UserInfo(index.getData().getTeacher().getId(), index.getData().getTeacher().getName(), uri);
                            } else {
                                userInfo = new UserInfo(index.getData().getTeacher().getId(), index.getData().getTeacher().getNick(), uri);
                            }

                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                        }
                        // In refresh mode the spinner is stopped on success and on failure alike.
                        if (mode.equals("refresh")) {
                            mRefreshableView.setRefreshing(false);
                        }
                    }

                    @Override
                    public void OnDataFail(String message) {
                        super.OnDataFail(message);
                        if (mode.equals("refresh")) {
                            mRefreshableView.setRefreshing(false);
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // The course row casts the host to MainActivity, switches it to the schedule tab and posts
        // "today". Any exception, such as a ClassCastException under another host, is caught and
        // ignored.
        switch (v.getId()){
            case R.id.rela_course:
                try {
                    MainActivity activity = (MainActivity)getActivity();
                    activity.setSchuRadio();
                    EventBus.getDefault().post(new MyEventBusForHomeToday("today"));
                }catch (Exception e){

                }

                break;
            case R.id.rela_rz:
                ToActivityUtil.toNextActivity(getActivity(), CertActivity.class);
                break;
            case R.id.rela_mes:
                Intent intent = new Intent(getActivity(),TeacherInfoActivity.class);
                // The profile screen gets teacherId and isFromSelf only when the cached index has
                // a non-empty teacher id; otherwise it opens with no extras.
                if (MyApp.getInstance().getTeacherIndex() != null&&MyApp.getInstance().getTeacherIndex().getTeacher()!= null && MyApp.getInstance().getTeacherIndex().getTeacher().getId() != null && !MyApp.getInstance().getTeacherIndex().getTeacher().getId().equals("")) {
                    intent.putExtra("teacherId", MyApp.getInstance().getTeacherIndex().getTeacher().getId());
                    intent.putExtra("isFromSelf",true);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering when the view is destroyed stops events from reaching a fragment whose
        // views are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no thread mode set, EventBus delivers on the posting thread. Only "update" reloads the
     * index, with the loading dialog; other messages are ignored.
     */
    @Subscribe
    public void onEventMainThread(MyEventBusForTeacherIndex event) {
        switch (event.getMsg()) {
            case "update":
                getIndexData("");
                break;

        }
    }
}
