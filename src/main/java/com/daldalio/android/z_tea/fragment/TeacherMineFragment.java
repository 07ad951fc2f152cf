/*
 * Builds the teacher's own profile page: it binds the menu rows and labels, routes every row click
 * through one handler that opens the matching screen, and redraws the header from the app-wide
 * cached teacher profile. On each resume it requests the order and refund counts, re-reads the
 * token and cached profile, then repaints the name, avatar and status-bar spacer. The network
 * callback stores the counts in fields that the order row later passes on, shows or hides the
 * order badge, and posts a matching event to EventBus. setViewData depends on initView having
 * bound the views first.
 */
package com.daldalio.android.z_tea.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daldalio.android.R;
import com.daldalio.android.activity.InviteActivity;
import com.daldalio.android.activity.MyWalletStuActivity;
import com.daldalio.android.activity.SettingActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.OrderAndRefundResult;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.bean.teacher.TeacherIndex;
import com.daldalio.android.bean.teacher.TeacherInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.z_tea.BaseFragment;
import com.daldalio.android.z_tea.activity.AddressManagerActivity;
import com.daldalio.android.z_tea.activity.CertActivity;
import com.daldalio.android.z_tea.activity.DynamaicActivity;
import com.daldalio.android.z_tea.activity.TeacherFavorActiveActivity;
import com.daldalio.android.z_tea.activity.TeacherInfoActivity;
import com.daldalio.android.z_tea.activity.TeacherOrderActivity;
import com.daldalio.android.z_tea.activity.TicketListActivity;
import com.daldalio.android.z_tea.eventbus.MyEventBusForMeCircle;
import com.daldalio.android.z_tea.eventbus.MyEventBusForTeacherOrder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 老师我的首页
 */

