/*
 * Builds the student home screen: it gets a city from the app singleton or a location fix, asks
 * the server for banners, recommended courses and recommended teachers, and turns their answers
 * into one multi-type list in the RecyclerView. Each of the three requests records its outcome in
 * a state field and calls dealData. dealData waits until all three have answered, then rebuilds
 * the list, ends the pull-to-refresh animation and closes the full-screen loading dialog. refresh
 * sends the requests again; pull-down, EventBus messages, a changed location fix or a location
 * error all call it. The top bar hides during pulls and its background fades in as the list
 * scrolls, and permission results decide whether location starts or the scanner page opens.
 */
package com.daldalio.android.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.daldalio.android.R;
import com.daldalio.android.activity.CaptureActivity;
import com.daldalio.android.activity.CityListActivity;
import com.daldalio.android.activity.SearchActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.BannerListResult;
import com.daldalio.android.bean.LiveCourse;
import com.daldalio.android.bean.LiveCourseResult;
import com.daldalio.android.bean.RecommendTeacher;
import com.daldalio.android.bean.RecommendTeacherResult;
import com.daldalio.android.bean.TypeInfo;
import com.daldalio.android.bean.student.StudentInfoResult;
import com.daldalio.android.bean.teacher.BannerInfo;
import com.daldalio.android.eventbus.MyEventForUpdateStuCourse;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.LocationListener;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.z_tea.BaseFragment;
import com.daldalio.android.z_tea.adapter.multi_first_pager.FirstPagerMultiTypeAdapter;
import com.daldalio.android.z_tea.adapter.multi_first_pager.model.FirstPagerItemGroupType;
import com.daldalio.android.z_tea.adapter.multi_first_pager.model.FirstPagerItemTeacherType;
import com.daldalio.android.z_tea.adapter.multi_first_pager.model.FirstPagerItemTopType;
import com.daldalio.android.z_tea.adapter.multi_first_pager.model.FirstPagerItemVideoType;
import com.daldalio.android.z_tea.adapter.multi_first_pager.model.FirstPagerLayoutIdInterface;
import com.daldalio.android.z_tea.eventbus.MyEventBusForDynamic;
import com.daldalio.android.z_tea.eventbus.MyEventBusForRefreshPhoto;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also acts as the location callback: startLocation registers this fragment with the app
 * singleton, and results arrive through onSuccess or onError.
 */
public class StudentFirstPagerFragment extends BaseFragment implements LocationListener {


	public static StudentFirstPagerFragment newInstance() {
		return new StudentFirstPagerFragment();
	}


	private RecyclerView recyclerView;
	private TwinklingRefreshLayout refreshLayout;
	private FirstPagerMultiTypeAdapter adapter;
	private List<FirstPagerLayoutIdInterface> list_data;
	//记录加载成功还是失败
	private static final int NO_REQUEST = 1;
	private static final int RESPONSE_SUCCESS = 2;
	private static final int RESPONSE_FAIL = 3;
	private TextView locationCity;//左上角定位城市
	private ProgressLayout progressLayout;//进度条控件
	private ImageView scan;//右上角扫码
	private RelativeLayout student_rl_top;//顶部控件
	private TextView edi_search;//编辑框(搜索)
	private TextView line;

	@Override
	protected int getLayoutId() {
		// EventBus registration happens here, while the layout id is supplied; onDestroy holds the
		// matching unregister.
		EventBus.getDefault().register(this);
		return R.layout.fragment_first_pager_student;
	}


