/*
 * Binds a list of LessonInfo lessons into rows that show a lesson label, an optional time span and
 * an edit button, and lets the user change a lesson's name and start time. The fromwhere string
 * picks the mode. When it contains "update", changes go to the server through updateLiveLesson and
 * reach the list only after a successful reply. Other modes write straight into the list and
 * refresh the row. initDatePicker and initDialog each build their picker or dialog once and reuse
 * it, and both record the edited row in updatePosition, which their callbacks read later. A new
 * start time is stored with an end time of start plus duration minutes.
 */
package com.daldalio.android.z_tea.adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.LessonInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToastUtil;
import com.daldalio.android.z_tea.eventbus.MyEventBusForHomeToday;
import com.daldalio.android.z_tea.eventbus.MyEventBusForLiveDetail;
import com.daldalio.android.z_tea.utils.RecycleViewHolder;
import com.daldalio.android.z_tea.utils.TimeUtils;
import com.daldalio.android.z_tea.view.canlender.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/***
 * 编辑课时
 */
public class TimeAdapter extends BaseRecycleAdapter {
    /**
     * The same list object is passed to the base class; edits below change its LessonInfo entries
     * in place and then refresh the row with notifyItemChanged.
     */
    List<LessonInfo> datas;
    Context mContext;
    /**
     * Mode string, tested with contains for "many", "update_one", "update" and "video", and with
     * equals for "live_one"; a null value leaves txt_time untouched in setUI and opens the name
     * dialog on click.
     */
    String fromwhere;
    /**
     * Lesson length in minutes; every new start time gets its end time from this value via
     * TimeUtils.fromDateToDateByMinutes.
     */
    private int duration;
    /**
     * Read once at construction, so a token saved to preferences later is not seen by this
     * adapter.
     */
    private final String token;

    public TimeAdapter(List datas, Context mContext, String fromwhere, int duration) {
        super(datas);
        this.fromwhere = fromwhere;
        this.datas = datas;
        this.mContext = mContext;
        this.duration = duration;
        token = PreferenceUtils.getPrefString(mContext, "token", "");
    }

    /**
     * Shared across rows: initViews stores the holder's views here and setUI reads them, so they
     * must belong to the row being filled when setUI runs.
     */
    TextView txt_number;
    TextView txt_time;
    TextView txt_update;


    @Override
    protected void initViews(RecycleViewHolder holder) {
        txt_number = (TextView) holder.getView(R.id.txt_number);
        txt_time = (TextView) holder.getView(R.id.txt_time);
        txt_update = (TextView) holder.getView(R.id.txt_update);
    }

    @Override
    protected int getLayoutId(int ViewType) {
        return R.layout.time_item;
    }

