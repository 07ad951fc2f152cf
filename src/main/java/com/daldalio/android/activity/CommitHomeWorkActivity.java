/*
 * Hosts the screen where a student writes a homework note, attaches a video and submits both for
 * one class session. The header's back control and the hardware back key close the screen at once
 * when nothing has been typed, and otherwise ask before discarding. Picking a video goes through
 * VideoUtils: runtime permission results return to onRequestPermissionsResult, chooser results
 * return to onActivityResult, and the upload starts from there. Upload progress and the uploaded
 * file name arrive as EventBus events. The save button posts the file name, token, session id and
 * text through addWork, which broadcasts a course update and closes on success.
 */
package com.daldalio.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.eventbus.MyEventUpdateCourseAfter;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.qiniuvideo.afilechooser.utils.FileUtils;
import com.daldalio.android.util.JsonUtils;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.view.ProcessImageView;
import com.daldalio.android.z_tea.eventbus.VideoEventBus;
import com.daldalio.android.z_tea.eventbus.VideoFinishEventBus;
import com.daldalio.android.z_tea.utils.VideoUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommitHomeWorkActivity extends HeaderActivity implements View.OnClickListener {
    private EditText editor;
    private String videoid = null;
    private String token;
    /**
     * Session id from the "classtimeId" intent extra; it may be null when the extra is absent, and
     * then onActivityResult skips the upload.
     */
    private String classtimeId;
    private Map<String, String> itemdata = null;
    private ProcessImageView progress1;
    private String description, title;
    /**
     * Local file path resolved from the chooser's Uri; it is overwritten by each new pick before
     * the upload starts.
     */
    private String uploadFilePath = null;
    /**
     * Server-side name of the uploaded video, filled from VideoFinishEventBus and sent as the
     * first argument of addWork.
     */
    private String videoName = "";
    private Handler handler;
    private boolean hasVideo = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.activity_commit_homework, null);
        editor = (EditText) view.findViewById(R.id.editor);
        TextView txt_save = (TextView) view.findViewById(R.id.txt_save);
        LinearLayout linear_video = (LinearLayout) view.findViewById(R.id.linear_video);
        // The "" default means token is never null here, so only classtimeId can block the upload
        // in onActivityResult.
        token = PreferenceUtils.getPrefString(CommitHomeWorkActivity.this, "token", "");
        linear_video.setOnClickListener(this);
        txt_save.setOnClickListener(this);
        progress1 = (ProcessImageView) view.findViewById(R.id.progress1);
        classtimeId = getIntent().getStringExtra("classtimeId");
        description = getIntent().getStringExtra("description");
        title = getIntent().getStringExtra("title");
        // parentView and titleTv come from HeaderActivity, so the inflated homework layout ends up
        // inside the header frame.
        parentView.addView(view);
        titleTv.setText("上传作业");
        commonBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same test is used in onKeyDown, so the header back control and the hardware
                // back key behave alike: close straight away when nothing was entered, otherwise
                // confirm first.
                if (itemdata == null
                        && (editor.getText().toString().trim() == null || editor.getText()
                        .toString().trim()
                        .equals(""))) {
                    comeBack(CommitHomeWorkActivity.this);
                } else {
                    opendialog();
                }
            }
        });
        editor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action hides the keyboard and returns true; any other action
                // returns false and keeps the default editor behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) editor.getContext()
                            .getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    handled = true;
                }

                return handled;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_video:
                // A network type of 1 goes straight to the chooser; any other value first shows a
                // dialog warning that the upload uses mobile data, and "否" just dismisses it.
                if (MyApp.getNetType(this) == 1) {
                    // Both pairs of codes are passed because the chooser may first ask for
                    // permissions, and the reply comes back through onRequestPermissionsResult
                    // under the permission code.
                    VideoUtils.chooseVideo(this, CAPTURE_VIDEO_CODE, REQUEST_CODE_LOCAL, CAPTURE_VIDEO_CODE_PERSIMMION, REQUEST_CODE_LOCAL_PERSIMMION);
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle("友情提示")
                            .setMessage("当前为非wifi环境，继续上传将消耗您的流量，确定继续上传吗？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            VideoUtils.chooseVideo(CommitHomeWorkActivity.this, CAPTURE_VIDEO_CODE, REQUEST_CODE_LOCAL, CAPTURE_VIDEO_CODE_PERSIMMION, REQUEST_CODE_LOCAL_PERSIMMION);
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                }
                break;
            case R.id.txt_save:
                // The trimmed text has to be non-empty, but the untrimmed editor text is what gets
                // submitted.
                if (videoName != null && !editor.getText().toString().trim().equals("")) {
                    addWork(videoName, token, classtimeId, editor.getText().toString());
                } else {
                    Toast.makeText(CommitHomeWorkActivity.this, "请上传作业", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks fall through to super without starting an upload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAPTURE_VIDEO_CODE: //视频录制结果时候处理
                    if (data != null) {
                        Uri uri = data.getData();
                        try {
                            // getPath can throw for a Uri it cannot resolve; the catch turns that
                            // into a toast, and each request code has its own message.
                            String path = FileUtils.getPath(this, uri);
                            uploadFilePath = path;
                            if (classtimeId != null && token != null) {
                                VideoUtils.upLoadHomeWork(this, uploadFilePath, token, classtimeId);
                            }
                        } catch (Exception e) {
                            Toast.makeText(CommitHomeWorkActivity.this, "上传文件失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                case REQUEST_CODE_LOCAL:
                    if (data != null) {
                        Uri uri = data.getData();
                        try {
                            String path = FileUtils.getPath(this, uri);
                            uploadFilePath = path;
                            if (classtimeId != null && token != null) {
                                VideoUtils.upLoadHomeWork(this, uploadFilePath, token, classtimeId);
                            }
                        } catch (Exception e) {
                            Toast.makeText(CommitHomeWorkActivity.this, "选择上传文件失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }

        // super runs after both branches, so unmatched request codes still reach the parent's
        // handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addWork(String videoName, String token, String classtimed, String worktext) {
        XHttpsClient.getInstance(this).doPost(HttpAction.classreviewaddwork(videoName, token, classtimed, worktext), new MyRequestCallBack(this, RequestType.CLASSREVIEWADDWORK) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                Toast.makeText(CommitHomeWorkActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                // Other screens listening for MyEventUpdateCourseAfter refresh their course data
                // before this one closes.
                EventBus.getDefault().post(new MyEventUpdateCourseAfter("isUpdate"));
                comeBack(CommitHomeWorkActivity.this);
            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
                // On failure the screen stays open, so the user can retry without retyping.
                JsonUtils.jsonDefault(string, CommitHomeWorkActivity.this);
            }
        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true below consumes the back key, so the parent's onKeyDown never sees it
            // and cannot finish the activity behind the dialog.
            if (itemdata == null
                    && (editor.getText().toString().trim() == null || editor.getText()
                    .toString().trim()
                    .equals(""))) {
                MyActivityManager.getAppManager().finishActivity(this);
            } else {
                opendialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void opendialog() {
        // The labels are set on swapped roles: "否" sits on the positive button and only dismisses,
        // while "是" sits on the negative button and calls finish.
        new AlertDialog.Builder(CommitHomeWorkActivity.this)
                .setTitle("友情提示").setMessage("退出将丢失编辑内容，确定要放弃此次编辑吗？")
                .setPositiveButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case CAPTURE_VIDEO_CODE_PERSIMMION:
                // Video capture needs three grants, checked in positions 0 to 2 of grantResults,
                // before it opens; local selection below checks only the first grant.
                if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED){
                    VideoUtils.goCaptureVideo(this,CAPTURE_VIDEO_CODE);
                }else{
                    Toast.makeText(this,"获取权限失败",Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_CODE_LOCAL_PERSIMMION:
                if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    VideoUtils.goLocalVideo(this,REQUEST_CODE_LOCAL);
                }else{
                    Toast.makeText(this,"获取权限失败",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(VideoEventBus videoEventBus) {
        if (videoEventBus != null) {
            progress1.setVisibility(View.VISIBLE);
            progress1.setProgress(videoEventBus.getMsg());
        }
    }

    @Subscribe
    public void onEventMainThread(VideoFinishEventBus videoFinishEventBus) {
        if (videoFinishEventBus != null) {
            // An empty message is ignored, so videoName keeps its previous value and no success
            // toast appears.
            if (!videoFinishEventBus.getMsg().equals("")) {
                Toast.makeText(CommitHomeWorkActivity.this, "上传视频成功", Toast.LENGTH_SHORT).show();
                videoName = videoFinishEventBus.getMsg();
            }
        }

    }

    /**
     * These four codes must stay distinct, because one switch in onActivityResult and another in
     * onRequestPermissionsResult tell the replies apart by value alone.
     */
    private final static int CAPTURE_VIDEO_CODE = 8106; //定义拍摄视频请求码
    private final static int REQUEST_CODE_LOCAL = 8107;
    private static final int CAPTURE_VIDEO_CODE_PERSIMMION = 8108;
    private static final int REQUEST_CODE_LOCAL_PERSIMMION = 8109;
}
