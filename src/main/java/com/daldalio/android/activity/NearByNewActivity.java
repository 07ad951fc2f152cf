/*
 * Shows a paged list of teachers that can be filtered and sorted, backed by one shared SearchInfo
 * object named info. info is first built from the location and the launching intent, then sent by
 * searchData. Four tabs in the bar ll open popups for category, weekday, sort order and a
 * multi-option filter. Each confirmed choice writes into info, resets currentPage to 1, typeStr to
 * "3" and rvInfos to null, then searches again. setupData decides from typeStr whether the rows
 * returned replace the list or are appended to it. Pull-to-refresh sets typeStr to "1" for the
 * header and "2" for the footer.
 */
package com.daldalio.android.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.daldalio.android.R;
import com.daldalio.android.adapter.CategoryListAdapter;
import com.daldalio.android.adapter.CategoryRecyclerAdapter;
import com.daldalio.android.adapter.NearBy_WeekAdapter;
import com.daldalio.android.adapter.NearbyAdapter;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.NearByWeekBean;
import com.daldalio.android.bean.SearchInfo;
import com.daldalio.android.bean.TypeInfo;
import com.daldalio.android.bean.teacher.TeacherInfo;
import com.daldalio.android.bean.teacher.TeacherSearchResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.view.PullToRefreshView;
import com.daldalio.android.view.PullToRefreshView.OnFooterRefreshListener;
import com.daldalio.android.view.PullToRefreshView.OnHeaderRefreshListener;
import com.daldalio.android.view.cycleview.RecyclerItemClickListener;
import com.daldalio.android.z_tea.activity.TeacherZoneActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity content is added into parentView supplied by HeaderActivity; this class also listens
 * for the four filter tabs and for both pull-to-refresh directions.
 */
