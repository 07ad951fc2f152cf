/*
 * Drives one page of the snap layout that shows a teacher's two tabs: timeline posts and comments,
 * each in its own ListView with paged loading. Setup binds the views and asks for page 1 of both
 * lists. Each network callback hands its data to getphotolist or getcommentlist, which replace the
 * list when the type flag is "1" or append to it when the flag is "2". Scroll listeners ask for
 * the next page once the last row is visible and scrolling has stopped. They also update atTop,
 * which the enclosing layout reads through isAtTop. A Handler receives the position of the playing
 * video from the adapter, so that scrolling it out of view or switching tabs stops it.
 */
package com.daldalio.android.z_tea.view.snapscrollview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.bean.CommentInfo;
import com.daldalio.android.bean.CommentInfoResult;
import com.daldalio.android.bean.PhotoInfo;
import com.daldalio.android.bean.PhotoInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.activity.DynamicDetailActivity;
import com.daldalio.android.z_tea.adapter.CommentAdapter;
import com.daldalio.android.z_tea.adapter.TeacherZonePhotoAdapter;
import com.daldalio.android.z_tea.view.video.MediaHelp;

import java.util.ArrayList;
import java.util.List;

public class McoyProductContentPage implements McoySnapPageLayout.McoySnapPage, View.OnClickListener{

    /**
     * Handed back unchanged by getRootView so the snap layout can place this page.
     */
    private View rootView = null;
    private Context mContext = null;

    private CommentAdapter mAdapter1;

    ListView listView;

    ListView listView1;
    /**
     * Both lists' onScroll callbacks write this field, so it reflects whichever list scrolled most
     * recently.
     */
    private boolean atTop = false;

    //刷新需要的参数
    private String typeStr = "1";//判断是刷新还是加载更多，记住要默认刷新，不然页面不会刷新
    /**
     * One-based page number for the timeline; the scroll listener moves it forward only after the
     * previous page loaded successfully.
     */
    private int currentPage = 1;

    //刷新参数
    private String typeStr1 = "1";//是否是刷新 走取最新的
    /**
     * One-based page number for comments, advanced under the same rule as currentPage.
     */
    private int currentPage1=1;

    /**
     * Once false, scrolling stops asking for timeline pages. It is cleared on an empty first page,
     * on a short later page, or on an empty later page, and refreshTimeline sets it back to true.
     */
    private boolean isHaveTimeline=true;//是否有动态
    private boolean isHaveCommment=true;
    private boolean isCommentLoadSucces=true;
    private boolean isCommentLoadFinish=true;//评论是否获取完成，成功或失败

    private TeacherZonePhotoAdapter mAdapter = null;
    private List<PhotoInfo> photoinfos;
    private List<PhotoInfo> tempPhotoinfos;
    private 	List<CommentInfo> commmetinfos;
    private View loadingView;
    private View loadingView1;
    /**
     * Used as the page size. A later page with fewer rows means it was the last one: with 10 on
     * the first page, a next page of 7 gives 7 < 10 and loading stops.
     */
    private int firstTimelineCount=-1;//第一页的动态数
    private int firstCommentCount=-1;//第一页的评论数
    private boolean isPhotoLoadSucces=true;
    private boolean isPhotoLoadFinish=true;//确定是否获取完成，成功或失败
    // listview滚动的变量
    private int photoTotalCount;
    private int photoLastCount;

    private int commentTotalCount;
    private int commentLastCount;

    //切换
    private LinearLayout linear_active;
    private LinearLayout linear_pinglun;

    private ImageView ima_active;
    private ImageView ima_pinglun;

    private String id;//老师id
    //暂无数据显示
    private LinearLayout linear_no;
    private TextView txt_no_message;

    private String token;
    private boolean isPlaying;
    /**
     * Adapter position of the playing video; -1 until the handler reports one.
     */
    private int indexPostion=-1;

    /**
     * Given to TeacherZonePhotoAdapter so the adapter can post what == 0 with the playing row's
     * position.
     */
    private final Handler mHandler;

