/*
 * Binds a course result in the combined search list. It shows the title, a cover taken from the
 * first timeline media, the teacher, and a subject/class-type label. A tap opens one of two detail
 * screens depending on the course type, passing the id as a string.
 */
package com.daldalio.android.z_tea.adapter.multi_art_type.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.daldalio.android.R;
import com.daldalio.android.activity.CourseDetailStudentActivity;
import com.daldalio.android.z_tea.activity.LiveCourseDetailActivity;
import com.daldalio.android.z_tea.adapter.multi_art_type.MultiTypeArtSearchAdapter;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.ComplexSearchCourseType;
import com.daldalio.android.z_tea.view.glide.GlideRoundTransform;

/**
 * 课程绑定的Holder
 */
public class ComplexSearchCourseTypeViewHolder extends BaseViewHolder<ComplexSearchCourseType>{

    public ComplexSearchCourseTypeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setViewsData(final ComplexSearchCourseType data, int position, MultiTypeArtSearchAdapter multiTypeAdapter, final Context context) {

        ImageView course_image=getViewById(R.id.course_image);
        TextView course_name=getViewById(R.id.course_name);
        TextView course_type=getViewById(R.id.course_type);
        TextView teacher_name=getViewById(R.id.teacher_name);
        RelativeLayout relativeLayout=getViewById(R.id.search_course);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getCourseInfo()==null){
                    return;
                }
                // A courseType of "1" opens CourseDetailStudentActivity, and any other value opens
                // LiveCourseDetailActivity. In both cases the id is passed as text, for example 57
                // becomes "57".
                if (data.getCourseInfo().getCourseType().equals("1")){
                    Intent intent=new Intent(context, CourseDetailStudentActivity.class);
                    intent.putExtra("courseid",""+data.getCourseInfo().getId());
                    context.startActivity(intent);
                }else{
                    Intent intent=new Intent(context, LiveCourseDetailActivity.class);
                    intent.putExtra("courseid",""+data.getCourseInfo().getId());
                    context.startActivity(intent);
                }
            }
        });
        if (data.getCourseInfo()!=null){
            if (data.getCourseInfo().getTitle()!=null&&!data.getCourseInfo().getTitle().equals("")){
                  course_name.setText(data.getCourseInfo().getTitle());
            }else{
                  course_name.setText("");
            }

            // The cover uses the first media URL only if every link in the chain is present and
            // the URL is non-empty. Otherwise it loads the default drawable. Both are
            // centre-cropped, then rounded with a radius argument of 2.
            if (data.getCourseInfo().getTimeline()!=null&&data.getCourseInfo().getTimeline().getMedias()!=null&&data.getCourseInfo().getTimeline().getMedias().size()>0&&data.getCourseInfo().getTimeline().getMedias().get(0)!=null&&data.getCourseInfo().getTimeline().getMedias().get(0).getMediaUrl()!=null&&!data.getCourseInfo().getTimeline().getMedias().get(0).getMediaUrl().equals("")){
                Glide.with(context).load(data.getCourseInfo().getTimeline().getMedias().get(0).getMediaUrl()).transform(new BitmapTransformation[]{new CenterCrop(context),new GlideRoundTransform(context,2)}).into(course_image);
            }else{
                Glide.with(context).load(R.drawable.coursedetail_default).transform(new BitmapTransformation[]{new CenterCrop(context),new GlideRoundTransform(context,2)}).into(course_image);
            }

            if (data.getCourseInfo().getTeacher()!=null){
               // The teacher's name takes priority and the nickname is the fallback. If both are
               // empty, the line is cleared.
               if (data.getCourseInfo().getTeacher().getName()!=null&&!data.getCourseInfo().getTeacher().getName().equals("")){
                      teacher_name.setText("授课老师："+data.getCourseInfo().getTeacher().getName());
               }else if(data.getCourseInfo().getTeacher().getNick()!=null&&!data.getCourseInfo().getTeacher().getNick().equals("")){
                  teacher_name.setText("授课老师："+data.getCourseInfo().getTeacher().getNick());
               }else{
                   teacher_name.setText("");
               }

            }

            // A subject of "Piano" with type 1 gives "Piano / 一对一". With no subject and another
            // type, the label is just "班课".
            StringBuilder sb=new StringBuilder();
            if (data.getCourseInfo().getSubjectName()!=null&&!data.getCourseInfo().getSubjectName().equals("")){
                  sb.append(data.getCourseInfo().getSubjectName()).append(" / ");
            }

            if (data.getCourseInfo().getType()==1){
                 sb.append("一对一");
            }else{
                  sb.append("班课");
            }

            course_type.setText(sb);

        }else{
            // Without course info all text is cleared and the default cover is loaded with
            // rounding only, without the centre crop used above.
            course_type.setText("");
            teacher_name.setText("");
            course_name.setText("");
            Glide.with(context).load(R.drawable.coursedetail_default).transform(new BitmapTransformation[]{new GlideRoundTransform(context,2)}).into(course_image);
        }

    }
}
