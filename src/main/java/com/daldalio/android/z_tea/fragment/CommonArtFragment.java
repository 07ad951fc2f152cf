/*
 * Hosts three tabbed child fragments (discover, active list and attention) in the R.id.content
 * container and switches between them with show and hide transactions on the child fragment
 * manager, so each child is created once and then kept. The index field records the selected tab;
 * each tab handler checks it first, then calls setDefaut to restyle every tab and hide every
 * existing child, and then shows or adds its own fragment. The attention tab and the remind button
 * need a stored token and open a LoginWindow without one. On each resume with a token, remind
 * counts are fetched, stored in MyApp and their sum is broadcast over EventBus.
 */
package com.daldalio.android.z_tea.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.activity.SearchActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.RemindBean;
import com.daldalio.android.bean.RemindBeanResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.LoginWindow;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseFragment;
import com.daldalio.android.z_tea.activity.RemindActivity;
import com.daldalio.android.z_tea.eventbus.MyEventBusForArtParkCircle;
import com.daldalio.android.z_tea.eventbus.MyEventBusForVideo;
import com.daldalio.android.z_tea.fragment.artpark.ActiveListFragment;
import com.daldalio.android.z_tea.fragment.artpark.AttentionFragment;
import com.daldalio.android.z_tea.fragment.artpark.DiscoverFragment;

import org.greenrobot.eventbus.EventBus;

public class CommonArtFragment extends BaseFragment {
    private TextView search;
    private TextView discover;
    private TextView active;
    private TextView attention;

