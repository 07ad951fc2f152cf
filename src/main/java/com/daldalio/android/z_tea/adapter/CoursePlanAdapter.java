/*
 * Binds a list of LessonInfo to lesson-plan rows, each with a play icon, a time or duration line,
 * a status label and a numbered lesson title. setUI chooses between two layouts based on
 * fromWhere. When fromWhere contains "order", the icon is hidden and the live status is shown as
 * text. Otherwise the icon shows live or video, and for "LookCourseDeatail" it also shows the
 * lesson's selection. videoTime turns second counts into clock strings for both duration lines.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.LessonInfo;
import com.daldalio.android.z_tea.utils.ViewHolder;

import java.util.List;

public class CoursePlanAdapter extends BaseCommAdapter {

    /**
     * The same list passed to the base class; setUI reads rows from it by position.
     */
    List<LessonInfo> datas;
    /**
     * These view fields are reassigned on every setUI call, so they only hold the views of the row
     * currently being bound.
     */
    TextView txt_courseNum;
    TextView txt_time;
    ImageView ima_play_icon;
    TextView statuax;
    String fromWhere;

    public CoursePlanAdapter(List<LessonInfo> datas, String fromWhere) {
        super(datas);
        this.datas = datas;
        this.fromWhere = fromWhere;
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        ima_play_icon = (ImageView) holder.getItemView(R.id.ima_play_icon);
        txt_time = (TextView) holder.getItemView(R.id.txt_time);
        txt_courseNum = (TextView) holder.getItemView(R.id.txt_courseNum);
        statuax = (TextView) holder.getItemView(R.id.statuax);
        // The color is reset on each bind because the live status turns it green and rows may be
        // reused.
        txt_time.setTextColor(context.getResources().getColor(R.color.grayb5));
        LessonInfo lessonInfo = datas.get(position);
        if (fromWhere != null && fromWhere.contains("order")) {
            ima_play_icon.setVisibility(View.GONE);
            statuax.setVisibility(View.VISIBLE);
            // isVideo 0 marks a live lesson. Status 1 is live now, 2 is starting soon, 3 is
            // waiting and 4 is a replay; any other status leaves the label blank.
            if (lessonInfo.getIsVideo() == 0) {
                if (lessonInfo.getStartTime() != null)
                    txt_time.setText(lessonInfo.getStartTime());
                if (lessonInfo.getStatus() == 1) {
                    statuax.setText("直播中");
                } else if (lessonInfo.getStatus() == 4) {
                    statuax.setText("回放");
                } else if (lessonInfo.getStatus() == 3) {
                    statuax.setText("待上课");
                } else if (lessonInfo.getStatus() == 2) {
                    statuax.setText("即将开始");
                } else {
                    statuax.setText("");
                }
            } else {
                txt_time.setText("视频");
                statuax.setText("");
            }
        } else {
            ima_play_icon.setVisibility(View.VISIBLE);
            statuax.setVisibility(View.GONE);
            // Made visible again because a live lesson without a start time hides it below.
            txt_time.setVisibility(View.VISIBLE);
            if (lessonInfo.getIsVideo() == 0) {
                if (lessonInfo.getStatus() == 1) {
                    if(fromWhere!=null&&fromWhere.equals("LookCourseDeatail")){
                        if (lessonInfo.isSelect()) {
                            ima_play_icon.setBackgroundResource(R.drawable.live_course_select);
                        } else {
                            ima_play_icon.setBackgroundResource(R.drawable.live_course_unselect);
                        }
                    }else{
                        ima_play_icon.setBackgroundResource(R.drawable.live_course_unselect);
                    }

                    txt_time.setText("直播中");
                    txt_time.setTextColor(context.getResources().getColor(R.color.green6c));
                } else if (lessonInfo.getStatus() == 4) {
                    String str = videoTime(lessonInfo.getVideoDuration());
                    // Replays use the video icons and follow selection in any mode, unlike live
                    // icons, which follow selection only for LookCourseDeatail.
                    if (lessonInfo.isSelect()) {
                        ima_play_icon.setBackgroundResource(R.drawable.video_course_select);
                    } else {
                        ima_play_icon.setBackgroundResource(R.drawable.video_course_unselect);
                    }
                    if (str != null)
                        txt_time.setText("回放时长：" + str);
                } else {
                    if(fromWhere!=null&&fromWhere.equals("LookCourseDeatail")){
                        if (lessonInfo.isSelect()) {
                            ima_play_icon.setBackgroundResource(R.drawable.live_course_select);
                        } else {
                            ima_play_icon.setBackgroundResource(R.drawable.live_course_unselect);
                        }
                    }else{
                        ima_play_icon.setBackgroundResource(R.drawable.live_course_unselect);
                    }

                    if (lessonInfo.getStartTime() != null) {
                        txt_time.setText(lessonInfo.getStartTime());
                    } else {
                        txt_time.setVisibility(View.GONE);
                    }
                }
            } else {
                if(fromWhere!=null&&fromWhere.equals("LookCourseDeatail")){
                    if (lessonInfo.isSelect()) {
                        ima_play_icon.setBackgroundResource(R.drawable.video_course_select);
                    } else {
                        ima_play_icon.setBackgroundResource(R.drawable.video_course_unselect);
                    }
                }else{
                    ima_play_icon.setBackgroundResource(R.drawable.video_course_unselect);
                }
                String str = videoTime(lessonInfo.getVideoDuration());
                if (str != null)
                    txt_time.setText("视频时长：" + str);
            }
        }

        if (lessonInfo.getName() != null) {
            // The lesson number comes from the position, e.g. position 0 named Intro gives 第1课时
            // Intro.
            txt_courseNum.setText("第" + (position + 1) + "课时 " + lessonInfo.getName());
        } else {
            txt_courseNum.setText("第" + (position + 1) + "课时 ");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_course_plan;
    }

    /**
     * Splits seconds into hours, minutes and seconds, always with a leading hour field: 3725 gives
     * 01:02:05 and 125 gives 00:02:05.
     */
    private String videoTime(int senconds) {
        int hh = senconds / 3600;
        int mm = (senconds % 3600) / 60;
        int ss = (senconds % 60);
        String str;
        if (hh != 0) {
            str = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            str = "00:" + String.format("%02d:%02d", mm, ss);
        }
        return str;
    }
}
