/*
 * Shows a paged list of activities fetched by POST with the stored token. Pull-to-refresh and an
 * EventBus "update" message both reset paging to page 1 and reload, while scrolling to the bottom
 * requests the next page. Each successful response either replaces or extends the list, depending
 * on needClear. processingData then drops entries without an apply end time and inserts one
 * group-header entry before the first still-open entry and one before the first closed entry. The
 * paging and header flags are shared by the scroll listener, both refresh paths and the request
 * callback.
 */
package com.daldalio.android.z_tea.fragment.artpark;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.daldalio.android.R;
import com.daldalio.android.bean.ActiveBean;
import com.daldalio.android.bean.ActiveInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToastUtil;
import com.daldalio.android.z_tea.BaseFragment;
import com.daldalio.android.z_tea.adapter.ActiveListAdapter;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpdateActiveList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActiveListFragment extends BaseFragment {
	private List<ActiveBean> data_active;
	private ActiveListAdapter adapter;
	private ListView list_active;

	/**
	 * Page number sent with each request; it is raised before a load-more and lowered again if
	 * that load fails.
	 */
	private int page = 1;
	/**
	 * True means the next successful response replaces the list; false means it is appended.
	 */
	private boolean needClear = true;
	/**
	 * This flag and hasOldGroup record whether a header has already been inserted, so
	 * processingData adds each header at most once per pass.
	 */
	private boolean hasNewGroup = false;
	private boolean hasOldGroup = false;
	/**
	 * Cleared when a response carries no data; the scroll listener then shows a toast instead of
	 * loading.
	 */
	private boolean hasMore = true;
	/**
	 * False only while a load-more request is in flight, which keeps the scroll listener from
	 * starting a second one.
	 */
	private boolean isEnd = true;
	private String token;

	private SwipeRefreshLayout swipe;

	@Override
	protected int getLayoutId() {
		// Registered here and unregistered in onDestroy, so onEventMainThread receives update
		// events while the fragment exists.
		EventBus.getDefault().register(this);
		return R.layout.tea_active_fragment;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		list_active = (ListView) view.findViewById(R.id.list);
		swipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
	}

	/**
	 * Restores first-page state for a full reload; isEnd is left untouched.
	 */
	private void setDafaultValues() {
		hasNewGroup = false;
		hasOldGroup = false;
		page = 1;
		needClear = true;
		hasMore = true;
	}

	@Override
	protected void initListener() {
		swipe.setColorSchemeResources(android.R.color.holo_green_light,
				android.R.color.holo_green_light,
				android.R.color.holo_green_light,
				android.R.color.holo_green_light);
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				setDafaultValues();
				loadData();
			}
		});
		list_active.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling has stopped, the last row is visible and no load-more
				// is pending.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1
						&& isEnd) {
					if (hasMore) {
						page++;
						needClear = false;
						// processingData walks the whole combined list again, so the header flags
						// are cleared to let it place headers over old and new entries together.
						hasNewGroup = false;
						hasOldGroup = false;
						isEnd = false;
						loadData();
					} else {
						ToastUtil.showToast(getActivity(), "没有相关的活动了");
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	protected void initVariable() {
		token = PreferenceUtils.getPrefString(getContext(), "token", "");
		data_active = new ArrayList<ActiveBean>();
		adapter = new ActiveListAdapter(data_active, getActivity());
	}

	@Override
	protected void setViewData() {
		list_active.setAdapter(adapter);
	}

	@Override
	protected void loadData() {
		XHttpsClient.getInstance(getContext()).doPost(
				HttpAction.getActiveList(page + "", token),
				new MyRequestCallBack(getContext(), RequestType.ACTIVE_LIST, false) {
					@Override
					public void OnDataSuccess(Object obj) {
						super.OnDataSuccess(obj);
						ActiveInfoResult activeInfoResult = (ActiveInfoResult) obj;
						// Only a refresh clears the list, and the header flags are reset because
						// the headers are rebuilt from scratch.
						if (data_active.size() > 0 && needClear) {
							data_active.clear();
							hasNewGroup = false;
							hasOldGroup = false;
						}
						if (activeInfoResult.getData() != null
								&& activeInfoResult.getData().size() > 0) {
							data_active.addAll(activeInfoResult.getData());
							processingData();
							if (data_active.size() > 1 && list_active.getFooterViewsCount() < 1) {
							}
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						} else {
							// A null or empty page leaves the list unchanged and stops further
							// paging until the next reset.
							hasMore = false;
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							if (list_active.getFooterViewsCount() >= 1) {
							}
						}
						swipe.setRefreshing(false);
						isEnd = true;
					}

					@Override
					public void OnDataFail(String message) {
						super.OnDataFail(message);
						Log.e("fail", message);
						swipe.setRefreshing(false);
						// Undoes the page++ of a failed load-more, so the next scroll asks for the
						// same page again; a refresh keeps page at 1.
						if (!needClear) {
							page--;
						}
						isEnd = true;
					}
				});
	}

	/**
	 * Inserting a header at i and then incrementing i skips past the moved entry, and removing at
	 * i and then decrementing i revisits the shifted index. Example: [A (end in future), B (end
	 * passed)] becomes [open header, A, closed header, B]. If an end time fails to parse, that
	 * entry is logged and kept without a header.
	 */
	private void processingData() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (int i = 0; i < data_active.size(); i++) {
			try {
				if (data_active.get(i) != null
						&& data_active.get(i).getApplyEndtm() != null
						&& !data_active.get(i).getApplyEndtm().equals("")) {
					long active_endTime = sdf.parse(
							data_active.get(i).getApplyEndtm()).getTime();
					if (active_endTime > System.currentTimeMillis()
							&& !hasNewGroup) {
						ActiveBean activeBean = new ActiveBean();
						activeBean.setGroupName("最新活动");
						data_active.add(i, activeBean);
						i++;
						hasNewGroup = true;
					} else if (active_endTime <= System.currentTimeMillis()
							&& !hasOldGroup) {
						ActiveBean activeBean = new ActiveBean();
						activeBean.setGroupName("往期活动");
						data_active.add(i, activeBean);
						i++;
						hasOldGroup = true;
					}
				} else {
					data_active.remove(i);
					i--;
				}
			} catch (ParseException e) {
				Log.e("lzf_active", e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Any message other than "update" is ignored.
	 */
	@Subscribe
	public void onEventMainThread(MyEventBusForUpdateActiveList event) {
		if (event.getMsg().equals("update")) {
			setDafaultValues();
			loadData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
