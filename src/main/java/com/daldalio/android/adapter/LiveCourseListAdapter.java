/*
 * Binds live and video course entries to RecyclerView cards, each showing subject and kind, title,
 * teacher, total price, a state badge and a cover image. onBindViewHolder reads everything from
 * the LiveCourse and its nested course, and getDay turns a start time into a day label for one
 * state. Tapping a card opens LiveCourseDetailActivity with the course id. Covers load through
 * Glide at a fixed size derived from half the window width.
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.LiveCourse;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.z_tea.activity.LiveCourseDetailActivity;
import com.daldalio.android.z_tea.view.glide.GlideRoundTransform;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LiveCourseListAdapter extends RecyclerView.Adapter<LiveCourseListAdapter.MyViewHolder> {

    private List<LiveCourse> liveCourseList;
    private Context context;
    /**
     * Read once when the adapter is created; with a 1080-pixel window this is 540, and covers are
     * requested at 540 by 378, the height being 0.7 of the width.
     */
    private int windowWid = MyApp.getInstance().getWindowWid()/2;

    public LiveCourseListAdapter(List<LiveCourse> liveCourseList, Context context) {
        this.liveCourseList = liveCourseList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the item its layout parameters
        // while leaving RecyclerView to add the view.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.live_course_list_item,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if(liveCourseList.get(position) != null){
            final LiveCourse liveCourse = liveCourseList.get(position);
            if(liveCourse != null && liveCourse.getCourse() != null){
                //课程科目
                if(liveCourse.getIsVideo() != null){
                    // With a subject, the kind is appended to its name, e.g. subject name X shows
                    // X视频课 when isVideo holds true and X直播课 otherwise; with no subject the label
                    // is cleared.
                    if(Boolean.valueOf(liveCourse.getIsVideo())){
                        if(liveCourse.getCourse().getSubject() != null){
                            holder.course_subject.setText(liveCourse.getCourse().getSubjectName()+"视频课");
                        }else{
                            holder.course_subject.setText("");
                        }
                    }else{
                        if(liveCourse.getCourse().getSubject() != null){
                            holder.course_subject.setText(liveCourse.getCourse().getSubjectName()+"直播课");
                        }else{
                            holder.course_subject.setText("");
                        }
                    }
                }

                //课程名字
                if(liveCourse.getCourse().getTitle() != null){
                    holder.course_name.setText(liveCourse.getCourse().getTitle());
                }else{
                    holder.course_name.setText("");
                }

                //老师名字
                if(liveCourse.getCourse().getTeacher() != null ){
                    if(liveCourse.getCourse().getTeacher().getName() != null){
                        holder.teacher_name.setText(liveCourse.getCourse().getTeacher().getName());
                    }else if(liveCourse.getCourse().getTeacher().getNick() != null){
                        holder.teacher_name.setText(liveCourse.getCourse().getTeacher().getNick());
                    }else{
                        holder.teacher_name.setText("");
                    }
                }else{
                    holder.teacher_name.setText("");
                }

                //课程价格
                holder.course_price.setTextColor(Color.rgb(244, 131, 91));
                // The shown price is the per-lesson price times the lesson count, then the count;
                // e.g. price 50 and 10 lessons give ￥500.0/10节, as the product is a double. A
                // price of zero or less shows 免费 with the count; no price or zero lessons clears
                // the text.
                if(liveCourse.getCourse().getPrice() != null && liveCourse.getCourse().getLessonCount() != 0){
                    if(liveCourse.getCourse().getPrice() > 0){
                        holder.course_price.setText("￥" + String.valueOf(Double.valueOf(liveCourse.getCourse().getPrice())* liveCourse.getCourse().getLessonCount())+"/"+String.valueOf(liveCourse.getCourse().getLessonCount())+"节");
                    }else {
                        holder.course_price.setText("免费" + "/"+String.valueOf(liveCourse.getCourse().getLessonCount())+"节");
                    }
                }else{
                    holder.course_price.setText("");
                }

                //课程状态，显示今天有没有课
                if(liveCourse.getStatus() != null){
                    // The status code picks the badge: 1 shows 进行中 on green, 2 shows getDay's
                    // label on yellow, 4 shows 回放 on blue, and 3 or any other code hides it.
                    // Visibility and text are set in every branch because cards are reused.
                    switch (liveCourse.getStatus()){
                        case "1":
                            holder.course_state.setBackgroundResource(R.drawable.shape_course_green);
                            holder.course_state.setVisibility(View.VISIBLE);
                            holder.course_state.setText("进行中");
                            break;
                        case "2":
                            // With no start time, or one that getDay gives no label for, the badge
                            // is hidden.
                            if(liveCourse.getStartTime() != null){
                                holder.course_state.setBackgroundResource(R.drawable.shape_course_yellow);
                                String content = getDay(liveCourse.getStartTime());
                                if(content != null){
                                    holder.course_state.setVisibility(View.VISIBLE);
                                    holder.course_state.setText(content);
                                }else{
                                    holder.course_state.setVisibility(View.GONE);
                                    holder.course_state.setText("");
                                }
                            }else{
                                holder.course_state.setVisibility(View.GONE);
                                holder.course_state.setText("");
                            }
                            break;
                        case "3":
                            holder.course_state.setVisibility(View.GONE);
                            holder.course_state.setText("");
                            break;
                        case "4":
                            //已结束,显示为回放
                            holder.course_state.setVisibility(View.VISIBLE);
                            holder.course_state.setBackgroundResource(R.drawable.shape_course_blue);
                            holder.course_state.setText("回放");
                            break;
                          default:
                              holder.course_state.setVisibility(View.GONE);
                              holder.course_state.setText("");
                              break;
                    }
                }

                //背景图片
                if(liveCourse.getCourse().getTimeline() != null && liveCourse.getCourse().getTimeline().getMedias() != null && liveCourse.getCourse().getTimeline().getMedias().size() > 0
                        && liveCourse.getCourse().getTimeline().getMedias().get(0) != null
                        && liveCourse.getCourse().getTimeline().getMedias().get(0).getMediaType() != null
                        && liveCourse.getCourse().getTimeline().getMedias().get(0).getMediaType().equals("1")
                        && liveCourse.getCourse().getTimeline().getMedias().get(0).getMediaUrl() != null){
                    // CenterCrop runs before the rounding transform, so corners are rounded on the
                    // cropped image.
                    Glide.with(context).load(liveCourse.getCourse().getTimeline().getMedias().get(0).getMediaUrl())
                            .transform( new CenterCrop(context),new GlideRoundTransform(context,2))
                            .override(windowWid, (int) (windowWid*0.7))
                            .into(holder.course_background);
                }else{
                    Glide.with(context).load(R.drawable.coursedetail_default)
                            .transform( new CenterCrop(context),new GlideRoundTransform(context,2))
                            .override(windowWid, (int) (windowWid*0.7))
                            .into(holder.course_background);
                }

                    // A new listener on each bind captures this card's course, so a reused card
                    // opens the course it now shows; the id goes as a string extra named courseid.
                    holder.parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(liveCourse.getCourse() != null){
                                ToActivityUtil.toNextActivity(context, LiveCourseDetailActivity.class,"courseid",""+liveCourse.getCourse().getId());
                            }
                        }
                    });

            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no cards are shown.
        return liveCourseList == null ? 0 : liveCourseList.size();
    }

    /**
     * 根据开始时间返回今天、明天、后天加时间，其他日期返回null
     */
    private String getDay(String time){
        // time must hold a yyyy-MM-dd date in its first ten chars and a time from index 11, since
        // substring throws on shorter strings. Today, formatted the same way, is passed with it to
        // GennerUtils.daytime; a result of 0, 1 or 2 picks the today, tomorrow or day-after label,
        // and any other result returns null. E.g. today's date followed by a time gives 今天 and
        // that time.
        Date date = new Date();
        SimpleDateFormat matter = new SimpleDateFormat("yyyy-MM-dd");
        String toTime = matter.format(date);
        String fromTime = time.substring(0, 10);
        // Logs both dates at error level under the video_course tag on every call.
        Log.e("video_course",fromTime+"    "+toTime);
        String dayName;
        switch (GennerUtils.daytime(fromTime, toTime)) {// 比较日期显示不同的日期名称
            case 0:
                dayName = "今天";
                break;
            case 1:
                dayName = "明天";
                break;
            case 2:
                dayName = "后天";
                break;
            default:
                return null;
        }
        return dayName + " " + time.substring(11);
    }

    /**
     * Looks up the card views once per holder, so binding only sets values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout       parent;//父布局实例对象
        TextView             course_subject;//科目
        TextView             course_name;//课程名字
        TextView             teacher_name;//老师
        TextView             course_price;//实付总费用和总共次数
        TextView             course_state;//课程状态
        ImageView             course_background;//课程背景图

        public MyViewHolder(View itemView) {
            super(itemView);

            parent = (RelativeLayout) itemView.findViewById(R.id.parent);
            course_subject = (TextView) itemView.findViewById(R.id.course_subject);
            course_name = (TextView) itemView.findViewById(R.id.course_name);
            teacher_name = (TextView) itemView.findViewById(R.id.teacher_name);
            course_price = (TextView) itemView.findViewById(R.id.course_price);
            course_state = (TextView) itemView.findViewById(R.id.course_state);
            course_background = (ImageView) itemView.findViewById(R.id.course_background);
        }
    }
}
