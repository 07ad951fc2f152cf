/*
 * Shows a paged list of like reminders fetched from the server, with pull-to-refresh and loading
 * of the next page when scrolling stops on the last row. The refresh listener, scroll listener,
 * event handler and request callback share page, needClear, hasMore and loading. A refresh resets
 * to page 1 and clears the list when the reply arrives, while scrolling advances the page and
 * appends. A reply with no items ends paging, and the empty view replaces the list when no reply
 * since the last refresh held data.
 */
package com.daldalio.android.z_tea.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.bean.RemindFavorInfo;
import com.daldalio.android.bean.RemindFavorInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.RemindFavorListAdapter;
import com.daldalio.android.z_tea.eventbus.MyEventBusForRemindDeleteComment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class RemindFavorActivity extends BaseActivity {
	private ListView listView;
	private ImageView back;
	private TextView title, no_favor;
	private String token;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Page number sent to the server, starting at 1. It is advanced before an append request and
	 * stepped back if that request fails.
	 */
	private int page = 1;
	private RemindFavorListAdapter adapter;
	/**
	 * Tells the next successful reply to empty the list and reset count before adding; set by
	 * refresh and by the delete event.
	 */
	private boolean needClear = false;
	/**
	 * Cleared by a reply with no items and set again only by pull-to-refresh.
	 */
	private boolean hasMore = true;
	/**
	 * True while a request is in flight, during which the scroll listener ignores reaching the end
	 * of the list.
	 */
	private boolean loading = false;
	private List<RemindFavorInfo> list;
	/**
	 * Number of responses since the last refresh that contained at least one item. The empty view
	 * is shown only while this is 0.
	 */
	private int count = 0;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_remind_favor;
	}

	@Override
	protected void initVariable() {
		list = new ArrayList<RemindFavorInfo>();
		token = PreferenceUtils.getPrefString(this, "token", "");
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		listView = (ListView) findViewById(R.id.list);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.header_tv);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
		no_favor = (TextView)findViewById(R.id.no_favor);
	}

	@Override
	protected void initListener() {

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				comeBack(RemindFavorActivity.this);
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				needClear = true;
				hasMore = true;
				loadData();
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Triggers only when scrolling stops with the last row visible; for example, with
				// 20 rows the last visible position must be 19.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
					if (loading) {
						return;
					}
					if (hasMore) {
						// Advancing before loadData makes the request ask for the next page, and
						// OnDataFail undoes this if the request fails.
						page++;
						needClear = false;
						loadData();
					} else {
						Toast.makeText(RemindFavorActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
		});
	}

	@Override
	protected void setViewData() {
		title.setText("赞");
		adapter = new RemindFavorListAdapter(this, list);
		listView.setAdapter(adapter);
	}

	@Override
	protected void loadData() {
		// Without a stored token no request is made and loading stays false.
		if (token == null || token.equals(""))
			return;
		loading = true;
		XHttpsClient.getInstance(this).doPost(HttpAction.getRemindFavorList(token, page + ""),
				new MyRequestCallBack(this, RequestType.REMIND_FAVOR_LIST, false) {

					@Override
					public void OnDataSuccess(Object data) {
						super.OnDataSuccess(data);
						loading = false;
						RemindFavorInfoResult result = (RemindFavorInfoResult) data;
						// Clearing in the callback rather than at refresh time keeps the old rows
						// on screen until the new page arrives.
						if (needClear) {
							list.clear();
							count = 0;
							adapter.notifyDataSetChanged();
						}

						if (result.getData() != null && result.getData().size() > 0) {
							count ++;
							no_favor.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							list.addAll(result.getData());
							adapter.notifyDataSetChanged();
						} else {
							// An empty page stops further scroll loading; the scroll listener
							// shows a no-more toast instead.
							hasMore = false;
						}
						if (swipeRefreshLayout != null) {
							swipeRefreshLayout.setRefreshing(false);
						}
						// The empty view appears only if no response since the last refresh held data.
						if(count == 0){
							no_favor.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
					}

					@Override
					public void OnDataFail(String msg) {
						super.OnDataFail(msg);
						loading = false;
						// Only an append moved page forward, so only then is it rolled back; a
						// failed refresh stays on page 1.
						if (!needClear) {
							page--;
						}
						if (swipeRefreshLayout != null) {
							swipeRefreshLayout.setRefreshing(false);
						}
					}

				});
	}

	/**
	 * Reloads the first page when a reminder has been deleted.
	 */
	@Subscribe
	public void onEventMainThread(MyEventBusForRemindDeleteComment event) {
		// Resets page and needClear as a refresh does, but leaves hasMore unchanged. Any msg other
		// than "update" is ignored, and exceptions such as a null msg are caught and logged.
		try {
			String msg = event.getMsg();
			if (msg.equals("update")) {
				page = 1;
				needClear = true;
				loadData();
			}
		} catch (Exception e) {
			Log.e("appdebug", e.getMessage());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