public class TeacherMineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each row is bound in initView and registered in initListener, and a click on any of them
     * ends up in onClick, which tells them apart by view id.
     */
    private RelativeLayout goto_teacherInfo;// 个人资料
    private RelativeLayout goto_teacherOrder;// 我的订单
    private RelativeLayout goto_teacherWallet; // 我的钱包
    private RelativeLayout goto_teacherRoom;// 我的教室
    private RelativeLayout goto_teacherDynamic;// 我的动态
    private RelativeLayout goto_teacherAddress;// 我的地址
    private RelativeLayout goto_teacherCet;// 我的认证
    private RelativeLayout goto_teacherSet; // 设置
    private RelativeLayout goto_teacher_ticket;
    private RelativeLayout goto_teacherInvite;// 邀请推广
    /**
     * Taken from the cached teacher index; when the index or its teacher is null, this keeps
     * whatever value it held before, and stays null if never set.
     */
    private TeacherInfo info;
    private TextView teacher_name;
    private SimpleDraweeView teacher_photo;
    /**
     * Read from preferences with an empty default. In onResume the request is sent before
     * initVariable re-reads this, so each request carries the value stored by the previous read.
     */
    private String token;
    /**
     * Spacer view whose height is set to the status bar height by initToolbar.
     */
    private TextView line;
    private TextView orderCount;
    private TextView my_dynamic;


    @Override
    protected int getLayoutId() {
        return R.layout.tea_fragment_mine;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        goto_teacherInfo = (RelativeLayout) view.findViewById(R.id.goto_teacherInfo);
        goto_teacherOrder = (RelativeLayout) view.findViewById(R.id.goto_teacherOrder);
        goto_teacherWallet = (RelativeLayout) view.findViewById(R.id.goto_teacherWallet);
        goto_teacherRoom = (RelativeLayout) view.findViewById(R.id.goto_teacherRoom);
        goto_teacherDynamic = (RelativeLayout) view.findViewById(R.id.goto_teacherDynamic);
        goto_teacherAddress = (RelativeLayout) view.findViewById(R.id.goto_teacherAddress);
        goto_teacherCet = (RelativeLayout) view.findViewById(R.id.goto_teacherCet);
        goto_teacherSet = (RelativeLayout) view.findViewById(R.id.goto_teacherSet);
        goto_teacher_ticket = (RelativeLayout) view.findViewById(R.id.goto_teacher_ticket);
        goto_teacherInvite = (RelativeLayout) view.findViewById(R.id.goto_teacherInvite);
        my_dynamic = (TextView) view.findViewById(R.id.my_dynamic);
        orderCount = (TextView) view.findViewById(R.id.orderCount);
        teacher_name = (TextView) view.findViewById(R.id.teacher_name);
        teacher_photo = (SimpleDraweeView) view.findViewById(R.id.teacher_photo);
        line = (TextView) view.findViewById(R.id.line);

    }

    /**
     * Looks up the platform dimension named status_bar_height and applies it as the spacer's pixel
     * height, so the header starts below the status bar; if the name were not found, getIdentifier
     * returns 0 and getDimensionPixelSize would throw Resources.NotFoundException.
     */
    private void initToolbar() {
        Resources res = getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        int height = res.getDimensionPixelSize(resourceId);
        Log.e("dbw", "Status height:" + height);
        line.setHeight(height);
    }

    @Override
    protected void initListener() {
        goto_teacher_ticket.setOnClickListener(this);
        goto_teacherInfo.setOnClickListener(this);
        goto_teacherOrder.setOnClickListener(this);
        goto_teacherWallet.setOnClickListener(this);
        goto_teacherRoom.setOnClickListener(this);
        goto_teacherDynamic.setOnClickListener(this);
        goto_teacherAddress.setOnClickListener(this);
        goto_teacherCet.setOnClickListener(this);
        goto_teacherSet.setOnClickListener(this);
        goto_teacherInvite.setOnClickListener(this);

    }

    @Override
    protected void initVariable() {
        token = PreferenceUtils.getPrefString(getActivity(), "token", "");
        TeacherIndex teacherIndex = MyApp.getInstance().getTeacherIndex();
        // Both null checks are needed because getTeacherIndex and getTeacher are both dereferenced
        // on the next line.
        if (teacherIndex != null && teacherIndex.getTeacher() != null) {
            info = MyApp.getInstance().getTeacherIndex().getTeacher();
        }
    }

    @Override
    protected void setViewData() {
        // Runs on every setViewData call, so the spacer is re-measured on each resume.
        initToolbar();
        my_dynamic.setText("我的动态");
        // Name priority is real name, then nickname, then masked mobile; names that are empty or
        // only whitespace are skipped. If none applies, teacher_name keeps its previous text.
        if (info != null && info.getName() != null && !info.getName().trim().equals("")) {
            teacher_name.setText(info.getName());
        } else if (info != null && info.getNick() != null && !info.getNick().trim().equals("")) {
            teacher_name.setText(info.getNick());
        } else if (info != null && info.getMobile() != null) {
            // Keeps the first three and the last four of eleven characters; for example,
            // 13812345678 shows as 138****5678. The mobile must be at least eleven characters
            // long.
            teacher_name.setText(info.getMobile().substring(0, 3) + "****" + info.getMobile().substring(7, 11));
        }
        if (info != null && info.getAvatar() != null && !info.getAvatar().equals("")) {
            teacher_photo.setImageURI(Uri.parse(info.getAvatar()));
        }else {
            teacher_photo.setImageURI(Uri.parse("res://com.daldalio.android/" + R.drawable.morenpic));
        }

    }


    /**
     * Left empty; loading happens in onResume through getOderAndRefund, initVariable and
     * setViewData.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both branches run the same three steps, so the counts, token, profile and header are
        // refreshed on every resume whether or not the fragment is visible.
        if (isVisible()) {
            getOderAndRefund(false);
            initVariable();
            setViewData();
        } else {
            getOderAndRefund(false);
            initVariable();
            setViewData();
        }
    }

    /**
     * Counts from the latest successful response, handed to the order screen as extras; they start
     * at 0 and are reset to 0 when the response reports no orders.
     */
    private int refundCount;
    private int totalCount;


    /**
     * isProgress is passed to MyRequestCallBack; onResume always passes false. The response
     * arrives as an OrderAndRefundResult that the callback casts.
     */
    private void getOderAndRefund(boolean isProgress) {
        XHttpsClient.getInstance(getContext()).doPost(HttpAction.getOderAndRefund(token),
                new MyRequestCallBack(getActivity(), RequestType.ORDERANDREFUND, isProgress) {
                    @Override
                    public void OnDataSuccess(Object data) {
                        super.OnDataSuccess(data);
                        OrderAndRefundResult orderAndRefundResult = (OrderAndRefundResult) data;
                        // A positive order count shows the badge with that number, stores the
                        // refund and total counts and posts a show event carrying the count; for
                        // example an order count of 3 sets the badge text to "3". A zero or
                        // negative count, or a null result, hides the badge, zeroes both fields
                        // and posts the close event.
                        if (orderAndRefundResult != null && orderAndRefundResult.getData().getOrderCount() > 0) {
                            orderCount.setText(orderAndRefundResult.getData().getOrderCount() + "");
                            orderCount.setVisibility(View.VISIBLE);
                            refundCount = orderAndRefundResult.getData().getRefundCount();
                            totalCount = orderAndRefundResult.getData().getTotalCount();
                            EventBus.getDefault().post(new MyEventBusForMeCircle("isShow", orderAndRefundResult.getData().getOrderCount()));
                        } else {
                            refundCount = 0;
                            totalCount = 0;
                            orderCount.setVisibility(View.GONE);
                            EventBus.getDefault().post(new MyEventBusForMeCircle("isColse"));
                        }
                    }

                    @Override
                    public void OnDataFail(String msg) {
                        // On failure only the base handling runs, so the badge and the stored
                        // counts keep their previous values.
                        super.OnDataFail(msg);
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goto_teacherInfo://老师个人资料
                Intent intent_info = new Intent(getActivity(), TeacherInfoActivity.class);
                // The teacher id is read directly from the cached index rather than from the info
                // field, so this path does not use the null guard that initVariable applies.
                intent_info.putExtra("teacherId", MyApp.getInstance().getTeacherIndex().getTeacher().getId());
                intent_info.putExtra("isFromSelf", true);
                startActivity(intent_info);
                break;
            case R.id.goto_teacherOrder://老师我的订单
                Intent intent_order = new Intent(getActivity(), TeacherOrderActivity.class);
                // These are the values from the last successful response, or 0 if none has arrived
                // yet.
                intent_order.putExtra("totalCount", totalCount);
                intent_order.putExtra("refundCount", refundCount);
                intent_order.putExtra("fromWhere", "teacherMine");
                startActivity(intent_order);

                break;
            case R.id.goto_teacher_ticket://老师我的优惠券
                Intent intent = new Intent(getActivity(), TicketListActivity.class);
                startActivity(intent);
                break;
            case R.id.goto_teacherWallet://老师我的钱包
                ToActivityUtil.toNextActivity(getActivity(), MyWalletStuActivity.class);
                break;
            case R.id.goto_teacherRoom://我的教室
                Intent it= new Intent(getActivity(), TeacherFavorActiveActivity.class);
                getActivity().startActivity(it);
                break;
            case R.id.goto_teacherDynamic:// 我的动态
                Log.e("lzf_time", System.currentTimeMillis() + "点击动态");
                final UserInfo userInfo = MyApp.getInstance().getUserInfo();
                // The dynamics screen opens only when a user is cached; otherwise the click does
                // nothing.
                if (userInfo != null) {

                    Intent intent1 = new Intent(getActivity(), DynamaicActivity.class);
                    intent1.putExtra("userInfo", userInfo);
                    getActivity().startActivity(intent1);

                }

                break;
            case R.id.goto_teacherAddress:
                Intent intent_address = new Intent(getActivity(), AddressManagerActivity.class);
                startActivity(intent_address);
                break;
            case R.id.goto_teacherCet:
                Intent intent_cet = new Intent(getActivity(), CertActivity.class);
                startActivity(intent_cet);
                break;
            case R.id.goto_teacherInvite:// 老师端邀请推广
                // The invite screen needs a non-null, non-empty invite code on the cached user;
                // when it is missing, a short toast is shown instead.
                if (MyApp.getInstance().getUserInfo() == null || MyApp.getInstance().getUserInfo().getCode() == null || MyApp.getInstance().getUserInfo().getCode().equals("")) {
                    Toast.makeText(getContext(), "获取邀请码失败，请联系客服", Toast.LENGTH_SHORT).show();

                } else {
                    Intent intent_invite = new Intent(getContext(), InviteActivity.class);
                    startActivity(intent_invite);
                }

                break;
            case R.id.goto_teacherSet:
                ToActivityUtil.toNextActivity(getActivity(), SettingActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * EventBus subscriber for teacher-order events; it compares the event's message with the fixed
     * key "update_mine".
     */
    @Subscribe
    public void onEventMainThread(MyEventBusForTeacherOrder event) {
        if (event.getMsg().equals("update_mine")) {
        }
    }


}
