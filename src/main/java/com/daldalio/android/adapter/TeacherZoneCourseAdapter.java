/*
 * Binds course records to compact rows of a teacher's course list, showing title, lesson count,
 * duration, course type, price and sale status. Type 2 rows print their fixed price; other rows
 * get the lowest non-zero of three teaching-mode prices from initPrice, which with initP and
 * initPr works through per-adapter fields overwritten on each call. The buy button and the status
 * label are styled separately from the same status text. addInfos and decreseInfos grow or trim
 * the shared list, and the list view redraws only after notifyDataSetChanged is called.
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
import com.daldalio.android.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class TeacherZoneCourseAdapter extends BaseAdapter {
    private Context mContext;
    private List<CourseInfo> infos = new ArrayList<CourseInfo>();
    /**
     * Scratch state for the price helpers, holding only the row most recently bound as one-to-one.
     */
    private double minPrice;
    private String token;
    private Double studentVisitPrice, discussPrice, teacherVisitPrice;

    public TeacherZoneCourseAdapter(Context mContext, List<CourseInfo> list) {
        this.mContext = mContext;
        this.infos = list;
        // Read once at construction, with an empty string when no token is stored.
        token = PreferenceUtils.getPrefString(mContext, "token", "");

    }

    /**
     * Appends to the same list object the constructor received; a null list is ignored.
     */
    public void addInfos(List<CourseInfo> list) {
        if (list != null) {
            infos.addAll(list);
        }
    }

    /**
     * Keeps only the first two courses; the list must hold at least two, or get throws
     * IndexOutOfBoundsException. Both are read before clear, which would drop them.
     */
    public void decreseInfos() {
        CourseInfo info = infos.get(0);
        CourseInfo info2 = infos.get(1);
        infos.clear();
        infos.add(info);
        infos.add(info2);
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FamilyTypeHolder holder;
        // Views are inflated only when none is recycled; the holder tag lets reused rows skip
        // findViewById.
        if (convertView == null) {
            holder = new FamilyTypeHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.teacher_zero_course_list, null);
            holder.title = (TextView) convertView.findViewById(R.id.txt_course_title);
            holder.txt_course_counts = (TextView) convertView.findViewById(R.id.txt_course_counts);
            holder.course_type = (TextView) convertView.findViewById(R.id.course_type);
            holder.txt_munite = (TextView) convertView.findViewById(R.id.txt_munite);
            holder.price = (TextView) convertView.findViewById(R.id.txt_money);
            holder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
            holder.txt_buy_course = (TextView) convertView.findViewById(R.id.txt_buy_course);

            convertView.setTag(holder);
        } else {
            holder = (FamilyTypeHolder) convertView.getTag();
        }

        // A null title leaves the text a recycled row already had.
        if (infos.get(position).getTitle() != null) {
            holder.title.setText(infos.get(position).getTitle());
        }
        holder.txt_munite.setText(infos.get(position).getLessonDuration() + "分钟");

        // Type 2 rows are labelled as class courses; every other type value is shown as
        // one-to-one.
        if (infos.get(position).getType() == 2) {
            holder.course_type.setText("课程类型:班课");
            if (infos.get(position).getPrice() != null) {
                holder.price.setText(infos.get(position).getPrice() + "元/课时");
            } else {
                holder.price.setText("");
            }

            holder.txt_course_counts.setText("共" + infos.get(position).getLessonCount() + "课时 ");

        } else {
            holder.course_type.setText("课程类型:一对一");
            initPrice(holder, position);
            holder.txt_course_counts.setText(infos.get(position).getLessonCount() + "课时起售");
        }

        // The buy button gets the on-sale look only when the status contains the on-sale keyword;
        // a null or any other status gets the stop-sale look.
        if (infos.get(position).getStatusText()!=null&&infos.get(position).getStatusText().contains("出售中")) {
            holder.txt_buy_course.setBackgroundResource(R.drawable.onetoone);
        }else{
            holder.txt_buy_course.setBackgroundResource(R.drawable.stopsale);
        }
        setstatus(infos.get(position).getStatusText(), holder.txt_status);

        return convertView;
    }

    /**
     * Acts only when all three prices are non-zero, e.g. 30, 35, 25: the lower of the first two is
     * 30, then initPr lowers it to 25.
     */
    private void initP() {
        if (studentVisitPrice == 0 || discussPrice == 0 || teacherVisitPrice == 0) {
        } else {
            if (studentVisitPrice >= discussPrice) {
                minPrice = discussPrice;
            } else {
                minPrice = studentVisitPrice;
            }
            initPr();

        }
    }

    /**
     * Must run after minPrice holds the lower of the student-visit and discuss prices.
     */
    private void initPr() {
        if (minPrice > teacherVisitPrice) {
            minPrice = teacherVisitPrice;
        }
    }

    // Shows the lowest non-zero price of the three teaching modes.
    private void initPrice(FamilyTypeHolder holder, int position) {
        // Reset so a previous row's minimum cannot carry over; null prices below become 0, meaning
        // a mode that is not offered.
        minPrice = 0;
        studentVisitPrice = infos.get(position).getPriceStudentVisit();
        discussPrice = infos.get(position).getPriceDiscuss();
        teacherVisitPrice = infos.get(position).getPriceTeacherVisit();
        if (studentVisitPrice == null) {
            studentVisitPrice = 0.00;
        }
        if (discussPrice == null) {
            discussPrice = 0.00;
        }
        if (teacherVisitPrice == null) {
            teacherVisitPrice = 0.00;
        }
        // These four checks cover none or exactly one non-zero price.
        if (studentVisitPrice == 0 && discussPrice == 0 && teacherVisitPrice == 0) {
            minPrice = 0;
        }
        if (studentVisitPrice != 0 && discussPrice == 0 && teacherVisitPrice == 0) {
            minPrice = studentVisitPrice;
        }
        if (studentVisitPrice == 0 && discussPrice != 0 && teacherVisitPrice == 0) {
            minPrice = discussPrice;
        }
        if (studentVisitPrice == 0 && discussPrice == 0 && teacherVisitPrice != 0) {
            minPrice = teacherVisitPrice;
        }
        // The next three blocks cover exactly two non-zero prices; e.g. student 0, discuss 90,
        // teacher 75 reaches the first block, where 90 >= 75 gives 75.
        if (studentVisitPrice == 0) {
            if (!(discussPrice == 0 || teacherVisitPrice == 0)) {
                if (discussPrice >= teacherVisitPrice) {
                    minPrice = teacherVisitPrice;
                } else {
                    minPrice = discussPrice;
                }
            }
        }
        if (discussPrice == 0) {
            if (!(studentVisitPrice == 0 || teacherVisitPrice == 0)) {
                if (studentVisitPrice >= teacherVisitPrice) {
                    minPrice = teacherVisitPrice;
                } else {
                    minPrice = studentVisitPrice;
                }
            }
        }
        if (teacherVisitPrice == 0) {
            if (!(studentVisitPrice == 0 || discussPrice == 0)) {
                if (studentVisitPrice >= discussPrice) {
                    minPrice = discussPrice;
                } else {
                    minPrice = studentVisitPrice;
                }
            }
        }
        // The all-non-zero case is settled here; the price is then shown whatever the result, so
        // three zero prices show 0.0.
        initP();
            holder.price.setText(minPrice + "元/课时");

    }

    /**
     * Unlike the buy button, the label is styled by keyword, first match wins, and both stop-sale
     * and expired text use the expired background; unmatched text keeps the current background.
     */
    private void setstatus(String statustext, TextView tobuy) {
        tobuy.setText(statustext);
        if (statustext == null) {
            return;
        }
        if (statustext.contains("停售")) {
            tobuy.setBackgroundResource(R.drawable.guoqi);
        } else if (statustext.contains("出售中")) {
            tobuy.setBackgroundResource(R.drawable.onetoone);
        } else if (statustext.contains("满员")) {
            tobuy.setBackgroundResource(R.drawable.manyuan);
        } else if (statustext.contains("过期")) {
            tobuy.setBackgroundResource(R.drawable.guoqi);
        }
    }

    private class FamilyTypeHolder {

        TextView title, txt_course_counts, course_type, txt_munite;
        TextView price, favor, txt_status, txt_buy_course;

    }

}
