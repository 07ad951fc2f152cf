/*
 * Loads the app's server configuration with a POST request and, on success, copies its values into
 * the MyApp singleton and MyApp's static id fields, where other code such as RongChatUtil reads
 * them later. Both getConfig variants send the same request. The one taking a type also opens a
 * chat with the activity service code when a saved login token exists, and it leaves the
 * share-course value and the CUSTOM_ID and SERVICE_CUSTOM_ID statics untouched. takePhone is
 * separate: it asks for confirmation in a dialog and then opens the dialer.
 */
package com.daldalio.android.z_tea.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.teacher.BannerInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.view.Dialog_Comment;

public class GetConfig {

    public static void getConfig(final Context context){
        XHttpsClient.getInstance(context).doPost(HttpAction.getConfig(), new MyRequestCallBack(context, RequestType.GET_CONFIG) {

            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                // The cast assumes the GET_CONFIG callback delivers a BannerInfoResult; any other
                // object would throw ClassCastException here.
                BannerInfoResult mResult = (BannerInfoResult)obj;
                // A response without data leaves every stored value as it was.
                if(mResult.getData()!=null){
                    MyApp.getInstance().setBannerInfoHelp(mResult.getData());
                    MyApp.getInstance().setShareUrl(mResult.getData().getShareTeacher());
                    MyApp.getInstance().setShareCourse(mResult.getData().getShareCourse());
                    // A null or empty service code is skipped, so the previously stored
                    // customer-service id survives. A code such as "abc" is written both to the
                    // static CUSTUM_ID and through setCustumId, which is the value RongChatUtil
                    // substitutes for the "KF_id" placeholder.
                    if(mResult.getData().getServiceCode()!=null && !mResult.getData().getServiceCode().equals("")){
                        MyApp.CUSTUM_ID = mResult.getData().getServiceCode();
                        MyApp.setCustumId(mResult.getData().getServiceCode());
                    }
                    // Unlike the ids around them, these setters run without any check, so null or
                    // empty values from the server overwrite what was stored.
                    MyApp.getInstance().setActivityServiceCode(mResult.getData().getActivityServiceCode());
                    MyApp.getInstance().setKefu_tel(mResult.getData().getTel());
                    MyApp.getInstance().setStudentCenter(mResult.getData().getStudentCenter());
                    MyApp.getInstance().setTeacherCenter(mResult.getData().getTeacherCenter());
                    MyApp.getInstance().setWithdrawRules(mResult.getData().getWithdrawRules());
                    // Same non-empty test as above, this time guarding the CUSTOM_ID static.
                    if(mResult.getData().getServiceCode()!=null && !mResult.getData().getServiceCode().equals("")){
                        MyApp.CUSTOM_ID = mResult.getData().getServiceCode();
                    }
                    if(mResult.getData().getActivityServiceCode()!=null && !mResult.getData().getActivityServiceCode().equals("")){
                        MyApp.SERVICE_CUSTOM_ID = mResult.getData().getActivityServiceCode();
                    }
                }
            }

            @Override
            public void OnDataFail(String string) {
                // Failure only runs the base handler; MyApp keeps its earlier configuration.
                super.OnDataFail(string);
            }
        });
    }

    /**
     * type is only checked for null and its content is never read, so any non-null value enables
     * the chat step below.
     */
    public static void getConfig(final Context context,final String type){
        XHttpsClient.getInstance(context).doPost(HttpAction.getConfig(), new MyRequestCallBack(context, RequestType.GET_CONFIG) {

            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                BannerInfoResult mResult = (BannerInfoResult)obj;
                if(mResult.getData()!=null){
                    MyApp.getInstance().setBannerInfoHelp(mResult.getData());
                    MyApp.getInstance().setShareUrl(mResult.getData().getShareTeacher());
                    if(mResult.getData().getServiceCode()!=null && !mResult.getData().getServiceCode().equals("")){
                        MyApp.CUSTUM_ID = mResult.getData().getServiceCode();
                        MyApp.setCustumId(mResult.getData().getServiceCode());
                    }
                    // The login token saved under the "token" preference; null means no saved
                    // login, and then no chat is opened.
                    String token=PreferenceUtils.getPrefString(context, "token", null);
                    if(token!=null && (mResult.getData().getActivityServiceCode()!=null && type!=null)){
                        // The chat opens before the remaining setters run. The token is passed on
                        // so RongChatUtil can fetch a RongCloud token if the user has none yet,
                        // and the Chinese text becomes the chat's display name.
                        RongChatUtil.chat(context,mResult.getData().getActivityServiceCode(),"学管家",token);
                    }

                    MyApp.getInstance().setActivityServiceCode(mResult.getData().getActivityServiceCode());
                    MyApp.getInstance().setKefu_tel(mResult.getData().getTel());
                    MyApp.getInstance().setStudentCenter(mResult.getData().getStudentCenter());
                    MyApp.getInstance().setTeacherCenter(mResult.getData().getTeacherCenter());
                    MyApp.getInstance().setWithdrawRules(mResult.getData().getWithdrawRules());
                }
            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
            }
        });
    }

    /**
     * 提示打电话操作
     */
    public static void takePhone(final String tel, final Context context) {
        Dialog_Comment.showDialog(context, "提示", "客服电话：" + tel + "\n工作时间：08:00—22:00",
                new Dialog_Comment.Click() {

                    @Override
                    public void getIsConfirm(boolean isConfirm) {
                        if (isConfirm) {
                            // ACTION_DIAL only fills in the number in the dialer and the user
                            // still places the call, so no call permission is needed here.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + tel);
                            intent.setData(data);
                            // 仅在有可响应拨号的Activity时启动
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                context.startActivity(intent);
                            }
                        }
                    }
                });
    }
}
