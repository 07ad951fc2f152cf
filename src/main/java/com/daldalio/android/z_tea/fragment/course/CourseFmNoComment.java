/*
 * Shows review entries from classreviewlist with status "1" in a PullToRefreshView. Its first
 * load, pull-down refresh and pull-up paging follow the typeStr and currentPage scheme, with "3"
 * for the load in onCreateView, "1" for a reload of page 1 and "2" for appending the next page.
 * setcfdata reads those fields and the sizes of the reply and rvInfos. It then rebuilds the
 * adapter, appends rows, or shows a "no more" toast. Each adapter is handed mhandler, whose
 * message 0 reloads page 1 with the token read again. MyEventUpdateCourseAfter "isUpdate" also
 * reloads, and so does TeacherCommentEventBus "update" after it empties rvInfos.
 */
package com.daldalio.android.z_tea.fragment.course;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.bean.ReviewInfo;
import com.daldalio.android.bean.ReviewInfoResult;
import com.daldalio.android.eventbus.MyEventUpdateCourseAfter;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.view.PullToRefreshView;
import com.daldalio.android.z_tea.adapter.CourseFmNoCommentAdapter;
import com.daldalio.android.z_tea.eventbus.TeacherCommentEventBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CourseFmNoComment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private static final String ARG_POSITION = "position";
	private ListView mList;
	private PullToRefreshView swipeLayout;
	/**
	 * A first load or refresh with rows gets a new adapter, as does an empty first load; only a
	 * pull up that appends calls notifyDataSetChanged on the existing one.
	 */
	CourseFmNoCommentAdapter mDadapter;

	private String token;
	private String type = "";
	public String fromWhere = null;

	private int currentPage = 1;
	/**
	 * "3" first load, "1" reload of page 1, "2" pull up; set before each request and read by
	 * setcfdata and the failure callback.
	 */
	private String typeStr = "3";
	private List<ReviewInfo> rvInfos = new ArrayList<ReviewInfo>();
	boolean Ishave = false;
	public static CourseFmNoComment newInstance(int position) {
		CourseFmNoComment f = new CourseFmNoComment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.course_stu_fragment_d, container,
				false);
		mList = (ListView) view.findViewById(R.id.listview);

		swipeLayout = (PullToRefreshView) view.findViewById(R.id.pullToRefresh);
		swipeLayout.setOnHeaderRefreshListener(this);
		swipeLayout.setOnFooterRefreshListener(this);

		Activity context = getActivity();

		TextView tvop = (TextView) view.findViewById(R.id.tvop);

		//图标隐藏
		tvop.setVisibility(View.GONE);


		token = PreferenceUtils.getPrefString(context, "token", "");
		
		// Created with the no-argument constructor while onCreateView runs, so its messages are
		// handled on that thread's looper. It is assigned before the first request so that every
		// adapter built in setcfdata receives it.
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {// 处于什么状态
				case 0:
					// Reads the token again instead of using the field, then reloads page 1 as a
					// refresh.
					token = PreferenceUtils.getPrefString(getActivity(), "token", "");
					typeStr = "1";
					currentPage = 1;
					// This reload does not send "1" as the status, unlike the other requests here.
					getclassreviewlist(token, "1", "");
					break;
				}
			}
		};

		typeStr = "3";
		currentPage = 1;
		rvInfos = new ArrayList<ReviewInfo>();
		// First load: page 1, status "1", typeStr "3".
		getclassreviewlist(token, "1", "1");

		return view;
	}

	Handler mhandler;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Example: a pull up (typeStr "2") with 10 rows already listed and 4 in the reply appends the
	 * 4 and closes the footer; with 0 rows listed, the same reply only shows the toast.
	 */
	private void setcfdata(List<ReviewInfo> infos) {
		swipeLayout.setVisibility(View.VISIBLE);
		if (infos != null && infos.size() > 0) {
			swipeLayout.footFlag(true);
			if (rvInfos != null && rvInfos.size() > 0) {
				// 下拉刷新
				if (currentPage == 1 && typeStr.equals("1")) {
					rvInfos = infos;
					mDadapter = new CourseFmNoCommentAdapter(getActivity(),
							rvInfos, mhandler, "have");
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
					mDadapter = new CourseFmNoCommentAdapter(getActivity(),
							rvInfos, mhandler, "have");
					mList.setAdapter(mDadapter);
				} else if (typeStr.equals("2")) {
					Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_LONG)
							.show();
					swipeLayout.onFooterRefreshComplete();
				} else if (typeStr.equals("1")) {
					// rvInfos is empty after the TeacherCommentEventBus clear, so a refresh that
					// returns rows comes here and builds a new adapter.
					rvInfos = infos;
					swipeLayout.footFlag(true);
					swipeLayout.onHeaderRefreshComplete();
					mDadapter = new CourseFmNoCommentAdapter(getActivity(),
							rvInfos, mhandler, "have");
					mList.setAdapter(mDadapter);
				}
			}
		} else {
			// Empty first load: the adapter is built in "noHave" mode, gets tabsHei, which must be
			// set before this reply, and the footer is turned off.
			if (typeStr.equals("3")) {
				rvInfos = infos;

				swipeLayout.setisCanFoot(false);
				swipeLayout.footFlag(false);
				mDadapter = new CourseFmNoCommentAdapter(getActivity(),
						rvInfos, mhandler, "noHave");
				mDadapter.titleAddTabshei = tabsHei;
				mList.setAdapter(mDadapter);
			} else if (typeStr.equals("2")) {
				Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_LONG).show();
				swipeLayout.onFooterRefreshComplete();
			} else if (typeStr.equals("1")) {
				// An empty refresh keeps whatever rvInfos holds, which is nothing if the
				// TeacherCommentEventBus handler cleared it.
				swipeLayout.onHeaderRefreshComplete();
				swipeLayout.setisCanFoot(false);
				swipeLayout.footFlag(false);
			}

		}
	}

	public void getclassreviewlist(String token, String page, String status) {
		XHttpsClient.getInstance(getContext()).doPost(HttpAction.classreviewlist(token, page,
				status),
				new MyRequestCallBack(getActivity(), RequestType.CLASSREVIEWLIST) {

					@Override
					public void OnDataSuccess(Object obj) {
						super.OnDataSuccess(obj);
						ReviewInfoResult reviewInfoResult = (ReviewInfoResult) obj;
						setcfdata(reviewInfoResult.getData());
					}

					@Override
					public void OnDataFail(String msg) {
						super.OnDataFail(msg);
						// A failed pull up steps currentPage back so the same page is asked for
						// again; a failed first load matches neither branch.
						if (typeStr.equals("1")) {
							swipeLayout.onHeaderRefreshComplete();
						} else if (typeStr.equals("2")) {
							currentPage--;
							swipeLayout.onFooterRefreshComplete();
						}
					}
				});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		typeStr = "2";
		// Not undone when the page is empty, so the next pull-up asks for the
		// page after.
		currentPage++;
		getclassreviewlist(token, currentPage + "", "1");
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		typeStr = "1";
		currentPage = 1;
		getclassreviewlist(token, "1", "1");
	}

	//tabs的高度
	public int tabsHei = 0;

	@Subscribe
	public void onEventMainThread(MyEventUpdateCourseAfter event) {
		// The same reload as the handler's message 0, including the fresh token read, but with
		// status "1".
		if (event.getMsg().equals("isUpdate")) {
			typeStr = "1";
			currentPage = 1;
			token = PreferenceUtils.getPrefString(getActivity(), "token", "");
			getclassreviewlist(token, "1", "1");
		}
	}
	@Subscribe
	public void onEventMainThread(TeacherCommentEventBus event) {
		// Runs for every message of this event, not just "update"; with rvInfos empty, a later
		// refresh with rows takes the branch that builds a new adapter.
		rvInfos.clear();
		// the adapter shows this list: told at once, so an empty reply leaves no stale row behind
		if (mDadapter != null) mDadapter.notifyDataSetChanged();
		if (event.getMsg().equals("update")) {
			onHeaderRefresh(swipeLayout);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
