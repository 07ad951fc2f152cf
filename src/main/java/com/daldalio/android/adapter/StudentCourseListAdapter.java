/*
 * Shows each CourseInfo in a RecyclerView as a card with its title, the teacher's name or
 * nickname, a cover image and a course-type label, and opens a detail screen when the card is
 * tapped. onCreateViewHolder inflates a card, and MyViewHolder looks up its child views once.
 * onBindViewHolder fills those views from the item at the position and attaches a
 * MyOnClickListener that holds that position. On a tap the listener reads the list again at the
 * stored index, checks the course and teacher fields, and then either starts one of two activities
 * or shows an error toast. The adapter and the listeners share the caller's list, so both see
 * later changes to it.
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daldalio.android.R;
import com.daldalio.android.activity.CourseDetailStudentActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.teacher.TeacherInfo;
import com.daldalio.android.z_tea.activity.LiveCourseDetailActivity;
import com.daldalio.android.z_tea.view.glide.GlideRoundTransform;

import java.util.List;

public class StudentCourseListAdapter extends RecyclerView.Adapter<StudentCourseListAdapter.MyViewHolder> {

    private Context context;
    /**
     * Half of MyApp's getWindowWid(), read once when the adapter is created. Covers are sized to
     * this width and to 0.7 of it in height, so a value of 1080 gives 540 × 378.
     */
    private int windowWid = MyApp.getInstance().getWindowWid() / 2;
    /**
     * Holds the caller's list reference, not a copy. Binding, item counts and clicks all read it
     * at the moment they run.
     */
    private List<CourseInfo> courseInfoList;


    public StudentCourseListAdapter(List<CourseInfo> courseInfoList, Context context) {
        this.courseInfoList = courseInfoList;
        this.context = context;
    }

    /**
     * 加载布局
     */
    @Override
    public StudentCourseListAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself. Passing
        // viewGroup still lets the item root's layout params take effect.
        StudentCourseListAdapter.MyViewHolder holder = new StudentCourseListAdapter.MyViewHolder(
                LayoutInflater.from(context).inflate(R.layout.student_course_list_item, viewGroup, false));
        return holder;
    }

    /**
     * 进行操作
     *
     * @param viewHolder 操作的item
     * @param position   操作的位置
     */
    @Override
    public void onBindViewHolder(StudentCourseListAdapter.MyViewHolder viewHolder, int position) {
        // Each field is checked for null before use. Missing values fall back to empty text or the
        // default cover.
        if (courseInfoList.get(position) != null) {
            CourseInfo courseInfo = courseInfoList.get(position);

            // Every branch sets the text, so a recycled card never keeps the previous course's
            // title.
            if (courseInfo.getTitle() != null) {
                viewHolder.course_name.setText(courseInfo.getTitle());
            } else {
                viewHolder.course_name.setText("");
            }

            // The teacher label prefers name, then nick, and is empty when both are null or when
            // there is no teacher.
            if (courseInfo.getTeacher() != null) {
                TeacherInfo teacherInfo = courseInfo.getTeacher();
                if (teacherInfo.getName() != null) {
                    viewHolder.teacher_name.setText(teacherInfo.getName());
                } else if (teacherInfo.getNick() != null) {
                    viewHolder.teacher_name.setText(teacherInfo.getNick());
                } else {
                    viewHolder.teacher_name.setText("");
                }
            } else {
                viewHolder.teacher_name.setText("");
            }


            // Only the first media of the timeline is used. It is loaded only when its media type
            // is "1" and its URL is non-null. In every other case (no timeline, a null or empty
            // media list, another type, or a null URL) coursedetail_default is loaded with the
            // same size and rounding, so all cards look alike.
            if (courseInfo.getTimeline() != null) {
                if (courseInfo.getTimeline().getMedias() != null) {
                    if (courseInfo.getTimeline().getMedias().size() > 0) {
                        if (courseInfo.getTimeline().getMedias().get(0).getMediaType() != null
                                && courseInfo.getTimeline().getMedias().get(0).getMediaType().equals("1")) {
                            if (courseInfo.getTimeline().getMedias().get(0).getMediaUrl() != null) {

                                // Glide is pointed at the same ImageView on every bind, which
                                // replaces any earlier request for a recycled card.
                                Glide.with(context).load(courseInfo.getTimeline().getMedias().get(0).getMediaUrl())
                                        .override(windowWid, (int) (windowWid * 0.7))
                                        .transform(new GlideRoundTransform(context, 2))
                                        .into(viewHolder.course_photo);
                            } else {
                                Glide.with(context).load(R.drawable.coursedetail_default)
                                        .override(windowWid, (int) (windowWid * 0.7))
                                        .transform(new GlideRoundTransform(context, 2))
                                        .into(viewHolder.course_photo);
                            }
                        } else {
                            Glide.with(context).load(R.drawable.coursedetail_default)
                                    .override(windowWid, (int) (windowWid * 0.7))
                                    .transform(new GlideRoundTransform(context, 2))
                                    .into(viewHolder.course_photo);
                        }
                    } else {
                        Glide.with(context).load(R.drawable.coursedetail_default)
                                .override(windowWid, (int) (windowWid * 0.7))
                                .transform(new GlideRoundTransform(context, 2))
                                .into(viewHolder.course_photo);
                    }
                } else {
                    Glide.with(context).load(R.drawable.coursedetail_default)
                            .override(windowWid, (int) (windowWid * 0.7))
                            .transform(new GlideRoundTransform(context, 2))
                            .into(viewHolder.course_photo);
                }
            } else {
                Glide.with(context).load(R.drawable.coursedetail_default)
                        .override(windowWid, (int) (windowWid * 0.7))
                        .transform(new GlideRoundTransform(context, 2))
                        .into(viewHolder.course_photo);
            }

            // A null course type is mapped to "" because a switch on a null String throws a
            // NullPointerException. "" then falls through to the default case.
            switch (courseInfo.getCourseType() != null ? courseInfo.getCourseType() : "") {
                case "1":
                    viewHolder.course_type.setVisibility(View.VISIBLE);
                    viewHolder.course_type.setText("线下课");
                    break;
                case "2":
                    viewHolder.course_type.setVisibility(View.VISIBLE);
                    viewHolder.course_type.setText("直播课");
                    break;
                case "3":
                    viewHolder.course_type.setVisibility(View.VISIBLE);
                    viewHolder.course_type.setText("视频课");
                    break;
                // Any type other than "1", "2" or "3" hides the label with GONE, so it takes no
                // space in the card.
                default:
                    viewHolder.course_type.setVisibility(View.GONE);
                    break;
            }

            // A new listener is made on each bind, holding the position at bind time. The click
            // handler looks the item up again by that index.
            viewHolder.parent.setOnClickListener(new StudentCourseListAdapter.MyOnClickListener(position));

        }
    }

    /**
     * An inner class, so it reads the adapter's courseInfoList and context directly.
     */
    class MyOnClickListener implements View.OnClickListener {
        private int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The checks run in order: a non-null item, an id other than 0, a non-null course
            // type, a non-null teacher and a non-null teacher id. If any of them fails, the same
            // toast is shown and no activity starts.
            if (courseInfoList.get(position) != null) {
                if (courseInfoList.get(position).getId() != 0) {
                    if (courseInfoList.get(position).getCourseType() != null) {
                        if (courseInfoList.get(position).getTeacher() != null) {
                            if (courseInfoList.get(position).getTeacher().getId() != null) {
                                // String.valueOf turns the numeric id into the "courseid" extra.
                                // For example, id 42 is sent as "42".
                                String type = String.valueOf(courseInfoList.get(position).getCourseType());
                                String courseId = String.valueOf(courseInfoList.get(position).getId());
                                String teacherId = courseInfoList.get(position).getTeacher().getId();
                                // Type "1" opens CourseDetailStudentActivity with both "courseid"
                                // and "tid". Any other type, including "2", "3" or an unknown
                                // value, opens LiveCourseDetailActivity with "courseid" only. The
                                // teacher id check still applies to both branches.
                                if (type.equals("1")) {
                                    Intent intent = new Intent(context, CourseDetailStudentActivity.class);
                                    intent.putExtra("courseid", courseId);
                                    intent.putExtra("tid", teacherId);
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, LiveCourseDetailActivity.class);
                                    intent.putExtra("courseid", courseId);
                                    context.startActivity(intent);
                                }
                            } else {
                                Toast.makeText(context, "数据有误，请联系客服", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "数据有误，请联系客服", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "数据有误，请联系客服", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "数据有误，请联系客服", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(context, "数据有误，请联系客服", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 总共有多少item总数
     */
    @Override
    public int getItemCount() {
        return courseInfoList.size();
    }


    /**
     * Looks up the card's five child views once per inflation, so rebinding does not repeat
     * findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        //定义item布局中的子控件
        TextView course_name, teacher_name, course_type;
        ImageView course_photo;
        RelativeLayout parent;

        public MyViewHolder(final View itemView) {
            super(itemView);

            course_name = (TextView) itemView.findViewById(R.id.course_name);
            course_photo = (ImageView) itemView.findViewById(R.id.course_photo);
            teacher_name = (TextView) itemView.findViewById(R.id.teacher_name);
            parent = (RelativeLayout) itemView.findViewById(R.id.parent);
            course_type = (TextView) itemView.findViewById(R.id.course_type);
        }
    }
}
