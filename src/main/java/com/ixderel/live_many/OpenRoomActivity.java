/*
 * Lets the user start a stream, or open one of several other screens, from a single form. The
 * stream buttons read a hub name and stream key, ask the server for an RTMP publish URL, then hand
 * that URL to LiveKit once camera, microphone and storage permissions are granted. publishUrl and
 * type are kept in fields, so the permission result callback can redo the same intoRecord call
 * after the system dialog returns. The "watch live" entry instead makes sure the signed-in user
 * has a Rongyun token, fetching one from the server if needed, before it opens LookLiveActivity.
 */
package com.ixderel.live_many;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixderel.live_one.OneToOneLiveActivity;
import com.ixderel.live_room.JoinLiveActivity;
import com.ixderel.live_room.LiveKit;
import com.daldalio.android.R;
import com.daldalio.android.activity.SettingActivity;
import com.daldalio.android.activity.TestActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.BtmpPublishResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.util.ToastUtil;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.activity.LiveCourseDetailActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播后台Activity
 */
public class OpenRoomActivity extends BaseActivity {

    /**
     * Stream key and hub name are copied from the two edit fields on each stream-button click and
     * sent to startLdroidMedia.
     */
    private String streamKey;
    private String hubName;
    /**
     * Set to 0 by the open-room button and 1 by the screen-record button, then passed as the mode
     * argument to LiveKit.SetChatUserInfo in intoRecord.
     */
    private int type;
    EditText edit_steamKey;
    EditText edit_hubNme;
    /**
     * Kept after a successful publish request, so onRequestPermissionsResult can retry intoRecord
     * with the same URL once permissions are granted.
     */
    private String publishUrl;
    /**
     * Set true below Android M or after every requested permission is granted, and false when any
     * is denied.
     */
    private boolean mPermissionEnabled;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_room;
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        edit_steamKey = (EditText) findViewById(R.id.edit_steamkey);
        edit_hubNme = (EditText) findViewById(R.id.edit_hubname);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.txt_open_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both stream buttons share this flow and differ only in the type value they set
                // before the request.
                type = 0;
                streamKey = edit_steamKey.getText().toString();
                hubName = edit_hubNme.getText().toString();
                // Either field left empty ends the click without a request or any message to the
                // user.
                if (streamKey == null || streamKey.equals("")) {
                    return;
                } else if (hubName == null || hubName.equals("")) {
                    return;
                } else {
                    startLdroidMedia(hubName, streamKey);
                }
            }
        });
        findViewById(R.id.txt_screeen_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                streamKey = edit_steamKey.getText().toString();
                hubName = edit_hubNme.getText().toString();
                if (streamKey == null || streamKey.equals("")) {
                    return;
                } else if (hubName == null || hubName.equals("")) {
                    return;
                } else {
                    startLdroidMedia(hubName, streamKey);
                }
            }
        });

        findViewById(R.id.txt_see_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToActivityUtil.toNextActivity(OpenRoomActivity.this, JoinLiveActivity.class);
            }
        });

        findViewById(R.id.txt_one_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToActivityUtil.toNextActivity(OpenRoomActivity.this, OneToOneLiveActivity.class);
            }
        });

        findViewById(R.id.txt_to_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToActivityUtil.toNextActivity(OpenRoomActivity.this, TestActivity.class);
            }
        });
        // Goes through setChatUserUofo rather than straight to an activity, because the chat room
        // needs a Rongyun user and token first.
        findViewById(R.id.txt_to_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChatUserUofo();
            }
        });

        findViewById(R.id.txt_to_orther).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToActivityUtil.toNextActivity(OpenRoomActivity.this, LiveCourseDetailActivity.class);
            }
        });
        findViewById(R.id.txt_to_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToActivityUtil.toNextActivity(OpenRoomActivity.this, SettingActivity.class);
            }
        });
    }

    //通过融云sdk进入直播间
    private void setChatUserUofo() {
        UserInfo currentUser;
        // Stored session token, passed to the server only when a Rongyun token has to be fetched.
        String token = PreferenceUtils.getPrefString(this, "token", "");


        // With no signed-in user there is nothing to build a chat identity from, so the click does
        // nothing.
        if (MyApp.getInstance().getUserInfo() == null) {
            return;
        }
        // The display name falls back to the nickname when the name is null; the id is turned into
        // a string with + "".
        if (MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getName() != null) {
            currentUser = new UserInfo(MyApp.getInstance().getUserInfo().getId() + "", MyApp.getInstance().getUserInfo().getName(), Uri.parse(MyApp.getInstance().getUserInfo().getAvatar()));
        } else {
            currentUser = new UserInfo(MyApp.getInstance().getUserInfo().getId() + "", MyApp.getInstance().getUserInfo().getNick(), Uri.parse(MyApp.getInstance().getUserInfo().getAvatar()));
        }
        // A non-empty cached Rongyun token skips the network round trip; otherwise ConnectRY
        // fetches one and navigates when it arrives.
        if (MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getRongyunToken() != null && !MyApp.getInstance().getUserInfo().getRongyunToken().equals("")) {
            LiveKit.setCurrentUser(currentUser);

            // 跳转到直播界面
            ToActivityUtil.toNextActivity(OpenRoomActivity.this, LookLiveActivity.class);
        } else {
            ConnectRY(token, currentUser);
        }
    }


    /**
     * Requests a Rongyun token for the given session token and stores the result on the app-wide
     * user info, so a later setChatUserUofo call can take the cached branch. An empty token only
     * shows a toast. A non-empty one opens LookLiveActivity; LiveKit's current user is set first
     * only when RongIM.getInstance() is not null.
     */
    public void ConnectRY(String publicTokem, final UserInfo user) {
        XHttpsClient.getInstance(this).doPost(HttpAction.getRongyunToken(publicTokem), new MyRequestCallBack(OpenRoomActivity.this, RequestType.RY_TOKEN) {
            @Override
            public void OnDataSuccess(Object oj) {
                super.OnDataSuccess(oj);
                if (oj != null) {
                    String rongyunToken = ((com.daldalio.android.bean.RongyunToken) oj).getRongyunToken();
                    try {
                        MyApp.getInstance().getUserInfo().setRongyunToken(rongyunToken);
                        if (rongyunToken == null || rongyunToken.equals("")) {
                            Toast.makeText(OpenRoomActivity.this, "获取token失败", Toast.LENGTH_SHORT).show();
                        } else {
                            if (RongIM.getInstance() != null) {
                                MyApp.isRun = false;
                                LiveKit.setCurrentUser(user);
                            }

                            // 跳转到直播界面
                            ToActivityUtil.toNextActivity(OpenRoomActivity.this, LookLiveActivity.class);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void OnDataFail(String message) {
                super.OnDataFail(message);
            }
        });
    }


    @Override
    protected void setViewData() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Below Android M, permissions are granted at install time, so the check passes at once. From
     * M on, checkPermission both checks and, if needed, starts the request, and returns false
     * until everything is granted.
     */
    private boolean isPermissionOK() {
        boolean permissionOK = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mPermissionEnabled = true;
        } else {
            permissionOK = checkPermission();
        }
        return permissionOK;
    }


    /**
     * The literal "250" is the same room id that SWCodecCameraStreamingActivity passes to
     * joinChatRoom. When permissions are missing, nothing starts here; the retry comes from
     * onRequestPermissionsResult.
     */
    private void intoRecord(String url) {
        if (isPermissionOK()) {
            LiveKit.SetChatUserInfo(OpenRoomActivity.this, url, type,"250", 0, null, "", "");
        }
    }

    /**
     * The false argument to MyRequestCallBack is one of its constructor options; ConnectRY uses
     * the two-argument form. Success needs data with a non-empty rtmpPublish value; any other
     * response ends the flow without calling intoRecord.
     */
    private void startLdroidMedia(String hubName, String streamKey) {
        XHttpsClient.getInstance(this).doPost(HttpAction.startPLdroidMedia(hubName, streamKey), new MyRequestCallBack(OpenRoomActivity.this, RequestType.GET_PLDROID_MEDIA, false) {
            @Override
            public void OnDataSuccess(Object oj) {
                super.OnDataSuccess(oj);
                BtmpPublishResult publishResult = (BtmpPublishResult) oj;
                if (publishResult.getData() != null && publishResult.getData().getRtmpPublish() != null && !publishResult.getData().getRtmpPublish().equals("")) {
                    publishUrl = publishResult.getData().getRtmpPublish();
                    intoRecord(publishUrl);
                }

            }

            @Override
            public void OnDataFail(String message) {
                super.OnDataFail(message);
            }
        });
    }

    /**
     * An empty result array, which happens when the request is cancelled, counts as denied;
     * otherwise every entry must be PERMISSION_GRANTED.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * addPermission collects each missing permission string into permissionsList, while
     * permissionsNeeded gets a readable label for the same slot. For example, with camera and
     * microphone missing, the message becomes "You need to grant access to CAMERA, MICROPHONE".
     * The method returns true only when nothing is missing; whenever a request or dialog is
     * started it returns false.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkPermission() {
        boolean flag = true;
        List<String> permissionsNeeded = new ArrayList<>();

        final List<String> permissionsList = new ArrayList<>();
        if (!addPermission(permissionsList, Manifest.permission.CAMERA)) {
            flag = false;
            permissionsNeeded.add("CAMERA");
        }
        if (!addPermission(permissionsList, Manifest.permission.RECORD_AUDIO)) {
            flag = false;
            permissionsNeeded.add("MICROPHONE");
        }
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            flag = false;
            permissionsNeeded.add("Write external storage");
        }

        if (permissionsNeeded.size() > 0) {
            String message = "You need to grant access to " + permissionsNeeded.get(0);
            for (int i = 1; i < permissionsNeeded.size(); i++) {
                message = message + ", " + permissionsNeeded.get(i);
            }
            // The rationale check looks only at the first missing permission. When it is false,
            // the request waits behind an OK/Cancel dialog; when it is true, the system request is
            // made directly.
            if (!shouldShowRequestPermissionRationale(permissionsList.get(0))) {
                showMessageOKCancel(message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);

                            }
                        });
                return flag;
            }
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return flag;
        }

        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        boolean flag = true;
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            return false;
        }
        return flag;
    }

    /**
     * Ties the requestPermissions calls in checkPermission to the matching case in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    /**
     * The Cancel button has a null listener, so it only closes the dialog; no request is made and
     * the stream does not start.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
            /*
             * if request is cancelled or the result arrays are empty.
             */
                if (verifyPermissions(grantResults)) {
                    Log.e("zjun","onRequestPermissionsResult");
                    mPermissionEnabled = true;
                    // Only a publish URL already received from startLdroidMedia is retried, so
                    // granting permissions before any stream request starts nothing.
                    if (publishUrl != null && !publishUrl.equals("")) {
                        intoRecord(publishUrl);
                    }
                } else {
                    mPermissionEnabled = false;
                    ToastUtil.showToast(this, "Some Permission is Denied");
                }
                break;
            }
        }
    }
}
