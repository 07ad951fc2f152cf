/*
 * Lets a user edit the homework they already submitted for one class session: the text and an
 * optional video. setReviewInfo must fill the static reviewInfo and classtimeId before the
 * activity starts, and setData reads them once in onCreate to fill the editor and the media row.
 * Picking a video runs through VideoUtils.chooseVideo, the permission callback and
 * onActivityResult, which start an upload. The upload reports its progress and its final video
 * name through the two @Subscribe handlers, and the name is kept in videoName. Saving and deleting
 * both go through addWork, and a successful save posts MyEventUpdateCourseAfter and leaves the
 * screen.
 */
package com.daldalio.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.ReviewInfo;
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

/**
 * Builds on HeaderActivity, which supplies parentView, titleTv and commonBack. It handles every
 * click of the views wired in init through one switch in onClick.
 */
public class UpdateHomeWorkActivity extends HeaderActivity implements View.OnClickListener {

    private TextView txt_title;
    private TextView txt_nextnum;
    private TextView txt_no_comment;
    private TextView txt_editor;
    private TextView txt_media_type;
    private TextView txt_no_media;
    private EditText editor;
    private TextView txt_save;
    //媒体文件的状态图标
    private ImageView ima_media;
    //提示
    private ImageView ima_hint;
    //进入媒体
    private ImageView ima_in;
    //选添视频的控件
    private LinearLayout linear_video;
    private RelativeLayout rela_tishi;
    private ProcessImageView progress1;
    /**
     * Static, so the value set by setReviewInfo is shared by every instance. It is read only in
     * setData, so changing it after onCreate does not refresh the screen.
     */
    public static ReviewInfo reviewInfo; //作业的对象
    public static String classtimeId;
    private String token;
    /**
     * The id of the video already attached to the homework. It is cleared on delete and is sent as
     * the vid on save when no new upload has finished.
     */
    private String videoid = ""; //视屏id

    /**
     * A snapshot of the text loaded in setData. Both back paths compare it with the editor to
     * decide whether to ask before leaving.
     */
    private String workText = ""; //记录原始内容
    private Map<String, String> itemdata = null;


