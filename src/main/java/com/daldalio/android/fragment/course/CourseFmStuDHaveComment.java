/*
 * Lists course reviews from the classreviewlist endpoint in a PullToRefreshView, with pull-down
 * refresh and pull-up paging. Every call passes status "2". The shared fields typeStr and
 * currentPage record which kind of load is in flight: onCreateView sets "3" and page 1,
 * onHeaderRefresh sets "1" and page 1, and onFooterRefresh sets "2" and the next page. When the
 * reply arrives, setcfdata on success or OnDataFail on failure reads typeStr to decide whether to
 * replace the list, append to it or only stop a spinner. An empty first load or refresh builds the
 * adapter in "noHave" mode with tabsHei and turns off footer loading.
 */
package com.daldalio.android.fragment.course;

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
import com.daldalio.android.adapter.CourseHaveCommentAdapter;
import com.daldalio.android.bean.ReviewInfo;
import com.daldalio.android.bean.ReviewInfoResult;
import com.daldalio.android.bean.ScheduleInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class CourseFmStuDHaveComment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	     private ListView mList;
         private static final String ARG_POSITION = "position";
         private PullToRefreshView swipeLayout;
         private List<ScheduleInfo> infos = new ArrayList<ScheduleInfo>();
         private String token;
         private int currentPage =1;
         private String typeStr = "3";
         /**
          * The list the adapter shows; it is replaced by the returned list on a first load or
          * refresh and appended to for further pages.
          */
         private List<ReviewInfo> rvInfos = new ArrayList<ReviewInfo>();
         private CourseHaveCommentAdapter mDadapter;
         boolean Ishave=false;
         /**
          * Set by the host before the view is created, and passed to the adapter only in "noHave"
          * mode.
          */
         public int tabsHei=0;
         /**
          * Passed to every adapter this class builds; this class never assigns it.
          */
         public String fromWhere;
         public static CourseFmStuDHaveComment  newInstance(int position) {
        	  CourseFmStuDHaveComment  f = new CourseFmStuDHaveComment();
                    Bundle b = new Bundle();
                    b.putInt(ARG_POSITION, position);
                    f.setArguments(b);
               return f;
             }
           
             @Override
              public void onCreate(Bundle savedInstanceState) {
                        super.onCreate(savedInstanceState);

               }

            @Override
            public void onResume() {
                        super.onResume();
               }
           
            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                       View view = inflater.inflate(R.layout.course_stu_fragment_d, container, false);
                     
                       mList = (ListView)view.findViewById(R.id.listview);
                       swipeLayout = (PullToRefreshView)view.findViewById(R.id.pullToRefresh);
                       swipeLayout.setOnHeaderRefreshListener(this);
                       swipeLayout.setOnFooterRefreshListener(this);
                       swipeLayout.setVisibility(View.GONE);
                       final Activity context = getActivity();
                       TextView tvop = (TextView)view.findViewById(R.id.tvop);
                       tvop.setVisibility(View.GONE);
                       // Reset before the first request so a recreated view starts at page 1 with
                       // an empty rvInfos, which sends the reply down the "3" branch of setcfdata.
                       token = PreferenceUtils.getPrefString(context, "token", "");
                   	   typeStr = "3";
                   	   currentPage = 1;
                   	   rvInfos = new ArrayList<ReviewInfo>();
                   	   getclassreviewlist(token, "1","2");
                       return view;
                  }
           
            @Override
            public void onActivityCreated(Bundle savedInstanceState) {
                       super.onActivityCreated(savedInstanceState);
                 }
          
            // typeStr: "1" 下拉刷新, "2" 加载更多, "3" 首次加载
            private void setcfdata(List<ReviewInfo> infos){
            	// The list stays hidden until the first reply arrives.
            	swipeLayout.setVisibility(View.VISIBLE);
            	 if (infos!=null&&infos.size()>0) {
            		 swipeLayout.footFlag(true);
            	  // The branch depends on whether rows are already shown. For example, a first
            	  // load of 5 goes through the "3" branch below; a pull-up that returns 5 more
            	  // finds rvInfos non-empty with typeStr "2" and appends, giving 10 rows.
            	  if(rvInfos!=null&&rvInfos.size()>0){
          				  if(currentPage==1&&typeStr.equals("1")){
          					// The returned list itself becomes the adapter's list rather than a
          					// copy, so later appends change that object.
          					rvInfos=infos;
    					 	mDadapter = new CourseHaveCommentAdapter(getActivity(), rvInfos, "have", fromWhere);
   	                       	mList.setAdapter(mDadapter);
   	                       	swipeLayout.onHeaderRefreshComplete();
 	  					 }else{
 	  					     if(typeStr.equals("2")){
 	  						rvInfos.addAll(infos);
 	  						mDadapter.notifyDataSetChanged();
 	  						swipeLayout.onFooterRefreshComplete();
 	  					     }
 	  					 }
          			  }else{
          				if(typeStr.equals("3")){
          					rvInfos=infos;
          					swipeLayout.footFlag(true);
              				mDadapter = new CourseHaveCommentAdapter(getActivity(), rvInfos, "have", fromWhere);
                           	mList.setAdapter(mDadapter);
          				}else{
          					// A pull-up while the list is still empty only shows a toast and stops
          					// the footer.
          					if(typeStr.equals("2")){
          						Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_LONG).show();
          						swipeLayout.onFooterRefreshComplete();
          					}
          					else if(typeStr.equals("1")){
      						    rvInfos=infos;
      						  	swipeLayout.footFlag(true);
      						  	mDadapter = new CourseHaveCommentAdapter(getActivity(), rvInfos, "have", fromWhere);
                             	mList.setAdapter(mDadapter);
                             	swipeLayout.onHeaderRefreshComplete();
          					}
          				}
          			  }
           		 }else{
          			// Reached when the reply's data is null or empty.
          			if(typeStr.equals("3")){
          				rvInfos=infos;
          				mDadapter = new CourseHaveCommentAdapter(getActivity(), rvInfos, "noHave", fromWhere);
  						mDadapter.titleAddTabshei=tabsHei;
  						mList.setAdapter(mDadapter);
  						// Footer loading is turned off when the first load finds nothing; later
  						// branches call footFlag but not setisCanFoot.
  						swipeLayout.setisCanFoot(false);
  						swipeLayout.footFlag(false);
          			}else{
          				if(typeStr.equals("2")){
          					Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_LONG).show();
          					swipeLayout.onFooterRefreshComplete();
          				}
          				else if(typeStr.equals("1")){
          					// An empty refresh empties the list, stops the header and turns the
          					// footer off.
          					rvInfos=infos;
          					mDadapter = new CourseHaveCommentAdapter(getActivity(), rvInfos, "noHave", fromWhere);
  						mDadapter.titleAddTabshei=tabsHei;
  						mList.setAdapter(mDadapter);
          					swipeLayout.onHeaderRefreshComplete();
  						  	swipeLayout.setisCanFoot(false);
  						  	swipeLayout.footFlag(false);
          				}
          			}
          		 }
            }

            public void getclassreviewlist(String token, String page, final String status){
            	// Each success goes to setcfdata whatever the mode; the mode is read from typeStr
            	// at that moment, not captured with the request.
            	XHttpsClient.getInstance(getContext()).doPost(HttpAction.classreviewlist(token, page, status), new MyRequestCallBack(getActivity(),RequestType.CLASSREVIEWLIST){

        			public void OnDataSuccess(Object obj){
        				super.OnDataSuccess(obj);
        				ReviewInfoResult reviewInfoResult=(ReviewInfoResult)obj;
        				setcfdata(reviewInfoResult.getData());
        			}
        			
        			@Override
        			public void OnDataFail(String string) {
        				super.OnDataFail(string);
        				// A failed first load ("3") only runs the base callback, so swipeLayout
        				// stays hidden.
        				if(typeStr.equals("1")){
        					swipeLayout.onHeaderRefreshComplete();
        				}else if(typeStr.equals("2")){
        					// For example, page 2 becomes 3 before the request; if it fails, it
        					// returns to 2, so the next pull-up asks for page 3 again.
        					currentPage = currentPage - 1;
        					swipeLayout.onFooterRefreshComplete();
        				}
        			}
        		});
            }

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
			    // typeStr is read when the reply arrives, so it must still describe this request
			    // at that point.
			    typeStr ="2";
				// The page number rises before the request and is lowered again only when the
				// request fails. An empty page still counts, so the next pull-up asks for the page
				// after it.
				currentPage = currentPage + 1;
				getclassreviewlist(token, currentPage+"", "2");
			}

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				typeStr ="1";
				// The refresh always asks for page 1, so the next pull-up continues from page 2.
				currentPage = 1;
				getclassreviewlist(token, "1","2"); 
			}
         }
