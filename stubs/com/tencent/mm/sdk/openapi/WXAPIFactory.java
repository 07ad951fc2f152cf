// Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat SDK). The WeChat it talks to is
// installed and supported, pays nothing and authorises nobody: a PayReq is answered "user
// cancelled" (errCode -2) to <package>.wxapi.WXPayEntryActivity, a SendAuth.Req is answered "auth
// denied" (errCode -4) to <package>.wxapi.WXEntryActivity. As WeChat does, it starts that activity
// (after the current message) with the answer in the Intent's extras; the activity reads it with
// handleIntent(getIntent(), this), which calls onResp.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context);
    }

    private static class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            final BaseResp resp;
            final String entry;
            if (req instanceof PayReq) {
                PayResp pay = new PayResp();
                pay.prepayId = ((PayReq) req).prepayId;
                pay.extData = ((PayReq) req).extData;
                pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                resp = pay;
                entry = ".wxapi.WXPayEntryActivity";
            } else if (req instanceof SendAuth.Req) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.state = ((SendAuth.Req) req).state;
                auth.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
                resp = auth;
                entry = ".wxapi.WXEntryActivity";
            } else {
                return false;
            }
            resp.transaction = req.transaction;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Bundle extras = new Bundle();
                    resp.toBundle(extras);
                    Intent intent = new Intent();
                    intent.setClassName(context, context.getPackageName() + entry);
                    intent.putExtras(extras);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
            });
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || handler == null) {
                return false;
            }
            switch (extras.getInt("_wxapi_command_type", 0)) {
                case ConstantsAPI.COMMAND_PAY_BY_WX:
                    handler.onResp(new PayResp(extras));
                    return true;
                case ConstantsAPI.COMMAND_SENDAUTH:
                    handler.onResp(new SendAuth.Resp(extras));
                    return true;
                default:
                    return false;
            }
        }
    }
}
