/*
 * Binds a list of ticket orders to RecyclerView cards and reacts to taps on them. Each card's pay
 * status picks its view type, which decides whether the bottom action button shows and what label
 * it gets. A tap on the card opens the ticket detail screen with a numeric type derived from the
 * pay and refund statuses. A tap on the button reads the label back to choose its action: open the
 * payment confirmation screen, or show a refund popup that posts a refund request and then shows a
 * success popup. The Activity given to the constructor is used for inflating, launching screens,
 * reading preferences and anchoring popups to its window.
 */
package com.daldalio.android.z_tea.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.bean.TicketOrderDetailInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.activity.TicketDetailActivity;
import com.daldalio.android.z_tea.activity.TicketOrderConfirmActivity;

import java.util.List;

public class TicketListAdapter extends RecyclerView.Adapter<TicketListAdapter.MyViewHolder> {

    /**
     * Must be an Activity rather than a plain Context, because the popups are anchored to its
     * window's decor view.
     */
    private Activity context;
    /**
     * Held by reference, not copied. Null elements are allowed, and binding, view-type lookup and
     * click handling each check for them.
     */
    private List<TicketOrderDetailInfo> list;

    /**
     * 无底部按钮的item布局
     */
    private final static int NO_BOTTOM = 1;
    /**
     * 有底部按钮的item布局
     */
    private final static int HAS_BOTTOM = 2;

