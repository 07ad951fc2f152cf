/*
 * Fills a RecyclerView list of video courses from CourseInfo beans. onCreateViewHolder inflates
 * live_course_list_item and MyViewHolder caches its views. onBindViewHolder writes the subject,
 * title, teacher, price and cover image for one position and makes the row open
 * LiveCourseDetailActivity. The list and Context come from the constructor and are held by
 * reference, so changes to the list show only after the owner notifies the adapter.
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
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
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.z_tea.activity.LiveCourseDetailActivity;
import com.daldalio.android.z_tea.view.glide.GlideRoundTransform;

import java.util.List;

public class VideoCourseListAdapter extends RecyclerView.Adapter<VideoCourseListAdapter.MyViewHolder> {

    private Context context;
    private List<CourseInfo> liveCourseList;
    /**
     * Cover width in pixels: half the window width from MyApp, read once when the adapter is
     * built. Covers are sized to this width and 0.7 of it in height, e.g. a 1080-wide window gives
     * 540 by 378.
     */
    private int windowWid = MyApp.getInstance().getWindowWid()/2;

    /**
     * Holds the row's views, looked up once per inflated item so that binding does no findViewById
     * calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout parent;
        TextView course_subject,course_name,teacher_name,course_price,course_state;
        ImageView course_background;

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

    public VideoCourseListAdapter(List<CourseInfo> liveCourseList,Context context) {
        this.liveCourseList = liveCourseList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; parent is still passed
        // so the item layout's params apply.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.live_course_list_item,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Every field below is written in each branch, empty text included, because holders are
        // reused and would otherwise keep a previous course's values.
        if(liveCourseList.get(position) != null){

            final CourseInfo liveCourse = liveCourseList.get(position);

            if(liveCourse != null){

                if(liveCourse.getSubject() != null && liveCourse.getSubject().getName() != null){
                    holder.course_subject.setText(liveCourse.getSubject().getName() + "视频课");
                }else{
                    holder.course_subject.setText("");
                }

                if(liveCourse.getTitle() != null){
                    holder.course_name.setText(liveCourse.getTitle());
                }else{
                    holder.course_name.setText("");
                }

                // The teacher label falls back from name to nick, and then to empty text.
                if(liveCourse.getTeacher() != null){

                    if(liveCourse.getTeacher().getName() != null){
                        holder.teacher_name.setText(liveCourse.getTeacher().getName());
                    }else if(liveCourse.getTeacher().getNick() != null) {
                        holder.teacher_name.setText(liveCourse.getTeacher().getNick());
                    }else{
                        holder.teacher_name.setText("");
                    }

                }else{
                    holder.teacher_name.setText("");
                }

                // The price shows only when a price exists and lessonCount is not 0. The total is
                // price times lessons as a double, e.g. price 30 with 4 lessons gives "￥120.0/4节".
                if(liveCourse.getPrice() != null && liveCourse.getLessonCount() != 0){

                    if(liveCourse.getPrice() > 0){
                        holder.course_price.setTextColor(Color.rgb(244, 131, 91));
                        holder.course_price.setText("￥" + String.valueOf(Double.valueOf(liveCourse.getPrice()) * liveCourse.getLessonCount()) + "/" + String.valueOf(liveCourse.getLessonCount()) + "节");
                    }else{
                        holder.course_price.setTextColor(Color.rgb(244, 131, 91));
                        // A price of 0 or below shows the free label with the lesson count instead
                        // of an amount.
                        holder.course_price.setText("免费/" + String.valueOf(liveCourse.getLessonCount()) + "节");
                    }

                }else{
                    holder.course_price.setText("");
                }

                // The first media is used as the cover only if its mediaType is "1" and it has a
                // URL. Otherwise the bundled coursedetail_default image is loaded with the same
                // size and transforms.
                if(liveCourse.getTimeline() != null
                        && liveCourse.getTimeline().getMedias() != null
                        && liveCourse.getTimeline().getMedias().size() > 0
                        && liveCourse.getTimeline().getMedias().get(0) != null
                        && liveCourse.getTimeline().getMedias().get(0).getMediaType() != null
                        && liveCourse.getTimeline().getMedias().get(0).getMediaType().equals("1")
                        && liveCourse.getTimeline().getMedias().get(0).getMediaUrl() != null){
                    // CenterCrop runs before GlideRoundTransform, so the corners are rounded on
                    // the already cropped bitmap.
                    Glide.with(context).load(liveCourse.getTimeline().getMedias().get(0).getMediaUrl()).override(windowWid, (int)(windowWid * 0.7)).transform(new CenterCrop(context), new GlideRoundTransform(context, 2)).into(holder.course_background);
                }else{
                    Glide.with(context).load(R.drawable.coursedetail_default).transform(new CenterCrop(context), new GlideRoundTransform(context, 2)).override(windowWid, (int)(windowWid * 0.7)).into(holder.course_background);
                }

                // liveCourse is final so the listener captures this row's course; setting a new
                // listener replaces the one from the holder's previous binding.
                holder.parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The course id is passed to the detail screen as a String extra under the
                        // key "courseid".
                        ToActivityUtil.toNextActivity(context, LiveCourseDetailActivity.class, "courseid", "" + liveCourse.getId());
                    }
                });

            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return liveCourseList == null ? 0 : liveCourseList.size();
    }

}