    @Override
    protected void setUI(final int position) {
        // The label uses position + 1, so the first row reads 课时1, with the lesson name appended
        // after two spaces when it is not null.
        if (datas.get(position).getName() != null) {
            txt_number.setText("课时" + (position + 1) + "  " + datas.get(position).getName());
        } else {
            txt_number.setText("课时" + (position + 1));
        }
        // "many" is checked before "update_one", so a mode string containing both takes this
        // branch.
        if (fromwhere != null && fromwhere.contains("many")) {
            txt_time.setVisibility(View.VISIBLE);
            if (datas.get(position).getStartTime() != null && datas.get(position).getEndTime() != null) {
                String endTime = datas.get(position).getEndTime();
                String startTime = GennerUtils.replace(datas.get(position).getStartTime(), "-", "/");
                endTime = GennerUtils.replace(endTime, "-", "/");
                // Dashes become slashes in both times, and the end is cut to its last five
                // characters, so for values ending in HH:mm the row shows the full start followed
                // by only the end's hour and minute.
                txt_time.setText("课时时间：" + startTime + "—" + endTime.substring(endTime.length() - 5, endTime.length()));
            } else {
                txt_time.setVisibility(View.GONE);
            }
        } else if (fromwhere != null && fromwhere.contains("update_one")) {
            //更新某一个的时候
            txt_time.setVisibility(View.VISIBLE);
            // Unlike the many branch, an empty start time also hides the time line here, matching
            // the click handler, which then opens the name dialog instead of the picker.
            if (datas.get(position).getStartTime() != null && !datas.get(position).getStartTime().equals("") && datas.get(position).getEndTime() != null) {
                String endTime = datas.get(position).getEndTime();
                String startTime = GennerUtils.replace(datas.get(position).getStartTime(), "-", "/");
                endTime = GennerUtils.replace(endTime, "-", "/");
                txt_time.setText("课时时间：" + startTime + "—" + endTime.substring(endTime.length() - 5, endTime.length()));
            } else {
                txt_time.setVisibility(View.GONE);
            }
        } else if (fromwhere != null && fromwhere.contains("video")) {
            txt_time.setVisibility(View.GONE);
        } else if (fromwhere != null && fromwhere.equals("live_one")) {
            //视频直播编辑更改课时名字
            txt_time.setVisibility(View.GONE);
        }
        // A new listener is set on every bind so the captured position matches the row this
        // recycled view now shows.
        txt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fromwhere != null && fromwhere.contains("many")) {
                    //表示多个直播课时修改
                    initDatePicker(position, mContext, datas.get(position).getStartTime());
                } else if (fromwhere != null && fromwhere.contains("update_one")) {
                    //更改单个直播课时属性
                    if (datas.get(position).getStartTime() != null && !datas.get(position).getStartTime().equals("")) {
                        //更新课时名字 跟时间
                        initDatePicker(position, mContext, datas.get(position).getStartTime());
                    } else {
                        //更新课时名字的时候
                        initDialog(position, datas.get(position).getName());
                    }
                } else {
                    //表示视频编辑业务 跟直播业务 单独的直播课时修改
                    initDialog(position, datas.get(position).getName());
                }
            }
        });
    }

    /**
     * Opens the start-time picker for the row at position; begin gets ":00" appended before
     * TimeUtils.getCurrentTime parses it, the same treatment as now in yyyy-MM-dd HH:mm form.
     */
    private void initDatePicker(int position, Context context, String begin) {
        // Stored first because the picker's handler and the later show calls read updatePosition,
        // not the position argument.
        updatePosition = position;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        // Upper bound of the picker, built from the first four characters of now: a current year Y
        // gives (Y+5)-12-31 23:59.
        String endTime = "" + (Integer.valueOf(now.substring(0, 4)) + 5) + "-12-31 23:59";
        long startTiem = TimeUtils.getCurrentTime(begin + ":00");
        long nowTime = TimeUtils.getCurrentTime(now + ":00");
        // The picker is built only on the first call, so its range from now to endTime and the
        // name passed here stay those of that call; later calls only show it again.
        if (customDatePicker == null) {
            customDatePicker = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) {
                    Log.e("zjun", time);
                    // The handler expects the picked time and the name joined by ♂: "start♂name"
                    // splits at the first ♂ into start and name, and a result without ♂ is
                    // ignored.
                    if (time != null && !time.equals("") && time.contains("♂")) {
                        int index = time.indexOf("♂");
                        String starttime = time.substring(0, index);
                        String name = time.substring(index + 1, time.length());
                        //如果不是更新
                        if (fromwhere != null && !fromwhere.contains("update")) {
                            datas.get(updatePosition).setStartTime(starttime);
                            datas.get(updatePosition).setName(name);
                            // The end time is recomputed from the new start and duration, so
                            // changing a start also moves its end.
                            String endtime = TimeUtils.fromDateToDateByMinutes(starttime, duration);
                            datas.get(updatePosition).setEndTime(endtime);
                            //更新
                            notifyItemChanged(updatePosition);
                        } else {
                            //如果是更新 那么调用接口
                            updateLiveLesson(updatePosition, token, String.valueOf(datas.get(updatePosition).getId()), name, starttime);
                        }
                    }
                }
            }, now, endTime, true, datas.get(updatePosition).getName());
            // The picker opens on begin only when begin is later than the current minute; a past
            // or current start opens on now instead.
            if (startTiem > nowTime) {
                customDatePicker.show(begin);
            } else {
                customDatePicker.show(now);
            }
            customDatePicker.showSpecificTime(true); // 显示时和分
            customDatePicker.setIsLoop(true); // 允许循环滚动
        } else {
            // Reuse path: the same choice between begin and now, also passing the current row's
            // name because the name given at construction belonged to the first row edited.
            if (startTiem > nowTime) {
                customDatePicker.show(begin, datas.get(updatePosition).getName());
            } else {
                customDatePicker.show(now, datas.get(updatePosition).getName());
            }
        }
    }

    private Dialog updateCourseNameDialog;
    private TextView txt_confirm;
    private TextView txt_cancle;
    private EditText intput_name;
    private CustomDatePicker customDatePicker;


    /**
     * Row under edit, shared by the picker and the name dialog and read by their callbacks when
     * they fire; opening either one for another row overwrites it.
     */
    private int updatePosition;

    /**
     * Shows a name-editing dialog at the bottom of the screen for the row at position, building it
     * on the first call and refilling and reshowing it after that.
     */
    private void initDialog(int position, String name) {
        updatePosition = position;
        if (updateCourseNameDialog == null) {
            updateCourseNameDialog = new Dialog(mContext, R.style.time_dialog);
            updateCourseNameDialog.setCancelable(true);
            updateCourseNameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            updateCourseNameDialog.setContentView(R.layout.dialog_update_live_cousename);

            Window window = updateCourseNameDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            // Sets the dialog width to the full screen width in pixels so it spans the bottom
            // edge.
            WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = dm.widthPixels;
            window.setAttributes(lp);
            /*****找控件**/
            txt_confirm = (TextView) updateCourseNameDialog.findViewById(R.id.txt_confirm);
            txt_cancle = (TextView) updateCourseNameDialog.findViewById(R.id.tv_cancle);
            intput_name = (EditText) updateCourseNameDialog.findViewById(R.id.intput_name);
            // Only this first-call fill skips a null name; the reuse branch sets the text even
            // when name is null.
            if (name != null) {
                intput_name.setText(name);
            }
            /****设置监听*/
            txt_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateCourseNameDialog.dismiss();
                }
            });

            txt_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty name is rejected with a toast, and the dialog stays open.
                    if (intput_name.getText() != null && !intput_name.getText().toString().equals("")) {
                        //如果是更新 调用接口，否则使用旧的本地更新
                        if (fromwhere != null && fromwhere.contains("update")) {
                            //直接调用接口更新
                            updateLiveLesson(updatePosition, token, String.valueOf(datas.get(updatePosition).getId()), intput_name.getText().toString(), null);
                        } else {
                            datas.get(updatePosition).setName(intput_name.getText().toString());
                            //更新
                            notifyItemChanged(updatePosition);
                        }
                        // Dismissed as soon as the request is started, without waiting for the
                        // server reply.
                        updateCourseNameDialog.dismiss();
                    } else {
                        ToastUtil.showToast(mContext, "请填写课时名字");
                    }
                }
            });
            updateCourseNameDialog.show();
        } else {
            // Once the dialog exists, it is refilled with the name and shown again.
            intput_name.setText(name);
            updateCourseNameDialog.show();
        }
    }

    /**
     * The success handler writes to the row at posittion, the row the update was started for.
     */
    private void updateLiveLesson(final int posittion, String token, String lessonId, final String name, final String startTime) {
        Log.e("zjun", "posittion:" + posittion);
        // The result arrives later in the callback, which uses posittion captured here rather than
        // updatePosition, so a later edit of another row does not redirect it.
        XHttpsClient.getInstance(mContext).doPost
                (HttpAction.updateLiveLesson(token, lessonId, name, startTime),
                        new MyRequestCallBack(mContext, RequestType.COURSE_UPDATE, false) {
                            @Override
                            public void OnDataSuccess(Object obj) {
                                super.OnDataSuccess(obj);
                                ToastUtil.showToast(mContext, "更新成功");
                                // Times change only when a start time was sent; a name-only update
                                // from the dialog passes null and keeps the old start and end.
                                if (startTime != null && !startTime.equals("")) {
                                    datas.get(posittion).setStartTime(startTime);
                                    String endtime = TimeUtils.fromDateToDateByMinutes(startTime, duration);
                                    datas.get(posittion).setEndTime(endtime);
                                }
                                // In update modes two events go out on the default EventBus so
                                // their subscribers can refresh: MyEventBusForLiveDetail(true) and
                                // MyEventBusForHomeToday("update").
                                if (fromwhere != null && fromwhere.contains("update")) {
                                    //如果是更改课时页面
                                    //1.通知详情更新
                                    EventBus.getDefault().post(new MyEventBusForLiveDetail(true));
                                    //2.通知今日排课更新
                                    EventBus.getDefault().post(new MyEventBusForHomeToday("update"));
                                }
                                datas.get(posittion).setName(name);
                                //通知适配器更新
                                notifyItemChanged(posittion);
                            }

                            @Override
                            public void OnDataFail(String string) {
                                // On failure only the base handling runs; the list and the row
                                // stay unchanged.
                                super.OnDataFail(string);
                            }
                        });
    }

}
