/*
 * Lets the user compose and publish a post made of up to 300 characters of text plus either up to
 * nine images or a single video, optionally tied to a selected activity. loadData fetches the
 * activity list, and its callback sets isHaveActive and redraws the header through setViewData.
 * Images arrive from the picker, the camera and event-bus messages; they are kept in listPath and
 * mirrored in the static ImageAdapter.mSeletedImg. On publish, images are compressed in parallel
 * by MyAsk tasks whose results gather in picPaths and are sent by createPhote. A video is uploaded
 * through VideoUtils, and its progress comes back as MyEventBusForUpTimelineVideos events. The
 * flags isHaveVideo, isVideoUping and isWaiting decide which clicks are allowed at each stage.
 */
package com.daldalio.android.z_tea.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialcamera.MaterialCamera;
import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.ActiveInfoResult;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.qiniuvideo.afilechooser.utils.FileUtils;
import com.daldalio.android.util.BitmapUtil;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.UpLoadActivityAdapter;
import com.daldalio.android.z_tea.eventbus.MyEventBusForChoicePhotos;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpTimelineVideos;
import com.daldalio.android.z_tea.utils.BitmapUtils;
import com.daldalio.android.z_tea.utils.VideoUtils;
import com.daldalio.android.z_tea.utils.myimageloder.ImageAdapter;
import com.daldalio.android.z_tea.utils.myimageloder.PhotoChoiceActivity;
import com.daldalio.android.z_tea.utils.myimageloder.utils.Imageloder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;

