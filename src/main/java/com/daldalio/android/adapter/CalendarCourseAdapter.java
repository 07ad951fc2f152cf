/*
 * Binds a list of ScheduleInfo entries to calendar rows. Each row shows the start time of day
 * followed by "上课" (class), the course title, and a status icon with the label 已完成 (finished), 进行中
 * (in progress) or 待完成 (pending). getView reuses inflated rows through a holder kept in the view
 * tag. It then derives the status by comparing the current clock with the entry's parsed start
 * time, and with its end time too when the signed-in user's type is "2". The adapter keeps the
 * list passed to its constructor rather than a copy, so the caller's later edits show once
 * notifyDataSetChanged is called.
 */
package com.daldalio.android.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.ScheduleInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CalendarCourseAdapter extends BaseAdapter {
    /**
     * The only constructor always replaces this empty list with the caller's list.
     */
    private List<ScheduleInfo> infos = new ArrayList<ScheduleInfo>();
    private Activity mContext;
    /**
     * Parses the start and end strings; the substring(11,16) calls rely on this layout, where
     * characters 11 to 15 are "HH:mm". Parsing uses the device's default time zone, and
     * SimpleDateFormat is not thread-safe, so this shared instance suits only calls on the UI
     * thread, where getView runs.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public CalendarCourseAdapter(Activity context, List<ScheduleInfo> info) {
        mContext = context;
        infos = info;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int arg0) {

        return infos.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id no longer points at the same entry after the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FamilyTypeHolder mholder = null;
        // With no recycled row available, inflate one and cache its four views in a holder, so
        // later binds of that row skip the findViewById lookups.
        if (convertView == null) {
            mholder = new FamilyTypeHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.calendar_list_item, null);
            mholder.time = (TextView) convertView.findViewById(R.id.course_time);
            mholder.imageView_back = (ImageView) convertView.findViewById(R.id.image_course_state);
            mholder.course_state = (TextView) convertView.findViewById(R.id.course_state);
            mholder.tv1 = (TextView) convertView.findViewById(R.id.course_name);
            convertView.setTag(mholder);
        } else {
            mholder = (FamilyTypeHolder) convertView.getTag();
        }

        // Any exception, such as missing user info, a null course or a start string shorter than
        // 16 characters, is swallowed here. The row's text and icon are then cleared so a recycled
        // row does not show the previous course.
        try {
            // Users whose type is "2" get a three-way status during the first day, using the end
            // time; other users are judged from the start time alone. A null user info or type
            // throws here and ends in the catch below.
            if (MyApp.getInstance().getUserInfo().getType().equals("2")) {
                // A null entry is skipped, so the row's views keep whatever they showed before.
                if (infos.get(position) != null && !infos.get(position).equals("")) {
                    // Both course-type branches fill the row the same way; the course type only
                    // decides whether the start string is logged.
                    if (infos.get(position).getCourse().getType() == 2) {
                        // For a start string in the sdf pattern ending in " 09:30:00", this shows
                        // "09:30上课". A shorter string throws StringIndexOutOfBoundsException and
                        // the outer catch clears the row.
                        mholder.time.setText(infos.get(position).getStartTime().substring(11,16) + "上课");
                        mholder.tv1.setText(infos.get(position).getCourse().getTitle());
                        String start = infos.get(position).getStartTime();
                        String end = infos.get(position).getEndTime();
                        long timeStart = 0;
                        long timeEnd = 0;
                        // Both parses share one try, so if the start fails the end is never parsed
                        // and both stay 0. A start of 0 makes dayCount the whole time since the
                        // epoch in days, far above 1, so the row reads 已完成. An end of 0 inside the
                        // first day also gives 已完成, since the current time is past it.
                        try {
                            timeStart = sdf.parse(start).getTime();
                            timeEnd = sdf.parse(end).getTime();
                            Log.e("haomiao  now", timeStart + "");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Days elapsed since the start, as a fraction. A course that began 6 hours
                        // ago gives 6/24 = 0.25, one that starts in 12 hours gives -0.5, and one
                        // that began 30 hours ago gives 1.25.
                        double dayCount = (System.currentTimeMillis() - timeStart) / 86400000.0D;

                        // Within the 24 hours after the start, the end time decides the state:
                        // past the end is finished, and between start and end is in progress.
                        if (dayCount < 1 && dayCount > 0) {
                            if (System.currentTimeMillis() > timeEnd) {
                                mholder.imageView_back.setBackgroundResource(R.drawable.course_finish_xh);
                                mholder.course_state.setText("已完成");
                            } else if (System.currentTimeMillis() < timeEnd && System.currentTimeMillis() > timeStart) {
                                mholder.imageView_back.setBackgroundResource(R.drawable.course_now_xh);
                                mholder.course_state.setText("进行中");
                            } else {
                                mholder.imageView_back.setBackgroundResource(R.drawable.course_will_xh);
                                mholder.course_state.setText("待完成");
                            }
                        }
                        //开始时间晚于当前时间表示待完成
                        else if (dayCount < 0) {
                            mholder.imageView_back.setBackgroundResource(R.drawable.course_will_xh);
                            mholder.course_state.setText("待完成");
                        } else {
                            mholder.imageView_back.setBackgroundResource(R.drawable.course_finish_xh);
                            mholder.course_state.setText("已完成");
                        }

                    } else {
                        mholder.time.setText(infos.get(position).getStartTime().substring(11,16) + "上课");
                        mholder.tv1.setText(infos.get(position).getCourse().getTitle());
                        String start = infos.get(position).getStartTime();
                        String end = infos.get(position).getEndTime();
                        Log.e("time now", start);
                        long timeStart = 0;
                        long timeEnd = 0;
                        try {
                            timeStart = sdf.parse(start).getTime();
                            timeEnd = sdf.parse(end).getTime();
                            Log.e("haomiao  now", timeStart + "");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        double dayCount = (System.currentTimeMillis() - timeStart) / 86400000.0D;


                        if (dayCount < 1 && dayCount > 0) {
                            if (System.currentTimeMillis() > timeEnd) {
                                mholder.imageView_back.setBackgroundResource(R.drawable.course_finish_xh);
                                mholder.course_state.setText("已完成");
                            } else if (System.currentTimeMillis() < timeEnd && System.currentTimeMillis() > timeStart) {
                                mholder.imageView_back.setBackgroundResource(R.drawable.course_now_xh);
                                mholder.course_state.setText("进行中");
                            } else {
                                mholder.imageView_back.setBackgroundResource(R.drawable.course_will_xh);
                                mholder.course_state.setText("待完成");
                            }
                        }
                        //开始时间晚于当前时间表示待完成
                        else if (dayCount < 0) {
                            mholder.imageView_back.setBackgroundResource(R.drawable.course_will_xh);
                            mholder.course_state.setText("待完成");
                        } else {
                            mholder.imageView_back.setBackgroundResource(R.drawable.course_finish_xh);
                            mholder.course_state.setText("已完成");
                        }
                    }

               }
            } else {
                // For other user types the end time is never read, so the state depends only on
                // how far the current time is from the start.
                if (infos.get(position) != null && !infos.get(position).equals("")) {
                    if (infos.get(position).getCourse().getType() == 2) {
                        mholder.time.setText(infos.get(position).getStartTime().substring(11,16) + "上课");
                        mholder.tv1.setText(infos.get(position).getCourse().getTitle());
                        String start = infos.get(position).getStartTime();
                        Log.e("time now", start);
                        long timeStart = 0;
                        try {
                            timeStart = sdf.parse(start).getTime();
                            Log.e("haomiao  now", timeStart + "");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        double dayCount = (System.currentTimeMillis() - timeStart) / 86400000.0D;
                        // Any moment in the 24 hours after the start shows 进行中 here, because no
                        // end time is consulted. For example, dayCount 0.9, which is 21.6 hours
                        // after the start, is still in progress.
                        if (dayCount < 1 && dayCount > 0) {
                            mholder.imageView_back.setBackgroundResource(R.drawable.course_now_xh);
                            mholder.course_state.setText("进行中");
                        }
                        //开始时间晚于当前时间表示待完成
                        else if (dayCount < 0) {
                            mholder.imageView_back.setBackgroundResource(R.drawable.course_will_xh);
                            mholder.course_state.setText("待完成");
                        } else {
                            mholder.imageView_back.setBackgroundResource(R.drawable.course_finish_xh);
                            mholder.course_state.setText("已完成");
                        }


                    } else {
                        mholder.time.setText(infos.get(position).getStartTime().substring(11,16) + "上课");
                        mholder.tv1.setText(infos.get(position).getCourse().getTitle());
                        String start = infos.get(position).getStartTime();
                        Log.e("time now", start);
                        long timeStart = 0;
                        try {
                            timeStart = sdf.parse(start).getTime();
                            Log.e("haomiao  now", timeStart + "");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        double dayCount = (System.currentTimeMillis() - timeStart) / 86400000.0D;
                        if (dayCount < 1 && dayCount > 0) {
                            mholder.imageView_back.setBackgroundResource(R.drawable.course_now_xh);
                            mholder.course_state.setText("进行中");
                        }
                        //开始时间晚于当前时间表示待完成
                        else if (dayCount < 0) {
                            mholder.imageView_back.setBackgroundResource(R.drawable.course_will_xh);
                            mholder.course_state.setText("待完成");
                        } else {
                            mholder.imageView_back.setBackgroundResource(R.drawable.course_finish_xh);
                            mholder.course_state.setText("已完成");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mholder.time.setText("");
            mholder.tv1.setText("");
            mholder.course_state.setText("");
            mholder.imageView_back.setBackgroundResource(0);
        }
        return convertView;
    }

    /**
     * Holds the four views of one inflated row; it is stored in that row's tag and reused each
     * time the row is recycled.
     */
    private class FamilyTypeHolder {
        TextView time;
        TextView tv1;
        ImageView imageView_back;
        TextView course_state;
    }
}