    public TicketListAdapter(Activity context, List<TicketOrderDetailInfo> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Both view types inflate the same layout, and the bottom bar is shown or hidden during
        // binding. attachToRoot is false because RecyclerView attaches the item view itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ticket_list, viewGroup, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        Log.e("lzf_position", i + "  ");
        if (list.get(i) != null) {
            TicketOrderDetailInfo tempInfo = list.get(i);
            // The view type is computed again from the item's pay status, so this switch always
            // agrees with getItemViewType for the same data.
            switch (getItemViewType(i)) {
                case HAS_BOTTOM://如果有底部的按钮布局
                    // Visibility is reset on every bind because a recycled holder may have hidden
                    // the bar for a paid, non-refundable order.
                    myViewHolder.bottom.setVisibility(View.VISIBLE);
                    myViewHolder.order_state.setTextColor(Color.rgb(255, 90, 32));
                    // Only "0" and "1" reach this branch. The button label set here is the exact
                    // string onClick compares against, so the two must change together.
                    switch (tempInfo.getPayStatus()) {
                        case "0":
                            myViewHolder.option.setText("去支付");
                            myViewHolder.option.setTextColor(Color.WHITE);
                            myViewHolder.option.setBackgroundResource(R.drawable.onetoone);
                            break;
                        case "1": //已支付
                            //判断是否可以退款
                            if (list.get(i).getMarketActivity() != null && list.get(i).getMarketActivity().getRefundable() != null && list.get(i).getMarketActivity().getRefundable().equals("1")) {
                                // The button offers a refund only when the activity's refundable
                                // flag is "1". Otherwise the whole bottom bar is hidden, even
                                // though this is the HAS_BOTTOM layout.
                                myViewHolder.option.setText("退款");
                                myViewHolder.option.setTextColor(Color.rgb(153, 153, 153));
                                myViewHolder.option.setBackgroundResource(R.drawable.shape_course_type);
                            } else
                                myViewHolder.bottom.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case NO_BOTTOM://如果没有底部的按钮布局
                    myViewHolder.bottom.setVisibility(View.GONE);
                    // Among orders without a button, status "4" gets the same orange as the
                    // actionable states, and all others get gray.
                    if ("4".equals(tempInfo.getPayStatus())) {//如果是已使用就修改颜色值
                        myViewHolder.order_state.setTextColor(Color.rgb(255, 90, 32));
                    } else
                        myViewHolder.order_state.setTextColor(Color.rgb(153, 153, 153));
                    break;
            }

            // For refund orders (status "2") the state text comes from the refund transaction
            // rather than the order. Null or empty text is set to "" so a recycled card keeps no
            // stale text.
            if (tempInfo.getPayStatus() != null)
                if (!tempInfo.getPayStatus().equals("2")) {
                    if (tempInfo.getStatusText() != null && !tempInfo.getStatusText().equals(""))
                        myViewHolder.order_state.setText(tempInfo.getStatusText());
                    else
                        myViewHolder.order_state.setText("");
                } else {
                    if (tempInfo.getActivityTransaction() != null && tempInfo.getActivityTransaction().getStatusText() != null && !tempInfo.getActivityTransaction().getStatusText().equals(""))
                        myViewHolder.order_state.setText(tempInfo.getActivityTransaction().getStatusText());
                    else
                        myViewHolder.order_state.setText("");
                }

            // Each field below is cleared to "" when its value is missing, for the same recycling
            // reason.
            if (tempInfo.getActivityName() != null && !tempInfo.getActivityName().equals(""))
                myViewHolder.active_name.setText(tempInfo.getActivityName());
            else
                myViewHolder.active_name.setText("");

            if (tempInfo.getTotalPrice() != null && !tempInfo.getTotalPrice().equals(""))
                myViewHolder.order_price_count.setText("商品总价   " + tempInfo.getTotalPrice() + "元");
            else
                myViewHolder.order_price_count.setText("");

            if (tempInfo.getTotalNum() != null && !tempInfo.getTotalNum().equals(""))
                myViewHolder.ticket_number.setText("商品数量   " + tempInfo.getTotalNum() + "张");
            else
                myViewHolder.ticket_number.setText("");

            // A refund order shows its refund number in place of the trade number, but only when
            // the trade number itself is non-empty.
            if (tempInfo.getTradeNo() != null && !tempInfo.getTradeNo().equals(""))
                if (!"2".equals(tempInfo.getPayStatus()))
                    myViewHolder.order_number.setText("订单编号  " + tempInfo.getTradeNo());
                else {
                    if (tempInfo.getActivityTransaction() != null && tempInfo.getActivityTransaction().getRefundNo() != null)
                        myViewHolder.order_number.setText("退款订单编号  " + tempInfo.getActivityTransaction().getRefundNo());
                    else
                        myViewHolder.order_number.setText("");
                }
            else
                myViewHolder.order_number.setText("");

            if (tempInfo.getMarketActivity() != null && tempInfo.getMarketActivity().getActivityDate() != null)
                myViewHolder.active_time.setText("活动时间   " + tempInfo.getMarketActivity().getActivityDate());
            else
                myViewHolder.active_time.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Status "0" or "1" gives HAS_BOTTOM, and any other status, including null, gives
        // NO_BOTTOM. A null element returns -1, which matches no case in onBindViewHolder, and
        // binding skips null elements anyway.
        if (list.get(position) != null) {
            if (list.get(position).getPayStatus() != null && (list.get(position).getPayStatus().equals("0") || list.get(position).getPayStatus().equals("1")))//如果支付状态为未支付或已支付,显示底部
                return HAS_BOTTOM;
            else
                return NO_BOTTOM;
        }
        return -1;
    }

    /**
     * Not static, so it reads the adapter's list and context directly. It also builds and shows
     * both refund popups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout parent, bottom;
        private TextView order_number, active_name, active_time, order_price_count, ticket_number, order_state, option;


        public MyViewHolder(View itemView) {
            super(itemView);
            order_number = itemView.findViewById(R.id.order_number);
            active_name = itemView.findViewById(R.id.active_name);
            active_time = itemView.findViewById(R.id.active_time);
            order_price_count = itemView.findViewById(R.id.order_price_count);
            ticket_number = itemView.findViewById(R.id.ticket_number);
            order_state = itemView.findViewById(R.id.order_state);
            option = itemView.findViewById(R.id.option);
            bottom = itemView.findViewById(R.id.bottom);
            parent = itemView.findViewById(R.id.parent);
            // The card and the button share one listener, which tells them apart by view id.
            parent.setOnClickListener(this);
            option.setOnClickListener(this);

        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            // Both branches read the item at getAdapterPosition(), so they act on the row's
            // current data rather than the position it had when bound.
            switch (v.getId()) {
                case R.id.option://选项
                    TicketOrderDetailInfo ticket_pay = null;
                    if (list.get(getAdapterPosition()) != null)
                        ticket_pay = list.get(getAdapterPosition());
                    if (ticket_pay != null) {
                        // The action depends on the label text set in onBindViewHolder, not on the
                        // pay status.
                        if (option.getText().toString().equals("去支付")) {
                            // Missing nested data, such as a null activity time or market
                            // activity, throws NullPointerException. This is caught and shown as
                            // an order-error toast instead of crashing.
                            try {
                                Intent intent_pay = new Intent(context, TicketOrderConfirmActivity.class);
                                intent_pay.putExtra("activityAddr", ticket_pay.getActivityAddr());
                                intent_pay.putExtra("activityStarttime", ticket_pay.getActivityTime().getActivityStarttime());
                                intent_pay.putExtra("activityName", ticket_pay.getActivityName());
                                intent_pay.putExtra("refundable", ticket_pay.getMarketActivity().getRefundable());
                                intent_pay.putExtra("totalPrice", ticket_pay.getTotalPrice());
                                intent_pay.putExtra("totalNum", ticket_pay.getTotalNum());
                                intent_pay.putExtra("ticketMethod", ticket_pay.getTicketMethod());
                                intent_pay.putStringArrayListExtra("priceAndNum", ticket_pay.getPriceAndNum());
                                intent_pay.putExtra("tradeNo", ticket_pay.getTradeNo());
                                intent_pay.putExtra("orderId", ticket_pay.getId());
                                context.startActivity(intent_pay);
                            } catch (NullPointerException e) {
                                Toast.makeText(context, "订单有误", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        } else if (option.getText().toString().equals("退款")) {
                            try {
                                // The popup receives the order's id, not its trade number, and
                                // that id becomes the orderId of the refund request.
                                getRefundTicketPop(ticket_pay.getId(), ticket_pay.getActivityName(), ticket_pay.getActivityTime().getActivityStarttime(), ticket_pay.getTotalPrice(), ticket_pay.getTotalNum());
                            } catch (NullPointerException e) {
                                Toast.makeText(context, "订单有误", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case R.id.parent:

                    TicketOrderDetailInfo ticketOrderDetailInfo = null;
                    if (list.get(getAdapterPosition()) != null)
                        ticketOrderDetailInfo = list.get(getAdapterPosition());
                    // The intent is created before the null check but is only started when the
                    // item exists and a valid type is found.
                    Intent intent = new Intent(context, TicketDetailActivity.class);
                    if (ticketOrderDetailInfo != null) {

                        // The tradeNo extra is added only when it is non-empty, so the detail
                        // screen may receive no tradeNo.
                        if (list.get(getAdapterPosition()).getTradeNo() != null && !list.get(getAdapterPosition()).getTradeNo().equals("")) {
                            Log.e("lzf_order_id", list.get(getAdapterPosition()).getTradeNo());
                            intent.putExtra("tradeNo", list.get(getAdapterPosition()).getTradeNo());
                        }
                        // Mapping: "0"→0, "1" or "4"→1, "3"→2. For "2", the refund transaction
                        // status decides: "1"→3, "0"→4, "2"→5. Anything else gives -1. For
                        // example, pay status "2" with transaction status "2" gives type 5.
                        int type = -1;
                        // A null pay status or a null refund transaction throws inside the switch.
                        // The catch leaves type at -1, so the user sees the toast instead.
                        try {
                            switch (ticketOrderDetailInfo.getPayStatus()) {
                                case "0":
                                    type = 0;
                                    break; //待支付
                                case "1":
                                case "4": //已支付--已使用
                                    type = 1;
                                    break;
                                case "3":
                                    type = 2;
                                    break; //已取消
                                case "2"://退款
                                    //订单退款不为空--退款状态
                                    switch (ticketOrderDetailInfo.getActivityTransaction().getStatus()) {
                                        case "0": //审核未通过
                                            type = 4;
                                            break;
                                        case "1": //审核通过
                                            type = 3;
                                            break;
                                        case "2": //退款已扣款
                                            type = 5;
                                            break;
                                        default:
                                            type = -1;
                                            break;
                                    }
                                    break;
                                default:
                                    type = -1;
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only a recognized type opens the detail screen. Otherwise a toast asks
                        // the user to contact customer service.
                        if (type != -1) {
                            intent.putExtra("type", type);
                            context.startActivity(intent);
                        } else
                            Toast.makeText(context, "订单错误，请联系客服", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }

        /**
         * 退款申请
         *
         * @param orderId 订单号
         * @param token   user_token
         */
        public void refundTicket(String orderId, String token) {
            // Success first runs the base callback's handling and then shows the success popup.
            // Failure only defers to the base callback, and the list is not refreshed in either
            // case.
            XHttpsClient.getInstance(context).doPost(HttpAction.refundTicket(orderId, token), new MyRequestCallBack(context, RequestType.REFUND_TICKET) {
                @Override
                public void OnDataSuccess(Object obj) {
                    super.OnDataSuccess(obj);
                    showSuccess();
                }

                @Override
                public void OnDataFail(String string) {
                    super.OnDataFail(string);
                }
            });
        }

        /**
         * 退款成功显示
         */
        private void showSuccess() {
            // The view is inflated without a parent because the PopupWindow supplies its own
            // full-screen size.
            @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.refund_ticket_success, null);
            TextView yes;
            yes = view.findViewById(R.id.yes);

            // Created non-focusable and full screen. It closes only through its yes button.
            PopupWindow pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pop.isShowing())
                        pop.dismiss();
                }
            });
            // Centered over the Activity's decor view, which needs the Activity's window to be
            // attached.
            pop.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }

        /**
         * 退款申请弹窗
         *
         * @param orderId            订单号
         * @param active_name        活动名称
         * @param active_time        活动时间
         * @param active_price_count 商品总价
         * @param number             商品数量
         */
        private void getRefundTicketPop(String orderId, String active_name, String active_time, String active_price_count, String number) {
            // Shows the order summary and waits for confirmation. No request is sent unless the
            // user taps yes.
            @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.refund_ticket, null);
            TextView active_name_text, content, no, yes;
            active_name_text = view.findViewById(R.id.active_name);
            content = view.findViewById(R.id.content);
            no = view.findViewById(R.id.no);
            yes = view.findViewById(R.id.yes);
            active_name_text.setText(active_name);
            // For example, a start time T, total "20" and count "2" produce three lines: the time
            // T, then total 20元, then quantity 2张.
            content.setText("退款场次时间：" + active_time + "\n商品总额：" + active_price_count + "元\n商品数量：" + number + "张");
            PopupWindow pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pop.isShowing())
                        pop.dismiss();
                }
            });
            // Confirming closes the popup, then reads the stored token (default "") and sends the
            // refund request for this order.
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pop.isShowing())
                        pop.dismiss();
                    String token = PreferenceUtils.getPrefString(context, "token", "");
                    refundTicket(orderId, token);
                }
            });
            pop.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }
}
