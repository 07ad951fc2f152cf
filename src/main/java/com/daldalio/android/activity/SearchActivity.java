/*
 * Search screen that first shows past search terms and, after a search, a four-tab pager of result
 * fragments (all, course, activity, user). Whether a term is typed or picked from history, it is
 * stored in inputString, the record panel is swapped for the result panel, and an update event is
 * posted on EventBus. Past terms are a string set in the default SharedPreferences under
 * "art_search", loaded into stringSet and list_record in initVariable and written back by
 * addPreference. An EventBus event can also select a result tab.
 */
package com.daldalio.android.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

import com.jude.swipbackhelper.SwipeBackHelper;
import com.daldalio.android.R;
import com.daldalio.android.adapter.SearchViewPagerAdapter;
import com.daldalio.android.eventbus.MyEventBusForSearch;
import com.daldalio.android.fragment.search.SearchResultActiveFragment;
import com.daldalio.android.fragment.search.SearchResultAllFragment;
import com.daldalio.android.fragment.search.SearchResultCourseFragment;
import com.daldalio.android.fragment.search.SearchResultUserFragment;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.eventbus.MyEventForSearchSelectItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchActivity extends BaseActivity {

    private EditText editText;
    private TextView cancel;

    private ViewPager search_viewpager;
    private TabLayout search_tabs;

    /**
     * Fragments and tab titles are parallel lists: index i of stringList titles the page at index
     * i of fragmentList.
     */
    private List<Fragment> fragmentList;
    private List<String> stringList;

    private SearchViewPagerAdapter adapter;

    private ImageView clear_search_input;

    private RelativeLayout relative_record;//搜索记录
    private RelativeLayout search_result;//搜索结果

    private ListView recycler_search_record;//搜索记录listview
    /**
     * Rows shown in the history list through adapter_pref; filled from stringSet in initVariable.
     */
    private List<String> list_record;

    private ArrayAdapter adapter_pref;

    private TextView clear_record;

    /**
     * History set read from preferences and saved whole by addPreference after each change.
     */
    private Set<String> stringSet;


    /**
     * Current search term, set before the result panel is shown and the update event posted.
     */
    private String inputString;

    public String getInputString() {
        return inputString;
    }

    public void setInputString(String inputString) {
        this.inputString = inputString;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search2;
    }

    @Override
    protected void initVariable() {
        // getPreference falls back to an empty HashSet, so stringSet is non-null even when nothing
        // was stored yet.
        stringSet=getPreference();
        list_record=new ArrayList<>();
        if(stringSet!=null&&stringSet.size()>0){
            for (String s:stringSet){
                list_record.add(s);
            }
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        editText = (EditText) findViewById(R.id.edit_back);
        cancel = (TextView) findViewById(R.id.cancel);
        search_viewpager = (ViewPager) findViewById(R.id.search_viewpager);
        search_tabs = (TabLayout) findViewById(R.id.search_tabs);
        relative_record = (RelativeLayout) findViewById(R.id.relative_record);
        search_result = (RelativeLayout) findViewById(R.id.search_result);
        recycler_search_record = (ListView) findViewById(R.id.recycler_search_record);
        clear_record=(TextView)findViewById(R.id.clear_record);
        clear_search_input = (ImageView) findViewById(R.id.clear_search_input);
        clear_search_input.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        // All three watcher callbacks toggle the clear button; afterTextChanged runs last, so its
        // length check decides the final visibility.
        editText.addTextChangedListener(new TextWatcher() {
            /**
             * 这个方法是在content变化之前调用的
             */
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                if(count == 0){
                    clear_search_input.setVisibility(View.GONE);
                }else {
                    clear_search_input.setVisibility(View.VISIBLE);
                }
            }

            /**
             * 这个方法是在content内容变化时调用的
             */
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if(count == 0){
                    clear_search_input.setVisibility(View.GONE);
                }else {
                    clear_search_input.setVisibility(View.VISIBLE);
                }
            }

            /**
             * 这个是变化之后的调用的方法，s是变化后的字符串
             * @param s
             */
            @Override
            public void afterTextChanged(Editable s) {
                //文本变化之后回调的方法，有内容时显示清除按钮
                if(s.toString().length() > 0){
                    clear_search_input.setVisibility(View.VISIBLE);
                }else {
                    clear_search_input.setVisibility(View.GONE);
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's search action or an Enter key. For a key event only
                // ACTION_DOWN searches; other actions are consumed with true, so a press and its
                // release do not search twice.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER )){
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    //搜索
                    if(!editText.getText().toString().trim().equals("")){

                        // The trimmed text becomes inputString before the update event is posted,
                        // so a subscriber calling getInputString on that event gets the new term.
                        setInputString(editText.getText().toString().trim());
                        startSearch();
                            // The term joins stringSet and the whole set is persisted; being a
                            // set, a repeated term adds no duplicate.
                            stringSet.add(editText.getText().toString().trim());
                            addPreference(stringSet);
                        hintInput();
                            adapter_pref.notifyDataSetChanged();

                        EventBus.getDefault().post( new MyEventBusForSearch("update"));

                    }else {
                        // Blank or whitespace-only input shows a prompt and searches nothing, but
                        // the action is still consumed.
                        Toast.makeText(SearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeBack(SearchActivity.this);
            }
        });

        //清空搜索记录
        clear_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only when history exists; it empties the stored preference and the shown
                // list and hides this button.
                if(stringSet!=null&&stringSet.size()>0){
                    stringSet.clear();
                    addPreference(stringSet);
                    list_record.clear();
                    clear_record.setVisibility(View.GONE);
                    adapter_pref.notifyDataSetChanged();
                }
            }
        });

        recycler_search_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Searching from history reuses the stored term as is and leaves the stored
                // history unchanged.
                setInputString(list_record.get(position));
                startSearch();
                hintInput();
                EventBus.getDefault().post( new MyEventBusForSearch("update"));
            }
        });

        //清除搜索框输入
        clear_search_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires the watcher, which hides this button again.
                editText.setText("");
            }
        });

        search_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipe-back is enabled only on the first tab (position 0) and disabled on the
                // other pages.
                if(position == 0){
                    SwipeBackHelper.getCurrentPage(SearchActivity.this).setSwipeBackEnable(true);
                }else {
                    SwipeBackHelper.getCurrentPage(SearchActivity.this).setSwipeBackEnable(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void setViewData() {
        relative_record.setVisibility(View.VISIBLE);
        search_result.setVisibility(View.GONE);
        fragmentList = new ArrayList<>();
        fragmentList.add(new SearchResultAllFragment());
        fragmentList.add(new SearchResultCourseFragment());
        fragmentList.add(new SearchResultActiveFragment());
        fragmentList.add(new SearchResultUserFragment());

        stringList = new ArrayList<>();
        stringList.add("全部");
        stringList.add("课程");
        stringList.add("活动");
        stringList.add("用户");

        adapter = new SearchViewPagerAdapter(getSupportFragmentManager(), fragmentList, stringList);
        // The clear-history button shows only when records were loaded.
        if(list_record.size()>0){
            clear_record.setVisibility(View.VISIBLE);
        }else {
            clear_record.setVisibility(View.GONE);
        }
        adapter_pref=new ArrayAdapter(this, R.layout.sear_text_item,list_record);
        recycler_search_record .setAdapter(adapter_pref);


        // Tabs are linked to the pager, then the adapter is set, which creates the four tabs that
        // getTabAt(0) to getTabAt(3) expect; stringList must be filled first because getTabView
        // reads titles from it.
        search_tabs.setupWithViewPager(search_viewpager);
        search_viewpager.setAdapter(adapter);

        search_tabs.getTabAt(0).setCustomView(getTabView(0));
        search_tabs.getTabAt(1).setCustomView(getTabView(1));
        search_tabs.getTabAt(2).setCustomView(getTabView(2));
        search_tabs.getTabAt(3).setCustomView(getTabView(3));

    }

    @Override
    protected void loadData() {

    }

    /**
     * Swaps the history panel for the result panel; nothing in this class switches back.
     */
    public void startSearch(){
        search_result.setVisibility(View.VISIBLE);
        relative_record.setVisibility(View.GONE);

    }

    /**
     * Builds a tab view showing the title at position in stringList with the tab_selector drawable
     * as its indicator.
     */
    public View getTabView(int position){
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
        TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setText(stringList.get(position));
        ImageView image = (ImageView) view.findViewById(R.id.line);
        image.setImageResource(R.drawable.tab_selector);
        return view;
    }

    /**
     * Reads history from the default SharedPreferences under "art_search", or a new empty set when
     * the key is absent.
     */
    public Set<String> getPreference(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        return sharedPreferences.getStringSet("art_search",new HashSet<String>());
    }

    /**
     * Writes the set under "art_search" in two synchronous commits: first removing the key, then
     * storing the given set.
     */
    public void addPreference(Set<String> set){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();  //保存写入 SharedPreferences
        editor.remove("art_search");
        editor.commit();

        editor.putStringSet("art_search", set);
        editor.commit();
    }

    /**
     * EventBus subscriber that moves the pager to the position carried by the event; the null
     * check skips events that arrive before initViews has found the pager.
     */
    @Subscribe
    public void onEventMainThread(MyEventForSearchSelectItem event) {
        if (search_viewpager != null){
            search_viewpager.setCurrentItem(event.getPosition());
        }
    }
    //隐藏
    private void hintInput() {
        // Hides the soft keyboard from editText's window only when the input method reports itself
        // active.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
        }
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
        }
    }

}