    private FragmentManager fragmentManager;
    /**
     * Selected tab: 1 discover, 2 active, 3 attention. It starts at 1 because initVariable adds
     * the discover fragment without going through a tab handler, so a first tap on discover does
     * nothing.
     */
    private int index=1;
    /**
     * Each child fragment field stays null until its tab is first shown; the handlers and
     * setDefaut test it to choose between adding a new fragment and showing or hiding the existing
     * one.
     */
    private DiscoverFragment discover_fragment;
    private ActiveListFragment active_fragment;
    private AttentionFragment attention_fragment;
    private TextView discover_line;
    private TextView active_line;
    private TextView attention_line;
    /**
     * Spacer view whose height initToolbar sets to the status bar height.
     */
    private TextView line;
    private String token;
    @Override
    protected int getLayoutId() {
        return R.layout.tea_fragment_art;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // The attention tab, the remind button and onResume test this value; each reads the
        // stored token again before testing it, so a later change to it is seen.
        token=PreferenceUtils.getPrefString(getActivity(),"token","");
        search=(TextView)rootView. findViewById(R.id.search);
        discover=(TextView)rootView. findViewById(R.id.discover);
        active=(TextView)rootView. findViewById(R.id.active);
        attention=(TextView)rootView. findViewById(R.id.attention);
        discover_line=(TextView)rootView. findViewById(R.id.discover_line);
        active_line=(TextView)rootView. findViewById(R.id.active_line);
        attention_line=(TextView)rootView. findViewById(R.id.attention_line);
        line=(TextView)rootView. findViewById(R.id.line);
        rootView.findViewById(R.id.remind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                token=PreferenceUtils.getPrefString(getActivity(),"token","");
                if(token!=null&&!token.equals("")){
                    startActivity(new Intent(getActivity(), RemindActivity.class));
                }else {
                    new LoginWindow(getContext());
                }
            }
        });
    }
    /**
     * Looks up the platform's status_bar_height dimension by name in the "android" package and
     * applies its pixel size to the spacer view.
     */
    private void initToolbar(){
        Resources resource = this.getResources();
        int resourceId = resource.getIdentifier("status_bar_height", "dimen", "android");
        int height = resource.getDimensionPixelSize(resourceId);
        Log.e("dbw","Status height:" + height);
        line.setHeight(height);
    }
    @Override
    protected void initListener() {
        fragmentManager=getChildFragmentManager();
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the same "update" video event that the tab switches post, before starting
                // the search screen.
                EventBus.getDefault().post(new MyEventBusForVideo("update"));
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
            }
        });
        discover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the tab that is already selected is ignored, so no transaction is built
                // and no event is posted.
                if(index!=1){
                    EventBus.getDefault().post(new MyEventBusForVideo("update"));
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // setDefaut hides every existing child in this same transaction, so after the
                    // commit only the discover fragment is visible.
                    setDefaut(transaction);
                    discover.setTextColor(Color.rgb(255,145,23));
                    discover_line.setBackgroundColor(Color.rgb(255, 143, 23));
                    if(discover_fragment!=null){
                        transaction.show(discover_fragment);
                    }else {
                        // Created only on first selection; later selections reuse the hidden
                        // instance and keep its state.
                        discover_fragment=new DiscoverFragment();
                        transaction.add(R.id.content, discover_fragment);
                    }
                    discover_fragment.setIndexPostion();
                    transaction.commit();
                    index=1;
                }
            }
        });
        active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as discover: skip when already selected, restyle and hide all, then
                // show or lazily add the active list.
                if(index!=2){
                    EventBus.getDefault().post(new MyEventBusForVideo("update"));
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    setDefaut(transaction);
                    active.setTextColor(Color.rgb(255,145,23));
                    active_line.setBackgroundColor(Color.rgb(255, 143, 23));
                    if(active_fragment!=null){
                        transaction.show(active_fragment);
                    }else {
                        active_fragment=new ActiveListFragment();
                        transaction.add(R.id.content, active_fragment);
                    }
                    transaction.commit();
                    index=2;
                }
            }
        });

        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(index!=3){
                    EventBus.getDefault().post(new MyEventBusForVideo("update"));
                    // The token is read again on each tap so a login made since initView is seen.
                    // With an empty token only the login window opens and index and tab colours
                    // stay unchanged, although the update event has already been posted.
                    token=PreferenceUtils.getPrefString(getActivity(),"token","");
                    if(token!=null&&!token.equals("")){
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        setDefaut(transaction);
                        attention.setTextColor(Color.rgb(255,145,23));
                        attention_line.setBackgroundColor(Color.rgb(255, 143, 23));
                        if(attention_fragment!=null){
                            transaction.show(attention_fragment);
                        }else {
                            attention_fragment=new AttentionFragment();
                            transaction.add(R.id.content, attention_fragment);
                        }
                        transaction.commit();
                        index=3;
                        // Called after the commit, on the instance that this transaction just
                        // showed or added.
                        attention_fragment.setIndexPostion();
                    }else {
                        new LoginWindow(getContext());
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are requested only while a token is stored, and again on every resume, so
        // returning from a login or from RemindActivity triggers a new fetch.
        token=PreferenceUtils.getPrefString(getActivity(),"token","");
        if(token!=null&&!token.equals("")){
            getNumber();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initVariable() {
        // Adds discover as the first visible child without calling setDefaut, which matches index
        // starting at 1; setViewData gives the discover tab its selected colours.
        fragmentManager=getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(discover_fragment!=null){
            transaction.show(discover_fragment);
        }else {
            discover_fragment=new DiscoverFragment();
            transaction.add(R.id.content, discover_fragment);
        }
        transaction.commit();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("zjun", "VisibleHint");
    }

    private void getNumber(){
        // Sends the remind-number request for the current token field; the callback is tagged
        // RequestType.REMIND_NUMBER and casts its result to RemindBeanResult.
        XHttpsClient.getInstance(getContext()).doPost(HttpAction.getRemindNumber(token), new MyRequestCallBack(getActivity(),RequestType.REMIND_NUMBER,false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                RemindBeanResult result=(RemindBeanResult) obj;
                RemindBean remind=result.getData();
                if(remind!=null){
                    // Each count defaults to 0 when its string is null or empty, so a missing
                    // count adds nothing to the total.
                    int comment=0;
                    int fans=0;
                    int favour=0;
                    try{
                    if(remind.getComment()!=null&&!remind.getComment().equals("")){
                        comment=Integer.parseInt(remind.getComment());
                        // Zero counts are not written, so MyApp keeps whatever comment count it
                        // held before; fans and favour follow the same rule.
                        if(comment!=0){
                            MyApp.getInstance().setRemind_comment(comment);
                        }
                    }
                    if(remind.getFans()!=null&&!remind.getFans().equals("")){
                        fans=Integer.parseInt(remind.getFans());
                        if(fans!=0){
                            MyApp.getInstance().setRemind_fans(fans);
                        }
                    }
                    if(remind.getFavour()!=null&&!remind.getFavour().equals("")){
                        favour=Integer.parseInt(remind.getFavour());
                        if(favour!=0){
                            MyApp.getInstance().setRemind_favour(favour);
                        }
                    }
                     // Broadcasts the total of the three counts. For example, comment "2", fans ""
                     // and favour "3" give 2 + 0 + 3 = 5.
                     EventBus.getDefault().post(new MyEventBusForArtParkCircle(comment+fans+favour));
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                }else{
                    // When the response has no data, listeners are told the total is 0.
                    EventBus.getDefault().post(new MyEventBusForArtParkCircle(0));
                }
            }

            @Override
            public void OnDataFail(String string) {
                // Only the base callback runs on failure; no event is posted, so listeners keep
                // the last total they received.
                super.OnDataFail(string);
            }
        });
    }

    @Override
    protected void setViewData() {
        initToolbar();
        // Initial selected style for the discover tab, matching the fragment added in initVariable
        // and the starting index of 1.
        discover.setTextColor(Color.rgb(255,143,23));
        discover_line.setBackgroundColor(Color.rgb(255, 143, 23));
    }

    // Resets all tabs to the unselected look and hides every child fragment
    private void setDefaut(FragmentTransaction transaction){
        attention.setTextColor(Color.rgb(119,119,119));
        attention_line.setBackgroundColor(Color.rgb(255,255,255));
        discover.setTextColor(Color.rgb(119,119,119));
        discover_line.setBackgroundColor(Color.rgb(255, 255, 255));
        active.setTextColor(Color.rgb(119,119,119));
        active_line.setBackgroundColor(Color.rgb(255, 255, 255));
        if(discover_fragment!=null){
            transaction.hide(discover_fragment);
        }
        if(active_fragment!=null){
            transaction.hide(active_fragment);
        }
        if(attention_fragment!=null){
            transaction.hide(attention_fragment);
        }
    }
}
