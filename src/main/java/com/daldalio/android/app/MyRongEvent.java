/*
 * Bridges the RongCloud IM SDK to this app: it is a push receiver and the SDK's listener for
 * sending, user lookup, conversation clicks and connection status. One instance is made by init,
 * and its constructor registers it with RongIM, so callbacks arrive only after init has run. User
 * profiles come from the local database first. On a miss, a server request fills the database and
 * refreshes the SDK cache later. Connection changes are kept in the static IS_CONNECT flag, and a
 * kick-off is broadcast over EventBus.
 */
package com.daldalio.android.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.daldalio.android.R;
import com.daldalio.android.bean.RyUserInfo;
import com.daldalio.android.bean.UserInfoResult;
import com.daldalio.android.db.DbHelper;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.activity.DynamaicActivity;
import com.daldalio.android.z_tea.eventbus.MyEventBusForRY;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyRongEvent extends PushMessageReceiver implements RongIM.OnSendMessageListener ,
        RongIM.UserInfoProvider, RongIM.ConversationBehaviorListener,
        RongIM.ConversationListBehaviorListener, RongIMClient.ConnectionStatusListener {

    /**
     * Context given to init. It is kept for the life of the singleton and used for database,
     * preference, HTTP and activity calls.
     */
    private Context mContext;
    private static MyRongEvent mRongCloudInstance;
    /**
     * Connection flag written only by onChanged: 0 until the first handled status, 1 after
     * CONNECTED, -1 after being kicked by another client. Other statuses leave it as it was.
     */
    public static int IS_CONNECT = 0;

    /**
     * Builds the singleton once, with a double-checked lock. Later calls with another context
     * change nothing, because the first context stays in use.
     */
    public static void init(Context context) {

        if (mRongCloudInstance == null) {
            synchronized (MyRongEvent.class) {
                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new MyRongEvent(context);
                }
            }
        }
    }

    private MyRongEvent(Context context) {
        mContext = context;
        initDefaultListener();
    }

    public static MyRongEvent getmRongCloudInstance() {
        return mRongCloudInstance;
    }

    /**
     * Replaces the stored instance only. It does not run initDefaultListener, so it does not
     * register anything with RongIM.
     */
    public static void setmRongCloudInstance(MyRongEvent mRongCloudInstance) {
        MyRongEvent.mRongCloudInstance = mRongCloudInstance;
    }


    /**
     * Called by the SDK with a user id. If the local database has a row for it, the first row
     * becomes the UserInfo. Otherwise a network fetch starts and null is returned at once, and the
     * SDK receives the profile later through refreshUserInfoCache.
     */
    @Override
    public UserInfo getUserInfo(String s) {

        Log.e("ry userid",s);
        List<RyUserInfo> list = DbHelper.getUserInfoById(mContext,s);

        UserInfo userInfo = null;

        if(list!=null&&list.size()>0) {
            Log.e("ry data ",list.get(0).getUserid()+"-------"+list.get(0).getName()+"----"+list.get(0).getAvatar());

            // The network path below stores a teacher's name with the "老师" suffix already, so the
            // cached name is shown as stored.
            if(list.get(0).getType()!=null&&list.get(0).getType().equals("1")) {
                userInfo = new UserInfo(list.get(0).getUserid(),list.get(0).getName(),
                        Uri.parse(list.get(0).getAvatar()));
            }else{
                userInfo = new UserInfo(list.get(0).getUserid(),list.get(0).getName(),
                        Uri.parse(list.get(0).getAvatar()));
            }

            return userInfo;
        }else{
            // An empty string is passed as the token when none has been saved.
            String token  = PreferenceUtils.getPrefString(mContext, "token", "");
            getUserInfoFromNetById(token,s);
        }

        return userInfo;
    }

    /**
     * Runs asynchronously. It fetches the profile for userid and replaces the cached database row,
     * then pushes the same name and avatar into the SDK's user cache. A failed request only runs
     * the base callback, so nothing is stored.
     */
    private void getUserInfoFromNetById(String token,String userid){
        Log.e("rong_event",token+" "+userid);
        XHttpsClient.getInstance(mContext).doPost(HttpAction.getProfileByUser(token, userid), new MyRequestCallBack(mContext,RequestType.PROFILEBYUSER, false){
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                UserInfoResult userInfoResult = (UserInfoResult) obj;
                if (userInfoResult.getData() != null) {
                    String remark = null;

                    // Example: name "Li" with type "1" gives "Li老师"; type "2" gives "Li". If the
                    // type is not "1" and the name is empty, remark is empty and the nick is used
                    // below.
                    if(userInfoResult.getData().getType()!=null&&userInfoResult.getData().getType().equals("1")) {
                        remark = userInfoResult.getData().getName()+"老师";
                    }else{
                        remark = userInfoResult.getData().getName();
                    }

                    /**
                     * 删除数据库中该用户的旧记录，再写入新记录
                     */
                    List<RyUserInfo> list = DbHelper.getUserInfoById(mContext,""+userInfoResult.getData().getId());
                    // The old row is deleted before the insert, so at most one fresh row per id is
                    // added here. The new row's first field is the current time in milliseconds.
                    if(list!=null&&list.size()>0){
                        DbHelper.delUserInfo(mContext,list.get(0));
                    }

                    if(remark!=null&&!remark.equals("")){
                        DbHelper.addUserInfo(mContext,new RyUserInfo(""+System.currentTimeMillis(),
                                ""+userInfoResult.getData().getId(),userInfoResult.getData().getAvatar(),remark,userInfoResult.getData().getType()));

                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(""+userInfoResult.getData().getId(),remark, Uri.parse(userInfoResult.getData().getAvatar())));
                    }else{

                        DbHelper.addUserInfo(mContext,new RyUserInfo(""+System.currentTimeMillis(),
                                ""+userInfoResult.getData().getId(),userInfoResult.getData().getAvatar(),userInfoResult.getData().getNick(),userInfoResult.getData().getType()));

                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(""+userInfoResult.getData().getId(), userInfoResult.getData().getNick(), Uri.parse(userInfoResult.getData().getAvatar())));
                    }

                }
            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);

            }
        });
    }

    /**
     * register rong cloud listeners and input extension providers
     */
    private void initDefaultListener() {

        RongIM.setConversationBehaviorListener(this);
        RongIM.setConversationListBehaviorListener(this);
        // Registers this object as the user info provider. The true argument asks the SDK to cache
        // the results.
        RongIM.setUserInfoProvider(this, true);
        RongIM.setConnectionStatusListener(MyRongEvent.this);

        // The same two providers, image or video picking and camera, are installed for the
        // private, discussion, customer-service and group conversation types.
        InputProvider.ExtendProvider[] provider = {
                new ImageInputProvider(RongContext.getInstance()),//图片或者视频
                new CameraInputProvider(RongContext.getInstance()),//相机
        };
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);//单聊封装
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.DISCUSSION, provider);//讨论组封装
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.CUSTOMER_SERVICE, provider);//客服模式封装
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.GROUP, provider);//群组封装
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
        // A null user returns false. Public service types open the SDK's profile page. Tapping
        // your own avatar returns true and does nothing more. Any other user opens
        // DynamaicActivity with that id under the "userId" extra.
        if (user != null) {

            if (conversationType.equals(Conversation.ConversationType.PUBLIC_SERVICE) || conversationType.equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)) {
                RongIM.getInstance().startPublicServiceProfile(mContext, conversationType, user.getUserId());
            } else {

                String id = ""+ MyApp.getInstance().getUserInfo().getId();
                if(user.getUserId().equals(id)){
                    return true;
                }else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, DynamaicActivity.class);
                    intent.putExtra("userId", user.getUserId());
                    // NEW_TASK is added because mContext is the one given to init, not necessarily
                    // an Activity.
                    intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, io.rong.imlib.model.Message message) {
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {
        return false;
    }



    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
        Log.e("rong_111111111","@@@@@@@@@@@@@@@@@@@@@");
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }

    /**
     * Returns true only for a ContactNotificationMessage, which consumes the click. Text messages
     * are only logged. Every other case returns false.
     */
    @Override
    public boolean onConversationClick(Context context, View view, UIConversation conversation) {



        MessageContent messageContent = conversation.getMessageContent();

        if (messageContent instanceof TextMessage) {//文本消息
            TextMessage textMessage = (TextMessage) messageContent;
            Log.e("info", "textMessage:" + textMessage);
        } else if (messageContent instanceof ContactNotificationMessage) {//好友信息
            return true;
        }
        return false;
    }

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {

        Log.e("rong_status", "connectionStatus：" + connectionStatus);

        if (connectionStatus == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
            EventBus.getDefault().post(new MyEventBusForRY(false));
            IS_CONNECT = -1;
        }else if(connectionStatus == ConnectionStatus.CONNECTED){
            IS_CONNECT = 1;
        }


    }

    /**
     * Passes each outgoing message through unchanged.
     */
    @Override
    public Message onSend(Message message) {
        return message;
    }//发出消息接口

    /**
     * The failure branches and the content-type casts have no effect. The method always returns
     * false, whatever the status or error code.
     */
    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {

        if (message.getSentStatus() == Message.SentStatus.FAILED) {
            if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM) {
                //不在聊天室
            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION) {
                //不在讨论组
            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP) {
                //不在群组
            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST) {
                //你在他的黑名单中
            }
        }
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {//文本消息
            TextMessage textMessage = (TextMessage) messageContent;
        } else if (messageContent instanceof ImageMessage) {//图片消息
            ImageMessage imageMessage = (ImageMessage) messageContent;
        } else if (messageContent instanceof VoiceMessage) {//语音消息
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
        } else if (messageContent instanceof RichContentMessage) {//图文消息
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
        }
        return false;
    }


    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage msg) {
        Log.e("info", "msg");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        Conversation.ConversationType type = msg.getConversationType();

        Uri uri = Uri.parse("rong://" + RongContext.getInstance().getPackageName()).buildUpon().appendPath("conversationlist").build();

        intent.setData(uri);

        // Request code 0 together with FLAG_UPDATE_CURRENT makes every push reuse one
        // PendingIntent and update its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(RongContext.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;
        // Below Honeycomb the legacy constructor is used, with auto-cancel and default sound. No
        // content intent is attached on this path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

            notification = new Notification(RongContext.getInstance().getApplicationInfo().icon,"notification", System.currentTimeMillis());
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.defaults = Notification.DEFAULT_SOUND;

        } else {
            // The text shows the push's object name after "Content:", with fixed title and ticker
            // strings.
            notification = new Notification.Builder(RongContext.getInstance())
                    .setLargeIcon(getAppIcon())
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker("notification")
                    .setContentTitle("title")
                    .setContentText("Content:"+msg.getObjectName())
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .build();

        }

        NotificationManager nm = (NotificationManager) RongContext.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every push uses notification id 0, so a new push replaces the one already shown instead
        // of stacking.
        nm.notify(0, notification);

        return true;
    }

    /**
     * Gives the large icon for the notification. It takes the bitmap from the app's launcher icon
     * by casting the loaded drawable to BitmapDrawable.
     */
    private Bitmap getAppIcon(){
        BitmapDrawable mBitmapDrawable=(BitmapDrawable)RongContext.getInstance().getApplicationInfo().loadIcon(RongContext.getInstance().getPackageManager());
        Bitmap appIcon=mBitmapDrawable.getBitmap();
        return appIcon;
    }

    /**
     * Returns false and takes no action of its own when a push notification is tapped.
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {

        return false;
    }


}
