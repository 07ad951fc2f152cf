/*
 * Builds and immediately shows, from the constructor, a drop-down popup under the given bar. It
 * lists either eight weekday filters (type 1) or six sort orders (any other type), and flags the
 * preselected index as "select". Tapping an item reports its position to the item listener and
 * then dismisses the popup. Every dismissal, whether by item, close button or outside touch,
 * reports the type to the dismiss listener. Both listeners are read from fields when the event
 * happens, so setting them after construction still works.
 */
package com.daldalio.android.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.umeng.analytics.MobclickAgent;
import com.daldalio.android.R;
import com.daldalio.android.adapter.NearBy_WeekAdapter;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.NearByWeekBean;

import java.util.ArrayList;

/**
 * 时间筛选/智能排序弹出控件
 */
public class SearchPopWindow {

	private String[] selectData2 = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日", "全部" };
	private String[] selectData3 = { "距离最近", "评价最好", "价格低到高", "学生最多", "教龄最长", "关注最多" };

	private PopupWindow week_Popwindow;
	private ArrayList<NearByWeekBean> listweek;
	private NearBy_WeekAdapter weekAdapter;
	private Context mContext;
	/**
	 * 10 means nothing is selected, since it lies outside both index ranges, 0–7 and 0–5.
	 */
	private int selectweekpostion = 10;// 标示一开始没选
	private int selectznpostion = 10;
	LinearLayout liear_select;

	private int type;// 1 星期 2智能

	public SearchPopWindow(int type, Context context, LinearLayout liear_select, int selectposition,
			int selectposition2) {
		this.liear_select = liear_select;
		this.mContext = context;
		this.selectweekpostion = selectposition;
		this.selectznpostion = selectposition2;
		this.type = type;
		initWeekWindow();
	}

	/**
	 * 显示弹出控件
	 */
	private void initWeekWindow() {
		View mView = LayoutInflater.from(mContext).inflate(R.layout.nearbay_choose_week, null, false);

		ListView listview_time = (ListView) mView.findViewById(R.id.listview);
		final Button close_pop = (Button) mView.findViewById(R.id.close_pop);
		listweek = new ArrayList<NearByWeekBean>();

		if (type == 1) {
			for (int i = 0; i < 8; i++) {
				// Row i is flagged when it equals the saved index, so 2 marks 星期三; the sentinel,
				// or any other out-of-range value, leaves every row unselected.
				if (selectweekpostion != 10) {
					if (selectweekpostion == i) {
						listweek.add(new NearByWeekBean(selectData2[i], "select"));
					} else {
						listweek.add(new NearByWeekBean(selectData2[i], "unselect"));
					}
				} else {
					listweek.add(new NearByWeekBean(selectData2[i], "unselect"));
				}
			}
		} else {
			for (int i = 0; i < 6; i++) {
				if (selectznpostion != 10) {
					if (selectznpostion == i) {
						listweek.add(new NearByWeekBean(selectData3[i], "select"));
						// The analytics event is sent while building the list for the sort already
						// chosen, not when the user taps.
						MobclickAgent.onEvent(mContext, "sort", selectData3[i]);
					} else {
						listweek.add(new NearByWeekBean(selectData3[i], "unselect"));
					}
				} else {
					listweek.add(new NearByWeekBean(selectData3[i], "unselect"));
				}
			}

		}

		weekAdapter = new NearBy_WeekAdapter(listweek, mContext);
		listview_time.setAdapter(weekAdapter);

		week_Popwindow = new PopupWindow(mView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, true);
		week_Popwindow.setBackgroundDrawable(new ColorDrawable(0));

		int width = MyApp.getInstance().getWindowWid();
		int height = MyApp.getInstance().getWindowHei();

		// These override the sizes given to the constructor with the app's stored window width and
		// height.
		week_Popwindow.setWidth(width);
		week_Popwindow.setHeight(height);
		week_Popwindow.setContentView(mView);
		// Replaces the transparent background set above; a non-null background is what lets
		// setOutsideTouchable dismiss on an outside tap.
		week_Popwindow.setBackgroundDrawable(new BitmapDrawable());
		week_Popwindow.setOutsideTouchable(true);
		week_Popwindow.showAsDropDown(liear_select);

		week_Popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (dismissListener != null) {
					dismissListener.onDissMiss(type);
				}
			}
		});

		close_pop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (week_Popwindow != null && week_Popwindow.isShowing()) {
					week_Popwindow.dismiss();
				}
			}
		});

		listview_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without an item listener a tap does nothing and the popup stays open. The
				// position is the array index, e.g. 7 is 全部 in weekday mode.
				if (itemClickLisetner != null) {
					itemClickLisetner.onItemClickLisetner(position);
					listweek.clear();
					week_Popwindow.dismiss();
				}
			}
		});

	}

	DismissListener dismissListener;

	public void setOmDismissListener(DismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public interface DismissListener {

		public void onDissMiss(int type);
	}

	ItemClickLisetner itemClickLisetner;

	public void setOnItemClickLisetner(ItemClickLisetner itemClickLisetner) {
		this.itemClickLisetner = itemClickLisetner;
	}

	public interface ItemClickLisetner {

		public void onItemClickLisetner(int position);
	}

}
