/*
 * Shows the free time slots for the user of the bought course as a grid, with a calendar marked
 * from the same server data. onCreate puts this layout into the header container and sets up a
 * one-year calendar in single-selection mode. It then fetches the timetable with the stored token.
 * A non-empty reply builds the grid adapter and re-initialises the calendar with a decorator in
 * multiple-selection mode. The adapter reports the chosen slots back through mHandler into
 * selector, which the save button reads.
 */
package com.daldalio.android.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.adapter.Time2Adapter;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.FreeTimeInfo;
import com.daldalio.android.bean.FreeTimeList;
import com.daldalio.android.bean.FreeTimeListResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.view.MyDecorator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import squareup.timessquare.CalendarCellDecorator;
import squareup.timessquare.CalendarPickerView;

public class FreeTimeActivity extends HeaderActivity implements View.OnClickListener{
    /**
     * Created only after a successful timetable reply; grid item clicks pass their position to it.
     */
    private Time2Adapter adpter;
    private GridView gridview;
    private CalendarPickerView calendar;
    private Handler mHandler;
    /**
     * Chosen slots, as last posted by the adapter through mHandler with what 100; null until the
     * adapter posts a list.
     */
    ArrayList<FreeTimeInfo> selector =null;
    /**
     * Sent with the timetable request; an empty string if no token is stored in preferences.
     */
    private String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_free_time, null);
        // parentView is looked up in HeaderActivity.onCreate, so super.onCreate must run before
        // this line or the field is still null.
        parentView.addView(view);
        gridview = (GridView)view.findViewById(R.id.gridview);
        calendar = (CalendarPickerView) view.findViewById(R.id.calendar_view);
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        Calendar nowyear = Calendar.getInstance();
        nowyear.add(Calendar.YEAR, 0);
        // Starts with no decorators; the decorator built from the server data is added later in
        // setupCalaner.
        calendar.setDecorators(Collections.<CalendarCellDecorator>emptyList());
        // Initial range runs from now to one year ahead, single selection, with today selected; it
        // is replaced once data arrives.
        calendar.init(nowyear.getTime(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(new Date());
        header_save.setVisibility(View.VISIBLE);
        header_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Warns when no slot has been chosen, whether selector is still null or the
                // adapter posted an empty list.
                if(selector == null || selector.size() <= 0) {
                    Toast.makeText(FreeTimeActivity.this, getString(R.string.please_choose_time), Toast.LENGTH_SHORT).show();
                }
            }
        });
        setTitleTv(getString(R.string.choose_opencourse_time));
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comeBack(FreeTimeActivity.this);
            }
        });

        // Created on the main thread, so handleMessage runs on the UI thread; only what 100 is
        // handled, and its obj must be an ArrayList<FreeTimeInfo> or the cast fails.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 100){
                    selector = (ArrayList<FreeTimeInfo>)msg.obj;
                }
            }
        };
        // Must be read before getTimeAble, because the request is built from this token.
        token = PreferenceUtils.getPrefString(this,"token","");
        getTimeAble();
    }

    /**
     * Swaps in a MyDecorator over the fetched list, then re-initialises the calendar from now to
     * one year ahead in MULTIPLE mode, which drops the single selection made in onCreate.
     */
    private void setupCalaner(FreeTimeList info) {
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        List<CalendarCellDecorator> decorators = new ArrayList<>();
        decorators.add(new MyDecorator(info));
        Calendar today = Calendar.getInstance();
        ArrayList<Date> dates = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            today.add(Calendar.DAY_OF_MONTH, 5);
            dates.add(today.getTime());
        }
        calendar.setDecorators(decorators);
        calendar.init(new Date(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.MULTIPLE);
    }
    private String getSectetDate(){
        String str = "";
        for(int i = 0; i < selector.size(); i++){
               str = str+selector.get(i).getWeekday()+","+selector.get(i).getStartTime()+","+selector.get(i).getEndTime()+"|";
        }
        return str.substring(0, str.length()-1);
    }
    /**
     * Posts the timetable request for the user id held in MyApp's bought-course info. Only a reply
     * whose data has a non-empty free-time list fills the grid and resets the calendar. Any other
     * reply, and any failure, leaves the empty grid and single-selection calendar from onCreate.
     */
    private void getTimeAble(){
        XHttpsClient.getInstance(this).doPost(HttpAction.getTimeTable(token, MyApp.getInstance().getBuyCourseInfo().getUserId()), new MyRequestCallBack(this, RequestType.TIME_ABLE){
            @Override
            public void OnDataSuccess(Object result) {
                super.OnDataSuccess(result);
                FreeTimeListResult mResult= (FreeTimeListResult)result;
                if(mResult.getData() != null) {
                    if(mResult.getData().getFreeTimes() != null && mResult.getData().getFreeTimes().size() > 0){
                        // The grid is built before the calendar; both come from the same reply
                        // data.
                        initGridData(mResult.getData().getFreeTimes());
                        setupCalaner(mResult.getData());
                    }
                }
            }

            @Override
            public void OnDataFail(String error_info) {
                super.OnDataFail(error_info);
            }
        });
    }
    /**
     * Passes mHandler to the adapter so it can post the selection back to this activity. A
     * transparent selector hides the grid's default press highlight. If setup throws, the
     * exception is printed and swallowed and the grid may be left without an adapter.
     */
    private void initGridData(List<FreeTimeInfo> mInfo) {
        try {
            adpter = new Time2Adapter(FreeTimeActivity.this, mHandler, mInfo);
            gridview.setAdapter(adpter);
            gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    adpter.chiceState(position);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {

    }
}
