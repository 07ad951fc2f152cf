/*
 * Process-wide Application singleton. onCreate stores the instance and starts the SDKs.
 * getInstance then gives every screen one shared object for the logged-in session, the server
 * config, the last location and objects that one screen hands to the next. A hand-off works by the
 * sender calling a setter before it starts the next screen and the receiver reading the getter, as
 * WapActivity does with bannerInfo. Nothing here clears these values, so each stays until it is
 * overwritten. Two activity lists let a flow close its screens together.
 */
package com.daldalio.android.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.daldalio.android.bean.AddressInfo;
import com.daldalio.android.bean.AttendeeInfo;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.FavourInfo;
import com.daldalio.android.bean.OrderInfo;
import com.daldalio.android.bean.ScheduleInfo;
import com.daldalio.android.bean.TimeLineInfo;
import com.daldalio.android.bean.TypeInfo;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.bean.apis.ApiResult;
import com.daldalio.android.bean.student.StudentIndex;
import com.daldalio.android.bean.student.StudentInfo;
import com.daldalio.android.bean.teacher.BannerInfo;
import com.daldalio.android.bean.teacher.BannerInfoHelp;
import com.daldalio.android.bean.teacher.TeacherIndex;
import com.daldalio.android.crash.CrashHandler;
import com.daldalio.android.util.LocationListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.ixderel.live_room.LiveKit;

import org.xutils.x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;

/**
 * Application: SDK start-up, and the session and hand-off state that screens read and write.
 */
public class MyApp extends Application {

    /**
     * Null until onCreate runs, so getInstance returns null before that.
     */
    private static MyApp instance;

    /** Set to false before a chat screen of RongIM is opened. */
    public static boolean isRun;
    /** 客服id (config serviceCode) */
    public static String CUSTUM_ID;
    public static String CUSTOM_ID;
    /** 活动客服id (config activityServiceCode) */
    public static String SERVICE_CUSTOM_ID;

    // 会话
    private UserInfo userInfo;
    /**
     * Session objects are held only in memory and are lost when the process ends.
     */
    private ApiResult apiResult;
    private TeacherIndex teacherIndex;
    private StudentIndex studentIndex;
    private StudentInfo studentInfo;
    /** 全部科目 */
    private List<TypeInfo> data;
    /** 学生当前的兴趣科目 */
    private TypeInfo[] currentSub;

    // 页面之间传递的数据
    private CourseInfo buyCourseInfo;
    /**
     * Each hand-off slot holds one object; calling a setter again replaces the previous value.
     */
    private OrderInfo orderInfo;
    private OrderInfo currentOrderContent;
    private OrderInfo commentOrder;
    private ScheduleInfo scheduleInfo;
    private AttendeeInfo attendeeInfo;
    private AddressInfo selectAddressInfo;
    private TimeLineInfo timeLineInfo;
    private List<FavourInfo> listFavours;
    private BannerInfo bannerInfo;

    // 配置 (/app/getConfig)
    private BannerInfoHelp bannerInfoHelp;
    /**
     * Config strings stay null until a caller stores the server config through the setters.
     */
    private String shareUrl;
    private String shareCourse;
    private String activityServiceCode;
    private String kefu_tel;
    private String studentCenter;
    private String teacherCenter;
    private String withdrawRules;

    // 定位
    private String cityId;
    private String cityName;
    /**
     * lat and lon stay 0.0 until the first successful fix, and a failed fix leaves the previous
     * values in place.
     */
    private double lat;
    private double lon;
    /**
     * Created on the first startLocation and reused after that, so the Baidu listener is only
     * registered once.
     */
    private LocationClient locationClient;
    private LocationListener locationListener;

    // 艺术圈提醒数
    private int remind_comment;
    private int remind_fans;
    private int remind_favour;

    /**
     * Stays 0 until MainActivity calls setMainTabsHei.
     */
    private int mainTabsHei;
    private int titleHeight;

