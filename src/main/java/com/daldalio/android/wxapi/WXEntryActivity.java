/*
 * WeChat hands its login-authorization result to this page. The page acts on it only when
 * WithdrawStuActivity has armed the static state beforehand. onResp takes the auth code and starts
 * a chain of three requests: getAccessToken, then refreshToken, then withdraw. Each step starts
 * the next only from its success callback. Every request is tied to the page found by
 * requestContext rather than to this one, so the chain goes on after close. Success and each
 * possible failure end in a MyEventForWXEntryResult post.
 */
package com.daldalio.android.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daldalio.android.activity.CommonActivity;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.bean.WXRefreshTokenInfo;
import com.daldalio.android.bean.WXLoginInfo;
import com.daldalio.android.eventbus.MyEventForWXEntryResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信授权结果页 (微信按包名回调)。提现到微信时 (WithdrawStuActivity 先设 withdrawPending、token、支付密码、金额,
 * 并把自己放进 listActivity) 用授权码换 access_token 和 refresh_token, 再刷新得到 openid,
 * 以 openid 提现 (/wallet/initWithdraw); 结果和拒绝授权都以 MyEventForWXEntryResult 交回提现页。
 * 请求在提现页上进行 (提示框、Toast 显示在那里), 本页拿到授权结果就关闭。
 */
public class WXEntryActivity extends CommonActivity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    /** 正在进行微信提现 */
    private static boolean withdrawPending;
    /**
     * Public, so it is set directly by the page that starts the withdrawal and read only when the
     * final request is built.
     */
    public static String token;
    private static String payPass;
    private static String money;
    /** 发起提现的页面 */
    public static List<Activity> listActivity = new ArrayList<Activity>();

    public static void setWithdrawPending(boolean flag) {
        withdrawPending = flag;
    }

    public static void setPayPass(String pass) {
        payPass = pass;
    }

    public static void setMoney(String amount) {
        money = amount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returns false when the intent is not one the WeChat SDK can parse, and such
        // an intent closes the page at once.
        if (!WXAPIFactory.createWXAPI(this, APP_ID).handleIntent(getIntent(), this)) {
            close();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery when WeChat reuses the
        // running page.
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, APP_ID).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only auth responses that arrive while a withdrawal is armed are used. The flag is
        // cleared before anything else, so a repeated response starts no second withdrawal.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && withdrawPending) {
            withdrawPending = false;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                getAccessToken(((SendAuth.Resp) resp).code);
            } else {
                // A denied authorization and every other error code both report failure, with
                // different messages.
                EventBus.getDefault().post(new MyEventForWXEntryResult(false,
                        resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED ? "微信授权被拒绝" : "微信授权已取消"));
            }
        }
        // Reached for every response, including ones that are ignored, because this page never
        // shows anything.
        close();
    }

    /** 请求的上下文: 发起提现的页面 (本页随即关闭) */
    private Context requestContext() {
        // Falls back to the application context when no withdrawal page was registered.
        return listActivity.isEmpty() ? getApplicationContext() : listActivity.get(0);
    }

    private void getAccessToken(String code) {
        final Context ctx = requestContext();
        XHttpsClient.getInstance(ctx).doPost(HttpAction.loginWX(APP_ID, APP_SECRET, code, "authorization_code"), new MyRequestCallBack(ctx, RequestType.LOGIN_WX) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                // Only the refresh_token is taken from this response, and the openid comes from
                // the refresh step that follows.
                refreshToken(ctx, ((WXLoginInfo) obj).getRefresh_token());
            }

            @Override
            public void OnDataFail(String message) {
                super.OnDataFail(message);
                EventBus.getDefault().post(new MyEventForWXEntryResult(false, message));
            }
        });
    }

    private void refreshToken(final Context ctx, String refreshToken) {
        XHttpsClient.getInstance(ctx).doPost(HttpAction.loginWXRefresh_token(APP_ID, "refresh_token", refreshToken), new MyRequestCallBack(ctx, RequestType.RefreshToken) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                withdraw(ctx, ((WXRefreshTokenInfo) obj).getOpenid());
            }

            @Override
            public void OnDataFail(String message) {
                super.OnDataFail(message);
                EventBus.getDefault().post(new MyEventForWXEntryResult(false, message));
            }
        });
    }

    private void withdraw(Context ctx, String openId) {
        // Sends the amount and payment password saved earlier through the setters, together with
        // the public token and the openid just fetched.
        XHttpsClient.getInstance(ctx).doPost(HttpAction.initWithdraw(token, money, openId, payPass), new MyRequestCallBack(ctx, RequestType.WITHDRAW) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                EventBus.getDefault().post(new MyEventForWXEntryResult(true, "success"));
            }

            @Override
            public void OnDataFail(String message) {
                super.OnDataFail(message);
                EventBus.getDefault().post(new MyEventForWXEntryResult(false, message));
            }
        });
    }

    private void close() {
        MyActivityManager.getAppManager().finishActivity(this);
    }
}
