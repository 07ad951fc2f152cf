/*
 * Lists monthly wallet statistics, one row per WalletStatInfo, each with the month, counts,
 * amounts and a button that opens WalletMonthListActivity for that month. getView reuses row views
 * through a MyHolder kept in the view's tag. It then shows either the teacher block (income and
 * withdrawal) or the student block (refund, withdrawal and expense), according to the signed-in
 * user's type. Every amount passes through setMoney, which splits it into integer and decimal text
 * for two separate views.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.activity.WalletMonthListActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.WalletStatInfo;
import com.daldalio.android.z_tea.utils.TimeUtils;

import java.util.List;

/***
 * 交易详情 adapter
 */
public class TranscationDetailAdapter extends BaseAdapter {
    Context mContext;
    List<WalletStatInfo>listInfos;

    public TranscationDetailAdapter(Context mContext, List<WalletStatInfo> listInfos) {
        this.mContext = mContext;
        this.listInfos = listInfos;
    }

    @Override
    public int getCount() {
        // The row count is the size of listInfos, so the list must be non-null.
        return listInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return listInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position doubles as the id; nothing in WalletStatInfo is used as a stable id.
        return i;
    }

    /**
     * A field rather than a local: it is reset and reassigned on every getView call, so it only
     * refers to the row currently being bound.
     */
    MyHolder holder;

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        holder = null;
        // A new view is inflated only when none is recycled, and its children are looked up once
        // and cached in a MyHolder set as the tag, which later calls read back.
        if(view==null){
            holder=new MyHolder();
            view=LayoutInflater.from(mContext).inflate(R.layout.transcation_detail_item,null);
            holder.txt_time= (TextView) view.findViewById(R.id.txt_time);
            holder.linear_tea= (LinearLayout) view.findViewById(R.id.linear_tea);
            holder.tea_all_num= (TextView) view.findViewById(R.id.tea_all_num);
            holder.tea_tixian_num= (TextView) view.findViewById(R.id.tea_tixian_num);
            holder.tea_all_money= (TextView) view.findViewById(R.id.tea_all_money);
            holder.tea_tixian_money= (TextView) view.findViewById(R.id.tea_tixian_money);
            holder.linear_stu= (LinearLayout) view.findViewById(R.id.linear_stu);
            holder.stu_refund_num= (TextView) view.findViewById(R.id.stu_refund_num);
            holder.stu_refund_money= (TextView) view.findViewById(R.id.stu_refund_money);
            holder.stu_tixian_num= (TextView) view.findViewById(R.id.stu_tixian_num);
            holder.stu_tixian_money= (TextView) view.findViewById(R.id.stu_tixian_money);
            holder.stu_expense_num= (TextView) view.findViewById(R.id.stu_expense_num);
            holder.stu_expense_money= (TextView) view.findViewById(R.id.stu_expense_money);
            holder.txt_check= (TextView) view.findViewById(R.id.txt_check);
            holder.tea_all_point= (TextView) view.findViewById(R.id.tea_all_point);
            holder.tea_tixian_point= (TextView) view.findViewById(R.id.tea_tixian_point);
            holder.stu_refund_point= (TextView) view.findViewById(R.id.stu_refund_point);
            holder.stu_tixian_point= (TextView) view.findViewById(R.id.stu_tixian_point);
            holder.stu_expense_point= (TextView) view.findViewById(R.id.stu_expense_point);
            view.setTag(holder);
        }else {
            holder= (MyHolder) view.getTag();
        }
        //设置值
        holder.txt_time.setText(listInfos.get(position).getStatMonth());
        // Only a user whose type equals "1" gets the teacher block; a missing user or type falls
        // through to the student block.
        if(MyApp.getInstance().getUserInfo()!=null&&MyApp.getInstance().getUserInfo().getType()!=null&&MyApp.getInstance().getUserInfo().getType().equals("1")){
            //教师端
            holder.linear_tea.setVisibility(View.VISIBLE);
            holder.linear_stu.setVisibility(View.GONE);
            holder.tea_all_num.setText("收入总计（"+listInfos.get(position).getIncomeCount()+"笔）");
            holder.tea_tixian_num.setText("提现总计（"+listInfos.get(position).getWithdrawCount()+"笔）");
            // Each amount becomes text by string concatenation before setMoney splits it.
            setMoney(""+listInfos.get(position).getIncomeAmount(),holder.tea_all_money,holder.tea_all_point);
            setMoney(""+listInfos.get(position).getWithdrawAmount(),holder.tea_tixian_money,holder.tea_tixian_point);

        }else {
            holder.linear_tea.setVisibility(View.GONE);
            holder.linear_stu.setVisibility(View.VISIBLE);
            holder.stu_refund_num.setText("退款总计（"+listInfos.get(position).getRefundCount()+"笔）");
            holder.stu_tixian_num.setText("提现总计（"+listInfos.get(position).getWithdrawCount()+"笔）");
            holder.stu_expense_num.setText("消费总计（"+listInfos.get(position).getExpenseCount()+"笔）");
            setMoney(""+listInfos.get(position).getRefundAmount(),holder.stu_refund_money,holder.stu_refund_point);
            setMoney(""+listInfos.get(position).getWithdrawAmount(),holder.stu_tixian_money,holder.stu_tixian_point);
            setMoney(""+listInfos.get(position).getExpenseAmount(),holder.stu_expense_money,holder.stu_expense_point);
        }
        // The listener is replaced on each bind so a recycled row opens the month at its current
        // position, passed as startMonth.
        holder.txt_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, WalletMonthListActivity.class);
                intent.putExtra("startMonth",listInfos.get(position).getStatMonth());
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    public class MyHolder{
        TextView txt_time;
        LinearLayout linear_tea;
        TextView tea_all_num;
        TextView tea_tixian_num;
        TextView tea_all_money;
        TextView tea_tixian_money;
        LinearLayout linear_stu;
        TextView stu_refund_num;
        TextView stu_refund_money;
        TextView stu_tixian_num;
        TextView stu_tixian_money;
        TextView stu_expense_num;
        TextView stu_expense_money;
        TextView txt_check;
        TextView tea_all_point;
        TextView tea_tixian_point;
        TextView stu_refund_point;
        TextView stu_tixian_point;
        TextView stu_expense_point;
    }

    /***
     * 填充金额 整数部分与小数部分分开显示，小数至少两位
     * @param value
     */
    private void setMoney(String value,TextView txt_zheng,TextView txt_point){
        try {
            if(TimeUtils.isHavePoint(value)){
                int dex=value.indexOf(".");
                String zhengshu=value.substring(0,dex);
                String point=value.substring(dex+1,value.length());
                txt_zheng.setText(zhengshu);
                // A one-digit fraction is padded with a trailing zero; longer fractions are shown
                // unchanged.
                if(point.length()<=1){
                    txt_point.setText("."+point+"0");
                }else {
                    txt_point.setText("."+point);
                }
            }else{
                String zhengshu=value;
                txt_zheng.setText(zhengshu);
                txt_point.setText(".00");
            }
        }catch (Exception e){
        }
    }
}
