/*
 * Searches activities and users on the server by keyword and keeps a local search history. A
 * search from the button, the keyboard's done key or a history row resets paging and calls
 * searchInfo. The success callback passes non-empty results to conductData, which rebuilds or
 * extends layoutIdInterfaces with group headers and rows for the multi-type adapter. Load-more
 * bumps page and repeats the query held in current, appending instead of clearing. History is a
 * string set stored in the default SharedPreferences under "art_search", read into list_pref and
 * copied into list_set for the record list; the listeners rely on setViewData having filled both
 * first.
 */
package com.daldalio.android.z_tea.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.daldalio.android.R;
import com.daldalio.android.bean.ActiveBean;
import com.daldalio.android.bean.ActiveSearchInfo;
import com.daldalio.android.bean.ActiveSearchInfoResult;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.ArtSearchAdapter;
import com.daldalio.android.z_tea.adapter.multi_art_type.MultiTypeArtSearchAdapter;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.ActiveType;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.GroupType;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.LayoutIdInterface;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.UserType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ArtSearchActivity extends BaseActivity {

    private ImageView ima_title_back;
    private EditText edit_back;
    private TextView txt_search, no_result, clear;
    private RecyclerView list_search_info;
    private RelativeLayout record;
    private ListView list_record;
    /**
     * One-based page index, sent to the server as a string; each new search resets it to 1, and it
     * moves back by one when a load-more request fails.
     */
    private int page = 1;
    private ArtSearchAdapter adapter;
    private ActiveSearchInfo info;
    /**
     * Read once from preferences with an empty-string default and sent with every search request.
     */
    private String token;
    private TwinklingRefreshLayout refreshLayout;
    private boolean needClear = false;//上拉加载时要不要清空数据
    private boolean hasMore = false;//判断上拉加载时候有数据

    private MultiTypeArtSearchAdapter adapter_multi;
    private List<LayoutIdInterface> layoutIdInterfaces;
    private String current = null;//当前正在搜索的内容
    private boolean hasActiveHeader = false, hasUserHeader = false;//判断当仅当有数据时候加标题
    private boolean hasResult = false;//当点击搜索时候判断有没有搜索结果
    private String lastSearch = null;

    private List<String> list_set;//接收用户已经保存的搜索记录
    private Set<String> list_pref;//偏好项

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initVariable() {
        token = PreferenceUtils.getPrefString(this, "token", "");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        this.ima_title_back = (ImageView) this.findViewById(R.id.ima_title_back);
        this.txt_search = (TextView) this.findViewById(R.id.txt_search);
        this.edit_back = (EditText) this.findViewById(R.id.edit_back);
        this.list_search_info = (RecyclerView) this.findViewById(R.id.list_search_info);
        this.no_result = (TextView) this.findViewById(R.id.no_result);
        this.record = (RelativeLayout) this.findViewById(R.id.record);
        this.list_record = (ListView) this.findViewById(R.id.list_record);
        this.clear = (TextView) this.findViewById(R.id.clear);
        this.refreshLayout = (TwinklingRefreshLayout) this.findViewById(R.id.refreshLayout);
    }

    //onRefresh无刷新操作
    @Override
    protected void initListener() {
        // Only load-more does work here, since refresh is disabled in setViewData. hasMore is true
        // only after the last response had rows, so an empty page stops further paging until a new
        // search.
        this.refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                if (hasMore) {
                    // page is bumped before the request; OnDataFail decrements it again for these
                    // non-first-page calls, so a failed page 3 leaves page at 2 and the next pull
                    // asks for 3 again.
                    page++;
                    needClear = false;
                    if (current==null){
                        return;
                    }
                    searchInfo(token, current, page + "", false);
                } else {
                    // The loading state is finished here because no request is sent whose callback
                    // would finish it.
                    refreshLayout.finishLoadmore();
                    Toast.makeText(ArtSearchActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //点击返回键返回并隐藏键盘
        this.ima_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintInput();
                comeBack(ArtSearchActivity.this);
            }
        });

        //点击搜索,把获取的数据添加到列表中
        this.txt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blank check trims, but the text searched and saved is untrimmed, so "  tea"
                // and "tea" become two separate history entries.
                if (edit_back.getText() == null || edit_back.getText().toString().trim().equals("")) {
                    Toast.makeText(ArtSearchActivity.this, "请输入合理的搜索条件", Toast.LENGTH_SHORT).show();
                } else {
                    // These resets make conductData clear the list and headers, and restart paging
                    // at page 1 with isShow true.
                    needClear = true;
                    page = 1;
                    hasResult = false;
                    hasMore=false;
                    current=edit_back.getText().toString();
                    //搜索信息
                    searchInfo(token, edit_back.getText().toString(), page + "", true);
                    //保存当前输入的内容到搜索记录
                    list_pref.add(edit_back.getText().toString());
                    // list_pref is a Set, so repeating an earlier search adds no duplicate; the
                    // whole set is written back on every search.
                    addPreference(list_pref);
                }
            }
        });

        //搜索记录的点击，利用下标获得当前的内容可以再次请求
        this.list_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes list_set, which is copied from list_pref in showLocalRecord; unlike the
                // typed search, this path does not reset hasResult or add to the history.
                if (list_set.get(position) != null) {
                    needClear = true;
                    page = 1;
                    hasMore = false;
                    current=list_set.get(position);
                    searchInfo(token, list_set.get(position), page + "", true);
                }
            }
        });

        //清除搜索记录
        this.clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list_pref.clear();
                addPreference(list_pref);
                record.setVisibility(View.GONE);
            }
        });

        //回车搜索
        this.edit_back.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME done action triggers a search, while returning true consumes every
                // editor action, including other action ids.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (edit_back.getText() == null || edit_back.getText().toString().trim().equals("")) {
                        Toast.makeText(ArtSearchActivity.this, "请输入合理的搜索条件", Toast.LENGTH_SHORT).show();
                    } else {
                        needClear = true;
                        page = 1;
                        hasMore = false;
                        current=edit_back.getText().toString();
                        searchInfo(token, edit_back.getText().toString(), page + "", true);
                        //保存当前输入的内容到搜索记录
                        list_pref.add(edit_back.getText().toString());
                        addPreference(list_pref);
                    }
                }
                return true;
            }
        });

    }

    /**
     * 获取本地保存的所有历史记录
     */
    public Set<String> getPreference() {
        // Falls back to an empty HashSet when no history is stored; the result is kept in
        // list_pref as well as returned.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        list_pref = sp.getStringSet("art_search", new HashSet<String>());
        return list_pref;
    }

    /**
     * 添加历史记录
     */
    public void addPreference(Set<String> list) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        // Removes the key and commits before putting the set back, then commits again; both
        // commits write synchronously on the calling thread.
        editor.remove("art_search");
        editor.commit();
        editor.putStringSet("art_search", list);
        editor.commit();
    }

    /**
     * 请求服务器
     */
    private void searchInfo(String token, String question, String page, final boolean isShow) {
        // isShow goes to the callback and also marks a first-page search: false means a load-more
        // call, whose page is rolled back on failure.
        XHttpsClient.getInstance(ArtSearchActivity.this).doPost(HttpAction.getActiveSearch(token, question, page), new MyRequestCallBack(ArtSearchActivity.this, RequestType.ACTIVE_SEARCH, isShow) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                // Ends any load-more spinner whatever the result, and the history panel is hidden
                // as soon as any response arrives.
                refreshLayout.finishLoadmore();
                ActiveSearchInfoResult result = (ActiveSearchInfoResult) obj;
                record.setVisibility(View.GONE);
                if (result.getData() != null) {
                    // A page counts as a hit if either list has at least one element; for example,
                    // 0 activities and 2 users still sets hasMore and appends two user rows under
                    // a user header.
                    if ((result.getData().getActivitys() != null && result.getData().getActivitys().size() > 0) || (result.getData().getUsers() != null && result.getData().getUsers().size() > 0)) {
                        hasMore = true;
                        list_search_info.setVisibility(View.VISIBLE);
                        no_result.setVisibility(View.GONE);
                        conductData(result.getData());
                        adapter_multi.notifyDataSetChanged();
                    } else {
                        // hasMore true here means an earlier page had rows, so an empty page is
                        // reported as the end rather than as no results; the empty-result view is
                        // shown only while hasResult is false.
                        if (hasMore) {
                            Toast.makeText(ArtSearchActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!hasResult) {
                                list_search_info.setVisibility(View.GONE);
                                no_result.setVisibility(View.VISIBLE);
                            }
                        }
                        hasMore = false;
                    }
                } else {
                    // A null data object is handled the same way as empty lists.
                    if (hasMore) {
                        Toast.makeText(ArtSearchActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!hasResult) {
                            list_search_info.setVisibility(View.GONE);
                            no_result.setVisibility(View.VISIBLE);
                        }
                    }
                    hasMore = false;
                }
            }

            @Override
            public void OnDataFail(String str) {
                // finishLoadmore runs before the base handler, so loading ends on failure too.
                refreshLayout.finishLoadmore();
                if (!isShow) {
                    ArtSearchActivity.this.page--;
                }
                super.OnDataFail(str);
            }
        });
    }

    private void conductData(ActiveSearchInfo data) {
        // needClear is true for a new search and false for load-more, so headers and rows from
        // earlier pages are kept while paging.
        if (needClear) {
            layoutIdInterfaces.clear();
            hasActiveHeader = false;
            hasUserHeader = false;
        }

        // Example: page 1 with 3 activities and 2 users yields header, 3 activity rows, header, 2
        // user rows, 7 entries in all; a page 2 with 2 activities appends 2 activity rows at the
        // end, after the user rows, with no new header because hasActiveHeader is already true.
        if (data.getActivitys() != null && data.getActivitys().size() > 0) {
            if (!hasActiveHeader) {
                hasActiveHeader = true;
                layoutIdInterfaces.add(new GroupType("活动"));
            }
            for (ActiveBean active : data.getActivitys()) {
                layoutIdInterfaces.add(new ActiveType(active));
            }
        }

        if (data.getUsers() != null && data.getUsers().size() > 0) {
            if (!hasUserHeader) {
                layoutIdInterfaces.add(new GroupType("用户"));
                hasUserHeader = true;
            }
            for (UserInfo u : data.getUsers()) {
                layoutIdInterfaces.add(new UserType(u));
            }
        }
    }

    /*
          隐藏输入键盘
      */
    private void hintInput() {
        // Hides the soft keyboard tied to the search box's window, each call guarded on the
        // manager being present and active.
        InputMethodManager inputM = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputM != null && inputM.isActive()) {
            inputM.hideSoftInputFromWindow(edit_back.getWindowToken(), 0);
        }

        if (inputM != null && inputM.isActive()) {
            inputM.hideSoftInputFromWindow(edit_back.getWindowToken(), 0);
        }
        if (inputM != null && inputM.isActive()) {
            inputM.hideSoftInputFromWindow(edit_back.getWindowToken(), 0);
        }
    }

    @Override
    protected void setViewData() {
        // list_pref must be loaded here before showLocalRecord and before any listener adds to or
        // clears it.
        list_pref = getPreference();//偏好项信息
        info = new ActiveSearchInfo();
        info.setActivitys(new ArrayList<ActiveBean>());
        info.setUsers(new ArrayList<UserInfo>());
        // The list handed to the adapter is the one conductData edits, after which the success
        // callback calls notifyDataSetChanged.
        layoutIdInterfaces = new ArrayList<>();
        adapter_multi = new MultiTypeArtSearchAdapter(layoutIdInterfaces);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        list_search_info.setLayoutManager(layoutManager);
        list_search_info.setAdapter(adapter_multi);

        // Paging is by load-more only; refresh and overscroll are off, so onRefresh is not
        // expected to fire.
        refreshLayout.setTargetView(list_search_info);
        //支持加载更多
        refreshLayout.setEnableLoadmore(true);
        //支持刷新
        refreshLayout.setEnableRefresh(false);
        //支持OverScroll
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setHeaderView(new ProgressLayout(this));

        showLocalRecord();
    }

    //展示本地的数据信息
    private void showLocalRecord() {
        // Copies the set into a list so rows can be looked up by position, with row order
        // following the set's iteration order; the panel is shown only when at least one entry
        // exists.
        list_set = new ArrayList<>();
        list_set.addAll(list_pref);
        if (list_set.size() > 0) {
            ArrayAdapter adapter_pref = new ArrayAdapter(this, R.layout.sear_text_item, list_set);
            list_record.setAdapter(adapter_pref);
            record.setVisibility(View.VISIBLE);
        } else {
            record.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {

    }
}