public class NearByNewActivity extends HeaderActivity implements OnClickListener,
		OnHeaderRefreshListener, OnFooterRefreshListener {
	private PullToRefreshView swipeLayout;
	private ListView mList;
	/**
	 * Rows currently shown. Filter changes set it to null so the next result takes the "fresh
	 * list" branch of setupData; a non-empty value makes footer results append here.
	 */
	private List<TeacherInfo> rvInfos;
	private NearbyAdapter mAdapter;

	private ArrayAdapter adapter1;
	private ArrayAdapter adapter2;
	private ArrayAdapter adapter3;
	private ArrayAdapter adapter4;

	private NearBy_WeekAdapter adapter;

	private PopupWindow week_Popwindow;
	private String hasComment;
	private String courseType;
	private String identity;
	private PopupWindow popupWindow;
	private TextView sp1;
	private TextView all_tv;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private RadioButton radioButton4;
	private RadioButton radioButton5;
	private RadioButton radioButton6;
	private RadioButton radioButton7;
	private String token;

	/**
	 * Index 0 to 6 are the weekday labels and index 7 is the "all" entry. MysetonitemClick sends
	 * position + 1 as the weekday, or an empty string for index 7.
	 */
	private String[] selectData2 = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六",
			"星期日", "全部" };
	/**
	 * Row i here is sent through getSortType(i + 1), so row 0 becomes "distance" and row 5 becomes
	 * "fav".
	 */
	private String[] selectData3 = { "距离最近", "评价最好", "价格低到高", "学生最多", "教龄最长",
			"关注最多" };
	/**
	 * One-based page number; it is copied into info as a string before every search.
	 */
	private int currentPage = 1;

	private NearbyAdapter mDadapter;
	private SearchInfo info;

	/**
	 * setupData only recognises "1", "2" and "3"; the footer failure path in searchData also
	 * checks for "2" to roll the page back.
	 */
	private String typeStr = "3";// 1刷新，2加载，3加载默认
	private Spinner sp3;
	private TextView sp4;
	private LinearLayout ll;
	private TextView txt_week;
	private TextView txt_zhineng;
	/**
	 * Stays "1" when the intent carries no "type" extra, which leads setupIntentData to search
	 * with oneononeType "2".
	 */
	private String fromType = "1";
	private String subjectid = null;
	private String subjectname = null;

	private RecyclerView recyclerView;
	private CategoryListAdapter adapter_list;
	private ListView listView;
	/**
	 * 10 is a "nothing chosen yet" marker; it lies outside the valid row ranges 0 to 7 and 0 to 5,
	 * so no row is highlighted when the popup is built.
	 */
	private int selectweekpostion = 10;// 星期选择位置
	private int selectznpostion = 10;// 综合选择位置

	private RecyclerView.LayoutManager manager;
	private CategoryRecyclerAdapter adapter_recycler;

	private ArrayList<NearByWeekBean> listweek;
	private GridView categridview;
	/**
	 * Index of the parent category whose children fill the grid when the category popup opens; it
	 * is never reassigned in this class, so the first parent is shown.
	 */
	private int defposition = 0;

	/**
	 * Grows by the measured height of topView and then of ll, once each, as the pre-draw listeners
	 * in getTabsHeight fire.
	 */
	public int tabsHei = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated without a parent and then added to parentView, so the filter tabs and list sit
		// under the header that HeaderActivity provides.
		View layout = getLayoutInflater().inflate(R.layout.activity_nearby,
				null);
		parentView.addView(layout);
		token = PreferenceUtils.getPrefString(this, "token",
				"");
		// =====================popupwindow===筛选view设置
		sp1 = (TextView) layout.findViewById(R.id.sp1);
		ll = (LinearLayout) layout.findViewById(R.id.ll);
		// Must run after ll is found, because the second pre-draw listener reads ll.
		getTabsHeight();
		txt_week = (TextView) layout.findViewById(R.id.sp2);
		txt_zhineng = (TextView) layout.findViewById(R.id.sp3);

		sp4 = (TextView) layout.findViewById(R.id.sp4);

		// An 18-pixel grey spacer is added as a list header. It shifts every adapter position by
		// one, which the item click handler subtracts.
		TextView textView = new TextView(this);
		textView.setBackgroundColor(Color.rgb(239, 239, 239));
		textView.setWidth(LayoutParams.MATCH_PARENT);
		textView.setHeight(18);
		mList = (ListView) layout.findViewById(R.id.listview);
		mList.addHeaderView(textView);
		RelativeLayout sp1_real = (RelativeLayout) layout
				.findViewById(R.id.sp1_real);
		RelativeLayout sp2_real = (RelativeLayout) layout
				.findViewById(R.id.sp2_real);
		RelativeLayout sp3_real = (RelativeLayout) layout
				.findViewById(R.id.sp3_real);
		RelativeLayout sp4_real = (RelativeLayout) layout
				.findViewById(R.id.sp4_real);

		// initView must precede setupIntentData: the search started there ends in setupData, which
		// uses swipeLayout.
		initView();
		commonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyActivityManager.getAppManager().finishActivity(
						NearByNewActivity.this);
			}
		});
		// Builds the default query and starts the first search, using typeStr's initial value "3".
		setupIntentData();
		sp1_real.setOnClickListener(this);
		sp2_real.setOnClickListener(this);
		sp3_real.setOnClickListener(this);
		sp4_real.setOnClickListener(this);
	}

	/**
	 * Before layout a view reports a measured height of 0, so each listener waits for a non-zero
	 * height. It then adds that height to tabsHei and removes itself, so each view is counted
	 * once. Returning true lets the frame draw as usual. Both listeners call setTitleHeight, so
	 * MyApp ends up holding whichever height was recorded last.
	 */
	public void getTabsHeight() {
		ViewTreeObserver vto1 = topView.getViewTreeObserver();
		vto1.addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				int height = topView.getMeasuredHeight();
				int width = topView.getMeasuredWidth();
				if (height != 0) {
					MyApp.getInstance().setTitleHeight(height);
					Log.e("zjc", "headerTitle:" + width + "   " + height);
					tabsHei += height;
					topView.getViewTreeObserver().removeOnPreDrawListener(this);
				}
				return true;
			}
		});

		ViewTreeObserver vto2 = ll.getViewTreeObserver();
		vto2.addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				int height = ll.getMeasuredHeight();
				int width = ll.getMeasuredWidth();
				if (height != 0) {
					MyApp.getInstance().setTitleHeight(height);

					Log.e("zjc", "llHei:" + width + "   " + height);
					ll.getViewTreeObserver().removeOnPreDrawListener(this);
					tabsHei += height;
				}
				return true;
			}
		});

	}

	/**
	 * Highlights the tapped tab in orange (255, 143, 23) with the xunselect arrow and turns the
	 * other three grey (85, 85, 85) with the select_open arrow. It then opens that tab's popup.
	 * sp2 and sp3 share getWeekorzhinengPop, with 1 meaning weekday and 2 meaning sort.
	 */
	@Override
	public void onClick(View v) {
		Resources res = getResources(); // 资源
		Drawable img_off = res.getDrawable(R.drawable.xunselect);
		Drawable img_off_defult = res.getDrawable(R.drawable.select_open);

		if (img_off != null) {
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
		}
		// The open-arrow drawable is sized from img_off's dimensions, so both arrows take the same
		// bounds.
		if (img_off_defult != null && img_off != null) {
			img_off_defult.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
		}

		switch (v.getId()) {
		case R.id.sp1_real:
			if (img_off_defult != null && img_off != null) {
				sp1.setTextColor(Color.rgb(255, 143, 23));
				sp1.setCompoundDrawables(null, null, img_off, null);
				sp4.setTextColor(Color.rgb(85, 85, 85));
				sp4.setCompoundDrawables(null, null, img_off_defult, null);

				txt_week.setTextColor(Color.rgb(85, 85, 85));
				txt_week.setCompoundDrawables(null, null, img_off_defult, null);

				txt_zhineng.setTextColor(Color.rgb(85, 85, 85));
				txt_zhineng
						.setCompoundDrawables(null, null, img_off_defult, null);

			}

			initCategoryPopupWindow();
			break;
		case R.id.sp2_real:

			if (img_off_defult != null && img_off != null) {
				txt_week.setTextColor(Color.rgb(255, 143, 23));
				txt_week.setCompoundDrawables(null, null, img_off, null);
				sp4.setTextColor(Color.rgb(85, 85, 85));
				sp4.setCompoundDrawables(null, null, img_off_defult, null);

				sp1.setTextColor(Color.rgb(85, 85, 85));
				sp1.setCompoundDrawables(null, null, img_off_defult, null);

				txt_zhineng.setTextColor(Color.rgb(85, 85, 85));
				txt_zhineng
						.setCompoundDrawables(null, null, img_off_defult, null);

			}

			getWeekorzhinengPop(1);
			break;

		case R.id.sp3_real:

			if (img_off_defult != null && img_off != null) {
				txt_zhineng.setTextColor(Color.rgb(255, 143, 23));
				txt_zhineng.setCompoundDrawables(null, null, img_off, null);
				sp4.setTextColor(Color.rgb(85, 85, 85));
				sp4.setCompoundDrawables(null, null, img_off_defult, null);

				sp1.setTextColor(Color.rgb(85, 85, 85));
				sp1.setCompoundDrawables(null, null, img_off_defult, null);

				txt_week.setTextColor(Color.rgb(85, 85, 85));
				txt_week.setCompoundDrawables(null, null, img_off_defult, null);

			}

			getWeekorzhinengPop(2);
			break;

		case R.id.sp4_real:

			if (img_off_defult != null && img_off != null) {

				sp4.setTextColor(Color.rgb(255, 143, 23));
				sp4.setCompoundDrawables(null, null, img_off, null);

				sp1.setTextColor(Color.rgb(85, 85, 85));
				sp1.setCompoundDrawables(null, null, img_off_defult, null);

				txt_week.setTextColor(Color.rgb(85, 85, 85));
				txt_week.setCompoundDrawables(null, null, img_off_defult, null);

				txt_zhineng.setTextColor(Color.rgb(85, 85, 85));
				txt_zhineng
						.setCompoundDrawables(null, null, img_off_defult, null);
			}
			initPopupWindow();
			break;
		}
	}

	// 排序选择分类列表 星期和智能
	private void getWeekorzhinengPop(int select_type) {

		// While the popup is showing, its own tab gets the select_close arrow; select_type 1 means
		// the weekday tab and any other value means the sort tab.
		Drawable img_off = getResources().getDrawable(R.drawable.select_close);
		img_off.setBounds(0, 0, img_off.getMinimumWidth(),
				img_off.getMinimumHeight());
		if (select_type == 1) {
			txt_week.setTextColor(Color.rgb(255, 143, 23));
			txt_week.setCompoundDrawables(null, null, img_off, null);
		} else {
			txt_zhineng.setTextColor(Color.rgb(255, 143, 23));
			txt_zhineng.setCompoundDrawables(null, null, img_off, null);
		}

		View vv = LayoutInflater.from(this).inflate(
				R.layout.nearbay_choose_week, null, false);
		ListView listview = (ListView) vv.findViewById(R.id.listview);
		Button close_pop = (Button) vv.findViewById(R.id.close_pop);
		// Rebuilt on every open. It is kept in a field because MysetonitemClick later clears and
		// refills this same list before notifying the adapter.
		listweek = new ArrayList<NearByWeekBean>();

		// Marks only the remembered row as "select". For example, selectweekpostion 2 highlights
		// the third weekday; with the marker value 10, every row is "unselect".
		if (select_type == 1) {// 星期
			for (int i = 0; i < selectData2.length; i++) {
				if (selectweekpostion != 10) {
					if (selectweekpostion == i) {
						listweek.add(new NearByWeekBean(selectData2[i],
								"select"));
					} else {
						listweek.add(new NearByWeekBean(selectData2[i],
								"unselect"));
					}
				} else {
					listweek.add(new NearByWeekBean(selectData2[i], "unselect"));
				}
			}
		} else {// 智能
			for (int i = 0; i < selectData3.length; i++) {
				if (selectznpostion != 10) {
					if (selectznpostion == i) {
						listweek.add(new NearByWeekBean(selectData3[i],
								"select"));
						// The "sort" analytics event fires here, when the popup is rebuilt with a
						// previous sort choice, and carries that choice's label.
						MobclickAgent.onEvent(this, "sort", selectData3[i]);
					} else {
						listweek.add(new NearByWeekBean(selectData3[i],
								"unselect"));
					}
				} else {
					listweek.add(new NearByWeekBean(selectData3[i], "unselect"));

				}
			}
		}
		adapter = new NearBy_WeekAdapter(listweek, this);
		listview.setAdapter(adapter);
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Created focusable, then resized to the full display width and height and anchored under
		// ll, so the list drops from the filter bar.
		week_Popwindow = new PopupWindow(vv, LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT, true);
		week_Popwindow.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		int width = manager.getDefaultDisplay().getWidth();
		int height = manager.getDefaultDisplay().getHeight();
		week_Popwindow.setWidth(width);
		week_Popwindow.setHeight(height);
		week_Popwindow.setContentView(vv);
		// The non-null background, together with setOutsideTouchable, lets a touch outside the
		// content dismiss the popup.
		week_Popwindow.setBackgroundDrawable(new BitmapDrawable());
		week_Popwindow.setOutsideTouchable(true);
		week_Popwindow.showAsDropDown(ll);
		// On dismiss, the tab that owns this popup stays orange but switches from the close arrow
		// to xunselect; the other three go back to grey with the open arrow.
		week_Popwindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				Resources res = getResources();
				Drawable img_off = res.getDrawable(R.drawable.xunselect);
				Drawable img_off_defult = res
						.getDrawable(R.drawable.select_open);

				img_off_defult.setBounds(0, 0, img_off.getMinimumWidth(),
						img_off.getMinimumHeight());
				img_off.setBounds(0, 0, img_off.getMinimumWidth(),
						img_off.getMinimumHeight());

				if (select_type == 1) {

					txt_week.setTextColor(Color.rgb(255, 143, 23));
					txt_week.setCompoundDrawables(null, null, img_off, null);

					txt_zhineng.setTextColor(Color.rgb(85, 85, 85));
					txt_zhineng.setCompoundDrawables(null, null,
							img_off_defult, null);

				} else {

					txt_week.setTextColor(Color.rgb(85, 85, 85));
					txt_week.setCompoundDrawables(null, null, img_off_defult,
							null);

					txt_zhineng.setTextColor(Color.rgb(255, 143, 23));
					txt_zhineng.setCompoundDrawables(null, null, img_off, null);

				}
				sp1.setTextColor(Color.rgb(85, 85, 85));
				sp1.setCompoundDrawables(null, null, img_off_defult, null);
				sp4.setTextColor(Color.rgb(85, 85, 85));
				sp4.setCompoundDrawables(null, null, img_off_defult, null);
			}
		});

		close_pop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (week_Popwindow != null && week_Popwindow.isShowing()) {
					week_Popwindow.dismiss();
				}
			}
		});
		// The same ListView serves both modes; the handler is told which mode it is in through
		// select_type.
		listview.setOnItemClickListener(new MysetonitemClick(select_type));

	}

	/**
	 * Applies the launching intent to the fresh query. Type "1" searches with oneononeType "2" and
	 * type "2" with "1". Type "3" filters by the subjectid extra and shows subjectname on the
	 * category tab. Any other type leaves the list unloaded.
	 */
	private void setupIntentData() {
		initDefaultSearchData();
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().getString("type") != null) {
				fromType = getIntent().getExtras().getString("type");
				if (fromType != null && fromType.equals("3")) {
					subjectid = getIntent().getExtras().getString("subjectid");
					subjectname = getIntent().getExtras().getString(
							"subjectname");

				}
			}
		}

		setTitleTv(getString(R.string.teacher_liebiao));

		// fromType cannot be null here: it is only replaced inside the non-null check above.
		if (fromType.equals("1")) {
			oneononeType = "2";
			info.setOneononeType(oneononeType);
			searchData();
		} else if (fromType.equals("2")) {
			oneononeType = "1";
			info.setOneononeType(oneononeType);
			searchData();
		} else if (fromType.equals("3")) {

			sp1.setText(subjectname);
			info.setSubjectId(subjectid);
			info.setLat(MyApp.getInstance().getLat() + "");
			info.setLng(MyApp.getInstance().getLon() + "");
			searchData();
		}
	}
	private void initView() {
		// Only listener wiring; the header and footer callbacks then drive paging through
		// onHeaderRefresh and onFooterRefresh.
		swipeLayout = (PullToRefreshView) findViewById(R.id.pullToRefresh);
		swipeLayout.setOnHeaderRefreshListener(this);
		swipeLayout.setOnFooterRefreshListener(this);
	}

	/**
	 * Replaces info entirely, so earlier filters are dropped; location and page are stored as
	 * strings, for example page 1 becomes "1".
	 */
	private void initDefaultSearchData() {
		info = new SearchInfo();
		info.setLat(MyApp.getInstance().getLat() + "");
		info.setLng(MyApp.getInstance().getLon() + "");
		info.setPage(currentPage + "");
	}

	/**
	 * Chooses by typeStr and by whether rows are already shown. With rows shown, a header refresh
	 * ("1") replaces the adapter and a footer load ("2") appends and notifies. With no rows shown,
	 * "3" or "1" installs a new adapter, while "2" shows the "no more teachers" toast. An empty
	 * result under "3" uses the "noHaveSX" adapter mode and disables footer loading.
	 */
	private void setupData(List<TeacherInfo> infos) {
		Log.e("info", "current：" + currentPage + "typeStr:" + typeStr);
		swipeLayout.setVisibility(View.VISIBLE);
		if (infos != null && infos.size() > 0) {
			// A non-empty page re-enables the footer, which an earlier empty result may have
			// turned off.
			swipeLayout.footFlag(true);
			if (rvInfos != null && rvInfos.size() > 0) {
				if (currentPage == 1 && typeStr.equals("1")) {
					rvInfos = infos;
					mDadapter = new NearbyAdapter(this, rvInfos, "have");
					mList.setAdapter(mDadapter);
					swipeLayout.onHeaderRefreshComplete();
				} else if (typeStr.equals("2")) {
					rvInfos.addAll(infos);
					mDadapter.notifyDataSetChanged();
					swipeLayout.onFooterRefreshComplete();
				}
			} else {
				if (typeStr.equals("3")) {
					rvInfos = infos;
					swipeLayout.footFlag(true);
					mDadapter = new NearbyAdapter(this, rvInfos, "have");

					mList.setAdapter(mDadapter);
				} else if (typeStr.equals("2")) {
					Toast.makeText(this, "没有更多老师了", Toast.LENGTH_LONG).show();
					swipeLayout.onFooterRefreshComplete();
				} else if (typeStr.equals("1")) {
					rvInfos = infos;
					swipeLayout.footFlag(true);
					mDadapter = new NearbyAdapter(this, rvInfos, "have");
					mList.setAdapter(mDadapter);
					swipeLayout.onHeaderRefreshComplete();
				}
			}

		} else {
			if (typeStr.equals("3")) {
				rvInfos = infos;
				mDadapter = new NearbyAdapter(this, rvInfos, "noHaveSX");

				mList.setAdapter(mDadapter);
				swipeLayout.setisCanFoot(false);
				swipeLayout.footFlag(false);
			} else if (typeStr.equals("2")) {
				Toast.makeText(this, "没有更多老师了", Toast.LENGTH_LONG).show();
				swipeLayout.onFooterRefreshComplete();
			} else if (typeStr.equals("1")) {
				// An empty header refresh leaves the rows already displayed and only stops further
				// footer loads.
				swipeLayout.onHeaderRefreshComplete();
				swipeLayout.setisCanFoot(false);
				swipeLayout.footFlag(false);
			}
		}

		// Registered again after every result, so the handler always reads from the newest
		// mDadapter.
		mList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any exception from the lookup below, other than a bad distance value, ends the
				// click quietly without opening the teacher page. This includes an index outside
				// the data, such as the 18px spacer
				// header.
				try {
					// the list has a header view, so skip it when indexing the data
					int index = position - mList.getHeaderViewsCount();
					try {
					if (mDadapter.getInfos().get(index).getDistance() != null) {
						String douKm = mDadapter.getInfos().get(index)
								.getDistance();
						double Kmmiter = Double.parseDouble(douKm);
						String showDistanceStr, newKM = "";
						// The distance string is taken as kilometres. Values of 1 or more are cut
						// to one decimal place without rounding, so 3.46 becomes 34.6, then 34,
						// then 3.4. Smaller values become whole metres, so 0.257 becomes 257.
						if (Kmmiter >= 1) {
							Kmmiter = (int) (Kmmiter * 10) / 10.0;
							newKM = Kmmiter + "千米";
							showDistanceStr = newKM;
						} else {
							Kmmiter *= 1000;
							newKM = (int) Kmmiter + "米";
							showDistanceStr = newKM;
						}
					}
					} catch (NumberFormatException e) {
						// a missing or malformed distance does not block opening the page
					}
					// Opens the teacher page with the id of the tapped row passed under the
					// "teacherid" key.
					ToActivityUtil.toNextActivity(NearByNewActivity.this,
							TeacherZoneActivity.class, "teacherid", mDadapter
									.getInfos().get(index).getId());
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * Shared between the intent setup, the pending choice in the filter popup and info; it is only
	 * sent to the server once copied into info.
	 */
	private String oneononeType;

	/**
	 * Posts the whole current info, including page and filters, with the saved token. On success
	 * the result's data list goes to setupData. On failure during a footer load the page number is
	 * stepped back, so a failed move from page 2 to 3 leaves page 2 and the next pull asks for
	 * page 3 again.
	 */
	private void searchData() {
		XHttpsClient.getInstance(this).doPost(
				HttpAction.teacherSearch(token, info),
				new MyRequestCallBack(this, RequestType.TEACHER_SEARCH, true) {
					@Override
					public void OnDataSuccess(Object obj) {
						super.OnDataSuccess(obj);
						TeacherSearchResult mResult = (TeacherSearchResult) obj;
						setupData(mResult.getData());
					}

					@Override
					public void OnDataFail(String string) {
						Log.e("lzf_String", string);
						if (typeStr.equals("2")) {
							currentPage--;
							info.setPage(currentPage + "");
						}
						super.OnDataFail(string);
					}
				});
	}

	/**
	 * Builds the multi-option filter popup. initCheckItem runs before showAsDropDown so the radio
	 * buttons already reflect info when the popup appears. The popupWindow field is shared with
	 * the category popup, so it refers to whichever one opened last.
	 */
	protected void initPopupWindow() {
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.activity_popupwindow, null);
		popupWindow = new PopupWindow(popupWindow_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		Button close_pop = (Button) popupWindow_view
				.findViewById(R.id.close_pop);
		close_pop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		int width = manager.getDefaultDisplay().getWidth();
		int height = manager.getDefaultDisplay().getHeight();
		popupWindow.setContentView(popupWindow_view);
		popupWindow.setWidth(width);
		popupWindow.setHeight(height);
		popupWindow.setOutsideTouchable(true);

		initCheckItem(popupWindow_view, popupWindow);
		popupWindow.showAsDropDown(ll);
		// After this popup closes, the filter tab stays orange with xunselect and the other tabs
		// reset to grey.
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

				Resources res = getResources(); // 资源
				Drawable img_off = res.getDrawable(R.drawable.xunselect);
				Drawable img_off_defult = res
						.getDrawable(R.drawable.select_open);
				img_off.setBounds(0, 0, img_off.getMinimumWidth(),
						img_off.getMinimumHeight());
				img_off_defult.setBounds(0, 0, img_off.getMinimumWidth(),
						img_off.getMinimumHeight());

				sp4.setTextColor(Color.rgb(255, 143, 23));
				sp4.setCompoundDrawables(null, null, img_off, null);

				sp1.setTextColor(Color.rgb(85, 85, 85));
				sp1.setCompoundDrawables(null, null, img_off_defult, null);

				txt_week.setTextColor(Color.rgb(85, 85, 85));
				txt_week.setCompoundDrawables(null, null, img_off_defult, null);

				txt_zhineng.setTextColor(Color.rgb(85, 85, 85));
				txt_zhineng
						.setCompoundDrawables(null, null, img_off_defult, null);

			}
		});

	}

	// 分类的popwindow
	protected void initCategoryPopupWindow() {
		// Width is the display width and height wraps the content. If MyApp holds no category
		// data, the popup still opens with an empty list and grid.
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.activity_category_student, null, false);
		popupWindow = new PopupWindow(popupWindow_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.WHITE));

		int width = manager.getDefaultDisplay().getWidth();
		popupWindow.setContentView(popupWindow_view);
		popupWindow.setWidth(width);

		popupWindow.setOutsideTouchable(true);
		listView = (ListView) popupWindow_view.findViewById(R.id.list);
		recyclerView = (RecyclerView) popupWindow_view
				.findViewById(R.id.recycler);
		if (MyApp.getInstance().getData() != null
				&& MyApp.getInstance().getData().size() > 0) {
			setupCategoryData(MyApp.getInstance().getData());
		}

		popupWindow.showAsDropDown(ll);
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

				Resources res = getResources(); // 资源
				Drawable img_off = res.getDrawable(R.drawable.xunselect);
				Drawable img_off_defult = res
						.getDrawable(R.drawable.select_open);
				img_off.setBounds(0, 0, img_off.getMinimumWidth(),
						img_off.getMinimumHeight());
				img_off_defult.setBounds(0, 0, img_off.getMinimumWidth(),
						img_off.getMinimumHeight());

				sp1.setTextColor(Color.rgb(255, 143, 23));
				sp1.setCompoundDrawables(null, null, img_off, null);

				sp4.setTextColor(Color.rgb(85, 85, 85));
				sp4.setCompoundDrawables(null, null, img_off_defult, null);

				txt_week.setTextColor(Color.rgb(85, 85, 85));
				txt_week.setCompoundDrawables(null, null, img_off_defult, null);

				txt_zhineng.setTextColor(Color.rgb(85, 85, 85));
				txt_zhineng
						.setCompoundDrawables(null, null, img_off_defult, null);

			}
		});

	}

	/**
	 * Children of the parent category shown in the grid; the grid click reads from it, so it must
	 * change together with the grid adapter.
	 */
	private List<TypeInfo> info_recycler = new ArrayList<TypeInfo>();

	/**
	 * Fills the left list with parent categories and a 4-column grid with the children of the
	 * parent at defposition. It also wires three actions: tapping a parent swaps the grid, tapping
	 * a child filters by that subject, and the footer row clears the subject filter.
	 */
	private void setupCategoryData(final List<TypeInfo> infos) {
		if (infos != null && infos.size() > 0) {
			adapter_list = new CategoryListAdapter(NearByNewActivity.this,
					infos);
			listView.setAdapter(adapter_list);
			info_recycler = infos.get(defposition).getChild();

			adapter_recycler = new CategoryRecyclerAdapter(
					NearByNewActivity.this, info_recycler);

			manager = new GridLayoutManager(this, 4);
			recyclerView.setLayoutManager(manager);

			recyclerView.setAdapter(adapter_recycler);
			adapter_recycler.notifyDataSetChanged();

			adapter_list.setDefSelect(defposition);
			View v = LayoutInflater.from(this).inflate(
					R.layout.footview_nearby, null, false);
			sp1.setTextColor(Color.rgb(255, 143, 23));
			Resources res = getResources();
			Drawable img_off = res.getDrawable(R.drawable.select_close);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			sp1.setCompoundDrawables(null, null, img_off, null);
			// The footer view acts as the "all categories" entry; it is added to the ListView
			// inflated for this popup, so each popup gets one footer.
			listView.addFooterView(v);

			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					// Clearing the subject id and resetting paging makes the next search return
					// every category from page 1.
					info.setSubjectId(null);
					currentPage = 1;
					typeStr = "3";
					rvInfos = null;
					info.setPage(currentPage + "");
					sp1.setText("全部分类");
					popupWindow.dismiss();
					searchData();
				}
			});

			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// info_recycler tracks the parent whose children are shown, so a tap on the
					// grid reads the children currently on screen.
					adapter_recycler = new CategoryRecyclerAdapter(
							NearByNewActivity.this, infos.get(position).getChild());
					// A parent without children keeps the previous grid and only shows a toast.
					if (infos.get(position).getChild() != null) {
						info_recycler = infos.get(position).getChild();
						recyclerView.setLayoutManager(manager);
						recyclerView.setAdapter(adapter_recycler);
						adapter_list.setDefSelect(position);
						adapter_recycler.notifyDataSetChanged();
					} else {
						Toast.makeText(NearByNewActivity.this, "尚未开设课程,敬请期待", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});

			// The chosen child's id goes into info and its name onto the category tab; paging is
			// reset so the new list starts at page 1 as a fresh load.
			recyclerView
					.addOnItemTouchListener(new RecyclerItemClickListener(
							NearByNewActivity.this,
							new RecyclerItemClickListener.OnItemClickListener() {

								@Override
								public void onItemClick(View view, int position) {
									subjectid = info_recycler.get(position)
											.getId();
									subjectname = info_recycler.get(position)
											.getName();
									popupWindow.dismiss();
									currentPage = 1;
									typeStr = "3";
									rvInfos = null;
									info.setSubjectId(subjectid);
									info.setPage(currentPage + "");
									sp1.setText(subjectname);
									searchData();
								}
							}));

		}
	}

	/**
	 * Spinner-style listener where position 0 means "no filter". Type 1 sends the weekday as the
	 * raw position, so position 3 gives "3", or null at 0. Type 2 sends getSortType(position), or
	 * "" at 0. Either way it resets paging and searches.
	 */
	private class MyItemSelect implements OnItemSelectedListener {
		public int type;

		public MyItemSelect(int type) {
			this.type = type;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			switch (type) {
			case 1:
				if (position != 0) {
					info.setWeekday(position + "");
				} else {
					info.setWeekday(null);
				}
				typeStr = "3";
				currentPage = 1;
				rvInfos = null;

				searchData();
				break;
			case 2:
				if (position != 0) {
					info.setSort(getSortType(position));
				} else {
					info.setSort("");
				}
				typeStr = "3";
				rvInfos = null;
				currentPage = 1;

				searchData();
				break;
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	/**
	 * Handles a row tap in the weekday or sort popup, using the mode given by getWeekorzhinengPop.
	 */
	private class MysetonitemClick implements OnItemClickListener {
		private int selectType;

		public MysetonitemClick(int selectType) {
			this.selectType = selectType;
		}

		/**
		 * Weekday rows send position + 1, so row 0 gives "1", and row 7 sends "" to drop the
		 * filter. Sort rows send getSortType(position + 1), so row 2 gives "price_asc". The chosen
		 * index is remembered so the popup highlights it next time, and the list is rebuilt with
		 * "select" on the tapped row before searching.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			switch (selectType) {
			case 1:
				if (position == 7) {
					info.setWeekday("");
				} else {
					info.setWeekday((position + 1) + "");
				}

				txt_week.setText(selectData2[position]);
				txt_week.setTextColor(Color.rgb(255, 143, 23));
				selectweekpostion = position;
				typeStr = "3";
				rvInfos = null;
				currentPage = 1;

				listweek.clear();
				for (int i = 0; i < selectData2.length; i++) {
					if (i == position) {
						listweek.add(new NearByWeekBean(selectData2[i],
								"select"));
					} else {
						listweek.add(new NearByWeekBean(selectData2[i],
								"unselect"));
					}
				}
				adapter.notifyDataSetChanged();
				info.setPage(currentPage + "");
				searchData();
				// Dismissing here runs the popup's dismiss listener, which resets the tab arrows.
				week_Popwindow.dismiss();
				break;
			case 2:
				info.setSort(getSortType((position + 1)));

				txt_zhineng.setText(selectData3[position]);

				txt_zhineng.setTextColor(Color.rgb(255, 143, 23));
				selectznpostion = position;
				typeStr = "3";
				rvInfos = null;
				currentPage = 1;

				listweek.clear();
				for (int i = 0; i < selectData3.length; i++) {
					if (i == position) {
						listweek.add(new NearByWeekBean(selectData3[i],
								"select"));
					} else {
						listweek.add(new NearByWeekBean(selectData3[i],
								"unselect"));
					}
				}

				adapter.notifyDataSetChanged();
				info.setPage(currentPage + "");

				searchData();
				week_Popwindow.dismiss();
				break;
			}
		}
	}

	/**
	 * 类型代码
	 */
	private String getSortType(int pos) {
		// Maps 1 to 6 to the server's sort codes; any other value yields an empty string.
		String mResult = "";
		switch (pos) {
		case 1:
			mResult = "distance";
			break;
		case 2:
			mResult = "comment";
			break;
		case 3:
			mResult = "price_asc";
			break;
		case 4:
			mResult = "student";
			break;
		case 5:
			mResult = "teachyears";
			break;
		case 6:
			mResult = "fav";
			break;
		}
		return mResult;
	}

	/**
	 * The radio groups are checked from the values saved in info before their listeners are
	 * attached. This way restoring them does not change the pending fields. Those fields are
	 * first reloaded from info, so they hold what was last saved, or null after a reset.
	 */
	private void initCheckItem(View popupWindow_view, final PopupWindow pop) {

		RadioGroup r1 = (RadioGroup) popupWindow_view.findViewById(R.id.radio1);
		RadioGroup r2 = (RadioGroup) popupWindow_view.findViewById(R.id.radio2);
		RadioGroup r3 = (RadioGroup) popupWindow_view.findViewById(R.id.radio3);
		RadioGroup r4 = (RadioGroup) popupWindow_view.findViewById(R.id.radio4);

		RadioButton rb1 = (RadioButton) popupWindow_view.findViewById(R.id.rb1);
		RadioButton rb2 = (RadioButton) popupWindow_view.findViewById(R.id.rb2);
		RadioButton rb21 = (RadioButton) popupWindow_view.findViewById(R.id.rb21);
		RadioButton rb22 = (RadioButton) popupWindow_view.findViewById(R.id.rb22);
		RadioButton rb23 = (RadioButton) popupWindow_view.findViewById(R.id.rb23);
		RadioButton rb31 = (RadioButton) popupWindow_view.findViewById(R.id.rb31);
		RadioButton rb32 = (RadioButton) popupWindow_view.findViewById(R.id.rb32);
		RadioButton rb33 = (RadioButton) popupWindow_view.findViewById(R.id.rb33);
		RadioButton rb41 = (RadioButton) popupWindow_view.findViewById(R.id.rb41);
		RadioButton rb42 = (RadioButton) popupWindow_view.findViewById(R.id.rb42);

		// The filter tab shows orange with the close arrow while this popup is open; the dismiss
		// listener in initPopupWindow changes the arrow back.
		sp4.setTextColor(Color.rgb(255, 143, 23));
		Resources res = getResources();
		Drawable img_off = res.getDrawable(R.drawable.select_close);
		img_off.setBounds(0, 0, img_off.getMinimumWidth(),
				img_off.getMinimumHeight());
		sp4.setCompoundDrawables(null, null, img_off, null);

		courseType = info.getCourseType();
		oneononeType = info.getOneononeType();
		identity = info.getIdentity();
		hasComment = info.getHasComment();

		// The button-to-code mapping is reversed: rb1 stands for course type "2" and rb2 for "1".
		// The listener below uses the same mapping.
		if (info.getCourseType() != null && !info.getCourseType().equals("")) {
			if (info.getCourseType().equals("2")) {
				rb1.setChecked(true);
			} else if (info.getCourseType().equals("1")) {
				rb2.setChecked(true);
			}
		}

		// Only the pending field changes here; info is untouched until the confirm button is
		// pressed.
		r1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb1) {
					courseType = "2";
				} else if (checkedId == R.id.rb2) {
					courseType = "1";
				}
			}
		});

		// rb21, rb22 and rb23 map to "2", "1" and "3"; an unknown stored value leaves the group
		// unchecked.
		if (info.getOneononeType() != null && !info.getOneononeType().equals("")) {
			if (info.getOneononeType().equals("2")) {
				rb21.setChecked(true);
			} else if (info.getOneononeType().equals("1")) {
				rb22.setChecked(true);
			} else if (info.getOneononeType().equals("3")) {
				rb23.setChecked(true);
			}
		}

		r2.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb21) {
					oneononeType = "2";
				} else if (checkedId == R.id.rb22) {
					oneononeType = "1";
				} else if (checkedId == R.id.rb23) {
					oneononeType = "3";
				}
			}
		});

		// rb31, rb32 and rb33 map to identity "2", "1" and "3", the same order as the one-on-one
		// group.
		if (info.getIdentity() != null && !info.getIdentity().equals("")) {
			if (info.getIdentity().equals("2")) {
				rb31.setChecked(true);
			} else if (info.getIdentity().equals("1")) {
				rb32.setChecked(true);
			} else if (info.getIdentity().equals("3")) {
				rb33.setChecked(true);
			}
		}

		r3.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb31) {
					identity = "2";
				} else if (checkedId == R.id.rb32) {
					identity = "1";
				} else if (checkedId == R.id.rb33) {
					identity = "3";
				}
			}
		});

		// rb41 means "1" and rb42 means "0"; any other stored value leaves both unchecked.
		if (info.getHasComment() != null && !info.getHasComment().equals("")) {
			if (info.getHasComment().equals("1")) {
				rb41.setChecked(true);
			} else if (info.getHasComment().equals("0")) {
				rb42.setChecked(true);
			}
		}

		r4.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb41) {
					hasComment = "1";
				} else if (checkedId == R.id.rb42) {
					hasComment = "0";
				}
			}
		});

		TextView bcancel = (TextView) popupWindow_view
				.findViewById(R.id.bcancel);
		// clearCheck reports an id of -1, which matches no branch in the listeners, so the pending
		// values are then set to null by hand. They are written to info at once, but no search
		// runs and the popup stays open.
		bcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				r1.clearCheck();
				r2.clearCheck();
				r3.clearCheck();
				r4.clearCheck();

				courseType = null;
				hasComment = null;
				identity = null;
				oneononeType = null;

				info.setCourseType(courseType);
				info.setHasComment(hasComment);
				info.setIdentity(identity);
				info.setOneononeType(oneononeType);

			}
		});

		TextView bsure = (TextView) popupWindow_view.findViewById(R.id.bsure);
		// The analytics label is the four pending values joined as strings, so a null prints as
		// "null"; for example, "2", null, "1", null gives "2null1null". The confirmed values are
		// copied into info, paging is reset, and a fresh search starts.
		bsure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(NearByNewActivity.this, "select",
						courseType + oneononeType + identity + hasComment);
				pop.dismiss();

				// 保存
				info.setCourseType(courseType);
				info.setHasComment(hasComment);
				info.setIdentity(identity);
				info.setOneononeType(oneononeType);
				// The page attribute of info is reset here too.
				currentPage = 1;
				info.setPage(currentPage + "");

				typeStr = "3";
				rvInfos = null;

				searchData();

			}
		});

	}

	/**
	 * Moves to the next page, for example from 1 to 2. searchData's failure handler undoes the
	 * step, so a failed pull does not skip a page.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		typeStr = "2";
		currentPage++;
		info.setPage(currentPage + "");
		searchData();
	}

	/**
	 * Always asks again for page 1; setupData then replaces the shown rows when results arrive.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		typeStr = "1";
		currentPage = 1;
		info.setPage(currentPage + "");
		searchData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * A first back press, one that is not a key repeat, ends the activity through finish(); every
	 * other key event goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean mResult;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			mResult = true;
		} else {
			mResult = super.onKeyDown(keyCode, event);
		}
		return mResult;
	}
}
