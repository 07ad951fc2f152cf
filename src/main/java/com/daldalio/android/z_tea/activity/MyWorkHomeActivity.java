/*
 * Edits a teacher's online studio: its name, up to five work photos and one intro video. Setup
 * pulls the teacher id, cover background and photos out of the app-wide TeacherIndex, keeping only
 * media of type "1". Saving posts the new name, writes the returned teacher back into that shared
 * index and returns the name to the caller; if no cover is set yet, the first photo is sent as the
 * cover. Picking or recording a video returns through onActivityResult, which starts an upload;
 * EventBus events then report progress and the finished media id, held in currentVideoId for later
 * deletion or replacement. Adding photos returns with request code 0 and triggers a fresh fetch
 * that rebuilds the grid.
 */
package com.daldalio.android.z_tea.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.MediaInfo;
import com.daldalio.android.bean.teacher.TeacherIndex;
import com.daldalio.android.bean.teacher.TeacherIndexResult;
import com.daldalio.android.bean.teacher.TeacherInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.qiniuvideo.afilechooser.utils.FileUtils;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.view.ProcessImageView;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.MyHomeWorkPhotoAdapter;
import com.daldalio.android.z_tea.eventbus.MyEventBusForTeacherIndex;
import com.daldalio.android.z_tea.eventbus.MyEventBusForWorkHomePhoto;
import com.daldalio.android.z_tea.eventbus.MyEventBusForZoneBanners;
import com.daldalio.android.z_tea.eventbus.VideoEventBus;
import com.daldalio.android.z_tea.eventbus.VideoFinishEventBus;
import com.daldalio.android.z_tea.utils.VideoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyWorkHomeActivity extends BaseActivity implements View.OnClickListener {
    private GridView gridview;
    private ImageView ima_back, ima_video;
    private EditText edit_className;
    private TextView txt_title, header_save, txt_video, finish;
    private MyHomeWorkPhotoAdapter adapter;
    private List<MediaInfo> listMedias;
    private String token;
    private String fromWhere;
    private String teacherId;
    private String className;
    private LinearLayout linear_video;
    private ProcessImageView videoImageview;
    private boolean isEnough = false;
    /**
     * The four request codes are distinct so that onActivityResult and onRequestPermissionsResult
     * can tell picking a local file from recording, and a result from a permission prompt.
     */
    private static final int REQUEST_CODE_LOCAL = 8090;
    private static final int REQUEST_CODE_LOCAL_PERSIMMION = 8092;
    private static final int CAPTURE_VIDEO_CODE = 8091;
    private static final int CAPTURE_VIDEO_CODE_PERSIMMION = 8093;
    /**
     * Holds the resolved path of the last chosen or recorded file, overwritten on each pick.
     */
    private String uploadFilePath = null;
    /**
     * Empty means no video is attached; a non-empty id shows the existing-video panel and is both
     * passed to uploads and used as the media to remove on delete.
     */
    private String currentVideoId = "";
    private RelativeLayout finish_View;
    private boolean isHaveTiShi = false;
    /**
     * Empty or null means the teacher has no cover yet, which is what makes saving also push the
     * first photo as the cover.
     */
    private String background;

    @Override
    protected int getLayoutId() {
        return R.layout.tea_activity_my_workhome;
    }

    @Override
    protected void initVariable() {

        ///获取传递的数据
        fromWhere = getIntent().getStringExtra("fromWhere");
        teacherId = getIntent().getStringExtra("teacherId");
        className = getIntent().getStringExtra("className");
          // Only a non-null, non-empty extra replaces the default empty id, so an empty extra
          // keeps the no-video state.
          if (getIntent().getStringExtra("currentVideoId") != null && !getIntent().getStringExtra("currentVideoId").equals("")) {
            currentVideoId = getIntent().getStringExtra("currentVideoId");
        }

        isHaveTiShi = PreferenceUtils.getPrefBoolean(this, "isHaveTiShi", false);

        // The extra takes precedence; the shared teacher id is used only when no extra was passed
        // and that id is non-empty.
        if (teacherId == null && MyApp.getInstance().getTeacherIndex() != null && MyApp.getInstance().getTeacherIndex().getTeacher() != null
                && MyApp.getInstance().getTeacherIndex().getTeacher().getId() != null && !MyApp.getInstance().getTeacherIndex().getTeacher().getId().equals("")) {
            teacherId = MyApp.getInstance().getTeacherIndex().getTeacher().getId();
        }
        if (MyApp.getInstance().getTeacherIndex() != null && MyApp.getInstance().getTeacherIndex().getTeacher() != null) {
            background = MyApp.getInstance().getTeacherIndex().getTeacher().getBackground();
            Log.e("zjun","zjun"+background);
        }


        // The list is always a fresh object here, so the clear on the next line acts on an already
        // empty list.
        listMedias = new ArrayList<>();
        listMedias.clear();

        token = PreferenceUtils.getPrefString(this, "token", "");

        //获取数据
        TeacherIndex teacherIndex = MyApp.getInstance().getTeacherIndex();
        if (teacherIndex != null && teacherIndex.getTeacher() != null && teacherIndex.getTeacher().getTimeline() != null
                && teacherIndex.getTeacher().getTimeline().getMedias() != null) {
            List<MediaInfo> Medias = teacherIndex.getTeacher().getTimeline().getMedias();
            for (int i = 0; i < Medias.size(); i++) {
                // Only media whose type is exactly "1" are kept as photos; entries with a null or
                // different type are dropped, so a timeline of three type "1" items and one other
                // item yields three photos.
                if (Medias.get(i).getMediaType() != null && Medias.get(i).getMediaType().equals("1")) {
                    listMedias.add(Medias.get(i));
                }

            }
        }

    }


    private void setTishi() {
    }
    public void openDialog() {
        new AlertDialog.Builder(this)
                .setTitle("友情提示")
                .setMessage("您还未设置封面图，赶快设置封面图让更多学生关注到您~")
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Exposes the launch source passed in the intent so other code can read where this screen was
     * opened from.
     */
    public String getFromWhere() {
        return fromWhere;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ima_back = (ImageView) findViewById(R.id.back);
        ima_video = (ImageView) findViewById(R.id.ima_video);
        txt_video = (TextView) findViewById(R.id.txt_video);
        txt_title = (TextView) findViewById(R.id.header_tv);
        header_save = (TextView) findViewById(R.id.header_save);
        gridview = (GridView) findViewById(R.id.gridview);
        edit_className = (EditText) findViewById(R.id.edit_classname);
        linear_video = (LinearLayout) findViewById(R.id.linear_video);
        videoImageview = (ProcessImageView) findViewById(R.id.progress1);

        finish_View = (RelativeLayout) findViewById(R.id.finish_view);
        finish = (TextView) findViewById(R.id.finish);

    }

    @Override
    protected void initListener() {
        ima_back.setOnClickListener(this);
        videoImageview.setOnClickListener(this);
        ima_video.setOnClickListener(this);
        txt_video.setOnClickListener(this);
        header_save.setOnClickListener(this);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //如果小于5 直接跳转到选择添加照片的界面
                if (listMedias != null && listMedias.size() < 5) {
                    // Rows 0 to size−1 are photos, so this fires only on a row at or past the end
                    // of the list; with 3 photos, tapping row 3 gives 2 >= 2 and opens the picker,
                    // while row 1 gives 0 >= 2 and does nothing.
                    if (i - 1 >= listMedias.size() - 1) {
                        MoveActivity();
                    }
                }

            }
        });
    }

    /**
     * 添加图片
     */
    private void MoveActivity() {
        Intent intent = new Intent(MyWorkHomeActivity.this, PhotoCreataActivity.class);
        // Caps the picker at the free slots left out of five; 2 existing photos allow 3 more.
        intent.putExtra("addMaxNum", 5 - listMedias.size());
        intent.putExtra("fromWhere", "workHome");
        // Request code 0 is what onActivityResult treats as photos added and reloads the teacher
        // data for.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void setViewData() {
        if (className != null && !className.equals("")) {
            edit_className.setText(className);
        } else {
            edit_className.setHint("请填写您的在线工作室名称（12字以内）");
        }
        txt_title.setText("工作室编辑");
        header_save.setText("保存");
        header_save.setVisibility(View.VISIBLE);

        // A video id passed in at launch makes the panel show immediately, before any upload in
        // this session.
        if (currentVideoId != null && !currentVideoId.equals("")) {
            finish_View.setVisibility(View.VISIBLE);
            finish.setText("已有视频");
        }

        //适配器
        setAdapter();

    }

    /**
     * 适配器添加
     */
    private void setAdapter() {
        // The limit is five photos; a list of 7 is cut to its first five and the adapter gets
        // false, while 4 photos keep all four and the adapter gets true.
        if (listMedias.size() >= 5) {
            //如果大于五张图片显示前五张
            List<MediaInfo> templistMedias = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                MediaInfo media = listMedias.get(i);
                templistMedias.add(media);
            }
            // Replaces the field, so later code such as MoveActivity and the save step see at most
            // five entries.
            listMedias = templistMedias;

            //适配器
            adapter = new MyHomeWorkPhotoAdapter(MyWorkHomeActivity.this, listMedias, false);

        } else {
            //适配器
            adapter = new MyHomeWorkPhotoAdapter(MyWorkHomeActivity.this, listMedias, true);
            Log.e("zjc", "listMedias2:" + listMedias.size());
        }
        // Called both at setup and after each refresh, so the grid is rebuilt with a new adapter
        // each time rather than updated in place.
        gridview.setAdapter(adapter);
        setTishi();
    }

    @Override
    protected void loadData() {


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                //跳转到上一个界面
                MyActivityManager.getAppManager().finishActivity(MyWorkHomeActivity.this);
                break;
            case R.id.header_save:

                // The name is trimmed before both checks, so a value of only spaces counts as
                // empty and surrounding spaces never count toward the length.
                if (edit_className.getText().toString().trim().equals("")) {
                    Toast.makeText(MyWorkHomeActivity.this, "请填写工作室名称", Toast.LENGTH_SHORT).show();
                } else if (edit_className.getText().toString().trim().length() > 10) {
                    Toast.makeText(MyWorkHomeActivity.this, "工作室名称不能超出10个字", Toast.LENGTH_SHORT).show();
                } else {
                    //修改工作室名称
                    XHttpsClient.getInstance(this).doPost(HttpAction.updateProfileUrl(token, "className", edit_className.getText().toString().trim()), new MyRequestCallBack(this, RequestType.TEACHER_UPDATEROFILE, true) {
                        @Override
                        public void OnDataSuccess(Object response) {
                            super.OnDataSuccess(response);
                            TeacherInfoResult mResult = ((TeacherInfoResult) response);
                            // The returned teacher is written into the app-wide index only when
                            // present, so other screens reading that shared state see the new
                            // name.
                            if (mResult.getData() != null) {
                                MyApp.getInstance().getTeacherIndex().setTeacher(mResult.getData());
                            }

                            Intent intent = new Intent(MyWorkHomeActivity.this, TeacherZoneActivity.class);
                            intent.putExtra("className", edit_className.getText().toString().trim());
                            // RESULT_OK plus the trimmed name under "className" is what the
                            // launching screen receives back; the intent's target class does not
                            // affect setResult.
                            setResult(RESULT_OK, intent);
                            Toast.makeText(MyWorkHomeActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
                            MyActivityManager.getAppManager().finishActivity(MyWorkHomeActivity.this);
                        }

                        @Override
                        public void OnDataFail(String message) {
                            super.OnDataFail(message);
                        }
                    });

                }

                // This runs outside the name validation, so it is attempted on every save tap
                // whenever a photo exists and no cover is recorded, even if the name was rejected.
                if (listMedias != null && listMedias.size()>= 1 && (background == null || background.equals(""))) {
                    updateBg(token, listMedias.get(0).getId());
                }

                break;

            // Both the icon and its label lead to the same video selection flow.
            case R.id.ima_video:
            case R.id.txt_video:
                //选择视频文件
                delVideo();
                break;


            default:
                break;
        }
    }

    private void delVideo() {
        // Any network type other than 1 first asks for confirmation; declining closes the dialog
        // without starting selection.
        if (MyApp.getNetType(MyWorkHomeActivity.this) != 1) {
            //非wifi
            new AlertDialog.Builder(MyWorkHomeActivity.this)
                    .setTitle("友情提示")
                    .setMessage("当前为非wifi环境，继续上传将消耗您的流量，确定继续上传吗？")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {//添加确定按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                            VideoUtils.chooseVideo(MyWorkHomeActivity.this, CAPTURE_VIDEO_CODE, REQUEST_CODE_LOCAL, CAPTURE_VIDEO_CODE_PERSIMMION, REQUEST_CODE_LOCAL_PERSIMMION);
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {//添加返回按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();//在按键响应事件中显示此对话框
        } else {
            //wifi直接传
            VideoUtils.chooseVideo(MyWorkHomeActivity.this, CAPTURE_VIDEO_CODE, REQUEST_CODE_LOCAL, CAPTURE_VIDEO_CODE_PERSIMMION, REQUEST_CODE_LOCAL_PERSIMMION);
        }
    }

    /**
     * 更新封面图
     * @param token
     * @param id
     */
    private void updateBg(String token, String id) {
        // On success two update events are posted, so both the studio banner and the teacher's
        // home page can reload after the cover changes; the cover field here is not changed.
        XHttpsClient.getInstance(this).doPost(HttpAction.updateBg(token, id), new MyRequestCallBack(this, RequestType.UPDATE_BACKGROUND, false) {
            @Override
            public void OnDataSuccess(Object response) {
                super.OnDataSuccess(response);
                //更新工作室轮播图
                EventBus.getDefault().post(new MyEventBusForZoneBanners("update"));
                //更新个人主页
                EventBus.getDefault().post(new MyEventBusForTeacherIndex("update"));
            }

            @Override
            public void OnDataFail(String message) {
                super.OnDataFail(message);
            }
        });
    }


    private void refreshDataTeacher() {
        // Reads the token again from preferences rather than using the field, and replaces the
        // shared TeacherIndex with the response before rebuilding the photo list.
        XHttpsClient.getInstance(this).doPost(HttpAction.teacherIndex(PreferenceUtils.getPrefString(this, "token", "")),
                new MyRequestCallBack(this, RequestType.TEACHER_INDEX, false) {
                    @Override
                    public void OnDataSuccess(Object response) {
                        super.OnDataSuccess(response);
                        TeacherIndexResult index = (TeacherIndexResult) response;
                        if (index.getData() != null) {
                            MyApp.getInstance().setTeacherIndex(index.getData());
                            // The list is cleared before refilling, so the grid shows only the
                            // server's current type "1" photos and not leftovers from before.
                            listMedias.clear();
                            //获取数据
                            TeacherIndex teacherIndex = MyApp.getInstance().getTeacherIndex();
                            if (teacherIndex != null && teacherIndex.getTeacher() != null && teacherIndex.getTeacher().getTimeline() != null
                                    && teacherIndex.getTeacher().getTimeline().getMedias() != null) {
                                List<MediaInfo> Medias = teacherIndex.getTeacher().getTimeline().getMedias();
                                for (int i = 0; i < Medias.size(); i++) {
                                    if (Medias.get(i).getMediaType() != null && Medias.get(i).getMediaType().equals("1")) {
                                        listMedias.add(Medias.get(i));
                                    }

                                }
                            }
                            // Passing through setAdapter reapplies the five-photo limit to the
                            // freshly loaded list.
                            setAdapter();
                        }
                    }

                    @Override
                    public void OnDataFail(String message) {
                        super.OnDataFail(message);
                    }
                });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择视频后上传；从PhotoCreata界面返回后刷新数据
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The add-video controls and the finished panel are hidden and the progress view
                // shown before the upload starts, so the progress events have a visible view to
                // update.
                case REQUEST_CODE_LOCAL:  //本地视频文件
                    finish_View.setVisibility(View.GONE);
                    ima_video.setVisibility(View.GONE);
                    txt_video.setVisibility(View.GONE);
                    videoImageview.setVisibility(View.VISIBLE);
                    if (data != null) {
                        Uri uri = data.getData();
                        try {
                            // Any exception while resolving the URI to a path ends in a toast;
                            // with no teacher id the path is stored but no upload starts, leaving
                            // the progress view visible.
                            String path = FileUtils.getPath(this, uri);
                            uploadFilePath = path;

                            if (teacherId != null) {
                                // The current video id goes along with the new file, so an
                                // existing video's id is available to the upload when it is
                                // replaced.
                                VideoUtils.upLoad(this, token, teacherId, uploadFilePath, currentVideoId, 1, "");
                            }

                        } catch (Exception e) {
                            Toast.makeText(MyWorkHomeActivity.this, "选择上传文件失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                // Follows the same steps as a local pick, using the URI of the recorded clip.
                case CAPTURE_VIDEO_CODE:
                    //上传录制视频的视频文件
                    finish_View.setVisibility(View.GONE);
                    ima_video.setVisibility(View.GONE);
                    txt_video.setVisibility(View.GONE);
                    videoImageview.setVisibility(View.VISIBLE);
                    if (data != null) {
                        Uri uri = data.getData();
                        try {
                            String path = FileUtils.getPath(this, uri);
                            uploadFilePath = path;

                            if (teacherId != null) {
                                VideoUtils.upLoad(MyWorkHomeActivity.this, token, teacherId, uploadFilePath, currentVideoId, 1, "");
                            }

                        } catch (Exception e) {
                            Toast.makeText(this, "上传文件失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;


                // Code 0 comes from the photo picker launched in MoveActivity; the data is always
                // refetched, and the banner event is posted only when this screen was opened from
                // the studio page.
                case 0:
                    //刷新数据
                    refreshDataTeacher();
                    if (fromWhere != null && fromWhere.equals("teacherZone")) {
                        //通知工作室页面刷新轮播图
                        EventBus.getDefault().post(new MyEventBusForZoneBanners("update"));
                    }
                    break;
            }
        }

    }


    /**
     * 添加工作照片后重新获取数据
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(MyEventBusForWorkHomePhoto event) {
        // Only an event whose message equals "update" triggers a refetch; a null or other message
        // is ignored.
        if (event.getMsg() != null && event.getMsg().equals("update")) {
            refreshDataTeacher();
        }
    }

    //获取到上传进度
    @Subscribe
    public void onEventMainThread(VideoEventBus event) {
        if (event != null) {
            // The event's message is passed straight to the progress view as the upload progress.
            videoImageview.setProgress(event.getMsg());
        }
    }

    //上传完成
    @Subscribe
    public void onEventMainThread(VideoFinishEventBus event) {
        // A non-empty message is taken as the new video's id, replacing currentVideoId so that
        // delete and later uploads act on it.
        if (event != null && event.getMsg() != null && !event.getMsg().equals("")) {
            currentVideoId = event.getMsg();
            finish_View.setVisibility(View.VISIBLE);
            finish.setText("上传完成");
        }
    }


    /**
     * Starts selection with the same codes as the add-video button, without the network-type
     * confirmation shown in delVideo.
     */
    public void reUpload(View v) {
        Log.e("lzf_delete", "!  ");

        VideoUtils.chooseVideo(MyWorkHomeActivity.this, CAPTURE_VIDEO_CODE, REQUEST_CODE_LOCAL, CAPTURE_VIDEO_CODE_PERSIMMION, REQUEST_CODE_LOCAL_PERSIMMION);
    }

    public void deleteVideo(View v) {


        Log.e("lzf_delete", "!!!!");
        // Removes the media named by currentVideoId; on success the id is reset to empty and the
        // add-video controls come back, while a failure leaves the panel and id as they were.
        XHttpsClient.getInstance(this).doPost(HttpAction.timelineremoveMedia(token, currentVideoId), new MyRequestCallBack(this, RequestType.REMOVEMEDIA, false) {
            @Override
            public void OnDataSuccess(Object response) {
                super.OnDataSuccess(response);

                Toast.makeText(MyWorkHomeActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                // Posted so the studio banner reloads without the removed video.
                EventBus.getDefault().post(new MyEventBusForZoneBanners("update"));
                currentVideoId = "";

                finish_View.setVisibility(View.GONE);
                videoImageview.setVisibility(View.GONE);
                ima_video.setVisibility(View.VISIBLE);
                txt_video.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnDataFail(String message) {
                super.OnDataFail(message);

            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The local-file branch checks only the first result before opening the file picker
            // with REQUEST_CODE_LOCAL.
            case REQUEST_CODE_LOCAL_PERSIMMION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    VideoUtils.goLocalVideo(this, REQUEST_CODE_LOCAL);
                } else {
                    // Permission Denied
                    Toast.makeText(MyWorkHomeActivity.this, "获取权限失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case CAPTURE_VIDEO_CODE_PERSIMMION:
                // Recording proceeds only when the first three results are all granted; any denial
                // shows the same failure toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    VideoUtils.goCaptureVideo(this, CAPTURE_VIDEO_CODE);
                } else {
                    // Permission Denied
                    Toast.makeText(MyWorkHomeActivity.this, "获取权限失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;

        }
    }
}
