/*
 * Lists a teacher's income per student. Each row shows the student's name or masked mobile, the
 * lessons bought and confirmed, the income split into integer and decimal views, and previews of
 * up to two orders. The size of the order list decides which order blocks appear. A check-all
 * link, shown only when there is more than one order, opens EachStuIncomeAcitivity for that
 * student. setMoney formats every amount shown.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.OrderInfo;
import com.daldalio.android.bean.TranscationStuInfo;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.z_tea.activity.EachStuIncomeAcitivity;
import com.daldalio.android.z_tea.utils.TimeUtils;

import java.util.List;

public class InComeDetailFromStuAdapter extends BaseAdapter {
    private List<TranscationStuInfo> infos;
    private Context mContext;
    /**
     * Holds the holder of the row being bound. It is replaced on each getView call and carries
     * nothing between calls.
     */
    private MyHoler holer;
    public InComeDetailFromStuAdapter(List<TranscationStuInfo> infos,Context mContext){
        this.infos = infos;
        this.mContext = mContext;
    }
    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int pos) {
        return infos.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {

        if(view == null){
            holer = new MyHoler();
            view = LayoutInflater.from(mContext).inflate(R.layout.incomedetail_fromstu_item,null);

            holer.txt_name = (TextView)view.findViewById(R.id.txt_name);
            holer.txt_course_count = (TextView)view.findViewById(R.id.txt_course_count);
            holer.txt_money = (TextView)view.findViewById(R.id.txt_money);
            holer.txt_point = (TextView)view.findViewById(R.id.txt_point);
            holer.txt_check_all = (TextView)view.findViewById(R.id.txt_check_all);
            holer.fgx = (ImageView)view.findViewById(R.id.fgx);

            holer.rela_course1 = (RelativeLayout)view.findViewById(R.id.rela_course1);
            holer.txt_course1_name = (TextView)view.findViewById(R.id.txt_course1_name);
            holer.txt_course1_count = (TextView)view.findViewById(R.id.txt_course1_count);
            holer.txt_money1 = (TextView)view.findViewById(R.id.txt_money1);
            holer.txt_time1 = (TextView)view.findViewById(R.id.txt_time1);
            holer.txt_point1 = (TextView)view.findViewById(R.id.txt_point1);

            holer.rela_course2 = (RelativeLayout)view.findViewById(R.id.rela_course2);
            holer.txt_course2_name = (TextView)view.findViewById(R.id.txt_course2_name);
            holer.txt_course2_count = (TextView)view.findViewById(R.id.txt_course2_count);
            holer.txt_money2 = (TextView)view.findViewById(R.id.txt_money2);
            holer.txt_time2 = (TextView)view.findViewById(R.id.txt_time2);
            holer.txt_point2 = (TextView)view.findViewById(R.id.txt_point2);
            holer.fgx2 = (ImageView)view.findViewById(R.id.fgx2);

            view.setTag(holer);
        }else{
            holer = (MyHoler)view.getTag();
        }
        if(infos.get(pos).getStudentName()!=null && !infos.get(pos).getStudentName().equals("")){
            holer.txt_name.setText(infos.get(pos).getStudentName());
        }else if(infos.get(pos).getMobile()!=null && !infos.get(pos).getMobile().equals("")){
            // The fallback mask keeps the first three characters and the characters at indexes 7
            // to 10, so "13812345678" becomes "138****5678". The mobile needs at least 11
            // characters.
            holer.txt_name.setText(infos.get(pos).getMobile().substring(0,3) + "****" + infos.get(pos).getMobile().substring(7,11));
        }else{
            holer.txt_name.setText("");
        }

        // Summary line giving the total lessons bought and the total lessons confirmed.
        holer.txt_course_count.setText("共购"+ infos.get(pos).getLessonTotal() + "课时 共确认" + infos.get(pos).getLessonFinished() + "课时");

        // Concatenating with an empty string turns the amount into its Java string form, which
        // setMoney then splits at the decimal point.
        setMoney(""+infos.get(pos).getIncomeAmount(),holer.txt_money,holer.txt_point);
        List<OrderInfo> orderInfos = infos.get(pos).getOrderList();

        // With exactly one order, only the second block is shown, so the single order appears in
        // the lower slot. Both separators and the check-all link are hidden.
        if(orderInfos!=null && orderInfos.size() == 1){
            holer.fgx.setVisibility(View.GONE);
            holer.rela_course1.setVisibility(View.GONE);
            holer.rela_course2.setVisibility(View.VISIBLE);
            holer.fgx2.setVisibility(View.GONE);
            holer.txt_check_all.setVisibility(View.GONE);

            holer.txt_course2_name.setText(orderInfos.get(0).getProductSubject());
            GennerUtils.secmoveday(orderInfos.get(0).getCreated());
            holer.txt_time2.setText("购买时间：" + GennerUtils.secmoveday(orderInfos.get(0).getCreated()));
            holer.txt_course2_count.setText("购买" + orderInfos.get(0).getLessonBought() + "课时 共确认" + orderInfos.get(0).getLessionFinished() + "课时");

            // Order income is the unit price times the confirmed lessons. A price of "150.5" with
            // 2 lessons gives 301.0, shown as "301" and ".00". Both strings must parse, since
            // nothing here catches a parse error.
            double incomeAcount = Double.parseDouble(orderInfos.get(0).getPrice()) * Integer.parseInt(orderInfos.get(0).getLessionFinished());
            setMoney(""+incomeAcount,holer.txt_money2,holer.txt_point2);

        }else if(orderInfos!=null && orderInfos.size()>1){
            // With two or more orders, the first two fill both blocks and the check-all link is
            // shown; orders past the second are not listed in the row.
            holer.fgx.setVisibility(View.VISIBLE);
            holer.rela_course1.setVisibility(View.VISIBLE);
            holer.rela_course2.setVisibility(View.VISIBLE);
            holer.fgx2.setVisibility(View.VISIBLE);
            holer.txt_check_all.setVisibility(View.VISIBLE);

            holer.txt_course1_name.setText(orderInfos.get(0).getProductSubject());
            holer.txt_time1.setText("购买时间：" + GennerUtils.secmoveday(orderInfos.get(0).getCreated()));
            holer.txt_course1_count.setText("购买" + orderInfos.get(0).getLessonBought() + "课时 共确认" + orderInfos.get(0).getLessionFinished() + "课时");

            double incomeAcount = Double.parseDouble(orderInfos.get(0).getPrice()) * Integer.parseInt(orderInfos.get(0).getLessionFinished());
            setMoney(""+incomeAcount,holer.txt_money1,holer.txt_point1);

            holer.txt_course2_name.setText(orderInfos.get(1).getProductSubject());
            holer.txt_time2.setText("购买时间：" + GennerUtils.secmoveday(orderInfos.get(1).getCreated()));
            holer.txt_course2_count.setText("购买" + orderInfos.get(1).getLessonBought() + "课时 共确认" + orderInfos.get(1).getLessionFinished() + "课时");

            double incomeAcount1 = Double.parseDouble(orderInfos.get(1).getPrice()) * Integer.parseInt(orderInfos.get(1).getLessionFinished());
            setMoney(""+incomeAcount1,holer.txt_money2,holer.txt_point2);

        }else{
            // A null or empty order list hides both blocks and the link.
            holer.fgx.setVisibility(View.GONE);
            holer.rela_course1.setVisibility(View.GONE);
            holer.rela_course2.setVisibility(View.GONE);
            holer.txt_check_all.setVisibility(View.GONE);
        }


        // The listener is reattached on every bind so that a click uses this row's pos; the
        // student id is sent as a string extra.
        holer.txt_check_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, EachStuIncomeAcitivity.class);
                intent.putExtra("studentName",infos.get(pos).getStudentName());
                intent.putExtra("studentId",""+infos.get(pos).getStudentId());
                intent.putExtra("mobile",infos.get(pos).getMobile());
                mContext.startActivity(intent);
            }
        });

        return view;
    }

    public class MyHoler{
        TextView txt_name;
        TextView txt_course_count;
        TextView txt_money;
        TextView txt_point;
        TextView txt_check_all;
        ImageView fgx;

        RelativeLayout  rela_course1;
        TextView txt_course1_name;
        TextView txt_course1_count;
        TextView txt_money1;
        TextView txt_time1;
        TextView txt_point1;

        RelativeLayout  rela_course2;
        TextView txt_course2_name;
        TextView txt_course2_count;
        TextView txt_money2;
        TextView txt_time2;
        TextView txt_point2;

        ImageView  fgx2;
    }

    /**
     * Puts the part before the first '.' into zheng and the fraction into point, padding a single
     * digit to two: "301.0" gives "301" and ".00", and "12.75" gives "12" and ".75". Without a
     * point, the whole string goes to zheng and point shows ".00". Longer fractions are shown in
     * full, and any exception ends the method without further changes.
     */
    private void setMoney(String money,TextView zheng,TextView point){
        try {
            if(TimeUtils.isHavePoint(money)){
                int dex = money.indexOf(".");
                String zhengshu = money.substring(0,dex);
                String xiaoshu = money.substring(dex + 1,money.length());
                zheng.setText(zhengshu);
                if(xiaoshu.length()<=1){
                    point.setText("." + xiaoshu +"0");
                }else{
                    point.setText("." + xiaoshu);
                }
            }else{
                zheng.setText(money);
                point.setText(".00");
            }
        } catch (Exception e) {

        }
    }
}
