/*
 * WeChat delivers its payment result to this page. onResp screens it, and payReturn has the server
 * confirm a successful payment before the next page opens. All order context is read from static
 * fields set before payment started. type chooses which trade number is sent and which page
 * follows. The page closes in every outcome: a response that is not a payment, a cancel or
 * failure, a failed confirmation, or a success after the next page is started.
 */
package com.daldalio.android.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.daldalio.android.activity.CommonActivity;
import com.daldalio.android.activity.StudentOrderActivity;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.eventbus.MyEventUpdateCourseFramStuA;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.activity.TicketDetailActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果页 (微信按包名回调)。发起支付的页面先设好下面的静态字段: type "1" 课程订单
 * (订单号取 MyApp.getOrderInfo()), "2" 活动票 (tradeNo)。支付成功时把签名信息交给服务器确认
 * (/order/wxpayReturn), 确认后与支付宝成功时一样: 课程订单通知课表刷新并打开我的订单
 * (from=zfSucess, 关闭支付页), 活动票打开票的详情; 未支付则提示。页面本身不显示内容。
 */
public class WXPayEntryActivity extends CommonActivity implements IWXAPIEventHandler {

    /**
     * Compared only with "2". Any other value, including null, follows the course-order path.
     */
    public static String type;
    public static String tradeNo;
    /**
     * These four, together with the trade number, are sent back to the server unchanged in
     * payReturn.
     */
    public static String timestamp;
    public static String prepayid;
    public static String noncestr;
    public static String sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent the WeChat SDK cannot parse closes the page at once.
        if (!WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID").handleIntent(getIntent(), this)) {
            close();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current when an existing instance receives a new result.
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID").handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any other response type, such as an auth result reaching this page, is closed without a
        // message.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            close();
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            payReturn();
        } else {
            // A user cancel and every other error code both say the order is still unpaid,
            // differing only in the first words.
            Toast.makeText(this, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消支付，订单未支付" : "支付失败，订单未支付", Toast.LENGTH_SHORT).show();
            close();
        }
    }

    private void payReturn() {
        final boolean isTicket = "2".equals(type);
        // For course orders the number comes from the order LiveCourseDetailActivity stored in
        // MyApp. With no stored order, null is sent.
        String outTradeNo = isTicket ? tradeNo
                : MyApp.getInstance().getOrderInfo() != null ? MyApp.getInstance().getOrderInfo().getOutTradeNo() : null;
        // An empty string is sent when no login token is saved.
        String token = PreferenceUtils.getPrefString(this, "token", "");
        XHttpsClient.getInstance(this).doPost(HttpAction.wxalipayReturn(outTradeNo, token, timestamp, noncestr, prepayid, sign),
                new MyRequestCallBack(this, RequestType.WX_ALIPAY_RETURN, true) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent;
                        if (isTicket) {
                            intent = new Intent(WXPayEntryActivity.this, TicketDetailActivity.class);
                            // The ticket page gets type 1 and the same trade number that was
                            // confirmed.
                            intent.putExtra("type", 1);
                            intent.putExtra("tradeNo", tradeNo);
                        } else {
                            // LiveCourseDetailActivity subscribes to this event and reloads, so
                            // the course then shows as bought.
                            EventBus.getDefault().post(new MyEventUpdateCourseFramStuA("update"));
                            intent = new Intent(WXPayEntryActivity.this, StudentOrderActivity.class);
                        }
                        // Both destinations receive from=zfSucess.
                        intent.putExtra("from", "zfSucess");
                        startActivity(intent);
                        close();
                    }

                    @Override
                    public void OnDataFail(String message) {
                        super.OnDataFail(message);
                        // Failure closes without starting another page.
                        close();
                    }
                });
    }

    private void close() {
        MyActivityManager.getAppManager().finishActivity(this);
    }
}