    /**
     * Request codes. The first two are matched in onActivityResult and the last two in
     * onRequestPermissionsResult, so all four must differ.
     */
    private static final int CAPTURE_VIDEO_CODE = 8102;
    private static final int REQUEST_CODE_LOCAL = 8103;
    private static final int CAPTURE_VIDEO_CODE_PERSIMMION = 8104;
    private static final int REQUEST_CODE_LOCAL_PERSIMMION = 8105;
    /**
     * Set to true only by the second tap on the delete button and never reset here. Once set, save
     * sends videoName instead of falling back to videoid.
     */
    private boolean isDeleteVideo = false;
    private String uploadFilePath = null; //上传的文件路径
    /**
     * Empty until a VideoFinishEventBus arrives with a non-empty name. An empty value tells save
     * that no new video was uploaded.
     */
    private String videoName = ""; //上传的文件名字
    /**
     * Set from the homework's video id, and used as the play target when the media label is
     * tapped.
     */
    private String video_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a root and added into parentView from HeaderActivity,
        // below its header.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_update_homework, null);
        parentView.addView(view);
        titleTv.setText("修改作业");
        token = PreferenceUtils.getPrefString(UpdateHomeWorkActivity.this, "token", "");
        // init must run before setData, because setData writes into the views that init looks up.
        init(view);
        setData();
        // Uses the same leave rule as onKeyDown. If the text differs from workText, the user is
        // asked first. Otherwise the activity returns directly.
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemdata != null) {
                    opendialog();
                } else if (!workText.equals(editor.getText().toString())) {
                    opendialog();
                } else {
                    comeBack(UpdateHomeWorkActivity.this);
                }
            }
        });
    }

    /**
     * Must be called before starting this activity. If reviewInfo is null, setData leaves the
     * screen blank. If classtimeId is null, onActivityResult skips the upload.
     */
    public static void setReviewInfo(String classtimeid, ReviewInfo reviewIn) {
        reviewInfo = reviewIn;
        classtimeId = classtimeid;
    }

    private void init(View view) {
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_nextnum = (TextView) view.findViewById(R.id.txt_nextnum);
        txt_no_comment = (TextView) view.findViewById(R.id.txt_no_comment);
        txt_editor = (TextView) view.findViewById(R.id.txt_editor);
        txt_media_type = (TextView) view.findViewById(R.id.txt_media_type);
        txt_no_media = (TextView) view.findViewById(R.id.txt_no_media);
        txt_save = (TextView) view.findViewById(R.id.txt_save);
        editor = (EditText) view.findViewById(R.id.editor);

        ima_media = (ImageView) view.findViewById(R.id.ima_media);
        ima_hint = (ImageView) view.findViewById(R.id.ima_hint);
        ima_in = (ImageView) view.findViewById(R.id.ima_in);
        linear_video = (LinearLayout) view.findViewById(R.id.linear_video);
        rela_tishi = (RelativeLayout) view.findViewById(R.id.rela_tishi);

        progress1 = (ProcessImageView) view.findViewById(R.id.progress1);
        progress1.setOnClickListener(this);
        ima_hint.setOnClickListener(this);
        txt_save.setOnClickListener(this);
        txt_editor.setOnClickListener(this);
        txt_media_type.setOnClickListener(this);
        ima_media.setOnClickListener(this);
        linear_video.setOnClickListener(this);
    }

    /**
     * Fills the screen from reviewInfo and does nothing if it is null. For example, stored text
     * "abc" shows in the editor with a maximum height of 300. Empty text instead gives a fixed
     * height of 300 and an empty workText. A teacher named "Li" gives "Li老师未点评". A classTime seq
     * of 3 gives "第3课时".
     */
    private void setData() {
        if (reviewInfo != null) {
            if (reviewInfo.getWorkText() != null && !reviewInfo.getWorkText().equals("")) {
                workText = reviewInfo.getWorkText();
                editor.setText(reviewInfo.getWorkText());
                editor.setMaxHeight(300);
            } else {
                editor.setHeight(300);
                editor.setText("");
                workText = "";
            }
            if (reviewInfo.getClassTime() != null && reviewInfo.getClassTime().getTeacher() != null && reviewInfo.getClassTime().getTeacher().getName() != null && !reviewInfo.getClassTime().getTeacher().getName().equals("")) {
                txt_no_comment.setText(reviewInfo.getClassTime().getTeacher().getName() + "老师未点评");
            } else {
                txt_no_comment.setText("老师未点评");
            }
            if (reviewInfo.getClassTime() != null && reviewInfo.getClassTime().getCourse() != null && reviewInfo.getClassTime().getCourse().getTitle() != null) {
                txt_title.setText(reviewInfo.getClassTime().getCourse().getTitle());
            }
            if (reviewInfo.getClassTime() != null) {
                txt_nextnum.setText("第" + reviewInfo.getClassTime().getSeq() + "课时");
            }
            // A non-empty work video id shows the uploaded state with the play label and the edit
            // button. Otherwise the no-media state is shown and the edit button is hidden.
            if (reviewInfo.getWorkVid() != null && !reviewInfo.getWorkVid().equals("")) {
                videoid = reviewInfo.getWorkVid();
                ima_media.setImageResource(R.drawable.video_icon1);
                txt_media_type.setText("已上传视频作业");
                video_url = reviewInfo.getWorkVid();
                txt_editor.setVisibility(View.VISIBLE);
                ima_in.setVisibility(View.VISIBLE);
                txt_no_media.setVisibility(View.GONE);
                txt_media_type.setVisibility(View.VISIBLE);
                txt_media_type.setTextColor(getResources().getColor(R.color.gray5));
            } else {
                videoid = "";
                ima_media.setImageResource(R.drawable.no_media);
                txt_no_media.setVisibility(View.VISIBLE);
                txt_media_type.setVisibility(View.GONE);
                txt_editor.setVisibility(View.GONE);
                ima_in.setVisibility(View.GONE);
                txt_media_type.setTextColor(getResources().getColor(R.color.gray9));
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_media_type: //播放视屏
                if (video_url != null && !video_url.equals("")) {
                    VideoUtils.playVideo(video_url, UpdateHomeWorkActivity.this, 0);
                }
                break;
            case R.id.linear_video: //视频作业
                // Off wifi, a confirm dialog comes first. Only "是" goes on to choose a video, and
                // "否" just closes the dialog.
                if (MyApp.getNetType(UpdateHomeWorkActivity.this) != 1) { //非wifi
                    new AlertDialog.Builder(UpdateHomeWorkActivity.this).setTitle("友情提示").setMessage("当前为非wifi环境，继续上传将消耗您的流量，确定继续上传吗？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    VideoUtils.chooseVideo(UpdateHomeWorkActivity.this, CAPTURE_VIDEO_CODE, REQUEST_CODE_LOCAL, CAPTURE_VIDEO_CODE_PERSIMMION, REQUEST_CODE_LOCAL_PERSIMMION);
                                }
                            }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();

                } else {
                    VideoUtils.chooseVideo(UpdateHomeWorkActivity.this, CAPTURE_VIDEO_CODE, REQUEST_CODE_LOCAL, CAPTURE_VIDEO_CODE_PERSIMMION, REQUEST_CODE_LOCAL_PERSIMMION);
                }
                break;
            // Example: if videoid is "v1" and nothing new was uploaded, "v1" is sent. After an
            // upload named "n2", "n2" is sent. After a delete, empty text with no new upload is
            // refused with a toast. Otherwise true is passed to addWork, so success takes its
            // delete branch and stays on screen.
            case R.id.txt_save: //保存
                if (isDeleteVideo) {
                    if (editor.getText().toString().trim().equals("") && (videoName.equals(""))) {
                        Toast.makeText(UpdateHomeWorkActivity.this, "作业不能修改为空", Toast.LENGTH_SHORT).show();
                    } else {
                        addWork(true, videoName,
                                token, classtimeId, editor.getText().toString().trim());
                    }

                } else {
                    addWork(false, videoName.equals("") ? videoid : videoName, token, classtimeId, editor.getText().toString().trim());

                }

                break;
            case R.id.ima_hint: //提示
                rela_tishi.setVisibility(View.GONE);
                break;
            case R.id.txt_editor: //编辑、删除
                // Deleting takes two taps. The first relabels the button from "编辑" to a red "删除".
                // The second clears videoid and sends the untrimmed text with an empty vid.
                if (txt_editor.getText().toString().equals("编辑")) {
                    txt_editor.setText("删除");
                    txt_editor.setTextColor(getResources().getColor(R.color.redm));
                    txt_editor.setBackgroundResource(R.drawable.shape_delete);
                } else if (txt_editor.getText().toString().equals("删除")) {
                    videoid = "";
                    isDeleteVideo = true;
                    addWork(true, videoid, token, classtimeId, editor.getText().toString());

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Both modes turn the returned Uri into a file path
        // and start the upload. Any exception in that step becomes a toast.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // 录制模式
                case CAPTURE_VIDEO_CODE:
                    if (data != null) {
                        Uri uri = data.getData();
                        try {
                            uploadFilePath = FileUtils.getPath(UpdateHomeWorkActivity.this, uri);
                            // The upload starts only when both classtimeId and token are non-null.
                            if (classtimeId != null && token != null) {
                                VideoUtils.upLoadHomeWork(this, uploadFilePath, token, classtimeId); // 调用文件上传的方法
                            }
                        } catch (Exception e) {
                            Toast.makeText(UpdateHomeWorkActivity.this, "上传文件失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // 本地选择模式
                case REQUEST_CODE_LOCAL:
                    if (data != null) {
                        Uri uri = data.getData();
                        try {
                            uploadFilePath = FileUtils.getPath(UpdateHomeWorkActivity.this, uri);
                            if (classtimeId != null && token != null)
                                VideoUtils.upLoadHomeWork(this, uploadFilePath, token, classtimeId); // 调用文件上传的方法
                        } catch (Exception e) {
                            Toast.makeText(UpdateHomeWorkActivity.this, "选择上传文件失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
        // super is called for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 提交作业
     */

    private void addWork(final boolean isDeleteVideo, String vid, String token, String classtimed, String worktext) {
        // The flag parameter hides the field of the same name, so the callback reads the value
        // passed in. Its negation is also passed to MyRequestCallBack.
        XHttpsClient.getInstance(this).doPost(HttpAction.classreviewaddwork(vid, token, classtimed, worktext),
                new MyRequestCallBack(this, RequestType.CLASSREVIEWADDWORK, !isDeleteVideo) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        // On delete success, the media row returns to its no-media state in place
                        // and an update event is posted so other screens refresh.
                        if (isDeleteVideo) {
                            videoid = "";
                            EventBus.getDefault().post(new MyEventUpdateCourseAfter("isUpdate"));
                            ima_media.setImageResource(R.drawable.no_media);
                            txt_no_media.setVisibility(View.VISIBLE);
                            txt_media_type.setVisibility(View.GONE);
                            txt_editor.setVisibility(View.GONE);
                            ima_in.setVisibility(View.GONE);
                            txt_media_type.setTextColor(UpdateHomeWorkActivity.this.getResources().getColor(R.color.gray9));
                        } else {
                            // On save success, the user sees a toast, the update event is posted
                            // and the activity returns.
                            Toast.makeText(UpdateHomeWorkActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                            EventBus.getDefault().post(new MyEventUpdateCourseAfter("isUpdate"));
                            comeBack(UpdateHomeWorkActivity.this);
                        }
                    }

                    @Override
                    public void OnDataFail(String result) {
                        super.OnDataFail(result);
                        // Failure responses are handed to JsonUtils.jsonDefault together with this
                        // activity.
                        JsonUtils.jsonDefault(result, UpdateHomeWorkActivity.this);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the system does not finish the activity.
        // Leaving happens only through comeBack or the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (itemdata != null) {
                opendialog();
            } else if (!workText.equals(editor.getText().toString())) {
                opendialog();
            } else {
                comeBack(UpdateHomeWorkActivity.this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void opendialog() {
        // "否" is the positive button and only closes the dialog. "是" is the negative button and
        // finishes the activity through MyActivityManager instead of comeBack.
        new AlertDialog.Builder(UpdateHomeWorkActivity.this).setTitle("友情提示").setMessage("退出将丢失编辑内容，确定要放弃此次编辑吗？")
                .setPositiveButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setNegativeButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyActivityManager.getAppManager().finishActivity(UpdateHomeWorkActivity.this);
            }
        }).show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAPTURE_VIDEO_CODE_PERSIMMION:
                // Recording goes ahead only when the first three results are granted. Picking a
                // local file needs only the first.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    VideoUtils.goCaptureVideo(UpdateHomeWorkActivity.this, CAPTURE_VIDEO_CODE);
                } else {
                    Toast.makeText(UpdateHomeWorkActivity.this, "获取权限失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_CODE_LOCAL_PERSIMMION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    VideoUtils.goLocalVideo(UpdateHomeWorkActivity.this, REQUEST_CODE_LOCAL);
                } else {
                    Toast.makeText(UpdateHomeWorkActivity.this, "获取权限失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //接收上传视频的返回信息
    @Subscribe
    public void onEventMainThread(VideoEventBus event) {
        if (event != null) {
            progress1.setVisibility(View.VISIBLE);
            progress1.setProgress(event.getMsg());
        }
    }

    @Subscribe
    public void onEventMainThread(VideoFinishEventBus event) {
        if (event != null) {
            // An empty message is ignored. Otherwise the name is kept in videoName, which the next
            // save sends as the vid.
            if (!event.getMsg().equals("")) {
                Toast.makeText(UpdateHomeWorkActivity.this, "上传视频成功", Toast.LENGTH_SHORT).show();
                videoName = event.getMsg();
            }
        }
    }
}
