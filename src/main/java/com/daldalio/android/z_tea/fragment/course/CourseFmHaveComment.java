/*
 * Shows review entries from classreviewlist with status "2" inside a PullToRefreshView.
 * onCreateView makes the first request, a pull down reloads page 1, a pull up asks for the next
 * page, and a TeacherCommentEventBus "update" event acts like a pull down. typeStr records which
 * of these started the pending request ("3" first load, "1" refresh, "2" more), and currentPage
 * records the page asked for. setcfdata combines these with the sizes of the reply and of rvInfos.
 * From them it builds a new adapter, appends rows, or shows a "no more" toast, and it also closes
 * the header or footer. EventBus registration lasts from onCreate to onDestroy.
 */
package com.daldalio.android.z_tea.fragment.course;

import android.app.Activity;
import android.os.Bundle;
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
import com.daldalio.android.bean.ScheduleInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.view.PullToRefreshView;
import com.daldalio.android.z_tea.adapter.CourseFmHaveCommentAdapter;
import com.daldalio.android.z_tea.eventbus.TeacherCommentEventBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CourseFmHaveComment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private static final String ARG_POSITION = "position";
	private ListView mList;
	private PullToRefreshView swipeLayout;
	private CourseFmHaveCommentAdapter mDadapter;
	
	List<ScheduleInfo> infos = new ArrayList<ScheduleInfo>();
	
	private String token;
	private int currentPage = 1;
	/**
	 * Source of the pending request: "3" first load, "1" pull down, "2" pull up; set before each
	 * request and read when its reply or failure arrives.
	 */
	private String typeStr = "3";
	private List<ReviewInfo> rvInfos = new ArrayList<ReviewInfo>();
	boolean Ishave = false;
	public static CourseFmHaveComment newInstance(int position) {
		CourseFmHaveComment f = new CourseFmHaveComment();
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

		// Kept hidden until setcfdata runs on the first successful reply.
		swipeLayout.setVisibility(View.GONE);
		Activity context = getActivity();
		TextView tvop = (TextView) view.findViewById(R.id.tvop);
		tvop.setVisibility(View.GONE);
		token = PreferenceUtils.getPrefString(context, "token", "");
		// First load, page 1. typeStr is reset to "3", so setcfdata builds the first adapter.
		typeStr = "3";
		currentPage = 1;
		rvInfos = new ArrayList<ReviewInfo>();
		// Every request from this list sends status "2"; the no-comment list sends "1".
		getclassreviewlist(token, "1", "2");

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * The branch depends on whether the reply has rows, whether rvInfos already has rows, typeStr,
	 * and, for a refresh, currentPage. Example: with 10 rows shown, a pull-up reply of 5 rows has
	 * typeStr "2", so the 5 are appended and the footer closes.
	 */
	private void setcfdata(List<ReviewInfo> infos) {
		swipeLayout.setVisibility(View.VISIBLE);
		if (infos != null && infos.size() > 0) {
			swipeLayout.footFlag(true);
			if (rvInfos != null && rvInfos.size() > 0) {
				// 下拉刷新
				if (currentPage == 1 && typeStr.equals("1")) {
					// A refresh swaps in the reply as the list and builds a new adapter rather
					// than notifying the old one.
					rvInfos = infos;
					mDadapter = new CourseFmHaveCommentAdapter(getActivity(),
							rvInfos, "have");
					mList.setAdapter(mDadapter);
					
					swipeLayout.onHeaderRefreshComplete();
				} else if (typeStr.equals("2")) {
					rvInfos.addAll(infos);
					mDadapter.notifyDataSetChanged();
					swipeLayout.onFooterRefreshComplete();
				}
			} else {
				// Nothing is listed yet, so the first load and a refresh build the adapter from
				// the reply; a pull up in this state only shows the toast and closes the footer.
				if (typeStr.equals("3")) {
					rvInfos = infos;
					swipeLayout.footFlag(true);
					mDadapter = new CourseFmHaveCommentAdapter(getActivity(),
							rvInfos, "have");
					mList.setAdapter(mDadapter);
				} else if (typeStr.equals("2")) {
					Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_LONG)
							.show();
					swipeLayout.onFooterRefreshComplete();
				} else if (typeStr.equals("1")) {
					rvInfos = infos;
					swipeLayout.footFlag(true);
					mDadapter = new CourseFmHaveCommentAdapter(getActivity(),
							rvInfos, "have");
					mList.setAdapter(mDadapter);
					swipeLayout.onHeaderRefreshComplete();
				}
			}
		} else {
			if (typeStr.equals("3")) {
				// infos can be null here, so rvInfos can become null; the null test on rvInfos in
				// the branch above handles that on later replies.
				rvInfos = infos;
				mDadapter = new CourseFmHaveCommentAdapter(getActivity(),
						rvInfos, "noHave");
				// tabsHei reaches the adapter only in this empty first-load case, so it has to be
				// set before the first reply arrives.
				mDadapter.titleAddTabshei = tabsHei;
				mList.setAdapter(mDadapter);
				
				swipeLayout.setisCanFoot(false);
				swipeLayout.footFlag(false);
				
			} else if (typeStr.equals("2")) {
				Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_LONG).show();
				swipeLayout.onFooterRefreshComplete();
			} else if (typeStr.equals("1")) {
				// An empty refresh keeps the current rows and adapter; it only closes the header
				// and turns the footer off.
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
						// A failed pull up steps currentPage back so the same page is requested
						// next time; a failed first load ("3") matches neither branch.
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
		// Advanced before the request, rolled back on failure but not on an empty page. For
		// example, 1 becomes 2.
		currentPage++;
		getclassreviewlist(token, currentPage + "", "2");
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 1代表刷新  2代表加载更多
		typeStr = "1";
		currentPage = 1;
		getclassreviewlist(token, "1", "2");
	}
	public int tabsHei = 0;
	
	@Subscribe
	public void onEventMainThread(TeacherCommentEventBus event) {
		if (event.getMsg().equals("update")) {
			// Goes through the pull-down path, so the reply is handled by the typeStr "1" branches
			// of setcfdata.
			onHeaderRefresh(swipeLayout);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
