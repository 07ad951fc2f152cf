/*
 * Binds a list of CourseInfo records to rows of the teacher_zero_course_list layout for a
 * ListView. getView reuses row views through a FamilyTypeHolder tag, clears the type, price, count
 * and duration texts, and then fills them by the record's courseType string and its type number.
 * In the courseType "1" branch with a type other than 2, initPrice picks the lowest non-zero of
 * three visit prices. It works through the shared fields studentVisitPrice, discussPrice,
 * teacherVisitPrice and temp, and hands the case where all three are non-zero to initP and initPr.
 * setstatus sets a background on the status label by substrings of the status text.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class TeacherZoneCourseAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this list with the caller's own, so addInfos and decreseInfos
     * change the caller's list in place.
     */
    private List<CourseInfo> infos = new ArrayList<CourseInfo>();
    private String token;
    private Double studentVisitPrice;//学生到访
    private Double discussPrice;//家长到访
    private Double teacherVisitPrice;//老师到访
    private double temp;

    public TeacherZoneCourseAdapter(Context mContext, List<CourseInfo> infos) {
        this.mContext = mContext;
        this.infos = infos;
        token = PreferenceUtils.getPrefString(mContext, "token", "");
    }


    /**
     * Appends to the backing list and ignores a null argument; as with any BaseAdapter,
     * notifyDataSetChanged must be called for the list to redraw.
     */
    public void addInfos(List<CourseInfo> infos) {
        if (infos != null) {
            this.infos.addAll(infos);
        }

    }


    /**
     * Trims the list to its first two records, in order; it needs at least two records, since
     * get(0) or get(1) throws IndexOutOfBoundsException on a shorter list.
     */
    public void decreseInfos() {
        CourseInfo c1 = infos.get(0);
        CourseInfo c2 = infos.get(1);
        infos.clear();
        infos.add(c1);
        infos.add(c2);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        FamilyTypeHolder holder = null;
        // Only a null convertView is inflated; a recycled row brings its holder back from the tag,
        // so findViewById runs once per inflated row.
        if (convertView == null) {
            holder = new FamilyTypeHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.teacher_zero_course_list, null);
            holder.title = (TextView) convertView
                    .findViewById(R.id.txt_course_title);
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
        holder.title.setText(infos.get(position).getTitle());
        // These four fields are cleared on every bind because rows are recycled: a null
        // courseType, or one outside "1" to "3", would otherwise show the previous row's texts.
        holder.txt_munite.setText("");
        holder.course_type.setText("");
        holder.price.setText("");
        holder.txt_course_counts.setText("");
        if (infos.get(position).getCourseType() != null) {

            // Every courseType except "3" shows the lesson duration in minutes between slashes;
            // "3" shows a lone slash.
            if (!infos.get(position).getCourseType().equals("3")) {
                holder.txt_munite.setText("/ " + infos.get(position).getLessonDuration() + "分钟 /");//课程时长
            } else {
                holder.txt_munite.setText("/");
            }

            switch (infos.get(position).getCourseType()) {
                case "1":
                    // With type 2 the row shows the single getPrice value, or the free label when
                    // it is 0, plus the total lesson count; other type values show a minimum
                    // lesson count instead.
                    if (infos.get(position).getType() == 2) {
                        holder.course_type.setText("课程类型:线下-班课");
                        if (infos.get(position).getPrice() != 0) {
                            holder.price.setText(infos.get(position).getPrice() + "元/课时");//价格
                        } else {
                            holder.price.setText("免费/课时");//价格
                        }

                        holder.txt_course_counts.setText("共" + infos.get(position).getLessonCount() + "课时 ");//课程数量
                    } else {
                        holder.course_type.setText("课程类型:线下-一对一");
                        // The price here comes from initPrice, not from getPrice, so when all
                        // three visit prices are zero or null the row shows "0.0元/课时" rather than
                        // the free label.
                        initPrice(holder, position);
                        holder.txt_course_counts.setText(infos.get(position).getLessonCount() + "课时起售");//起售课时
                    }
                    break;

                case "2":
                    if (infos.get(position).getType() == 2) {
                        holder.course_type.setText("课程类型:直播-班课");
                        if (infos.get(position).getPrice() != 0) {
                            holder.price.setText(infos.get(position).getPrice() + "元/课时");//价格
                        } else {
                            holder.price.setText("免费/课时");//价格
                        }
                        holder.txt_course_counts.setText("共" + infos.get(position).getLessonCount() + "课时 ");//课程数量
                    } else {
                        holder.course_type.setText("课程类型:直播-一对一");
                        if (infos.get(position).getPrice() != 0) {
                            holder.price.setText(infos.get(position).getPrice() + "元/课时");//价格
                        } else {
                            holder.price.setText("免费/课时");//价格
                        }
                        holder.txt_course_counts.setText(infos.get(position).getLessonCount() + "课时起售");//起售课时
                    }
                    break;
                case "3":
                    holder.course_type.setText("课程类型:视频课");
                    if (infos.get(position).getPrice() != 0) {
                        holder.price.setText(infos.get(position).getPrice() + "元/课时");//价格
                    } else {
                        holder.price.setText("免费/课时");//价格
                    }
                    holder.txt_course_counts.setText("共" + infos.get(position).getLessonCount() + "课时 ");//课程数量
                    break;
            }

        }
        // The buy label is hidden only when user info exists and its type is "1"; without user
        // info it stays visible.
        if (MyApp.getInstance().getUserInfo() != null) {
            if (MyApp.getInstance().getUserInfo().getType().equals("1")) {
                holder.txt_buy_course.setVisibility(View.GONE);
            } else {
                holder.txt_buy_course.setVisibility(View.VISIBLE);
            }
        } else {
            holder.txt_buy_course.setVisibility(View.VISIBLE);
        }

        // The record's status text must be non-null, since setstatus calls contains on it.
        setstatus(infos.get(position).getStatusText(), holder.txt_status);
        return convertView;
    }

    // 三种价格都不为0时取最小值
    private void initP() {

        // Runs only when all three prices are non-zero, the one pattern initPrice's own tests
        // leave at temp 0. It takes the smaller of studentVisitPrice and discussPrice, then initPr
        // lowers temp to teacherVisitPrice if that is smaller. Example: 80, 60 and 100 give 60,
        // which stays because 60 is not above 100.
        if (studentVisitPrice != 0 && discussPrice != 0 && teacherVisitPrice != 0) {
            if (studentVisitPrice >= discussPrice) {
                temp = discussPrice;
            } else {
                temp = studentVisitPrice;
            }

            initPr();
        }


    }

    private void initPr() {
        if (temp > teacherVisitPrice) {
            temp = teacherVisitPrice;
        }

    }

    // 显示非0价格中的最低价
    private void initPrice(FamilyTypeHolder holder, int position) {
        // Resetting temp keeps a value from an earlier row out of this one; the three price fields
        // are reloaded from the record on each call, with null read as 0.
        temp = 0;
        studentVisitPrice = infos.get(position).getPriceStudentVisit();//学生到访
        discussPrice = infos.get(position).getPriceDiscuss();//家长到访
        teacherVisitPrice = infos.get(position).getPriceTeacherVisit();//老师到访
        if (studentVisitPrice == null) {
            studentVisitPrice = 0.0;
        }
        if (discussPrice == null) {
            discussPrice = 0.0;
        }
        if (teacherVisitPrice == null) {
            teacherVisitPrice = 0.0;
        }

        // Each test below matches one pattern of zero and non-zero prices, so at most one fires,
        // and it takes the single non-zero price or the smaller of two. Example: studentVisitPrice
        // 80, discussPrice 0 and teacherVisitPrice 120 match only the test with discussPrice zero
        // and give 80.
        if (studentVisitPrice == 0 && discussPrice == 0 && teacherVisitPrice == 0) {
            temp = 0;
        }

        if (studentVisitPrice != 0 && discussPrice == 0 && teacherVisitPrice == 0) {
            temp = studentVisitPrice;
        }
        if (studentVisitPrice == 0 && discussPrice != 0 && teacherVisitPrice == 0) {
            temp = discussPrice;
        }
        if (studentVisitPrice == 0 && discussPrice == 0 && teacherVisitPrice != 0) {
            temp = teacherVisitPrice;
        }
        if (studentVisitPrice == 0 && discussPrice != 0 && teacherVisitPrice != 0) {
            if (discussPrice >= teacherVisitPrice) {
                temp = teacherVisitPrice;
            } else {
                temp = discussPrice;
            }
        }
        if (studentVisitPrice != 0 && discussPrice == 0 && teacherVisitPrice != 0) {
            if (studentVisitPrice >= teacherVisitPrice) {
                temp = teacherVisitPrice;
            } else {
                temp = studentVisitPrice;
            }
        }

        if (studentVisitPrice != 0 && discussPrice != 0 && teacherVisitPrice == 0){
            if (studentVisitPrice >= discussPrice){
                temp =discussPrice;
            }else {
                temp = studentVisitPrice;
            }
        }
        initP();
        // temp is a double, so the text always has a decimal part: 80 becomes "80.0元/课时".
        holder.price.setText(temp + "元/课时");//价格
    }

    /**
     * Checks run in a fixed order and the first matching substring wins, so text holding two
     * keywords gets the earlier one's background; text matching none leaves the background as it
     * was.
     */
    private void setstatus(String status, TextView txt_status) {
        txt_status.setText(status);
        if (status.contains("停售")) {
            txt_status.setBackgroundResource(R.drawable.guoqi);
        } else if (status.contains("出售中")) {
            txt_status.setBackgroundResource(R.drawable.onetoone);
        } else if (status.contains("满员")) {
            txt_status.setBackgroundResource(R.drawable.manyuan);
        } else if (status.contains("过期")) {
            txt_status.setBackgroundResource(R.drawable.guoqi);
        }
    }

    /**
     * Holds a row's text views and is stored as the convertView tag for reuse.
     */
    private class FamilyTypeHolder {
        TextView favor, course_type, title, txt_course_counts, txt_munite, price, txt_status, txt_buy_course;
    }


}