	@Override
	protected void initView(View rootView, Bundle savedInstanceState) {
		// On KitKat and later the status bar becomes translucent, so content draws beneath it;
		// initToolbar sizes the line view to the status bar height to fill that space.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getActivity().getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			// The translucent status flag is added to the existing window flags.
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			win.setAttributes(winParams);
		}
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
		refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.refresh);
		locationCity = (TextView) rootView.findViewById(R.id.locationCity);//左上角显示城市
		scan = (ImageView) rootView.findViewById(R.id.scan);//右上角扫码
		edi_search = (TextView) rootView.findViewById(R.id.edi_search);//编辑框(搜索)
		student_rl_top = (RelativeLayout) rootView.findViewById(R.id.student_rl_top);
		line = (TextView) rootView.findViewById(R.id.line);//系统顶部
	}

	@Override
	protected void initVariable() {
		list_data = new ArrayList<>();
		// An empty default means no token: getStudentProfile then returns without a request, while
		// the content requests still pass the empty token on.
		token = PreferenceUtils.getPrefString(getContext(), "token", "");
	}

	@Override
	protected void setViewData() {
		// The loading dialog is shown first and stays up until dealData has all three answers;
		// initRecycler creates the adapter that dealData later notifies.
		initDialog();
		checkBaiduPermission();
		initToolbar();
		initRefreshLayoutSetting();
		initRecycler();
	}

	/**
	 *快速加载
	 */
	private Dialog dialog;
	private void initDialog(){
		// Full-screen dialog whose image plays a frame animation; only dealData or onDestroy
		// dismisses it.
		dialog = new Dialog(getContext(),R.style.Dialog_Fullscreen);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.loadingdialog2,null);
		dialog.setContentView(view);
		ImageView ima = (ImageView) view.findViewById(R.id.ima);
		ima.setImageResource(R.drawable.animation);
		AnimationDrawable animationDrawable = (AnimationDrawable) ima.getDrawable();
		animationDrawable.start();
		dialog.show();
	}

	@Override
	protected void loadData() {
		//显示定位城市
		lat = String.valueOf(MyApp.getInstance().getLat());
		// Location values come from the app singleton as strings; getTeacher sends cityId, lat and
		// lng with its request.
		lng = String.valueOf(MyApp.getInstance().getLon());
		cityId = MyApp.getInstance().getCityId();

		// The label is set only when the stored name is non-empty; otherwise it keeps the layout
		// text until a location fix or city event arrives.
		if (MyApp.getInstance().getCityName() != null && !MyApp.getInstance().getCityName().equals("")) {
			Log.e("lzf_loaddata", MyApp.getInstance().getCityName());
			locationCity.setText(MyApp.getInstance().getCityName());
		}
		// 拉取个人信息
		getStudentProfile(null);

		// Without a city id no content requests are sent, so dealData never runs and the dialog
		// stays up until onSuccess, onError or a refused permission supplies a city and starts the
		// requests.
		if (cityId != null && !cityId.equals("")) {
			getBanner();
			getCourse();
			cityId = MyApp.getInstance().getCityId();
			getTeacher();
		}

	}


	/*
	 * 重要的数据处理类
	 * 需要判断三者请求是否都已返回
	 * 成功的部分按照 轮播图 -- 课程 -- 老师的顺序显示
	 */
	private int bannerState = NO_REQUEST;
	/**
	 * These states start as NO_REQUEST and nothing sets them back, so after the first complete
	 * round any single later answer rebuilds the list from whatever each list field holds.
	 */
	private int courseState = NO_REQUEST;
	private int teacherState = NO_REQUEST;

	private void dealData() {
		// Waits until each request has answered, with success or failure; a failed part is simply
		// left out of the list.
		if (bannerState == NO_REQUEST
				|| teacherState == NO_REQUEST
				|| courseState == NO_REQUEST)
			/*只有都拿到了数据才执行*/
			return;

		// The list is rebuilt in the fixed order banner, course header and rows, teacher header
		// and rows; the adapter was built over this list in initRecycler.
		list_data.clear();
		/*
		 * 列表分为 轮播 组头 课程 组头 老师
		 * 所以 只要显示相应的数据也要显示相应的组头
		 * */
		if (bannerState == RESPONSE_SUCCESS) {//添加轮播图
			if (bannerInfoList != null && bannerInfoList.size() > 0){
				list_data.add(new FirstPagerItemTopType(bannerInfoList));//添加轮播
			}
		}
		if (courseState == RESPONSE_SUCCESS) {//添加课程(视频课)
			if (liveCourseList != null && liveCourseList.size() > 0){
				list_data.add(new FirstPagerItemGroupType("推荐课程"));//添加 === 推荐课程,头信息
				// Courses are paired two per row. With five courses, i=0 adds courses 0 and 1 and
				// the extra i++ plus the loop step move i to 2; i=2 adds 2 and 3; i=4 is last, so
				// course 4 gets a row with null on the right, three rows in all.
				for (int i = 0; i < liveCourseList.size(); i++) {//判断是否是最后一条课程
					// True only at the final index: (i + 1) > size - 1 means no next course is
					// left to pair with.
					if ((i + 1) > liveCourseList.size() - 1) {
						list_data.add(new FirstPagerItemVideoType(liveCourseList.get(i), null));//直接加入课程,里面传入左右课程
					} else {//否则加双：第一个为左，第二个为右,一个课程需要两个LiveCourse
						list_data.add(new FirstPagerItemVideoType(liveCourseList.get(i), liveCourseList.get(i + 1)));
						i++;//如果两个都加进去那么就跳两个
					}
				}
			}
		}

		// No teacher section when the request failed or returned no data; otherwise one header,
		// then the recommended teachers followed by the default ones, or the default ones alone
		// when the recommended list is null or empty.
		if (teacherState != RESPONSE_SUCCESS)
			; else if (recommendTeacher == null);
		else if (recommendTeacher.getRecommendTeachers() != null && recommendTeacher.getRecommendTeachers().size() > 0) {
			list_data.add(new FirstPagerItemGroupType("推荐老师"));
			for (int i = 0; i < recommendTeacher.getRecommendTeachers().size(); i++)
				list_data.add(new FirstPagerItemTeacherType(recommendTeacher.getRecommendTeachers().get(i)));
			if (recommendTeacher.getRecommendTeachersDft() != null && recommendTeacher.getRecommendTeachersDft().size() > 0)
				for (int i = 0; i < recommendTeacher.getRecommendTeachersDft().size(); i++)
					list_data.add(new FirstPagerItemTeacherType(recommendTeacher.getRecommendTeachersDft().get(i)));
		} else if (recommendTeacher.getRecommendTeachersDft() != null && recommendTeacher.getRecommendTeachersDft().size() > 0) {
			list_data.add(new FirstPagerItemGroupType("推荐老师"));
			for (int i = 0; i < recommendTeacher.getRecommendTeachersDft().size(); i++)
				list_data.add(new FirstPagerItemTeacherType(recommendTeacher.getRecommendTeachersDft().get(i)));
		}

		// The refresh animation is finished and the adapter is notified even with an empty list.
		// The loading dialog below is also dismissed once all three requests have answered.
		refreshLayout.finishRefreshing();//刷新数据并关闭刷新动画
		adapter.notifyDataSetChanged();

		if(dialog.isShowing()){
			dialog.dismiss();
		}
	}

	@Override
	protected void initListener() {
		/**
		 *点击左上角-->选择城市
		 */
		locationCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Set as soon as the city list opens, even if no city is picked there; from then
				// on onSuccess stops replacing the stored city.
				hasCityChange = true;
				Intent it = new Intent(getContext(), CityListActivity.class);
				getContext().startActivity(it);
			}
		});

	/**
	 *点击右上角 -->扫一扫
	 * 点击可以跳转到扫一扫页面
	 */
	scan.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int res_camera = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);//获取拍摄权限
			int res_write_storage = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);//获取外部存储写权限
			int res_read_storage = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);//获取外部存储读权限
			// The scanner opens only when camera and both storage permissions are held; otherwise
			// all three are requested and onRequestPermissionsResult opens it on a full grant.
			if (res_camera==PackageManager.PERMISSION_GRANTED&&res_write_storage==PackageManager.PERMISSION_GRANTED&&res_read_storage==PackageManager.PERMISSION_GRANTED) {
				ToActivityUtil.toNextActivity(getActivity(), CaptureActivity.class);
			} else {
				requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CAMERA_CODE_TAB);
			}
		}
	});

	/**
	 *点击搜索框->去搜索-->跳转到搜索页面
	 */
		edi_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ToActivityUtil.toNextActivity(getActivity(), SearchActivity.class);
			}
		});

		refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
				super.onPullingDown(refreshLayout, fraction);
				student_rl_top.setVisibility(View.GONE);//下拉的时候顶部隐藏
			}

			@Override
			public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
				super.onPullDownReleasing(refreshLayout, fraction);
				// Releasing with fraction below 1f brings the bar back; at 1f or more it stays
				// hidden until onFinishRefresh shows it.
				if (fraction < 1f) {
					student_rl_top.setVisibility(View.VISIBLE);//拉回的时候显示顶部布局
				} else {
					student_rl_top.setVisibility(View.GONE);//正在刷新
				}

			}

			// The bar returns after a delay in milliseconds made from the header's pixel height
			// plus its translation plus 100; a height of 150 with zero translation gives 250 ms.
			@Override
			public void onFinishRefresh() {
				super.onFinishRefresh();
				//刷新完成后延时显示顶部布局
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						student_rl_top.setVisibility(View.VISIBLE);
					}
				}, (long) (progressLayout.getHeight() + 100 + progressLayout.getTranslationY()));

			}

			@Override
			public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
				super.onRefresh(refreshLayout);
				// The pull-down animation ends only when dealData calls finishRefreshing.
				refresh();//刷新
			}
		});

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerview, int dx, int dy) {
				super.onScrolled(recyclerview, dx, dy);

				// Uses the recyclerView field instead of the callback parameter; both are the list
				// this listener was added to.
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();//最上面的元素
				Log.e("zjun", "firstVisibleItemPosition:" + firstVisibleItemPosition);
				View firstVisibleItemView = recyclerView.getChildAt(0);
				int y = firstVisibleItemView.getTop();
				Log.e("zjun", " y:" + y);

				// dyCount sums every vertical delta since the last refresh, which resets it to
				// zero.
				dyCount = dyCount + dy;

				if (student_rl_top != null && student_rl_top.getHeight()>0){
					// Full opacity comes after scrolling twice the bar's height. With a 100 px
					// bar, dyCount 100 gives 255*100/200 = 127.5, truncated to 127; dyCount 200 or
					// more gives 255 or above, and the else branch pins anything over 255 to 255.
					int alpha = Math.abs((int)(255.0F * dyCount / (student_rl_top.getHeight() * 2)));
					if (student_rl_top.getHeight() != 0){
						if (alpha >= 0 && alpha <= 255) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								student_rl_top.setBackgroundColor(Color.argb(alpha, 0xff, 0xab, 0x40));//实现状态栏渐变
							}
						} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							//超出范围恒定为不透明
							student_rl_top.setBackgroundColor(Color.argb(255, 0xff, 0xab, 0x40));//实现状态栏渐变
						}
					}
				}

			}
		});

	}
	private int dyCount = 0;

	/**
	 *实例化RecyclerView以及设置
	 */
	private void initRecycler() {
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// The adapter is built over list_data, the list dealData clears and fills.
		adapter = new FirstPagerMultiTypeAdapter(this.list_data);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * 上下滑动刷新设置 确定
	 */
	private void initRefreshLayoutSetting() {
		/* * 1.允许drag(拖) 下拉            true
		* 2.允许     越界回弹     false*/
		refreshLayout.setTargetView(recyclerView);
		// Only pull-down refresh is on; over-scroll and load-more are off, and the ProgressLayout
		// header is kept in a field so onFinishRefresh can read its size.
		refreshLayout.setEnableRefresh(true);
		refreshLayout.setEnableOverScroll(false);


		/* * 3.允许上拉             false*/
		refreshLayout.setEnableLoadmore(false);
		progressLayout = new ProgressLayout(getContext());
		refreshLayout.setHeaderView(progressLayout);
	}

	/**
	 *初始化toolbar
	 */
	private void initToolbar() {
		Resources resources = this.getResources();
		// Looks up the platform dimension status_bar_height by name; the line view takes that
		// height as a spacer under the translucent status bar.
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		int height = resources.getDimensionPixelSize(resourceId);
		Log.e("dbw", "Status height:" + height);
		line.setHeight(height);

	}

	/**
	 *获取推荐课程
	 */
	private List<LiveCourse> liveCourseList = null;
	private void getCourse() {
		XHttpsClient.getInstance(getContext()).doPost(HttpAction.getRecommendCourse(token), new MyRequestCallBack(getContext(), RequestType.RECOMMENDCOURSE, false) {
			@Override
			public void OnDataSuccess(Object o) {
				super.OnDataSuccess(o);
				LiveCourseResult liveCourseResult = (LiveCourseResult)o;
				// The old course list is cleared first; if the new result has no data, that
				// emptied list stays, so no course section is shown instead of old courses.
				if (liveCourseList != null)
					liveCourseList.clear();
				if (liveCourseResult != null && liveCourseResult.getData() != null)
					liveCourseList = liveCourseResult.getData();

				// Success is recorded even with an empty payload; dealData then just omits the
				// section.
				courseState = RESPONSE_SUCCESS;
				dealData();
			}

			@Override
			public void OnDataFail(String msg) {
				super.OnDataFail(msg);
				// A failure still counts as an answer, so dealData can finish once the other two
				// have answered.
				courseState = RESPONSE_FAIL;
				dealData();
			}
		});
	}

	/**
	 * 获取banner数据
	 */
	private List<BannerInfo> bannerInfoList = null;
	private void getBanner() {
		XHttpsClient.getInstance(getContext()).doPost(HttpAction.getBanner("2"), new MyRequestCallBack(getContext(), RequestType.BANNER,false) {
			@Override
			public void OnDataSuccess(Object o) {
				super.OnDataSuccess(o);
				BannerListResult bannerListResult = (BannerListResult) o;
				// Unlike courses and teachers, an empty result keeps the earlier banner list;
				// refresh requests banners only while that list is null, so they are fetched again
				// only until a reply carries data.
				if (bannerListResult != null && bannerListResult.getData() != null) {
					bannerInfoList = bannerListResult.getData();
				}

				bannerState = RESPONSE_SUCCESS;
				dealData();
			}

			@Override
			public void OnDataFail(String msg) {
				super.OnDataFail(msg);
				bannerState = RESPONSE_FAIL;
				dealData();
			}
		});
	}

	/**
	 * Request parameters, filled by initVariable, loadData, refresh and onSuccess.
	 */
	private String token;
	private String lat;
	private String lng;
	private String cityId;

	/**
	 *获取推荐老师
	 */
	private RecommendTeacher recommendTeacher = null;
	private void getTeacher() {
		XHttpsClient.getInstance(getContext()).doPost(HttpAction.getRecommendTeacher(token,cityId,lat,lng), new MyRequestCallBack(getContext(), RequestType.RECOMMENDTEACHER,false) {
			@Override
			public void OnDataSuccess(Object o) {
				super.OnDataSuccess(o);
				// The previous result is dropped first, so a reply without data removes the
				// teacher section.
				if (recommendTeacher != null)
					recommendTeacher = null;
				RecommendTeacherResult recommendTeacherResult = (RecommendTeacherResult)o;
				if (recommendTeacherResult != null && recommendTeacherResult.getData() != null)
					recommendTeacher = recommendTeacherResult.getData();

				teacherState = RESPONSE_SUCCESS;
				dealData();
			}

			@Override
			public void OnDataFail(String msg) {
				super.OnDataFail(msg);
				teacherState = RESPONSE_FAIL;
				dealData();
			}
		});
	}

	private static final int BAIDU_CODE = 8911;
	/**
	 * @Description: 检查百度地图权限
	 * @Param: []
	 * @return: void
	 */
	private void checkBaiduPermission() {
		//百度定位权限
		int checkSelfPermission2 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
		int checkSelfPermission3 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int checkSelfPermission4 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE);
		int checkSelfPermission5 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
		int checkSelfPermission6 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
		// Location starts only when all five permissions are already granted; otherwise they are
		// requested together under BAIDU_CODE and the answer comes to onRequestPermissionsResult.
		if (checkSelfPermission2 == PackageManager.PERMISSION_GRANTED &&
				checkSelfPermission3 == PackageManager.PERMISSION_GRANTED &&
				checkSelfPermission4 == PackageManager.PERMISSION_GRANTED &&
				checkSelfPermission5 == PackageManager.PERMISSION_GRANTED &&
				checkSelfPermission6 == PackageManager.PERMISSION_GRANTED) {
			// 开始定位
			startLocation();
		} else {
			// 申请权限
			requestPermissions(new String[]{
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_PHONE_STATE,
							Manifest.permission.ACCESS_COARSE_LOCATION,
							Manifest.permission.ACCESS_FINE_LOCATION,
					}
					, BAIDU_CODE);
		}
	}

	/**
	 * 访问百度定位
	 */
	private void startLocation() {
		// The listener is set before location starts, so the fix reaches onSuccess or onError.
		MyApp.getInstance().setLocationListener(StudentFirstPagerFragment.this);
		MyApp.getInstance().startLocation();
	}


	private static final int REQUEST_CAMERA_CODE_TAB = 8922;
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case BAIDU_CODE:
				// grantResults follows the requested order, so indexes 0 to 4 match the five
				// permissions from checkBaiduPermission; an empty array counts as a denial.
				if (grantResults.length >= 5
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& grantResults[1] == PackageManager.PERMISSION_GRANTED
						&& grantResults[2] == PackageManager.PERMISSION_GRANTED
						&& grantResults[3] == PackageManager.PERMISSION_GRANTED
						&& grantResults[4] == PackageManager.PERMISSION_GRANTED) {
					startLocation();
				} else {
					Log.e("lzf_baidu", "获取权限失败");
					Toast.makeText(getContext(), "获取权限失败", Toast.LENGTH_SHORT).show();
					// On denial a fixed fallback city id is stored and loadData runs again, which
					// now finds a city id and sends all three content requests.
					MyApp.getInstance().setCityId("289");
					loadData();
				}
				break;

			case REQUEST_CAMERA_CODE_TAB://拍照
				// Indexes 0 to 2 match camera, write storage and read storage from the scanner
				// click handler.
				if (grantResults.length >= 3
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& grantResults[1] == PackageManager.PERMISSION_GRANTED
						&& grantResults[2] == PackageManager.PERMISSION_GRANTED
						) {
					ToActivityUtil.toNextActivity(getActivity(), CaptureActivity.class);
				} else {
					Toast.makeText(getContext(), "获取权限失败", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
	/**
	 * Nothing here resets it, so once true, location fixes update only the label and request
	 * fields, not the stored city.
	 */
	private boolean hasCityChange = false;
	/**
	 * No threadMode is given, so EventBus calls these on the posting thread; they change views, so
	 * events must be posted from the main thread.
	 */
	@Subscribe
	public void onEventMainThread(MyEventForUpdateStuCourse event) {
		Log.e("lzf_onEventMainThread", "" + MyApp.getInstance().getCityName());
		if (event.getMsg().equals("update")) {
			locationCity.setText(MyApp.getInstance().getCityName());
			refresh();
		}

		// A city chosen elsewhere also sets hasCityChange, so later location fixes no longer
		// override it.
		if (event.getMsg().equals("changeCity")) {
			hasCityChange = true;
			locationCity.setText(MyApp.getInstance().getCityName());
			refresh();
		}
	}


	@Subscribe
	public void onEventMainThread(MyEventBusForRefreshPhoto event){
		// Reloads the profile with type photo so the new avatar is pushed into the RongIM user
		// cache.
		if (event.getMsg().equals("update")){
			getStudentProfile("photo");
		}
	}

	@Subscribe
	public void onEventMainThread(MyEventBusForDynamic event){
		if (event.getUpdate().equals("update")){
			refresh();//刷新
		}
	}

	/**
	 * 获取个人信息
	 */
	private void getStudentProfile(final String type) {
		// No profile request is sent without a token.
		if (token == null || token.equals(""))
			return;
		XHttpsClient.getInstance(getContext()).doPost(HttpAction.student_getProfile(token), new MyRequestCallBack(getActivity(), RequestType.STUDENT_PROFILE, false) {
			@Override
			public void OnDataSuccess(Object o) {
				super.OnDataSuccess(o);
				StudentInfoResult mResult = (StudentInfoResult) o;
				if (mResult.getData() != null) {
					MyApp.getInstance().setStudentInfo(mResult.getData());
					/**
					 *更新头像成功后更新融云缓存
					 */
					if (type != null && type.equals("photo")){
						if (mResult.getData().getAvatar() != null && !mResult.getData().getAvatar().equals("")){
							Uri uri = Uri.parse(mResult.getData().getAvatar());//头像
							UserInfo userInfo;
							if (mResult.getData().getName() != null && !mResult.getData().getName().equals(""))
								userInfo = new UserInfo(mResult.getData().getId(),mResult.getData().getName() ,uri);
							else
								userInfo = new UserInfo(mResult.getData().getId(), mResult.getData().getNick(), uri);
							RongIM.getInstance().refreshUserInfoCache(userInfo);
						}
					}

					// Interest subjects are stored on every successful profile load, whichever
					// caller started it.
					TypeInfo[] ty = mResult.getData().getInterestSubjects();
					MyApp.getInstance().setCurrentSub(ty);
				}
			}

			@Override
			public void OnDataFail(String msg) {
				super.OnDataFail(msg);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration in getLayoutId; the dialog is also closed here when dealData
		// never ran.
		EventBus.getDefault().unregister(this);
		dialog.dismiss();
	}




	//--------------------------------------刷新界面  begin------------------------------
	/**
	 *刷新界面
	 */
	public void refresh(){
		// Resetting dyCount restarts the top bar fade calculation from zero.
		dyCount = 0;
		// The profile is reloaded only while the app holds no schedule info.
		if(MyApp.getInstance().getScheduleInfo() == null) {//若无课表信息
			getStudentProfile(null);//学生信息
		}
		// Only getBanner depends on this check; the three lines after it run on every refresh, and
		// cityId is re-read from the app singleton before the teacher request.
		if (bannerInfoList == null)
			getBanner();
			cityId = MyApp.getInstance().getCityId();
			getCourse();//课程列表
			getTeacher();//老师列表
	}
	//--------------------------------------刷新界面  end------------------------------
	@Override
	public void onSuccess(BDLocation bdLocation) {
		// Each fix updates the label and the request fields; the app's stored city changes, with a
		// refresh, only when no manual choice was made and the city code differs.
		Log.e("lzf_fromApp onSuccess", bdLocation.getCity());
		locationCity.setText(bdLocation.getCity());
		cityId = bdLocation.getCityCode();
		lat = String.valueOf(bdLocation.getLatitude());
		lng = String.valueOf(bdLocation.getLongitude());
		// With hasCityChange false, stored id A and a fix reporting B, B and its city name are
		// stored and refresh runs; a fix reporting A does nothing more.
		if (!hasCityChange && !bdLocation.getCityCode().equals(MyApp.getInstance().getCityId())) {
			MyApp.getInstance().setCityId(bdLocation.getCityCode());
			MyApp.getInstance().setCityName(bdLocation.getCity());
			refresh();
		}
	}

	@Override
	public void onError() {
		// An error matters only when no city is stored: the fallback id is set and refresh sends
		// the requests, while a stored city stays in use.
		if (MyApp.getInstance().getCityId() == null || MyApp.getInstance().getCityId().equals("")) {
			Log.e("lzf_fromApp onError", "定位错误");
			MyApp.getInstance().setCityId("289");
			refresh();
		}
	}
}
