/*
 * Shows a paged list of course reviews fetched from the server inside a pull-to-refresh view.
 * Every fetch goes through getclassreviewlist, and its response goes to setcfdata. The shared
 * fields typeStr and currentPage tell setcfdata why the request was made: "3" is the first load
 * from onCreateView, "1" is a reload of page 1 and "2" is the next page. setcfdata uses them to
 * decide whether to replace the list and adapter or to append to it. EventBus registration spans
 * onCreate to onDestroy, and an "isUpdate" event reloads page 1. The handler passed to every
 * adapter also reloads page 1 when it gets message 0.
 */
package com.daldalio.android.fragment.course;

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
import com.daldalio.android.adapter.CourseNoCommentAdapter;
import com.daldalio.android.bean.ReviewInfo;
import com.daldalio.android.bean.ReviewInfoResult;
import com.daldalio.android.eventbus.MyEventUpdateCourseAfter;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CourseFmStuDNoComment  extends Fragment implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Bundle key under which newInstance stores the tab position.
	 */
	private static final String ARG_POSITION = "position";
    
    private PullToRefreshView swipeLayout;
    private ListView mList;
    private String type="";
 	Handler mhandler;
 	CourseNoCommentAdapter mDadapter;
 	private String token;
    public String fromWhere = null;

 	/**
 	 * Page number of the latest request. Every reload resets it to 1, onFooterRefresh increments
 	 * it, and OnDataFail steps it back on a failed load-more.
 	 */
 	private int currentPage = 1;
 	/**
 	 * Must be set before each request, because both setcfdata and OnDataFail branch on its value
 	 * once the response arrives.
 	 */
 	private String typeStr = "3";

    /**
     * The list the current adapter shows. Whether it is non-null and non-empty picks the outer
     * branch of setcfdata.
     */
    private List<ReviewInfo> rvInfos = new ArrayList<ReviewInfo>();
    
    boolean Ishave = false;

    /**
     * Copied into the adapter's titleAddTabshei only when a response has no items.
     */
    public int tabsHei = 0;

    public static CourseFmStuDNoComment newInstance(int position) {
    	CourseFmStuDNoComment f = new CourseFmStuDNoComment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so update events still trigger requests while the
        // view is being rebuilt.
        EventBus.getDefault().register(this);
	}
    @Override
	public void onResume() {
    	super.onResume();
	}

    @Override
	public void onDestroy() {
		super.onDestroy();
        EventBus.getDefault().unregister(this);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_stu_fragment_d, container, false);

        mList = (ListView) view.findViewById(R.id.listview);
        swipeLayout = (PullToRefreshView) view.findViewById(R.id.pullToRefresh);
        swipeLayout.setOnHeaderRefreshListener(this);
        swipeLayout.setOnFooterRefreshListener(this);

        final Activity context = getActivity();
        TextView tvOp = (TextView) view.findViewById(R.id.tvop);
        tvOp.setVisibility(View.GONE);
        
       // Falls back to an empty string when no token is stored.
       token=PreferenceUtils.getPrefString(context, "token", "");
       // Given to each adapter built in setcfdata. Message what 0 rereads the token and reloads
       // page 1, passing an empty status where the other calls pass "1".
       mhandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
                    case 0:
                        Activity context2 = getActivity();
                        token= PreferenceUtils.getPrefString(context2, "token", "");
                        typeStr = "1";
                        currentPage = 1;
                        getclassreviewlist(token, "1", "");
                        break;
                    default:
                        break;
				}
			}
       };
       // typeStr is reset to "3" here, so the response takes the first-load branches.
       typeStr = "3";
       currentPage = 1;
       // Emptying the list sends setcfdata into its first-page branch, even when the view is
       // recreated over an old list.
       rvInfos = new ArrayList<ReviewInfo>();
       getclassreviewlist(token, "1", "1");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Branches first on whether the response has items, then on whether rvInfos already holds
     * items, and then on typeStr. For example, with 10 items shown, a pull-up sets typeStr "2" and
     * page 2, and 10 new items are appended for 20 in all. An empty reply instead shows a no-more
     * toast and closes the footer.
     */
    private void setcfdata(List<ReviewInfo> infos){
        swipeLayout.setVisibility(View.VISIBLE);
        // A null or empty response goes to the else branch. There, a first load or reload switches
        // the adapter to "noHave" mode and turns off footer loading.
        if(infos != null && infos.size() > 0){
            swipeLayout.footFlag(true);
            if(rvInfos != null && rvInfos.size() > 0){//不是第一页进来的
                // A reload replaces the list and builds a new adapter instead of notifying the old
                // one.
                if(currentPage ==1 && typeStr.equals("1")){
                    this.rvInfos = infos;
                    mDadapter = new CourseNoCommentAdapter(getActivity(), rvInfos,mhandler,"have",fromWhere);
                    mList.setAdapter(mDadapter);
                    swipeLayout.onHeaderRefreshComplete();
                } else {
                    // Here, any typeStr other than "2" leaves the list as it is and completes
                    // neither refresh indicator.
                    if(typeStr.equals("2")) {
                        // Appending to the same list instance the adapter holds is why
                        // notifyDataSetChanged is enough.
                        rvInfos.addAll(infos);
                        mDadapter.notifyDataSetChanged();
                        swipeLayout.onFooterRefreshComplete();
                    }
                }
            }else{//第一页进来的
                if(typeStr.equals("3")) {
                    this.rvInfos = infos;
                    swipeLayout.footFlag(true);
                    mDadapter = new CourseNoCommentAdapter(getActivity(), rvInfos,mhandler,"have",fromWhere);
                    mList.setAdapter(mDadapter);
                }else if(typeStr.equals("2")) {
                    Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_LONG).show();
                    swipeLayout.onFooterRefreshComplete();
                }else if(typeStr.equals("1"))  {
                    this.rvInfos = infos;
                    swipeLayout.footFlag(true);
                    mDadapter = new CourseNoCommentAdapter(getActivity(), rvInfos,mhandler,"have",fromWhere);
                    mList.setAdapter(mDadapter);
                    swipeLayout.onHeaderRefreshComplete();
                }
            }
        }else{
            if(typeStr.equals("3")) {
                // rvInfos may become null here. The null check in the next setcfdata call then
                // routes it to the first-page branch again.
                this.rvInfos = infos;
                swipeLayout.setisCanFoot(false);
                swipeLayout.footFlag(false);
                mDadapter = new CourseNoCommentAdapter(getActivity(), rvInfos,mhandler,"noHave",fromWhere);
                mDadapter.titleAddTabshei = tabsHei;
                mList.setAdapter(mDadapter);
            }else if(typeStr.equals("2")) {
                Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_LONG).show();
                swipeLayout.onFooterRefreshComplete();
            }else if(typeStr.equals("1"))  {
                this.rvInfos = infos;
                mDadapter = new CourseNoCommentAdapter(getActivity(), rvInfos,mhandler,"noHave",fromWhere);
                mDadapter.titleAddTabshei = tabsHei;
                mList.setAdapter(mDadapter);
                swipeLayout.onHeaderRefreshComplete();
                swipeLayout.setisCanFoot(false);
                swipeLayout.footFlag(false);
            }
        }
    }
    
    /**
	 * 获取课程评价列表
	 */
	public void getclassreviewlist(String token,String page,String status) {
		// Posts the request built from token, page and status. On success, the callback casts the
		// result to ReviewInfoResult and hands its data to setcfdata.
		XHttpsClient.getInstance(getContext())
		.doPost(HttpAction.classreviewlist(token, page, status),
			new MyRequestCallBack(getActivity(),RequestType.CLASSREVIEWLIST) {
			
			@Override
			public void OnDataSuccess(Object response) {
				super.OnDataSuccess(response);
				ReviewInfoResult reviewInfoResult = (ReviewInfoResult)response;
				 setcfdata(reviewInfoResult.getData());
			}
		
			@Override
			public void OnDataFail(String message) {
				super.OnDataFail(message);
				// A failed first load ("3") changes nothing. A failed reload only closes the
				// header spinner.
				if(typeStr.equals("1")) {
					swipeLayout.onHeaderRefreshComplete();
				}else if(typeStr.equals("2")) {
					// Example: a failed load of page 2 returns currentPage to 1, so the next pull
					// asks for page 2 again.
					currentPage--;
					swipeLayout.onFooterRefreshComplete();
				}
			}
	});
	}
    
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // 开启加载
        typeStr = "2";
        // The page number advances before the request is sent. For example, page 1 becomes page 2,
        // and the value is stepped back if the call fails.
        currentPage++;
        // The page goes out as a decimal string, with status "1".
        getclassreviewlist(token, ""+ currentPage, "1");
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        //开启刷新
        typeStr = "1";
        // Page 1 with typeStr "1" makes setcfdata replace the list rather than append.
        currentPage = 1;
        getclassreviewlist(token, "1", "1");
    }
    
    //课程更新之后重新加载我的课程
   	@Subscribe public void onEventMainThread(MyEventUpdateCourseAfter event){
   		// Only the "isUpdate" message reloads. The token is reread first so the request uses the
   		// stored value.
   		if(event.getMsg().equals("isUpdate")){
   			typeStr = "1";
            currentPage = 1;
   			Activity context = getActivity();
   			token= PreferenceUtils.getPrefString(context, "token", "");
   			getclassreviewlist(token, "1", "1");
   			}
   		}
}
