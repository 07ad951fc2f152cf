/*
 * Opens a RongCloud private chat with a given user id, first getting a RongCloud token from the
 * app server when the logged-in user has none. chat and chatWith follow the same steps. They swap
 * the "KF_id" placeholder for the customer-service id stored in MyApp, then either start the chat
 * at once or hand off to connectionRongYun. connectionRongYun saves the fetched token on the user
 * info, so later calls take the direct path.
 */
package com.daldalio.android.z_tea.utils;

import android.content.Context;
import android.widget.Toast;

import com.daldalio.android.app.MyApp;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class RongChatUtil {

	public static void chat(final Context mContext, String id,final String name,final String token){
		final String personId;
		// Only the exact text "KF_id" is replaced; any other id, including null, is used as given.
		if(id!=null && id.equals("KF_id")){
			personId=MyApp.getCustumId();
		}else{
			personId=id;
		}
		// A non-empty stored RongCloud token is taken to mean the client can chat. MyApp.isRun is
		// cleared before the chat screen starts, and any exception from starting it is ignored.
		if(MyApp.getInstance().getUserInfo()!=null && MyApp.getInstance().getUserInfo().getRongyunToken()!=null && !MyApp.getInstance().getUserInfo().getRongyunToken().equals("")){
			try {
				if (RongIM.getInstance() != null) {
					MyApp.isRun=false;
					//启动单聊界面。
					RongIM.getInstance().startPrivateChat(mContext, personId, name);
				}
			}catch(Exception e){
			}
		}else{
			connectionRongYun(mContext,personId,name, token);
		}
	}

	public static void chatWith(final Context mContext, String id,final String name,final String token){
		final String personId;
		if(id!=null && id.equals("KF_id")){
			personId=MyApp.getCustumId();
		}else{
			personId=id;
		}
		if(MyApp.getInstance().getUserInfo()!=null && MyApp.getInstance().getUserInfo().getRongyunToken()!=null && !MyApp.getInstance().getUserInfo().getRongyunToken().equals("")){
			try {
				if (RongIM.getInstance() != null) {
					MyApp.isRun=false;
					//启动单聊界面。
					RongIM.getInstance().startPrivateChat(mContext, personId, name);
				}
			}catch(Exception e){
			}
		}else{
			connectionRongYun(mContext,personId,name, token);
		}
	}

	/**
	 * Requests a RongCloud token with the app token, stores it on the user info, connects with it,
	 * then opens the chat. An empty token shows a toast instead.
	 */
	public static void connectionRongYun(final Context mContext,final String id,final String name,String token) {
		XHttpsClient.getInstance(mContext).doPost(HttpAction.getRongyunToken(token), new MyRequestCallBack(mContext, RequestType.RY_TOKEN) {

			@Override
			public void OnDataSuccess(Object ob) {
				super.OnDataSuccess(ob);
				if(ob!=null){
					final String rongyunToken=((com.daldalio.android.bean.RongyunToken) ob).getRongyunToken();
					try{
						if(MyApp.getInstance().getUserInfo()!=null){
							// The token is stored even when empty, so an empty one sends the next
							// chat call through this request again.
							MyApp.getInstance().getUserInfo().setRongyunToken(rongyunToken);
						}
					if(rongyunToken!=null && !rongyunToken.equals("")){
						if(RongIM.getInstance()!=null){
							MyApp.isRun=false;
							// The connect callbacks do nothing, and the chat is started right
							// after connect is issued rather than from onSuccess.
							RongIM.connect(rongyunToken, new RongIMClient.ConnectCallback() {
								@Override
								public void onTokenIncorrect() {
								}

								@Override
								public void onSuccess(String userId) {
								}

								@Override
								public void onError(RongIMClient.ErrorCode errorCode) {
								}
							});
							//启动单聊界面。
							RongIM.getInstance().startPrivateChat(mContext, id, name);
						}
					}else{
						Toast.makeText(mContext,"获取token失败",Toast.LENGTH_SHORT).show();
					}
					}catch (Exception e){}
				}

			}

			@Override
			public void OnDataFail(String string) {
				super.OnDataFail(string);
			}
		});
	}


}