public class UpLoadActiveActivtity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for the onActivityResult and onRequestPermissionsResult switches. They must
     * stay distinct from the literal codes 0 (photo picker), 1 (camera photo) and 2 (activity
     * selection) that those switches also use.
     */
    private static final int REQUEST_CODE_LOCAL = 8090;
    private static final int CAPTURE_VIDEO_CODE = 8091;
    private static final int REQUEST_CODE_LOCAL_PERSIMMION = 8092;
    private static final int CAPTURE_VIDEO_CODE_PERSIMMION = 8093;
    private static final int CAMERA_RQ = 8099;
    private static final int REQUEST_LOCAL_CODE_TEACHER = 8100;
    private static final int REQUEST_CAMERA_CODE_TEACHER = 8101;
    /**
     * 拍照请求
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    /**
     * Holds the most recently started compression task; when any task returns null, onPostExecute
     * cancels this one if it is still running.
     */
    private MyAsk task;
    /**
     * File the camera app writes the photo into; onActivityResult reads it back under
     * PHOTO_REQUEST_TAKEPHOTO.
     */
    private File mTempFile;
    /**
     * URI handed to the camera app for mTempFile: a FileProvider content URI on API 24 and above,
     * a file URI below.
     */
    private Uri mTempUri;
    /**
     * Counts failed compressions in the current publish batch so the error toast appears only for
     * the first one; reset to 0 before each batch.
     */
    private int numToast;
    //头部
    private ImageView back;
    private TextView header_save;
    private TextView header_tv;
    private TextView text_text;

    private RelativeLayout rela_active;
    private TextView txt_active_name;

    //内容
    private EditText edit_content;
    private GridView gridview;

    private RelativeLayout relat_addPic;
    private RelativeLayout relat_take_photo;
    private RelativeLayout relat_add_video;
    private RelativeLayout relat_take_video;

    private RelativeLayout rela_video_ima;
    private ImageView ima_pic;
    private ImageView ima_bg;
    private TextView txt_delete;

    private ProgressBar progressbar;
    private TextView txt_progress;

    private String token;

    private String imgPath;
    /**
     * Original paths of the images chosen for the post. The add buttons stop adding at nine; the
     * list is shared with the grid adapter and passed to the picker as already chosen.
     */
    private ArrayList<String> listPath;

    private UpLoadActivityAdapter adapter;
    /**
     * Receives what == 0 messages from the grid adapter, whose obj is the path of an image to
     * remove.
     */
    private Handler mHanlder;
    /**
     * Local path of the chosen or recorded video; the preview screen opens it.
     */
    private String uploadFilePath;

    private boolean isHaveVideo = false;//是否已经上传视频
    private boolean isVideoUping = false;//视频是否在上传过程中
    private boolean isWaiting = false;//是否在发布状态
    private boolean isHaveActive = false;//是否有活动数据
    private String fromWhere;//动态来源
    private String activeId;
    private String activeName;
    private ProgressDialog mProgressDialog;
    /**
     * Compressed image paths produced by MyAsk for one publish attempt; cleared on every publish
     * click and sent once its size matches listPath.
     */
    private List picPaths = new ArrayList();

    @Override
    protected int getLayoutId() {
        return R.layout.tea_activity_uploadaactive;
    }

    @Override
    protected void initVariable() {
        // The selection set is static and shared with the picker, so it is cleared to start this
        // screen with no images marked.
        ImageAdapter.mSeletedImg.clear();
        fromWhere = getIntent().getStringExtra("fromWhere");
        activeId = getIntent().getStringExtra("activeId");
        activeName = getIntent().getStringExtra("activeName");
        // Falls back to an empty token when none is stored.
        token = PreferenceUtils.getPrefString(this, "token", "");
        listPath = new ArrayList<String>();
        mHanlder = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Removes the path from both the shared selection and listPath, then redraws the
                // grid; a path missing from either list is skipped.
                if (msg.what == 0) {
                    String path = (String) msg.obj;
                    if (ImageAdapter.mSeletedImg.contains(path)) {
                        ImageAdapter.mSeletedImg.remove(path);
                    }
                    if (listPath != null && listPath.contains(path)) {
                        listPath.remove(path);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        back = (ImageView) findViewById(R.id.back);
        header_tv = (TextView) findViewById(R.id.header_tv);
        header_save = (TextView) findViewById(R.id.header_save);

        txt_active_name = (TextView) findViewById(R.id.txt_active_name);

        edit_content = (EditText) findViewById(R.id.edit_content);
        gridview = (GridView) findViewById(R.id.gridview);

        rela_video_ima = (RelativeLayout) findViewById(R.id.rela_video_ima);
        relat_addPic = (RelativeLayout) findViewById(R.id.relat_add_pic);
        relat_take_photo = (RelativeLayout) findViewById(R.id.relat_take_photo);
        relat_add_video = (RelativeLayout) findViewById(R.id.relat_add_video);
        relat_take_video = (RelativeLayout) findViewById(R.id.relat_take_video);

        ima_pic = (ImageView) findViewById(R.id.ima_pic);
        ima_bg = (ImageView) findViewById(R.id.ima_bg);
        txt_delete = (TextView) findViewById(R.id.txt_delete);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        txt_progress = (TextView) findViewById(R.id.txt_progress);
        // Must run after edit_content is looked up, because it attaches a listener to that field.
        hideEditText();
        text_text = (TextView) findViewById(R.id.text_text);
        rela_active = (RelativeLayout) findViewById(R.id.rela_active);
    }

    @Override
    protected void initListener() {
        header_save.setVisibility(View.VISIBLE);
        header_save.setOnClickListener(this);
        back.setOnClickListener(this);
        relat_addPic.setOnClickListener(this);
        relat_take_photo.setOnClickListener(this);
        relat_take_video.setOnClickListener(this);
        relat_add_video.setOnClickListener(this);
        txt_delete.setOnClickListener(this);
        rela_video_ima.setOnClickListener(this);
        ima_bg.setOnClickListener(this);

        txt_active_name.setOnClickListener(this);

        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Redraws the character counter after every edit against the 300-character limit.
                setTextLast(edit_content.length(), 300);
            }
        });
    }

    /**
     * Writes the counter text "now/max字". When the count is over the limit, every match of the
     * current count's digits is coloured red; for example now=305 and max=300 give "305/300字",
     * with "305" at positions 0 to 3 in red.
     */
    public void setTextLast(int now, int max) {
        if (max < now) {
            SpannableString spannableString = new SpannableString(now + "/" + max + "字");
            Pattern p;
            Matcher m;
            p = Pattern.compile(now + "");
            m = p.matcher(spannableString);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text_text.setText(spannableString);
        } else {
            text_text.setText(now + "/" + max + "字");
        }
    }

    /**
     * Called from both getActive callbacks. It shows the activity row only when the server
     * returned activities. With no activeId the name is blanked; with one, the name is shown if it
     * is non-empty.
     */
    @Override
    protected void setViewData() {
        header_tv.setVisibility(View.VISIBLE);

        if (isHaveActive) {
            if (activeId == null || activeId.equals("")) {
                rela_active.setVisibility(View.VISIBLE);
                txt_active_name.setTextColor(getResources().getColor(R.color.blue_text));
                txt_active_name.setText("");
            } else {
                rela_active.setVisibility(View.VISIBLE);
                txt_active_name.setTextColor(getResources().getColor(R.color.blue_text));
                if (activeName != null && !activeName.equals("")) {
                    txt_active_name.setText(activeName);
                }
            }
        } else {
            rela_active.setVisibility(View.GONE);
            txt_active_name.setTextColor(getResources().getColor(R.color.gray9));
        }

        header_tv.setText("发布动态");
        header_save.setText("发布");

        // Recomputes the counter so it matches any text already in the field.
        setTextLast(edit_content.length(), 300);
    }

    /**
     * 获取本地视频
     */
    private void chooseLocalVideo() {
        // Without write permission, it asks for the storage permissions, and
        // onRequestPermissionsResult opens the video picker if the first one is granted. Otherwise
        // it opens the picker directly; the result returns as REQUEST_CODE_LOCAL.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}, REQUEST_CODE_LOCAL_PERSIMMION);
        } else {
            VideoUtils.goLocalVideo(this, REQUEST_CODE_LOCAL);
        }
    }

    /**
     * 录制视频
     */
    private void creatVideos() {
        // Reads the first-recording flag (default true), stores false for later calls, and passes
        // the value read here to start.
        boolean firstTakeVideo = PreferenceUtils.getPrefBoolean(this, "firstTakeVideo", true);
        if (firstTakeVideo) {
            PreferenceUtils.setPrefBoolean(this, "firstTakeVideo", false);
        }
        File saveDir = null;
        // The save folder is only created when write permission is already granted; otherwise
        // saveDir stays null.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveDir = new File(Environment.getExternalStorageDirectory(), "MaterialCamera");
            saveDir.mkdirs();
        }
        // The recording returns to onActivityResult under CAMERA_RQ with its location in the
        // "videoUrl" extra.
        new MaterialCamera(this)
                .saveDir(saveDir)
                .showPortraitWarning(true)
                .allowRetry(true)
                .defaultToFrontFacing(true)
                .allowRetry(true)
                .autoSubmit(false)
                .labelConfirm(R.string.mcam_use_video)
                .start(CAMERA_RQ, firstTakeVideo);
    }

    /**
     * When the keyboard's search action fires, it hides the keyboard and reports the action as
     * handled; other actions return false and get default handling.
     */
    private void hideEditText() {
        edit_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 先隐藏键盘
                    ((InputMethodManager) edit_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            UpLoadActiveActivtity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    protected void loadData() {
        // Only the activity list is fetched here; the header is filled in once that request
        // answers.
        getActive();
    }

    @Override
    public void onClick(View view) {
        // Routes every click on the screen's views; the publish branch carries most of the logic.
        switch (view.getId()) {
            case R.id.back:
                back();
                break;
            // Publish checks run in order: nothing entered, then text over 300, then video, then
            // images, then text only.
            case R.id.header_save:
                hintInput();
                if (picPaths != null) {
                    picPaths.clear();
                }
                // Counts as empty only when the trimmed text is blank, no images are listed and no
                // video is attached.
                if ((edit_content.getText().toString().trim() == null || edit_content.getText().toString().trim().equals(""))
                        && (listPath != null && listPath.size() != 0) == false && !isHaveVideo) {
                    edit_content.setText("");
                    Toast.makeText(this, "您还未进行编辑", Toast.LENGTH_SHORT).show();
                } else if (edit_content.getText().length() > 300) {
                    Toast.makeText(UpLoadActiveActivtity.this, "输入字数超出限制", Toast.LENGTH_SHORT).show();
                } else {
                    if (isHaveVideo) {
                        // The post cannot be sent until the upload progress reaches 100, which
                        // sets isVideoUping to false.
                        if (isVideoUping) {
                            //提醒稍后上传
                            Toast.makeText(UpLoadActiveActivtity.this, "视频未读取完毕，请耐心等待", Toast.LENGTH_SHORT).show();
                        } else {
                            //上传
                            if (edit_content.getText().length() > 300) {
                                Toast.makeText(UpLoadActiveActivtity.this, "输入字数超出限制", Toast.LENGTH_SHORT).show();
                            } else {
                                // The button is disabled so the video post is not sent twice.
                                header_save.setClickable(false);
                                VideoUtils.upTimelineVideo(this, edit_content.getText().toString(), activeId);
                            }
                        }
                    } else if (listPath != null && (listPath.size() >= 1)) {
                        // isWaiting blocks a second compression batch or request while one is in
                        // progress.
                        if (!isWaiting) {
                            if (mProgressDialog == null || !mProgressDialog.isShowing()) {
                                mProgressDialog = ProgressDialog.show(UpLoadActiveActivtity.this, "", "正在处理...");
                            }
                            numToast = 0;
                            // A fresh cached pool lets every image compress on its own thread; the
                            // task's index goes along with each path.
                            ExecutorService mExcutorService = Executors.newCachedThreadPool();
                            for (int i = 0; i < listPath.size(); i++) {
                                isWaiting = true;
                                task = new MyAsk(i);
                                task.executeOnExecutor(mExcutorService, listPath.get(i));
                            }
                        }
                    } else {
                        // Text-only post: listPath is empty or null here, so no images go with the
                        // request.
                        header_save.setClickable(false);
                        if (!isWaiting) {
                            createPhote(listPath, token, edit_content.getText().toString(), "1", activeId);
                        }
                    }
                }
                break;
            case R.id.txt_delete:
                // Raises the shared cancel flag. If the upload is in progress, a "cancelling"
                // dialog is shown, and the -1 progress event dismisses it and clears the video
                // state. Otherwise the video is dropped immediately.
                VideoUtils.isCancel = true;
                if (isVideoUping) {//在读取过程中——取消
                    mProgressDialog = ProgressDialog.show(UpLoadActiveActivtity.this, "", "正在取消...");
                } else {
                    isVideoUping = false;
                    isHaveVideo = false;
                    rela_video_ima.setVisibility(View.GONE);
                }
                break;
            case R.id.rela_video_ima:
            case R.id.ima_bg:
                // Opens the full-screen preview of the current video.
                Intent intent_full = new Intent(this, PreviewActivity.class);
                intent_full.putExtra("videoUri", uploadFilePath);
                startActivity(intent_full);
                break;
            case R.id.relat_add_pic:
                if (isHaveVideo) {
                    Toast.makeText(this, "您已经上传了视频，不可以再上传图片", Toast.LENGTH_SHORT).show();
                } else {
                    // Enforces the nine-image limit before opening the picker.
                    if (listPath != null && (listPath.size() >= 9)) {
                        Toast.makeText(this, "图片已有9张，不可继续添加", Toast.LENGTH_SHORT).show();
                    } else {
                        // The picker needs both read and write storage; it gets the nine-image cap
                        // and the current list, and answers under request code 0.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(this, PhotoChoiceActivity.class);
                            intent.putExtra("addMaxNum", 9);
                            intent.putExtra("fromWhere", "UpLoadActive");
                            intent.putStringArrayListExtra("havePicPath", listPath);
                            startActivityForResult(intent, 0);
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_LOCAL_CODE_TEACHER);
                        }
                    }
                }
                break;
            case R.id.relat_take_photo:
                if (isHaveVideo) {
                    Toast.makeText(this, "您已经上传了视频，不可以再上传图片", Toast.LENGTH_SHORT).show();
                } else {
                    if (listPath != null && (listPath.size() >= 9)) {
                        Toast.makeText(this, "图片已有9张，不可继续添加", Toast.LENGTH_SHORT).show();
                    } else {
                        // Taking a photo needs camera, read and write permissions; otherwise all
                        // three are requested and the camera opens from
                        // onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            startCamera();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CAMERA_CODE_TEACHER);
                        }
                    }
                }
                break;
            case R.id.txt_active_name:
                // The chosen activity comes back under request code 2.
                Intent intent_selectActive = new Intent(this, SelectActiveActivity.class);
                startActivityForResult(intent_selectActive, 2);
                break;
            case R.id.relat_add_video:
                // Images and video are mutually exclusive; any listed image blocks adding a video.
                if (listPath != null && (listPath.size() >= 1)) {
                    Toast.makeText(this, "您已经上传了图片，不可再上传视频", Toast.LENGTH_SHORT).show();
                } else {
                    if (isVideoUping) {
                        Toast.makeText(this, "您的视频正在上传", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isHaveVideo) {
                            Toast.makeText(this, "视频只能上传一条", Toast.LENGTH_SHORT).show();
                        } else {
                            chooseLocalVideo();
                            // Clears the cancel flag left from any earlier cancel so the new
                            // upload is not stopped.
                            VideoUtils.isCancel = false;
                        }
                    }
                }
                break;
            case R.id.relat_take_video:
                if (listPath != null && (listPath.size() >= 1)) {
                    Toast.makeText(this, "您已经上传了图片，不可再上传视频", Toast.LENGTH_SHORT).show();
                } else {
                    if (isVideoUping) {
                        Toast.makeText(this, "您的视频正在上传", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isHaveVideo) {
                            Toast.makeText(this, "视频只能上传一条", Toast.LENGTH_SHORT).show();
                        } else {
                            creatVideos();
                            VideoUtils.isCancel = false;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Hides the soft keyboard only when the input method reports it is active.
     */
    private void hintInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);
        }
    }

    @Override
    public void opendialog() {
        new AlertDialog.Builder(UpLoadActiveActivtity.this).setTitle("友情提示").setMessage("退出将丢失编辑内容，确定要放弃此次编辑吗？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        MyActivityManager.getAppManager().finishActivity(UpLoadActiveActivtity.this);
                        VideoUtils.isCancel = true;
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 相机
     */
    private void startCamera() {
        // Each shot overwrites the same CameraTemp.jpg at the root of external storage.
        String tempString = Environment.getExternalStorageDirectory().getPath() + "/";
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mTempFile = new File(tempString, "CameraTemp.jpg");
        // From API 24, file URIs shared with another app throw FileUriExposedException, so a
        // FileProvider content URI is used there.
        if (Build.VERSION.SDK_INT >= 24) {
            mTempUri = FileProvider.getUriForFile(this, "com.daldalio.android.file.provider", mTempFile);
        } else {
            mTempUri = Uri.fromFile(mTempFile);
        }
        // 授予相机应用读写该Uri的权限
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Grants read and write on the URI to every app that can handle the capture intent, since
        // the content URI is otherwise unreadable to it.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, mTempUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempUri);
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
    }

    /**
     * 设置视频缩略图
     *
     * @param bitmapPath
     * @param progrss
     */
    private void setVideoView(String bitmapPath, int progrss) {
        if (bitmapPath != null) {
            isHaveVideo = true;
            rela_video_ima.setVisibility(View.VISIBLE);
            Imageloder.getInstance(3, Imageloder.Type.LIFO).loadIamge(bitmapPath, ima_pic);
            progressbar.setProgress(progrss);
            if (progrss < 100) {
                txt_progress.setText("上传中" + progrss + "%");
                isVideoUping = true;
            } else {
                txt_progress.setText("上传完毕");
                isVideoUping = false;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful returns are handled; cancelled screens leave the current state as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO://拍照URI
                    if (mTempFile != null) {
                        // Processes the captured photo, saves a copy, and adds the copy's path to
                        // both listPath and the shared selection.
                        Bitmap bitmap = BitmapUtil.dealImgData(mTempFile.getAbsolutePath());
                        imgPath = BitmapUtil.saveBitmapToSDcard(bitmap);
                        if (listPath == null) {
                            listPath = new ArrayList<String>();
                            listPath.add(imgPath);
                            ImageAdapter.mSeletedImg.add(imgPath);
                        } else {
                            listPath.add(imgPath);
                            ImageAdapter.mSeletedImg.add(imgPath);
                        }
                        if (listPath != null && (listPath.size() >= 1)) {
                            // The grid adapter is rebuilt over listPath so the new photo appears.
                            adapter = new UpLoadActivityAdapter(listPath, this, mHanlder, "upLoadActive");
                            gridview.setAdapter(adapter);
                        }
                        try {
                            // The bitmap is recycled once saved, and any error while recycling is
                            // ignored.
                            if (bitmap != null && bitmap.isRecycled() == false) {
                                bitmap.recycle();
                            }
                        } catch (Exception e) {

                        }
                    }
                    break;
                case 0:
                    // The picker returns the full selection, which replaces listPath rather than
                    // adding to it.
                    if (listPath == null) {
                        listPath = new ArrayList<String>();
                        listPath = data.getStringArrayListExtra("listPath");
                    } else {
                        listPath = data.getStringArrayListExtra("listPath");
                    }
                    if (listPath != null) {
                        adapter = new UpLoadActivityAdapter(listPath, this, mHanlder, "upLoadActive");
                        gridview.setAdapter(adapter);
                    }
                    break;
                case 2:
                    // Stores the selected activity; the label is updated only when a non-empty
                    // name comes back.
                    activeId = data.getStringExtra("activeId");
                    activeName = data.getStringExtra("activeName");
                    if (activeName != null && !activeName.equals("")) {
                        txt_active_name.setText(activeName);
                        txt_active_name.setTextColor(getResources().getColor(R.color.blue_text));
                    }
                    break;
                case REQUEST_CODE_LOCAL://本地视频返回
                    // Resolves the picked video's URI to a file path and starts the upload with
                    // the user id and type 2; progress arrives through events. Any failure while
                    // resolving or starting shows a toast.
                    if (data != null) {
                        Uri uri = data.getData();
                        try {
                            String path = FileUtils.getPath(this, uri);
                            uploadFilePath = path;
                            VideoUtils.upLoad(this, token, "" + MyApp.getInstance().getUserInfo().getId(), uploadFilePath, "", 2, edit_content.getText().toString());
                        } catch (Exception e) {
                            Toast.makeText(this, "选择上传文件失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case CAMERA_RQ: //录制视频返回
                    try {
                        String filePath = data.getStringExtra("videoUrl");
                        Log.e("lzf_video", filePath);
                        if (data != null && filePath != null && !filePath.equals("")
                                && filePath.startsWith("file://")) {
                            uploadFilePath = data.getStringExtra("videoUrl").substring(7, filePath.length());
                            VideoUtils.upLoad(UpLoadActiveActivtity.this, token, "" + MyApp.getInstance().getUserInfo().getId(), uploadFilePath, "", 2, edit_content.getText().toString());
                        }
                    } catch (Exception ex) {
                    }
                    break;
            }
        }
    }

    /**
     * 异步压缩图片
     */
    public class MyAsk extends AsyncTask<String, Void, String> {
        private int index;

        public MyAsk(int index) {
            this.index = index;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... paramArgs) {
            String path = null;
            // A task cancelled before it runs returns null, which onPostExecute treats as a
            // failure.
            if (isCancelled()) {
                return null;
            } else {
                String paths = paramArgs[0];
                path = BitmapUtils.getsmallpath(paths, index);
            }
            return path;
        }

        @Override
        protected void onPostExecute(String paths) {
            //捕获null异常，并提示用户从重新上传
            super.onPostExecute(paths);
            // A null result ends the batch from the user's point of view: the last task is
            // cancelled, the toast shows once, the dialog closes and isWaiting is reset. Because
            // picPaths can no longer reach listPath's size, no post is sent for this batch.
            if (paths == null) {
                if (task != null && task.getStatus() == Status.RUNNING) {
                    task.cancel(true);
                }
                numToast += 1;
                if (numToast == 1) {
                    Toast.makeText(UpLoadActiveActivtity.this, "检测到异常图片,请重新上传", Toast.LENGTH_SHORT).show();
                }
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    isWaiting = false;
                }
            } else {
                // onPostExecute runs on the main thread, so results are appended without locking;
                // picPaths follows completion order, not index order.
                picPaths.add(paths);
                // The request is sent once when the last compressed path arrives; for three
                // images, the third success triggers it.
                if (picPaths.size() == listPath.size()) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                        isWaiting = false;
                    }
                    //压缩后的图片数等于原始图片数,发送请求
                    createPhote(picPaths, token, edit_content.getText().toString(), "1", activeId);
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Sets isWaiting before posting. On success it shows a toast, deletes the "xgjpic" files and
     * leaves the screen; on failure it re-enables the publish button so the user can retry.
     */
    private void createPhote(List<String> paths, String token, String txt, String type, String activeId) {
        isWaiting = true;
        XHttpsClient.getInstance(this).doPost(HttpAction.createPhoto(paths, token, txt, type, activeId), new MyRequestCallBack(this, RequestType.CREATE_PHOTO, true) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                isWaiting = false;
                Toast.makeText(UpLoadActiveActivtity.this, "发布成功", Toast.LENGTH_SHORT).show();
                com.daldalio.android.z_tea.utils.FileUtils.deletFile("xgjpic");
                finishActivity();
            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
                Toast.makeText(UpLoadActiveActivtity.this, "发布未成功", Toast.LENGTH_SHORT).show();
                isWaiting = false;
                header_save.setClickable(true);
            }
        });
    }

    /**
     * When opened from "myActive", it hands RESULT_OK back to the caller. Otherwise it opens the
     * timeline screen with the current user info. In both cases this screen is closed.
     */
    private void finishActivity() {
        UserInfo userInfo = MyApp.getInstance().getUserInfo();
        Intent intent = new Intent(UpLoadActiveActivtity.this, DynamaicActivity.class);
        if (fromWhere != null && fromWhere.equals("myActive")) {
            setResult(RESULT_OK, intent);
        } else {
            intent.putExtra("userInfo", userInfo);
            startActivity(intent);
        }
        MyActivityManager.getAppManager().finishActivity(this);
    }

    @Subscribe
    public void onEventMainThread(MyEventBusForChoicePhotos event) {
        if (event.getAddOrDecres().equals("add")) {
            listPath.add(event.getPath());
        } else if (event.getAddOrDecres().equals("decres")) {
            if (listPath.contains(event.getPath())) {
                listPath.remove(event.getPath());
            }
            if (ImageAdapter.mSeletedImg.contains(event.getPath())) {
                ImageAdapter.mSeletedImg.remove(event.getPath());
            }
        }
        adapter = new UpLoadActivityAdapter(listPath, this, mHanlder, "upLoadActive");
        gridview.setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are checked by index in the same order the permissions were requested; every
        // listed permission must be granted before the action continues.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_LOCAL_PERSIMMION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 授权成功
                    VideoUtils.goLocalVideo(this, REQUEST_CODE_LOCAL);
                } else {
                    // 授权失败
                    Toast.makeText(this, "获取权限失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_LOCAL_CODE_TEACHER:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults.length > 1
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // 授权成功
                    Intent intent = new Intent(this, PhotoChoiceActivity.class);
                    intent.putExtra("addMaxNum", 9);
                    intent.putStringArrayListExtra("havePicPath", listPath);
                    intent.putExtra("fromWhere", "UpLoadActive");
                    startActivityForResult(intent, 0);
                } else {
                    // 授权失败
                    Toast.makeText(this, "获取权限失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_CAMERA_CODE_TEACHER:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults.length > 1
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults.length > 2
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    // 授权成功
                    startCamera();
                } else {
                    // 授权失败
                    Toast.makeText(this, "获取权限失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(MyEventBusForUpTimelineVideos event) {
        if (event == null || event.getBitmapPath() == null) return;
        int progrss = event.getProgress();
        if (progrss == -1 || progrss == -2) {
            if (progrss == -2) {//上传完成
                finishActivity();
            } else if (mProgressDialog != null && mProgressDialog.isShowing()) {
                isVideoUping = false;
                isHaveVideo = false;
                mProgressDialog.dismiss();
                rela_video_ima.setVisibility(View.GONE);
            }
        } else {
            String bitmapPath = event.getBitmapPath();
            setVideoView(bitmapPath, progrss);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return false;
    }

    /**
     * Leaves without asking only when no activity is chosen, the text is blank, no images are
     * listed and no video is attached; any draft content opens the discard dialog.
     */
    private void back() {
        hintInput();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (activeId == null
                && (edit_content.getText().toString().trim() == null || edit_content.getText().toString().trim().equals(""))
                && listPath.size() <= 0
                && !isHaveVideo
                ) {
            VideoUtils.isCancel = true;
            MyActivityManager.getAppManager().finishActivity(this);
        } else {
            opendialog();
        }
    }

    /**
     * Both callbacks call setViewData, so the header is filled in even when the request fails; the
     * activity row appears only when the list has at least one entry.
     */
    public void getActive() {
        XHttpsClient.getInstance(this).doPost(HttpAction.getTimeLineActivityList(token), new MyRequestCallBack(this, RequestType.ACTIVE_LIST, false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                ActiveInfoResult activeInfoResult = (ActiveInfoResult) obj;
                isHaveActive = activeInfoResult.getData() != null && activeInfoResult.getData().size() > 0;
                setViewData();
            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
                isHaveActive = false;
                setViewData();
            }
        });
    }
}
