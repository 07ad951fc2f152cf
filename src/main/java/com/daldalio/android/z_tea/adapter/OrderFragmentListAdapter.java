/*
 * Binds a list of OrderInfo records to order-list rows and turns taps on those rows into
 * confirmation dialogs, server calls and detail screens. getView uses the adapter's type to choose
 * the status label and which buttons appear. Type 1 reads the order's own status text, and every
 * other type reads the status text of the first transaction. MyClickEvent stores the row position
 * and dispatches by view id to the dialog methods; a confirmed dialog either starts an activity or
 * posts a request through XHttpsClient. Each successful request shows a toast and posts a
 * TeacherOrderEventBus carrying order_type on the default EventBus, and the token for every
 * request is read once, in the constructor.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.facebook.drawee.view.SimpleDraweeView;
import com.daldalio.android.R;
import com.daldalio.android.activity.RefundActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.OrderInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.activity.LiveOrderDetailActivity;
import com.daldalio.android.z_tea.activity.OrderDetailActivity;
import com.daldalio.android.z_tea.activity.OrderRefundDetailActivity;
import com.daldalio.android.z_tea.eventbus.TeacherOrderEventBus;
import com.daldalio.android.z_tea.view.Dialog_Comment;
import com.daldalio.android.z_tea.view.glide.LzfGlideRoundTransform;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderFragmentListAdapter extends BaseAdapter {
    /**
     * One-on-one type codes that getPrice compares against the order's oneononeType to choose
     * which course price to show.
     */
    private static  String ONEONONE_TYPE_TEACHER_VISIT="1";
    private static  String ONEONONE_TYPE_STUDENT_VISIT="2";
    private static String ONEONONE_TYPE_DISCUSS="3";
    /**
     * Stored by reference, not copied: getCount, getView and every click handler read this same
     * list by position.
     */
    private List<OrderInfo> info;
    private Context context;
    /**
     * In getView, 1 selects the in-progress/completed layout and any other value selects the
     * refund layout; clicks act only on 1 and 2, and removeOrder checks for 4.
     */
    private int type;
    private String token;
    /**
     * Passed to OrderDetailActivity and carried in every TeacherOrderEventBus that this adapter
     * posts.
     */
    private int order_type;


    public OrderFragmentListAdapter(Context context, List<OrderInfo> info, int type,int order_type) {
        this.context = context;
        this.info = info;
        this.type = type;
        this.order_type=order_type;
        // Takes the saved "token" preference and falls back to the in-memory user's token; MyApp
        // must already hold user info here, and later token changes do not reach this adapter.
        token =  PreferenceUtils.getPrefString(context, "token", MyApp.getInstance().getUserInfo().getToken());
    }


    @Override
    public int getCount() {
        return info.size();
    }

    @Override
    public Object getItem(int position) {
        return info.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are only stable while the list keeps its
        // order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MyViewHolder holder;
        // Inflates and caches the views only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if(convertView==null){
            holder=new MyViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.tea_item_order_list,null);
            holder.course_state= (TextView) convertView.findViewById(R.id.course_state);
            holder.body= (RelativeLayout) convertView.findViewById(R.id.body);
            holder.student_photo= (SimpleDraweeView) convertView.findViewById(R.id.student_photo);
            holder.student_name= (TextView) convertView.findViewById(R.id.student_name);
            holder.course_photo= (ImageView) convertView.findViewById(R.id.course_photo);
            holder.course_price= (TextView) convertView.findViewById(R.id.course_price);
            holder.course_name= (TextView) convertView.findViewById(R.id.course_name);
            holder.course_count= (TextView) convertView.findViewById(R.id.course_num);
            holder.delete= (Button) convertView.findViewById(R.id.delete);
            holder.pay= (Button) convertView.findViewById(R.id.pay);
            holder.linear_button= (LinearLayout) convertView.findViewById(R.id.linear_button);
            convertView.setTag(holder);
        }else {
            holder=(MyViewHolder) convertView.getTag();
        }


        // New listeners are attached on every bind so that they carry this row's position; a
        // recycled row would otherwise act on the position it was last bound to.
        holder.body.setOnClickListener(new MyClickEvent(position));
        holder.delete.setOnClickListener(new MyClickEvent(position));
        holder.pay.setOnClickListener(new MyClickEvent(position));
        // Hidden first because recycled rows keep their old visibility; each branch below shows
        // the bar again only when it needs it.
        holder.linear_button.setVisibility(View.GONE);


        if (type == 1) {
            holder.pay.setVisibility(View.GONE);
            // Only the exact text "进行中" (in progress) counts as ongoing; a null or any other
            // status falls through to the completed layout.
            if (info.get(position).getOrderStatusText() != null && info.get(position).getOrderStatusText().equals("进行中")) {

                if(info.get(position).getClassTimes()!=null&&info.get(position).getClassTimes().size()>0){

                    // If any class time is "待上课" (awaiting class), the bar appears with a
                    // cancel-order button; an ongoing order with no such class time shows no
                    // buttons.
                    for(int i=0;i<info.get(position).getClassTimes().size();i++){

                        if(info.get(position).getClassTimes()!=null&&info.get(position).getClassTimes().get(i).getStatusText()!=null&&info.get(position).getClassTimes().get(i).getStatusText().equals("待上课")){

                            holder.linear_button.setVisibility(View.VISIBLE);
                            holder.delete.setText("取消订单");
                        }
                    }
                }

                holder.course_state.setText("进行中");
            } else {
                // Every non-ongoing order, including one with a null status, is labelled completed
                // and offers delete.
                holder.linear_button.setVisibility(View.VISIBLE);
                holder.delete.setText("删除");
                holder.course_state.setText("已完成");
            }
        } else {//已退款
            // Cleared first so a recycled row cannot keep an earlier label; it is filled only when
            // the first transaction has non-blank status text.
            holder.course_state.setText("");
            if((isNotNull(info.get(position).getTransactions())&&info.get(position).getTransactions().size()>0&&isNotNull(info.get(position).getTransactions().get(0)))&&hasText(info.get(position).getTransactions().get(0).getStatusText())){
                holder.course_state.setText(info.get(position).getTransactions().get(0).getStatusText());
            }

            // Decided from the label just set, so only a first transaction in "退款中" (refund in
            // progress) gets the two buttons: pay becomes a grey refuse button and delete becomes
            // agree.
            if (holder.course_state.getText().toString().equals("退款中")) {
                holder.linear_button.setVisibility(View.VISIBLE);
                holder.pay.setVisibility(View.VISIBLE);
                holder.pay.setText("拒绝");
                holder.pay.setTextColor(Color.rgb(119, 119, 119));
                holder.delete.setText("同意");
            } else {
                holder.linear_button.setVisibility(View.GONE);
                holder.pay.setVisibility(View.GONE);
                holder.delete.setText("删除");
            }

        }


        // Name fallback order: the order's studentName, then the student's name, then nick, then
        // "未知" (unknown); when there is neither a studentName nor a student, the label is not set.
        if(hasText(info.get(position).getStudentName())){
            holder.student_name.setText("上课人："+info.get(position).getStudentName());
        }else if(isNotNull(info.get(position).getStudent())&&isNotNull(info.get(position).getStudent())){
            if(hasText(info.get(position).getStudent().getName())){
                holder.student_name.setText("上课人："+info.get(position).getStudent().getName());
            }else if(hasText(info.get(position).getStudent().getNick())){
                holder.student_name.setText("上课人："+info.get(position).getStudent().getNick());
            }else{
                holder.student_name.setText("上课人："+"未知");
            }
        }

        // The avatar is set only when a non-blank URL exists; otherwise the view is left as it
        // was.
        if(isNotNull(info.get(position).getStudent())){
            if(hasText(info.get(position).getStudent().getAvatar())){
                holder.student_photo.setImageURI(Uri.parse( info.get(position).getStudent().getAvatar()));
            }
        }

        // The course image is the first timeline media URL; a missing timeline, empty media list
        // or blank URL shows the default drawable, and every path applies CenterCrop followed by
        // LzfGlideRoundTransform with 1.
        if(isNotNull(info.get(position).getCourse())){
            if(isNotNull(info.get(position).getCourse().getTimeline())){
                if(info.get(position).getCourse().getTimeline().getMedias()!=null&&info.get(position).getCourse().getTimeline().getMedias().size()>0&&isNotNull(info.get(position).getCourse().getTimeline().getMedias().get(0))){
                    if(hasText(info.get(position).getCourse().getTimeline().getMedias().get(0).getMediaUrl())){
                        Glide.with(context)
                                .load(info.get(position).getCourse().getTimeline().getMedias().get(0).getMediaUrl())
                                .transform(new CenterCrop(context), new LzfGlideRoundTransform(context,1))
                                .into(holder.course_photo);
                    }else {
                        Glide.with(context)
                                .load(R.drawable.coursedetail_default)
                                .transform(new CenterCrop(context), new LzfGlideRoundTransform(context,1))
                                .into(holder.course_photo);
                    }
                }else {
                    Glide.with(context)
                            .load(R.drawable.coursedetail_default)
                            .transform(new CenterCrop(context), new LzfGlideRoundTransform(context,1))
                            .into(holder.course_photo);
                }
            }else{
                Glide.with(context)
                        .load(R.drawable.coursedetail_default)
                        .transform(new CenterCrop(context), new LzfGlideRoundTransform(context,1))
                        .into(holder.course_photo);

            }
            if(hasText(info.get(position).getCourse().getTitle())) {
                holder.course_name.setText(info.get(position).getCourse().getTitle());
            }
            // With no one-on-one type, the order's own price is shown; otherwise getPrice picks
            // the course price that matches the type.
            if(info.get(position).getOneononeType()==null){
                holder.course_price.setText(info.get(position).getPrice()+"元/课时");
            }else {
                holder.course_price.setText(getPrice(info.get(position))+"元/课时");
            }
            try {
                // The total re-parses the price text up to "元" and multiplies it by lessonBought,
                // e.g. "120元/课时" with "3" gives "共3课时   总价:360.0元"; an empty price or null
                // lessonBought throws, so the catch shows only the lesson count.
                holder.course_count.setText("共" + info.get(position).getLessonBought() + "课时   总价:" + (Double.parseDouble(holder.course_price.getText().toString().split("元")[0]) * Double.parseDouble(info.get(position).getLessonBought()))+"元");
            } catch (NumberFormatException | NullPointerException e) {
                holder.course_count.setText("共" + info.get(position).getLessonBought() + "课时");
            }
            holder.course_count.setTextColor(Color.rgb(119,119,119));
        }else {
            // With no course, only the default image is set; name, price and count keep whatever
            // the view held before.
            Glide.with(context).load(R.drawable.coursedetail_default).centerCrop(). transform(new LzfGlideRoundTransform(context, 1)).into(holder.course_photo);
        }

        return convertView;
    }

    /**
     * Caches the row's child views in the row tag so that findViewById runs only when a row is
     * inflated.
     */
    class MyViewHolder{
        RelativeLayout body;
        SimpleDraweeView student_photo;
        TextView course_name;
        ImageView course_photo;
        TextView student_name;
        TextView course_price;
        TextView course_count;
        Button delete;
        Button pay;
        LinearLayout linear_button;
        TextView course_state;
    }

    /**
     * Captures the position at bind time but reads info.get(pos) at click time, so it acts on
     * whatever the list holds at that index when tapped.
     */
    private class MyClickEvent implements View.OnClickListener{
        int pos;
        MyClickEvent(int pos){
            this.pos=pos;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.body:
                    // The order itself is handed over through this app-level setter; the intents
                    // below carry only outTradeNo or order_type.
                    MyApp.getInstance().setCurrentOrderContent(info.get(pos));
                    if(info.get(pos).getCourse()!=null){
                        // Course types "2" and "3" always open the live detail screen and return,
                        // whatever the adapter type.
                        if(info.get(pos).getCourse().getCourseType()!=null&&(info.get(pos).getCourse().getCourseType().equals("2")|| info.get(pos).getCourse().getCourseType().equals("3"))){
                            Intent intent = new Intent(context, LiveOrderDetailActivity.class);
                            intent.putExtra("outTradeNo", info.get(pos).getOutTradeNo());
                            context.startActivity(intent);
                            return;
                        }
                    }
                    if(type==1){
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("order_type",order_type);
                        context.startActivity(intent);
                    }
                    // Types other than 1 and 2 start no screen for a row tap.
                    if(type==2){
                        Intent intent = new Intent(context, OrderRefundDetailActivity.class);
                        context.startActivity(intent);
                    }
                    break;
                case R.id.delete:
                    if(type==1){
                        // Putting the constant first in equals keeps a null status from throwing;
                        // a status that is neither of these two does nothing.
                        if("进行中".equals(info.get(pos).getOrderStatusText())){
                            showCancelDialog(pos);
                        }
                        if("已完成".equals(info.get(pos).getOrderStatusText())){
                            showDeleteDialog(pos);
                        }
                    }
                    if(type==2) {
                        // Reads the first transaction without null checks; in refund progress it
                        // asks to agree to that refund number, otherwise it offers deletion.
                        if(info.get(pos).getTransactions().get(0).getStatusText().equals("退款中")) {
                            ShowConfirmRefundDialog(info.get(pos).getTransactions().get(0).getRefundNo());
                        }else {
                            showDeleteDialog(pos);
                        }
                    }
                    break;
                case R.id.pay:
                    // The pay button is visible only for a refund in progress, so this always
                    // refuses, passing the first transaction's refund number.
                    showCancelRefundDialog(info.get(pos).getTransactions().get(0).getRefundNo());
            }
        }
    }

    /**
     * The refusal request is sent only when the user confirms; a cancelled dialog does nothing.
     */
    private void showCancelRefundDialog(String outTradeNo){
        Dialog_Comment.showDialog(context, "提示", "确认拒绝退款吗？", new Dialog_Comment.Click() {
            @Override
            public void getIsConfirm(boolean isConfirm) {
                if(isConfirm){
                    refuseOrderRefund(outTradeNo);
                }
            }
        });
    }

    /**
     * Posts the refusal with the stored token and uses the same request type as confirmRefund; on
     * success it toasts and posts a refresh event, and failures go only to the base callback.
     */
    public void refuseOrderRefund(String orderNo){
        XHttpsClient.getInstance(context).doPost(HttpAction.refuseOrderRefund(token, orderNo), new MyRequestCallBack(context,RequestType.CONFIRMCANCELCLASSTIME) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                Toast.makeText(context,"拒绝成功",Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new TeacherOrderEventBus(order_type));
            }

            @Override
            public void OnDataFail(String message) {
                super.OnDataFail(message);
            }
        });
    }

    /**
     * Sends confirmRefund only on confirmation; the argument is a refund number taken from the
     * first transaction.
     */
    public void ShowConfirmRefundDialog(String orderNo) {
        Dialog_Comment.showDialog(context, "提示", "确认同意退款", new Dialog_Comment.Click() {
            @Override
            public void getIsConfirm(boolean isConfirm) {
                if(isConfirm){
                    confirmRefund(orderNo);
                }
            }
        });
    }

    private void confirmRefund(String refundNo){
        // Agreeing to a refund goes through the confirmCancelClassTime action, keyed by the refund
        // number.
        XHttpsClient.getInstance(context).doPost(HttpAction.confirmCancelClassTime(token, refundNo), new MyRequestCallBack(context,RequestType.CONFIRMCANCELCLASSTIME) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                Toast.makeText(context,"退款成功",Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new TeacherOrderEventBus(order_type));
            }

            @Override
            public void OnDataFail(String message) {
                super.OnDataFail(message);
            }
        });
    }

    private void showCancelDialog(final int pos){
        Dialog_Comment.showDialog(context, "提示", "确认取消此订单？", new Dialog_Comment.Click() {
            @Override
            public void getIsConfirm(boolean isConfirm) {
                // The order is stored for RefundActivity and the refresh event is posted straight
                // away, without waiting for any result from that screen.
                if(isConfirm){
                    MyApp.getInstance().setOrderInfo(info.get(pos));
                    Intent it = new Intent(context, RefundActivity.class);
                    context.startActivity(it);
                    EventBus.getDefault().post(new TeacherOrderEventBus(order_type));
                }
            }
        });
    }

    private void showDeleteDialog(final int pos){
        Dialog_Comment.showDialog(context, "提示", "确认删除此订单？", new Dialog_Comment.Click() {
            @Override
            public void getIsConfirm(boolean isConfirm) {
                if(isConfirm){
                    // Deletion is keyed by the order's outTradeNo.
                    removeOrder(info.get(pos).getOutTradeNo());
                }
            }
        });
    }

    private void removeOrder(String id){
        XHttpsClient.getInstance(context).doPost(HttpAction.orderRemove(token, id), new MyRequestCallBack(context,RequestType.ORDER_REMOVE,true) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new TeacherOrderEventBus(order_type));
                // After the list for order_type is refreshed, list 1 is also told to refresh
                // unless type is 4; when order_type is itself 1, two identical events are posted.
                if(type != 4)
                    EventBus.getDefault().post(new TeacherOrderEventBus(1));
            }

            @Override
            public void OnDataFail(String message) {
                super.OnDataFail(message);
            }
        });
    }

    public   boolean isNotNull(@Nullable Object object) {
        // True for any non-null value not equal to the empty string; unlike hasText, a
        // whitespace-only string passes.
        return object != null && !object.equals("");
    }

    public  boolean hasText(@Nullable String object) {
        // Trims first, so null, empty and whitespace-only strings all count as having no text.
        return object != null && !object.trim().equals("");
    }

    private String getPrice(OrderInfo info){
        // Matches the type codes "1", "2" and "3" in turn and returns that course price as a
        // string, e.g. "2" gives getPriceStudentVisit(); an unknown code returns an empty string,
        // which makes the total calculation fall back, and the course must be non-null.
        return info.getOneononeType().equals(ONEONONE_TYPE_TEACHER_VISIT)?info.getCourse().getPriceTeacherVisit()+"":info.getOneononeType().equals(ONEONONE_TYPE_STUDENT_VISIT)?info.getCourse().getPriceStudentVisit()+"":info.getOneononeType().equals(ONEONONE_TYPE_DISCUSS)?info.getCourse().getPriceDiscuss()+"":"";
    }
}
