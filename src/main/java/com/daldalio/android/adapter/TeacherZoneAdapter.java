/*
 * Binds course records to list rows for a teacher's zone, filling title, description, course type,
 * schedule, address, price and sale status into a recycled view holder. Type 2 rows show their
 * fixed price, open date and times and a single address. Other rows go through initPrice, which
 * picks the lowest non-zero of three teaching-mode prices and the address that belongs to it,
 * working through per-adapter fields that each call overwrites. setstatus then styles the status
 * label by keyword, and an inner click listener posts a favourite or unfavourite request with the
 * stored token.
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class TeacherZoneAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The empty list is only a default; the constructor replaces it with the caller's list.
     */
    private List<CourseInfo> infos = new ArrayList<CourseInfo>();
    /**
     * Scratch state for initPrice, initP and initPr, rewritten for every one-to-one row, so it
     * holds only the row most recently bound.
     */
    private double minPrice;
    /**
     * Read once at construction from preferences, with an empty string when no token is stored.
     */
    private String token;
    private Double studentVisitPrice, discussPrice, teacherVisitPrice;

    public TeacherZoneAdapter(Context mContext, List<CourseInfo> list) {
        this.mContext = mContext;
        // The caller's list object is kept, so its later changes show once the adapter is told the
        // data changed.
        this.infos = list;
        token = PreferenceUtils.getPrefString(mContext, "token", "");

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
        // Views are inflated only when none is recycled; the holder is stored as the tag so reused
        // rows skip findViewById.
        if (convertView == null) {
            holder = new FamilyTypeHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.zone_list_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.contenttype = (TextView) convertView.findViewById(R.id.contenttype);
            holder.coursecount = (TextView) convertView.findViewById(R.id.coursecount);
            holder.content2 = (TextView) convertView.findViewById(R.id.content2);
            holder.content4 = (TextView) convertView.findViewById(R.id.content4);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.tobuy = (TextView) convertView.findViewById(R.id.tobuy);
            convertView.setTag(holder);
        } else {
            holder = (FamilyTypeHolder) convertView.getTag();
        }

        // A null title leaves whatever text a recycled row already showed.
        if (infos.get(position).getTitle() != null) {
            holder.title.setText(infos.get(position).getTitle());
        }

        // A null description, the literal text "null" and an empty string all count as missing and
        // show the placeholder text instead.
        if (infos.get(position).getDescription() != null && !infos.get(position).getDescription().equals("null") && !infos.get(position).getDescription().equals("")) {
            holder.content.setText(infos.get(position).getDescription());
        } else {
            holder.content.setText("暂无介绍");
        }

        // Type 2 rows are labelled as class courses; every other type value is shown as
        // one-to-one.
        if (infos.get(position).getType() == 2) {
            holder.contenttype.setText("课程类型:班课");
            if (infos.get(position).getPrice() != null) {
                holder.price.setText(infos.get(position).getPrice() + "元/课时");
            } else {
                holder.price.setText("");
            }
            // The time line is shown only when date, start and end are all present, as date, a
            // space, then start and end joined by a comma.
            if (infos.get(position).getClassOpenDate() != null && infos.get(position).getClassStartTime() != null && infos.get(position).getClassEndTime() != null) {
                holder.content2.setText("授课时间:" + infos.get(position).getClassOpenDate() + " " + infos.get(position).getClassStartTime() + "," + infos.get(position).getClassEndTime());

            } else {
                holder.content2.setText("");
            }
            if (infos.get(position).getAddress() != null) {
                holder.content4.setText("授课地址:" + infos.get(position).getAddress());
            } else {
                holder.content4.setText("");
            }

            holder.coursecount.setText("共" + infos.get(position).getLessonCount() + "课时   每节" + infos.get(position).getLessonDuration() + "分钟");
            if(infos.get(position).getClassOpenDate()!=null&&infos.get(position).getClassStartTime()!=null){
                String str = infos.get(position).getClassOpenDate() + infos.get(position).getClassStartTime();
                str = GennerUtils.delet(str);
                String str2 = GennerUtils.getdate();
                GennerUtils.day(str, str2);
            }

        } else {
            holder.contenttype.setText("课程类型:一对一");
            holder.content2.setText("授课时间:自定");
            // initPrice fills both the price and the address line for one-to-one rows.
            initPrice(holder, position);
            holder.coursecount.setText(infos.get(position).getLessonCount() + "课时（起售）    每节" + infos.get(position).getLessonDuration() + "分钟");
        }
        // Status styling applies to both course types.
        setstatus(infos.get(position).getStatusText(), holder.tobuy);
        return convertView;
    }

    /**
     * Handles only the case where all three prices are non-zero, e.g. 50, 40, 45: the lower of the
     * first two is 40, and initPr keeps it since 40 is not above 45.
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
     * Must run after minPrice holds the lower of the student-visit and discuss prices; it lowers
     * it to the teacher-visit price when that is cheaper.
     */
    private void initPr() {
        if (minPrice > teacherVisitPrice) {
            minPrice = teacherVisitPrice;
        }
    }

    // Shows the lowest non-zero price and the address of the matching teaching mode.
    private void initPrice(FamilyTypeHolder holder, int position) {
        // Reset so a previous row's minimum cannot carry over.
        minPrice = 0;
        studentVisitPrice = infos.get(position).getPriceStudentVisit();
        discussPrice = infos.get(position).getPriceDiscuss();
        teacherVisitPrice = infos.get(position).getPriceTeacherVisit();
        // Null prices become 0, which the rest of the method treats as a mode that is not offered;
        // this also lets the comparisons below unbox without failing.
        if (studentVisitPrice == null) {
            studentVisitPrice = 0.00;
        }
        if (discussPrice == null) {
            discussPrice = 0.00;
        }
        if (teacherVisitPrice == null) {
            teacherVisitPrice = 0.00;
        }
        // These four checks cover none or exactly one non-zero price; e.g. 0, 0, 70 gives 70.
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
        // The next three blocks cover exactly two non-zero prices; e.g. student 80, discuss 0,
        // teacher 60 reaches the discuss block, where 80 >= 60 gives 60.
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
        // All three non-zero is left to initP, which overwrites minPrice only in that case.
        initP();
        // The mode is found by matching the minimum back to each price, student first, so a tie
        // between modes is shown as student visit; when all are 0, the price shows as 0.0 and the
        // student branch runs.
        if (minPrice == studentVisitPrice) {
            holder.price.setText(minPrice + "元/课时");
            // A null address leaves the address line untouched, so a recycled row may keep its
            // earlier text.
            if (infos.get(position).getAddressStudentV() != null) {
                holder.content4.setText("授课地址:" + infos.get(position).getAddressStudentV());
            }
        } else if (minPrice == discussPrice) {
            holder.price.setText(minPrice + "元/课时");
            holder.content4.setText("授课地址:协商地址");
        } else if (minPrice == teacherVisitPrice) {
            holder.price.setText(minPrice + "元/课时");
            if (infos.get(position).getAddressTeacherV() != null) {
                // A distance text containing the city character is appended as it is; any other
                // non-null distance gets the kilometre unit appended.
                if (infos.get(position).getAddressTeacherVKm() != null && infos.get(position).getAddressTeacherVKm().contains("市")) {
                    holder.content4.setText("授课地址:" + infos.get(position).getAddressTeacherV() + " " + infos.get(position).getAddressTeacherVKm());
                } else if (infos.get(position).getAddressTeacherVKm() != null) {
                    holder.content4.setText("授课地址:" + infos.get(position).getAddressTeacherV() + " " + infos.get(position).getAddressTeacherVKm() + "公里");
                } else {
                    holder.content4.setText("授课地址:" + infos.get(position).getAddressTeacherV());
                }
            }
        }
    }

    /**
     * The text is set even when null, which clears the label; backgrounds are chosen by the first
     * keyword found, in the order stop sale, on sale, full, expired, and text matching none keeps
     * the current background.
     */
    private void setstatus(String statustext, TextView tobuy) {
        tobuy.setText(statustext);
        if (statustext == null) {
            return;
        }
        if (statustext.contains("停售")) {
            tobuy.setBackgroundResource(R.drawable.stopsale);
        } else if (statustext.contains("出售中")) {
            tobuy.setBackgroundResource(R.drawable.onetoone);
        } else if (statustext.contains("满员")) {
            tobuy.setBackgroundResource(R.drawable.manyuan);
        } else if (statustext.contains("过期")) {
            tobuy.setBackgroundResource(R.drawable.guoqi);
        }
    }

    /**
     * Posts a favourite request for the course id; success shows a short toast, and failure is
     * handled only by the base callback.
     */
    private void cfavourite(String cid, String token) {
        XHttpsClient.getInstance(mContext).doPost(HttpAction.cfavourite(cid, token), new MyRequestCallBack( mContext, RequestType.CFAVOURITE, false) {
            @Override
            public void OnDataSuccess(Object data) {
                super.OnDataSuccess(data);
                Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnDataFail(String errorMsg) {
                super.OnDataFail(errorMsg);
            }
        });
    }

    /**
     * Same flow as cfavourite but sends the unfavourite request and shows its own toast.
     */
    private void cunfavourite(String cid, String token) {
        XHttpsClient.getInstance(mContext).doPost(HttpAction.cunfavourite(cid, token), new MyRequestCallBack( mContext, RequestType.CUNFAVOURITE, false) {

            @Override
            public void OnDataSuccess(Object data) {
                super.OnDataSuccess(data);
                Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnDataFail(String errorMsg) {
                super.OnDataFail(errorMsg);
            }
        });
    }

    /**
     * Caches one row's views; favor is declared here but getView never assigns it.
     */
    private class FamilyTypeHolder {
        TextView title, content, contenttype, coursecount, content2, content4;
        TextView price, favor, tobuy;

    }

    /**
     * Holds the row position captured when the listener is created and uses it to look up the
     * course on each click.
     */
    private class MyClickEvent implements View.OnClickListener {
        int pos;

        public MyClickEvent(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {

            // The current favourite flag chooses the request: a favourite course is unfavourited,
            // any other is favourited; the id is turned into a string by concatenation.
            if (infos.get(pos).isFavourite()) {
                cunfavourite(infos.get(pos).getId() + "", token);
            } else {
                cfavourite(infos.get(pos).getId() + "", token);
            }
        }
    }
}
