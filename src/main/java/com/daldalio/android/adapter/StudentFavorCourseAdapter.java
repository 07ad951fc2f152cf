/*
 * Fills ListView rows from a list of CourseInfo items, showing the title, price per lesson, lesson
 * count, lesson duration, course type and a vertical status badge. getView reuses a recycled row
 * when one is offered and keeps its six TextViews in a holder stored in the tag. A null field, an
 * empty string or a numeric value of 0 is treated as absent, and the matching view is cleared so a
 * reused row drops the old content.
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.CourseInfo;

import java.util.List;

public class StudentFavorCourseAdapter extends BaseAdapter {

    private Context context;
    private List<CourseInfo> list;

    public StudentFavorCourseAdapter(Context context, List<CourseInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        StudentFavorCourseViewHolder holder;
        if (convertView == null){
            holder = new StudentFavorCourseViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.student_favor_course_item, null);

            holder.course_name = (TextView) convertView.findViewById(R.id.course_name);
            holder.course_price = (TextView) convertView.findViewById(R.id.course_price);
            holder.course_number = (TextView) convertView.findViewById(R.id.course_number);
            holder.course_duration = (TextView) convertView.findViewById(R.id.course_duration);
            holder.course_type = (TextView) convertView.findViewById(R.id.course_type);
            holder.course_state = (TextView) convertView.findViewById(R.id.course_state);

            // Stores the holder in the tag, so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        }else {
            holder = (StudentFavorCourseViewHolder) convertView.getTag();
        }

        // A null entry is skipped entirely.
        if (list.get(position) != null){
            CourseInfo info = list.get(position);

            if (info.getTitle() != null && !info.getTitle().equals("")){
                holder.course_name.setText(info.getTitle());
            }else {
                holder.course_name.setText("");
            }

            // Only a null price is treated as absent. The price is shown with a per-lesson suffix.
            if (info.getPrice() != null){
                holder.course_price.setText(info.getPrice()+"元/课时");
            }else {
                holder.course_price.setText("");
            }

            // A lesson count of 0 clears the text. A count of 12 shows as "共12课时".
            if (info.getLessonCount() != 0){
                holder.course_number.setText("共"+info.getLessonCount()+"课时");
            }else {
                holder.course_number.setText("");
            }

            // The duration carries a leading "/", so 45 becomes "/45分钟". A duration of 0 clears
            // the text.
            if (info.getLessonDuration() != 0){
                holder.course_duration.setText("/"+info.getLessonDuration()+"分钟");
            }else {
                holder.course_duration.setText("");
            }

            // Type 0 clears the label, type 1 gives the one-to-one label, and any other non-zero
            // value, such as 2 or 5, gives the group-class label.
            if (info.getType() != 0){
                if (info.getType() == 1){
                    holder.course_type.setText("/课程类型： 一对一");
                }else {
                    holder.course_type.setText("/课程类型： 班课");
                }
            }else {
                holder.course_type.setText("");
            }

            // Stacks the status text one character per line with no trailing newline, so "出售中"
            // becomes "出\n售\n中". Only that exact text gets the favor_ing background. A null or
            // empty status clears course_state's text and background.
            if (info.getStatusText() != null && !info.getStatusText().equals("")){

                // 状态文字竖排显示，每个字一行
                char[] s = info.getStatusText().toCharArray();
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < s.length; i++){
                    if (i != s.length -1){
                        buffer.append(s[i]).append("\n");
                    }else {
                        buffer.append(s[i]);
                    }
                }

                holder.course_state.setText(buffer);

                if (info.getStatusText().equals("出售中")){
                    holder.course_state.setBackgroundResource(R.drawable.favor_ing);
                }else {
                    holder.course_state.setBackgroundResource(R.drawable.favor_finish);
                }
            }else {
                holder.course_state.setText("");
                holder.course_state.setBackgroundResource(0);
            }

        }

        return convertView;
    }

    class StudentFavorCourseViewHolder{
        TextView course_name;
        TextView course_price;
        TextView course_number;
        TextView course_duration;
        TextView course_type;
        TextView course_state;
    }
}
