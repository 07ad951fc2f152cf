/*
 * Registers the given id as the JPush alias and, on success for a user with no stored alias,
 * reports that alias to the server. setAlias posts MSG_SET_ALIAS to mHandler, which calls
 * JPushInterface.setAliasAndTags with the message's string and mAliasCallback. The callback then
 * uploads the alias, schedules a retry through the same handler, or logs the error code. The
 * server token is read from preferences once, at construction.
 */
package com.daldalio.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.daldalio.android.app.MyApp;
import com.daldalio.android.jpush.ExampleUtil;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;

import java.util.Set;

public class UpJPushAliasUtils {

    private static final int MSG_SET_ALIAS = 1001;

    Context mContext;
    String id;
    String token;

    public UpJPushAliasUtils(Context mContext, String id) {
        this.mContext=mContext;
        this.id = id;
        token=PreferenceUtils.getPrefString(mContext, "token","");
    }

    /**
     * 注册推送服务
     */
    public void setAlias() {
        mHandler.sendMessage(mHandler
                .obtainMessage(MSG_SET_ALIAS, id));
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";

                    // The upload happens only when the app has user info whose alias is null or
                    // empty, so an account that already has an alias is not posted again.
                    if(MyApp.getInstance().getUserInfo()!=null&&(MyApp.getInstance().getUserInfo().getAlias()==null ||MyApp.getInstance().getUserInfo().getAlias().equals("")) ) {
                        updateJpush(token, alias);
                    }
                    Log.e("info", "alias:"+logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.e("info", logs);
                    if (ExampleUtil.isConnected(mContext.getApplicationContext())) {
                        // Retries after 60 000 ms with the alias JPush reported rather than id.
                        // With no connection the attempt is dropped, and setAlias must be called
                        // again.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        Log.e("info", "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("info", logs);
            }
        }

    };

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs this object; build it on the main thread or another thread that has a
     * Looper.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.e("info", "Set alias in handler.");
                    Log.e("info", (String) msg.obj);

                    JPushInterface.setAliasAndTags(mContext.getApplicationContext(),
                            (String) msg.obj,
                            null,
                            mAliasCallback);
                    break;
                default:
                    Log.e("info", "Unhandled msg - " + msg.what);
            }
        }
    };


    private void updateJpush(String token, String jpushId) {
        // The request result is handled entirely by MyRequestCallBack, because both overrides
        // below only call super.
        XHttpsClient.getInstance(mContext).doPost(HttpAction.updateJpush(token, jpushId),
                new MyRequestCallBack(mContext, RequestType.JPUSH_ALIAS,false) {
                    @Override
                    public void OnDataSuccess(Object ob) {
                        super.OnDataSuccess(ob);


                    }

                    @Override
                    public void OnDataFail(String string) {
                        super.OnDataFail(string);

                    }
                });
    }
}