    /** Screens closed together by exit(), e.g. after a payment. */
    public List<Activity> activityList = new ArrayList<Activity>();
    /** The buy-course screens, closed together once an attendee is added. */
    public List<Activity> buyCourseActivityList = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is assigned before any SDK is initialised, so code run during those init
        // calls can already reach getInstance.
        instance = this;
        x.Ext.init(this);
        Fresco.initialize(this);
        CrashHandler.getInstance().init(this);
        RongIM.init(this);
        MyRongEvent.init(this);
        LiveKit.init(this);
        JPushInterface.init(this);
        SDKInitializer.initialize(this);
    }

    public static MyApp getInstance() {
        return instance;
    }

    public static void setCustumId(String id) {
        // Only CUSTUM_ID is written here; CUSTOM_ID is left unchanged.
        CUSTUM_ID = id;
    }

    public static String getCustumId() {
        return CUSTUM_ID;
    }

    /**
     * 当前进程名，找不到时为null
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null ActivityManager, or a null process list, falls through to the null result.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    /**
     * 网络类型：0 无网络，1 WiFi，2 其他（移动网络等）
     */
    public static int getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Worked example: connected Wi-Fi gives 1, connected mobile data gives 2, and no network
        // or a network that is not yet connected gives 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    // ---------------- 定位 ----------------

    /** The next startLocation reports to this listener. */
    public void setLocationListener(LocationListener listener) {
        locationListener = listener;
    }

    /**
     * One Baidu fix: type 61 (GPS) or 161 (network) stores lat/lon and calls onSuccess, anything
     * else onError.
     */
    public void startLocation() {
        // Later calls skip creation and only start the existing client again.
        if (locationClient == null) {
            locationClient = new LocationClient(this);
            locationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Stopping on the first result makes each startLocation deliver exactly one
                    // fix.
                    locationClient.stop();
                    // The listener is read when the fix arrives, so it is the one set last, not
                    // the one current when start was called.
                    LocationListener listener = locationListener;
                    if (location != null && (location.getLocType() == 61 || location.getLocType() == 161)) {
                        lat = location.getLatitude();
                        lon = location.getLongitude();
                        if (listener != null) {
                            listener.onSuccess(location);
                        }
                    } else if (listener != null) {
                        listener.onError();
                    }
                }
            });
        }
        locationClient.start();
    }

    // ---------------- 屏幕尺寸 ----------------

    public int getWindowWid() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getWindowHei() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /** 状态栏高度(px) */
    public int getStatusBarHeight() {
        // The system status bar height resource is looked up by name; the result is 0 when the
        // platform has none.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /** 首页底部tab栏高度(px)，MainActivity量出后设置 */
    public int getMainTabsHei() {
        return mainTabsHei;
    }

    public void setMainTabsHei(int mainTabsHei) {
        this.mainTabsHei = mainTabsHei;
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    // ---------------- 一起关闭的页面 ----------------

    public void addActivity(Activity activity) {
        // There is no duplicate check. A screen added twice is still finished only once, because
        // on the second pass isFinishing is already true.
        activityList.add(activity);
    }

    /** Finishes every screen in activityList. */
    public void exit() {
        // Null entries and screens that are already finishing are skipped.
        for (Activity activity : activityList) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing the list drops the references, so finished screens are not held here.
        activityList.clear();
    }

    public void addBuyCourseActivity(Activity activity) {
        buyCourseActivityList.add(activity);
    }

    /** Finishes every screen of the buy-course flow. */
    public void exitBuyCourseActivity() {
        // Works like exit, but over the buy-course list only.
        for (Activity activity : buyCourseActivityList) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        buyCourseActivityList.clear();
    }

    // ---------------- getters / setters ----------------

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ApiResult getApiResult() {
        return apiResult;
    }

    public void setApiResult(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    public TeacherIndex getTeacherIndex() {
        return teacherIndex;
    }

    public void setTeacherIndex(TeacherIndex teacherIndex) {
        this.teacherIndex = teacherIndex;
    }

    public void setStudentIndex(StudentIndex studentIndex) {
        this.studentIndex = studentIndex;
    }

    public StudentInfo getStudentInfo() {
        return studentInfo;
    }

    public void setStudentInfo(StudentInfo studentInfo) {
        this.studentInfo = studentInfo;
    }

    public List<TypeInfo> getData() {
        return data;
    }

    public void setData(List<TypeInfo> data) {
        this.data = data;
    }

    public void setCurrentSub(TypeInfo[] currentSub) {
        this.currentSub = currentSub;
    }

    /** 当前兴趣科目（"已选择"一栏），没有时为null */
    public List<TypeInfo> getTypeInfo() {
        // Copies into a new ArrayList, because Arrays.asList is fixed-size. Callers can add or
        // remove items without touching the stored array.
        return currentSub == null ? null : new ArrayList<TypeInfo>(Arrays.asList(currentSub));
    }

    public CourseInfo getBuyCourseInfo() {
        return buyCourseInfo;
    }

    public void setBuyCourseInfo(CourseInfo buyCourseInfo) {
        this.buyCourseInfo = buyCourseInfo;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public OrderInfo getCurrentOrderContent() {
        return currentOrderContent;
    }

    public void setCurrentOrderContent(OrderInfo currentOrderContent) {
        this.currentOrderContent = currentOrderContent;
    }

    public OrderInfo getCommentOrder() {
        return commentOrder;
    }

    public ScheduleInfo getScheduleInfo() {
        return scheduleInfo;
    }

    public void setScheduleInfo(ScheduleInfo scheduleInfo) {
        this.scheduleInfo = scheduleInfo;
    }

    public AttendeeInfo getAttendeeInfo() {
        return attendeeInfo;
    }

    public void setAttendeeInfo(AttendeeInfo attendeeInfo) {
        this.attendeeInfo = attendeeInfo;
    }

    public AddressInfo getSelectAddressInfo() {
        return selectAddressInfo;
    }

    public void setSelectAddressInfo(AddressInfo selectAddressInfo) {
        this.selectAddressInfo = selectAddressInfo;
    }

    public TimeLineInfo getTimeLineInfo() {
        return timeLineInfo;
    }

    public void setTimeLineInfo(TimeLineInfo timeLineInfo) {
        this.timeLineInfo = timeLineInfo;
    }

    public List<FavourInfo> getListFavours() {
        return listFavours;
    }

    public void setListFavours(List<FavourInfo> listFavours) {
        this.listFavours = listFavours;
    }

    /** The help row or banner a web page screen opens. */
    public BannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(BannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public BannerInfoHelp getBannerInfoHelp() {
        return bannerInfoHelp;
    }

    public void setBannerInfoHelp(BannerInfoHelp bannerInfoHelp) {
        this.bannerInfoHelp = bannerInfoHelp;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareCourse() {
        return shareCourse;
    }

    public void setShareCourse(String shareCourse) {
        this.shareCourse = shareCourse;
    }

    public String getActivityServiceCode() {
        return activityServiceCode;
    }

    public void setActivityServiceCode(String activityServiceCode) {
        this.activityServiceCode = activityServiceCode;
    }

    public String getKefu_tel() {
        return kefu_tel;
    }

    public void setKefu_tel(String kefu_tel) {
        this.kefu_tel = kefu_tel;
    }

    public String getStudentCenter() {
        return studentCenter;
    }

    public void setStudentCenter(String studentCenter) {
        this.studentCenter = studentCenter;
    }

    public String getTeacherCenter() {
        return teacherCenter;
    }

    public void setTeacherCenter(String teacherCenter) {
        this.teacherCenter = teacherCenter;
    }

    public String getWithdrawRules() {
        return withdrawRules;
    }

    public void setWithdrawRules(String withdrawRules) {
        this.withdrawRules = withdrawRules;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getRemind_comment() {
        return remind_comment;
    }

    public void setRemind_comment(int remind_comment) {
        this.remind_comment = remind_comment;
    }

    public int getRemind_fans() {
        return remind_fans;
    }

    public void setRemind_fans(int remind_fans) {
        this.remind_fans = remind_fans;
    }

    public int getRemind_favour() {
        return remind_favour;
    }

    public void setRemind_favour(int remind_favour) {
        this.remind_favour = remind_favour;
    }
}
