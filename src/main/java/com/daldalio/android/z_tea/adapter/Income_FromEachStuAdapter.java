/*
 * Fills a list in which every row is one purchase order of a single student, and the first row
 * also carries a header with the student's name, bought and confirmed lesson totals, and the total
 * income passed in at construction. getView binds each order's subject, purchase time and lesson
 * counts, then computes that order's income as price times confirmed lessons. Both the header
 * income and each row's income go through setMoney, which splits an amount string into an integer
 * part and a fraction of at least two digits, shown in separate text views.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.OrderInfo;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.z_tea.utils.TimeUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 收入概览中，每个学生总共贡献的收入
 */

public class Income_FromEachStuAdapter extends BaseAdapter {

    /**
     * Orders shown one per row, in the order given, held by reference as the caller passed them.
     */
    private List<OrderInfo> infos;
    // 学生名字
    private String name;
    // 共购买的课时数
    private int total;
    // 共确认的课时数
    private int finish;
    // 总收入
    private double income;

    private Context mContext;
    /**
     * Holder of the most recently bound row; it is reassigned on every getView call, so it only
     * means something within one call.
     */
    private MyHoler holer;

    public Income_FromEachStuAdapter(String name, int total, int finish, double income, List infos,
                                     Context mContext) {
        this.infos = infos;
        this.name = name;
        this.total = total;
        this.finish = finish;
        this.income = income;
        this.mContext = mContext;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // New rows are inflated once and their child views cached in a MyHoler tag; recycled rows
        // reuse that tag instead of searching the view tree again.
        if (convertView == null) {
            holer = new MyHoler();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.transcation_stu_list_item, null);
            holer.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holer.txt_course_count = (TextView) convertView.findViewById(R.id.txt_course_count);
            holer.txt_money = (TextView) convertView.findViewById(R.id.txt_money);
            holer.txt_point = (TextView) convertView.findViewById(R.id.txt_point);
            holer.txt_course_name1 = (TextView) convertView.findViewById(R.id.txt_course_name1);
            holer.txt_course_count1 = (TextView) convertView.findViewById(R.id.txt_course_count1);
            holer.txt_money1 = (TextView) convertView.findViewById(R.id.txt_money1);
            holer.txt_point1 = (TextView) convertView.findViewById(R.id.txt_point1);
            holer.txt_time1 = (TextView) convertView.findViewById(R.id.txt_time1);
            holer.fgx = (ImageView) convertView.findViewById(R.id.fgx);
            holer.rela_title = (RelativeLayout) convertView.findViewById(R.id.rela_title);
            convertView.setTag(holer);
        } else {
            holer = (MyHoler) convertView.getTag();
        }

        // Header and divider are shown only on the first row and hidden explicitly elsewhere,
        // because a recycled view may come from row 0 with them still visible.
        if (position == 0) {
            holer.rela_title.setVisibility(View.VISIBLE);
            holer.fgx.setVisibility(View.VISIBLE);

            holer.txt_name.setText(name);
            holer.txt_course_count.setText("共购" + total + "课时" + " " + "共确认" + finish + "课时");
            setMoney("" + income, holer.txt_money, holer.txt_point);
        } else {
            holer.rela_title.setVisibility(View.GONE);
            holer.fgx.setVisibility(View.GONE);
        }

        holer.txt_course_name1.setText(infos.get(position).getProductSubject());
        holer.txt_time1.setText("购买时间：" + GennerUtils.secmoveday(infos.get(position).getCreated()));
        holer.txt_course_count1.setText("购买" + infos.get(position).getLessonBought()
                + "课时 共确认" + infos.get(position).getLessionFinished() + "课时");

        // Example: price "45.5" and 3 confirmed lessons give 45.5 × 3 = 136.5, scaled to 136.50
        // with half-up rounding, so setMoney receives "136.50". BigDecimal.valueOf goes through
        // the double's decimal string, which keeps the product free of binary fraction noise. Both
        // strings are parsed here, so a non-numeric price or count throws NumberFormatException
        // out of getView.
        BigDecimal incomeAcount = BigDecimal.valueOf(Double.parseDouble(infos.get(position).getPrice()))
                .multiply(BigDecimal.valueOf(Integer.parseInt(infos.get(position).getLessionFinished())))
                .setScale(2, RoundingMode.HALF_UP);
        setMoney(incomeAcount.toPlainString(), holer.txt_money1, holer.txt_point1);
        return convertView;
    }

    public class MyHoler {
        TextView txt_name, txt_course_count, txt_money, txt_point, txt_time1;
        TextView txt_course_name1, txt_course_count1, txt_money1, txt_point1;
        ImageView fgx;
        RelativeLayout rela_title;
    }

    /**
     * Writes the digits before the point into money, and a point plus at least two fractional
     * digits into ponit. Examples: "12.5" gives "12" and ".50"; "1200.0" (the double income) gives
     * "1200" and ".00"; an amount without a point, as TimeUtils.isHavePoint judges it, gives the
     * whole string and ".00". Fractions longer than two digits are shown unchanged. Any exception
     * is swallowed, leaving a view that was not yet set with its previous text.
     */
    private void setMoney(String amount, TextView money, TextView ponit) {
        // 设置收入文本 和 点后的 字符
        try {
            if (TimeUtils.isHavePoint(amount)) {
                int dex = amount.indexOf(".");
                String zhengshu = amount.substring(0, dex);
                String point = amount.substring(dex + 1, amount.length());
                money.setText(zhengshu);
                if (point.length() <= 1) {
                    ponit.setText("." + point + "0");
                } else {
                    ponit.setText("." + point);
                }
            } else {
                money.setText(amount);
                ponit.setText(".00");
            }

        } catch (Exception e) {
        }
    }
}
