/*
 * Lists orders as rows that show a refund or order number, course title, counterpart name, price,
 * lesson count, total and status, and lets completed orders be deleted. A delete click opens a
 * confirmation dialog and then posts a remove request with the token read from preferences at
 * construction. Only when the request succeeds is the order taken out of the list and the view
 * refreshed. The name shown depends on the current user's type, and the price format depends on
 * the order's one-on-one type.
 */
package com.daldalio.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.OrderInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.view.Dialog_Comment;

import java.util.ArrayList;
import java.util.List;

public class OrderInfoListAdapter extends BaseAdapter {
    /**
     * One-on-one type codes that getPrice compares against; getView treats an order whose type is
     * null as a class course.
     */
    public static String ONEONONE_TYPE_TEACHER_VISIT = "1";
    public static String ONEONONE_TYPE_STUDENT_VISIT = "2";
    public static String ONEONONE_TYPE_DISCUSS = "3";

    private Activity mContext;
    private List<OrderInfo> infos = new ArrayList<OrderInfo>();
    private String token;

    public OrderInfoListAdapter(Activity mContext, List<OrderInfo> infos) {
        this.mContext = mContext;
        this.infos = infos;
        // The token is read once here, so a token changed later is not picked up by this adapter.
        token = PreferenceUtils.getPrefString(mContext,
                "token", null);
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
        FamilyTypeHolder holder = null;
        if (convertView == null) {
            holder = new FamilyTypeHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_info_list_item, null);
            holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            holder.del = (TextView) convertView.findViewById(R.id.del);

            holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
            holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
            holder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
            holder.tv5 = (TextView) convertView.findViewById(R.id.tv5);
            holder.tv6 = (TextView) convertView.findViewById(R.id.tv6);
            holder.status_tv = (TextView) convertView.findViewById(R.id.status_tv);
            convertView.setTag(holder);
        } else {
            holder = (FamilyTypeHolder) convertView.getTag();
        }
        // Any exception while binding, such as a null course or teacher, is only printed. The row
        // then shows empty text for the fields not yet set and no delete button.
        holder.tv1.setText("");
        // Every field is cleared and the delete button hidden before binding, because a recycled
        // row still holds the previous order's values.
        holder.tv2.setText("");
        holder.tv3.setText("");
        holder.tv4.setText("");
        holder.tv5.setText("");
        holder.tv6.setText("");
        holder.status_tv.setText("");
        holder.del.setVisibility(View.GONE);
        try {
            // An order with at least one transaction shows the first transaction's refund number;
            // any other order shows its order number.
            if (infos.get(position).getTransactions() != null && infos.get(position).getTransactions().size() > 0) {
                holder.tv1.setText("退款编号:" + infos.get(position).getTransactions().get(0).getRefundNo());
            } else {
                holder.tv1.setText("订单编号:" + infos.get(position).getOutTradeNo());
            }
            holder.tv2.setText(infos.get(position).getCourse().getTitle());
            // A user whose type is "1" sees the student's name, and any other type sees the
            // teacher's. In both cases a null or empty name falls back to the nick.
            if (MyApp.getInstance().getUserInfo().getType().equals("1")) {
                if (infos.get(position).getStudent().getName() == null || infos.get(position).getStudent().getName().length() < 1) {
                    holder.tv3.setText(infos.get(position).getStudent().getNick());
                } else {
                    holder.tv3.setText("" + infos.get(position).getStudent().getName());
                }
            } else {
                if (infos.get(position).getTeacher().getName() == null || infos.get(position).getTeacher().getName().length() < 1) {
                    holder.tv3.setText(infos.get(position).getTeacher().getNick());
                } else {
                    holder.tv3.setText("" + infos.get(position).getTeacher().getName());
                }

            }
            // A null one-on-one type shows the order's own price and a class-course label.
            // Otherwise getPrice takes the per-lesson price from the course, and the number of
            // lessons bought is shown.
            if (infos.get(position).getOneononeType() == null) {
                holder.tv4.setText("¥" + infos.get(position).getPrice() + "元");
                holder.tv5.setText("课程数量:班课");

            } else {
                holder.tv4.setText("¥" + getPrice(infos.get(position)) + "元/课时");
                holder.tv5.setText("课程数量:" + infos.get(position).getLessonBought());
            }

            holder.tv6.setText("总价:" + infos.get(position).getTotalFee() + "元");
            // The first transaction's status text is used only when that transaction has class
            // times; otherwise the order's status text is shown.
            if (infos.get(position).getTransactions() != null && infos.get(position).getTransactions().size() > 0 && infos.get(position).getTransactions().get(0).getClassTimes() != null && infos.get(position).getTransactions().get(0).getClassTimes().size() > 0) {

                holder.status_tv.setText(infos.get(position).getTransactions().get(0).getStatusText());
            } else {
                holder.status_tv.setText(infos.get(position).getOrderStatusText());
            }
            // The delete button appears only when the order's own status text contains the
            // completed label, whatever status_tv ends up showing.
            if (infos.get(position).getOrderStatusText().contains("已完成")) {
                holder.del.setVisibility(View.VISIBLE);
                holder.del.setOnClickListener(new MyClickEvent(position));
            } else {
                holder.del.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return convertView;
    }

    /**
     * Asks for confirmation. Only a confirmed answer starts the remove request for the order at
     * pos, using its out trade number.
     */
    private void ShowDialog(final int pos) {

        Dialog_Comment.showDialog(mContext, "提示", "确认删除此订单？", new Dialog_Comment.Click() {
            @Override
            public void getIsConfirm(boolean isConfirm) {
                if (isConfirm) {
                    removeOrder(pos, infos.get(pos).getOutTradeNo());
                }

            }
        });

    }

    private void removeOrder(final int pos, String id) {
        // The order object is captured now so that the later success callback removes that object
        // rather than whatever then sits at pos.
        final OrderInfo order = infos.get(pos);

        XHttpsClient.getInstance(mContext).doPost(HttpAction.orderRemove(token, id), new MyRequestCallBack(mContext, RequestType.ORDER_REMOVE, true) {

            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                Toast.makeText(mContext, "删除成功!", Toast.LENGTH_SHORT).show();
                // The order is removed only after the server reports success; a failure
                // leaves the list unchanged.
                infos.remove(order);
                notifyDataSetChanged();
            }

            @Override
            public void OnDataFail(String errorMsg) {
                // Only the base failure handling runs, and the row stays in the list.
                super.OnDataFail(errorMsg);

            }

        });
    }

    /**
     * Maps the type code to the matching course price. An unknown code gives an empty string, so
     * the row shows only the currency sign and unit. The caller must make sure the type is not
     * null.
     */
    private String getPrice(OrderInfo info) {
        if (info.getOneononeType().equals(ONEONONE_TYPE_TEACHER_VISIT)) {
            return info.getCourse().getPriceTeacherVisit() + "";
        } else if (info.getOneononeType().equals(ONEONONE_TYPE_STUDENT_VISIT)) {
            return info.getCourse().getPriceStudentVisit() + "";
        } else if (info.getOneononeType().equals(ONEONONE_TYPE_DISCUSS)) {
            return info.getCourse().getPriceDiscuss() + "";
        } else {
            return "";
        }
    }

    private class FamilyTypeHolder {

        TextView del;

        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        TextView tv6;
        TextView status_tv;
    }

    private class MyClickEvent implements View.OnClickListener {
        /**
         * Row position captured at bind time and later passed to the confirmation dialog.
         */
        int pos = 0;

        public MyClickEvent(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View view) {
            ShowDialog(pos);
        }
    }
}