    public McoyProductContentPage(Context context, View parent,String id) {
        this.mContext = context;
        rootView = parent;
        this.id=id;
        this.token = PreferenceUtils.getPrefString(context, "token","");
        init(parent);
        setActiveTab();

        // 适配器通知视频开始播放及其位置
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 0){
                    isPlaying = true;
                    // Casting obj to int unboxes it, so the adapter must send an Integer here.
                    indexPostion= (int) msg.obj;
                }
            }
        };
    }


    private void init(View view){
        listView = (ListView) view.findViewById(R.id.listview);
        listView1 = (ListView) view.findViewById(R.id.listview2);
        linear_no= (LinearLayout) view.findViewById(R.id.linear_no);
        txt_no_message= (TextView) view.findViewById(R.id.txt_no_message);
        linear_no.setVisibility(View.GONE);
        listView1.setVisibility(View.GONE);

        //切换
        linear_active= (LinearLayout) view.findViewById(R.id.linear_active);
        linear_pinglun= (LinearLayout) view.findViewById(R.id.linear_pinglun);

        ima_active= (ImageView) view.findViewById(R.id.ima_active);
        ima_pinglun= (ImageView) view.findViewById(R.id.ima_pinglun);

        linear_active.setOnClickListener(this);
        linear_pinglun.setOnClickListener(this);
        //加载更多内容
        loadingView = LayoutInflater.from(mContext).inflate(R.layout.loading,null);
        loadingView1 = LayoutInflater.from(mContext).inflate(R.layout.loading,null);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (photoTotalCount == photoLastCount && scrollState ==
                        AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                    if(isHaveTimeline){
                        if(isPhotoLoadFinish){

                            if (isPhotoLoadSucces) {// 上一页加载成功才翻到下一页，失败则重试当前页
                                currentPage++;
                            }
                            typeStr = "2";//只有是滚动事件才改变这个值
                            getphotoList(id,token,""+currentPage);
                        }
                    }else {
                        // The end-of-list toast is shown only if a first page had rows, so an
                        // empty timeline never shows it.
                        if(firstTimelineCount>0) {
                            Toast.makeText(mContext,"没有相关的动态了",Toast.LENGTH_SHORT).show();
                            if (listView.getFooterViewsCount() >= 1) {
                                listView.removeFooterView(loadingView);
                            }
                        }
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int
                    visibleItemCount, int totalItemCount) {
                photoTotalCount = totalItemCount;
                photoLastCount = firstVisibleItem + visibleItemCount;

                // The list counts as at its top when it is shown and its estimated scroll offset
                // is 0 or less; a hidden list always reports false.
                int hei = getScrollY(listView);
                if (listView.isShown() && hei <= 0) {
                    atTop=true;
                } else {
                    atTop=false;
                }
                // Stops playback once the playing row leaves the visible range, so the video does
                // not keep running off screen.
                if((indexPostion<listView.getFirstVisiblePosition() || indexPostion>listView.getLastVisiblePosition() )&& isPlaying){
                    if(mAdapter != null) {
                        isPlaying = false;
                        mAdapter.refreshVideo();
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("list_position", i + "  ");
                // 点击的是底部加载视图
                if (photoinfos == null || i >= photoinfos.size()) {
                    return;
                }
                if (mAdapter != null && isPlaying) {
                    isPlaying = false;
                    mAdapter.refreshVideo();
                }
                //前去详情
                Intent intent=new Intent(mContext, DynamicDetailActivity.class);
                // Rows and photoinfos share indices, so i maps directly to a post; the footer sits
                // at index photoinfos.size() and was filtered out above.
                intent.putExtra("timelineId", photoinfos.get(i).getId());
                intent.putExtra("isSelf","teaSelfZone");
                mContext.startActivity(intent);
            }
        });


        listView1.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (commentTotalCount == commentLastCount && scrollState ==
                        AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (isHaveCommment) {
                        if (isCommentLoadFinish) {

                            typeStr1 = "2";//只有是滚动事件才改变这个值

                            if (isCommentLoadSucces) {// 上一页加载成功才翻到下一页，失败则重试当前页
                                currentPage1++;
                            }
                            getComments(id,""+currentPage1);
                        }
                    }else {
                        // Same guard as the timeline: no toast when the first comment page was
                        // empty.
                        if(firstCommentCount>0) {
                            Toast.makeText(mContext,"没有相关的评论了",Toast.LENGTH_SHORT).show();
                            if (listView1.getFooterViewsCount() >= 1) {
                                listView1.removeFooterView(loadingView1);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int
                    visibleItemCount, int totalItemCount) {
                commentTotalCount = totalItemCount;
                commentLastCount = firstVisibleItem + visibleItemCount;

                int hei = getScrollY(listView1);
                if (listView1.isShown() && hei <= 0) {
                    atTop=true;
                } else {
                    atTop=false;
                }
            }
        });
        //默认刷新第一页
        getphotoList(id,token,"1");

        // Both first pages are requested together. typeStr and typeStr1 default to "1", so these
        // responses take the replace path.
        getComments(id,"1");

    }


    // 列表已滚动的大致距离
    public int getScrollY(ListView listveiw) {
        // Estimates the offset by assuming every row is as tall as the first visible one. For
        // example, position 3 with a row height of 100 and a top of -40 gives 40 + 300 = 340. An
        // empty list returns 0.
        View c = listveiw.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = listveiw.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * Replace mode builds a fresh list and adapter; the list is made visible only if the timeline
     * tab is the active one, judged by ima_active being visible.
     */
    private  void  getphotolist(List<PhotoInfo> photolist){

        if(typeStr.equals("1")) {
            if (photolist != null && photolist.size() > 0) {
                photoinfos = new ArrayList<PhotoInfo>();
                firstTimelineCount = photolist.size();
                photoinfos.addAll(photolist);
                mAdapter = new TeacherZonePhotoAdapter(mContext, photoinfos,mHandler);
                listView.setAdapter(mAdapter);
                if (ima_active.getVisibility() == View.VISIBLE) {
                    linear_no.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            } else {//无数据
                listView.setVisibility(View.GONE);
                txt_no_message.setText("暂无动态~");
                linear_no.setVisibility(View.VISIBLE);
                isHaveTimeline = false;

            }
        }else {
            // Append mode does nothing until a first page has created the adapter.
            if(photolist == null || mAdapter == null){
                return;
            }
            // The loading footer is added on the first appended page and stays until an empty
            // later page, or a scroll after the end, removes it.
            if(listView.getFooterViewsCount()<1) {
                listView.addFooterView(loadingView);
            }

            if (photolist.size()<firstTimelineCount) {
                isHaveTimeline=false;//不加载了
            }

            photoinfos.addAll(photolist);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * In replace mode the comment list is the one received, and onClick checks commmetinfos for
     * emptiness to choose between the list and the no-data view.
     */
    private void  getcommentlist(List<CommentInfo> commetList){

        Log.e("lzf_times",System.currentTimeMillis()+"  getcommentlist 开始");
        if(typeStr1.equals("1")) {
            if (commetList != null && commetList.size()!=0) {
                commmetinfos = new ArrayList<CommentInfo>();
                commmetinfos = commetList;

                firstCommentCount = commetList.size();

                mAdapter1 = new CommentAdapter(mContext, commetList,id);
                listView1.setAdapter(mAdapter1);
            } else {//无数据
                // An empty first comment page only stops further paging; the no-data view appears
                // when the comment tab is opened.
                isHaveCommment = false;
            }
        }else {
            if(commetList == null || mAdapter1 == null){
                return;
            }
            // Follows the same short-page rule as the timeline, using firstCommentCount as the
            // page size.
            if (commetList.size()<firstCommentCount) {
                isHaveCommment=false;//不加载了
            }
            if(listView1.getFooterViewsCount()<1) {
                listView1.addFooterView(loadingView1);
            }
            commmetinfos.addAll(commetList);
            mAdapter1.addInfos(commetList);
            mAdapter1.notifyDataSetChanged();
        }
    }

    //***********切换动态和评论*******************
    @Override
    public void onClick(View view) {
        // Each tab keeps its own list. Switching hides the other list and shows either this tab's
        // list or the shared no-data view, whose text is reset for the tab.
        switch (view.getId()){
            case R.id.linear_active:
                setActiveTab();//设置第一个
                listView1.setVisibility(View.GONE);

                if(photoinfos==null || photoinfos.size()==0){
                    listView.setVisibility(View.GONE);
                    linear_no.setVisibility(View.VISIBLE);
                    txt_no_message.setText("暂无动态~");
                }else {
                    linear_no.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.linear_pinglun:
                setPinglunTab();

                // Opening the comment tab stops a playing timeline video before the timeline list
                // is hidden.
                if(mAdapter!=null && isPlaying){
                    mAdapter.refreshVideo();
                    mAdapter.notifyDataSetChanged();
                }
                listView.setVisibility(View.GONE);

                if (commmetinfos == null || commmetinfos.size() == 0) {
                    listView1.setVisibility(View.GONE);
                    linear_no.setVisibility(View.VISIBLE);
                    txt_no_message.setText("暂无评论~");
                } else {
                    listView1.setVisibility(View.VISIBLE);
                    linear_no.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * The tab icons double as state: getphotolist reads ima_active's visibility to know which tab
     * is on screen.
     */
    private void setActiveTab(){
        ima_active.setVisibility(View.VISIBLE);
        ima_pinglun.setVisibility(View.GONE);

        ima_active.setVisibility(View.VISIBLE);
        ima_pinglun.setVisibility(View.GONE);
    }
    private void setPinglunTab(){
        ima_active.setVisibility(View.GONE);
        ima_pinglun.setVisibility(View.VISIBLE);

        ima_active.setVisibility(View.GONE);
        ima_pinglun.setVisibility(View.VISIBLE);
    }


    /**
     * Clearing both flags before the request keeps the scroll listener from sending a second
     * request while this one runs. Success sets both flags back to true. Failure marks the load
     * finished but not successful, so the next scroll retries the same page: a failed page 3
     * leaves currentPage at 3.
     */
    private void getphotoList(String tea_id,String token,String page) {
        isPhotoLoadSucces=false;//必须设状态
        isPhotoLoadFinish=false;

        XHttpsClient.getInstance(mContext).doPost(
                HttpAction.photolist(tea_id, token, page, "1"),
                new MyRequestCallBack(mContext, RequestType.PHOTO_LIST, false) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        isPhotoLoadSucces=true;
                        isPhotoLoadFinish=true;

                        Log.e("lzf_times",System.currentTimeMillis()+"  getphotoList 完成");
                        PhotoInfoResult mResult = (PhotoInfoResult) obj;
                        // typeStr is read when the response arrives, not when the request was
                        // sent.
                        if(typeStr.equals("1")) {
                            getphotolist(mResult.getData());
                        }else{
                            // An empty later page ends paging and removes the footer here, since
                            // getphotolist is not called for it.
                            if(mResult.getData()==null || mResult.getData().size()==0){
                                isHaveTimeline=false;

                                if(null != listView) {
                                    if (listView.getFooterViewsCount() >= 1) {
                                        listView.removeFooterView(loadingView);
                                    }
                                }
                            }else {
                                getphotolist(mResult.getData());
                            }
                        }
                    }
                    @Override
                    public void OnDataFail(String string) {
                        super.OnDataFail(string);
                        isPhotoLoadSucces=false;
                        isPhotoLoadFinish=true;
                    }
                });
    }

    /**
     * Applies the same in-flight and retry flags as getphotoList, but to the comment list.
     */
    private void getComments(String teacherId,String page){
        Log.e("lzf_times",System.currentTimeMillis()+"  getComments 开始");
        isCommentLoadSucces=false;
        isCommentLoadFinish=false;
        XHttpsClient.getInstance(mContext).doPost(
                HttpAction.getComments(page, teacherId),
                new MyRequestCallBack(mContext, RequestType.COMMENTS, false) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);

                        Log.e("lzf_times",System.currentTimeMillis()+"  getComments 完成");
                        isCommentLoadSucces=true;
                        isCommentLoadFinish=true;

                        CommentInfoResult mResult=(CommentInfoResult)obj;
                        if(typeStr1.equals("1")) {
                            getcommentlist(mResult.getData());
                        }else{
                            // An empty later comment page ends paging and drops the footer, the
                            // same way as for the timeline.
                            if(mResult.getData()==null || mResult.getData().size()==0){
                                isHaveCommment=false;

                                if(null != listView1) {
                                    if (listView1.getFooterViewsCount() >= 1) {
                                        listView1.removeFooterView(loadingView1);
                                    }
                                }
                            }else {
                                getcommentlist(mResult.getData());
                            }
                        }
                    }
                    @Override
                    public void OnDataFail(String string) {
                        super.OnDataFail(string);
                        isCommentLoadSucces=false;
                        isCommentLoadFinish=true;
                    }
                });

    }



    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Read by the snap layout and set by the scroll listeners.
     */
    @Override
    public boolean isAtTop() {
        return atTop;
    }

    /**
     * Always false, so this page never reports being at its bottom.
     */
    @Override
    public boolean isAtBottom() {
        return false;
    }


    /**
     * Switches the timeline back to replace mode at page 1, so the response rebuilds the adapter
     * from scratch; comment paging state is left as it is.
     */
    public void refreshTimeline(){
        typeStr="1";//刷新
        currentPage=1;//从第一页刷新
        isHaveTimeline=true;

        getphotoList(id,token,""+currentPage);
    }

    /**
     * Does anything only while the adapter has reported a playing video; besides resetting the row
     * it releases the MediaHelp player.
     */
    public void closeVideo(){
        if(mAdapter!=null && isPlaying){
            isPlaying = false;
            mAdapter.refreshVideo();
            mAdapter.notifyDataSetChanged();
            MediaHelp.release();
        }
    }

    //更新时间线的列表，对点赞和评论都更新
    public void updateComment(int commentSize) {
       if (mAdapter != null) {
           mAdapter.updateCommentSize(commentSize);
       }
    }

    /**
     * Passes the new favor state to the adapter; before the first timeline page has loaded there
     * is no adapter and nothing happens.
     */
    public void updateFavor(boolean isFavor) {
        if (mAdapter != null) {
            mAdapter.updateFavor(isFavor);
        }
    }


}
