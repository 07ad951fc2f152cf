/*
 * Shows a feed of posts with a header row that leads to attention management, paged by current and
 * loaded by POST with the stored token. typeStr "1" means a refresh that rebuilds the adapter, and
 * "2" means a load-more that appends. The scroll listener checks loadFinish, isLoadSucces, watiing
 * and isHaveTimeline before requesting the next page. Two SwipeRefreshLayouts swap visibility: one
 * wraps the list, and the other shows an empty or failed first page. Both share one delayed
 * refresh. The adapter reports the playing video through mHandler, and scrolling it off screen,
 * resuming, hiding or an EventBus message stops playback.
 */
package com.daldalio.android.z_tea.fragment.artpark;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.PhotoInfo;
import com.daldalio.android.bean.PhotoInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.LoginWindow;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToastUtil;
import com.daldalio.android.z_tea.BaseFragment;
import com.daldalio.android.z_tea.activity.ManageAttentionActivity;
import com.daldalio.android.z_tea.adapter.AttentionAdapter;
import com.daldalio.android.z_tea.eventbus.MyEventBusForCloseVideo;
import com.daldalio.android.z_tea.eventbus.MyEventBusForDynamic;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpdateAttentionComment;
import com.daldalio.android.z_tea.eventbus.MyEventBusForVideo;
import com.daldalio.android.z_tea.view.video.MediaHelp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AttentionFragment extends BaseFragment {

	private ListView listview;
	private TextView txt_manage_attention;
	private String token;
	private View headView;
	private View loadingView;
	private SwipeRefreshLayout mRefreshableView;// 有内容的刷新
	private SwipeRefreshLayout mRefreshableView1;// 空的刷新
	private TextView txt_back_top; // 添加返回头部
	/**
	 * This field and photoLastCount are updated in onScroll; they are equal when the last row is
	 * visible.
	 */
	private int photoTotalCount;
	private int photoLastCount;
	private ArrayList<PhotoInfo> timelineLists;
	private AttentionAdapter adapter;
	private Handler mHandler;
	private String typeStr = "1";
	private int current = 1;
	/**
	 * List position of the playing video, or -1; it is offset by one for the header view.
	 */
	private int indexPostion = -1;
	/**
	 * Size of the first page, used as the page size: a later page that is smaller ends paging. It
	 * is -1 until a non-empty first page arrives.
	 */
	private int firstTimelineCount = -1;
	private boolean isHaveTimeline = true;
	/**
	 * False while a request is in flight, which blocks scroll-triggered loads.
	 */
	private boolean loadFinish = false;
	/**
	 * After a failed load, current is not advanced, so the next scroll retries the same page.
	 */
	private boolean isLoadSucces = true;
	/**
	 * True during the 3-second refresh delay, so a load-more cannot start then.
	 */
	private boolean watiing = false;
	/**
	 * Limits the no-more-posts toast to one per refresh.
	 */
	private boolean isNeedTS = true;
	// 视频播放
	private boolean isPlaying;

	@Override
	protected int getLayoutId() {
		EventBus.getDefault().register(this);
		return R.layout.fragment_attetion;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		mRefreshableView = (SwipeRefreshLayout) view.findViewById(R.id.refresh_root);
		mRefreshableView1 = (SwipeRefreshLayout) view.findViewById(R.id.refresh_root1);
		// The header is added before any adapter, so list position 0 is always this row.
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.attention_head, null);
		txt_manage_attention = (TextView) view.findViewById(R.id.txt_manage_attention);
		listview = (ListView) view.findViewById(R.id.listview);
		listview.addHeaderView(headView);
		// Footer shown once appended pages exist, and removed when paging ends.
		loadingView = LayoutInflater.from(getActivity()).inflate(
				R.layout.loading, null);

		token = PreferenceUtils.getPrefString(getActivity(), "token", "");
		mRefreshableView.setVisibility(View.VISIBLE);
		mRefreshableView1.setVisibility(View.GONE);

		txt_back_top = (TextView) view.findViewById(R.id.txt_back_top);
		// A message with what 0 carries the adapter index of the started video; one is added
		// because the header occupies list position 0.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 0) {
					isPlaying = true;
					indexPostion = (Integer) msg.obj + 1;
				}
			}
		};
	}

	@Override
	protected void initListener() {
		txt_manage_attention.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (token == null || token.equals("")) {
					new LoginWindow(getActivity());
				} else {
					Intent intent = new Intent(getActivity(),
							ManageAttentionActivity.class);
					startActivity(intent);
				}
			}
		});
		
		
		mRefreshableView.setColorSchemeResources(
				android.R.color.holo_green_light,
				android.R.color.holo_green_light,
				android.R.color.holo_green_light,
				android.R.color.holo_green_light);
		mRefreshableView1.setColorSchemeResources(
				android.R.color.holo_green_light,
				android.R.color.holo_green_light,
				android.R.color.holo_green_light,
				android.R.color.holo_green_light);
		reFresh(mRefreshableView);
		reFresh(mRefreshableView1);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (photoTotalCount == photoLastCount
						&& scrollState == SCROLL_STATE_IDLE) {

					if (isHaveTimeline) {
						if (loadFinish && !watiing) {
							// Switches to load-more mode, so the response is appended rather than
							// rebuilding the adapter.
							typeStr = "2";
							// Example: if the request for page 2 failed, isLoadSucces is false,
							// and the next scroll requests page 2 again instead of page 3.
							if(isLoadSucces){
							current += 1;
							}
							loadData();
						}
					} else {
						// The toast and footer removal only happen if a non-empty first page was
						// ever loaded.
						if (firstTimelineCount > 0) {
							if(isNeedTS){
								ToastUtil.showToast(getActivity(), "没有相关的动态了");
								isNeedTS = false;
							}
							if (listview != null
									&& listview.getFooterViewsCount() >= 1) {
								listview.removeFooterView(loadingView);
							}

						}

					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				photoTotalCount = totalItemCount;
				photoLastCount = firstVisibleItem + visibleItemCount;

				// The back-to-top button appears once ten or more rows have scrolled past.
				if (firstVisibleItem >= 10) {
					txt_back_top.setVisibility(View.VISIBLE);
				} else {
					txt_back_top.setVisibility(View.GONE);
				}
				// 关闭 视频播放
				if (indexPostion < listview.getFirstVisiblePosition()
						|| indexPostion > listview.getLastVisiblePosition()) {
					// 列表滚动出当前视频位置，释放视频
					if (isPlaying) {
						// Playback stops once its row leaves the visible range; while nothing
						// plays, the initial -1 has no effect.
						if (adapter != null) {
							isPlaying = false;
							adapter.refreshVideo();
						}
					}
				}
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the header row, at position 0, reacts to clicks.
				if (position == 0) {
					if (token == null || token.equals("")) {
						new LoginWindow(getActivity());
					} else {
						if (adapter != null) {
							isPlaying = false;
							adapter.refreshVideo();
						}
						Intent intent = new Intent(getActivity(),
								ManageAttentionActivity.class);
						startActivity(intent);
					}
				}
			}
		});

		txt_back_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listview.setSelection(0);
			}
		});

	}

	/**
	 * The reload runs 3000 ms after the pull, and watiing is set right after posting so load-more
	 * stays blocked until then. The spinner is cleared when the request is sent, not when the
	 * response arrives.
	 */
	private void reFresh(final SwipeRefreshLayout mRefreshableView){
		mRefreshableView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				new Handler().postDelayed( new Runnable() {
					@Override
					public void run() {
						setDefaultVaules();
						isNeedTS = true;
						loadData();
						watiing = false;
						mRefreshableView.setRefreshing(false);
					}
		        }, 3000);
				watiing = true;
			}
		});
	}
	
	
	@Override
	protected void initVariable() {
	}

	@Override
	protected void setViewData() {
	}

	/**
	 * On a refresh, an empty page switches to the empty layout and stops paging; otherwise the
	 * first page size is recorded and a new list and adapter replace the old ones. On a load-more,
	 * pages are appended. Example: with firstTimelineCount 10, a page of 6 ends paging.
	 */
	private void setTimelinelist(List<PhotoInfo> infos) {
		if (typeStr.equals("1")) {// 刷新
			if (infos == null || infos.size() == 0) {
				mRefreshableView1.setVisibility(View.VISIBLE);
				mRefreshableView.setVisibility(View.GONE);
				isHaveTimeline = false;
			} else {
				firstTimelineCount = infos.size();
				mRefreshableView1.setVisibility(View.GONE);
				mRefreshableView.setVisibility(View.VISIBLE);
				timelineLists = new ArrayList<>();
				timelineLists.addAll(infos);
				adapter = new AttentionAdapter(getActivity(), timelineLists,
						mHandler, "attention");
				listview.setAdapter(adapter);
			}
		} else {
			if (infos != null && infos.size() >= 1 && adapter != null) {
				if (listview.getFooterViewsCount() < 1) {
					listview.addFooterView(loadingView);
				}
				timelineLists.addAll(infos);
				adapter.notifyDataSetChanged();
				if (infos.size() < firstTimelineCount) {
					isHaveTimeline = false;
				}
			} else {
				isHaveTimeline = false;
			}
		}
	}

	// 加载数据
	@Override
	protected void loadData() {
		loadFinish = false;
		// Captured when the request is sent, so OnDataSuccess can compare the mode of that request
		// against the current one.
		final String requestType = typeStr;
		XHttpsClient.getInstance(getContext()).doPost(
				HttpAction.getAttentionList(token, current + ""),
				new MyRequestCallBack(getActivity(), RequestType.ATTENTIONLIST, false) {

					@Override
					public void OnDataSuccess(Object obj) {
						super.OnDataSuccess(obj);
						// A load-more overtaken by a refresh is dropped, so it cannot replace the list.
						if (!requestType.equals(typeStr)) {
							return;
						}
						// Re-enables scroll-triggered loading once a current response has been
						// handled.
						loadFinish = true;
						isLoadSucces = true;
						PhotoInfoResult mResult = (PhotoInfoResult) obj;
						if (typeStr.equals("1")) {
							setTimelinelist(mResult.getData());
						} else {
							// An empty load-more page removes the loading footer and ends paging
							// without touching the list.
							if (mResult.getData() == null
									|| mResult.getData().size() == 0) {
								if (listview != null && listview.getFooterViewsCount() >= 1) {
									listview.removeFooterView(loadingView);
								}
								isHaveTimeline = false;
							} else {
								setTimelinelist(mResult.getData());
							}
						}
					}
					
					@Override
					public void OnDataFail(String message) {
						super.OnDataFail(message);
						// A failure still re-enables loading, but keeps current unchanged; on page
						// 1 the empty layout is shown so the user can pull to retry.
						loadFinish = true;
						isLoadSucces = false;
						if(current ==1){
							mRefreshableView1.setVisibility(View.VISIBLE);
							mRefreshableView.setVisibility(View.GONE);
						}
					}
				});
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		MediaHelp.release();
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onResume() {
		// Stops playback that is still marked as running before the fragment becomes active again.
		closeVideo();
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.e("zjun", "setUserVisibleHint");
		// Releases media when the fragment is hidden, for example when it is swiped away in a
		// pager.
		if (!isVisibleToUser) {
			MediaHelp.release();
		}
	}

	/**
	 * Returns to first-page refresh mode; firstTimelineCount is reset so the next first page sets
	 * the page size again. isNeedTS is not reset here.
	 */
	private void setDefaultVaules() {
		current = 1;
		typeStr = "1";
		firstTimelineCount = -1;
		isHaveTimeline = true;
	}

	@Subscribe
	public void onEventMainThread(MyEventBusForDynamic event) {
		// A reload triggered by this event clears both spinners as soon as the request is sent.
		if (event.getUpdate() != null && event.getUpdate().equals("update")) {
			try {
				setDefaultVaules();
				loadData();
				mRefreshableView.setRefreshing(false);
				mRefreshableView1.setRefreshing(false);
			} catch (Exception e) {

			}
		}
	}
	

	@Subscribe
	public void onEventMainThread(MyEventBusForVideo event) {
		if (event.getUpdate() != null && event.getUpdate().equals("update")) {
			try {
				closeVideo();
			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * Does nothing unless an adapter exists and a video is marked as playing.
	 */
	private void closeVideo() {
		if (adapter != null&&isPlaying){
			isPlaying = false;
			adapter.refreshVideo();
			adapter.notifyDataSetChanged();
			MediaHelp.release();
		}
	}
	
	@Subscribe
	public void onEventMainThread(MyEventBusForCloseVideo event) {
		try{
			if(event.isClose()){
				closeVideo();
			}
		}catch(Exception e){
			
		}
	}

	@Subscribe
	public void onEventMainThread(MyEventBusForUpdateAttentionComment event) {
		try {
			if (event.getUpdate() != null
					&& event.getUpdate().equals("updateComments")) {
				int commentSize = event.getCommentSize();
				// If no page has loaded yet, adapter is null, the exception is caught by the empty
				// catch, and the event has no effect.
				adapter.updateCommentSize(commentSize);
			} else if (event.getUpdate() != null
					&& event.getUpdate().equals("updateAttention")) {
				setDefaultVaules();
				loadData();
			} else if (event.getUpdate() != null
					&& event.getUpdate().equals("isFavor")) {
				adapter.updateFavour(event.isFvour());
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Only resets the adapter's pingLunIndex to -1 when an adapter exists; indexPostion is left as
	 * it is.
	 */
	public void setIndexPostion(){
		if(adapter!=null){
			adapter.pingLunIndex = -1;
		}
	}
}
