/*
 * Lets the user pick or record a video, play it back, upload it to Qiniu storage with live
 * progress and speed, and then register the uploaded key with the app's own server. The flow runs
 * select or goCaptureVideo, then onActivityResult, which sets uploadFilePath and opens the
 * canUpLoading gate. Next, update fetches an upload token, and upload starts the put under the key
 * teacherId/3/videoName. When the put completes, updateVideo posts that same key to the server.
 * pause sets cancelUpload, which the SDK polls through the cancellation signal, and progress
 * callbacks feed updateStatus, which throttles UI updates to intervals over 100 ms.
 */
package com.daldalio.android.qiniuvideo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.qiniu.android.utils.AsyncRun;
import com.qiniu.android.utils.UrlSafeBase64;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.QiniuToken;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.qiniuvideo.afilechooser.utils.FileUtils;
import com.daldalio.android.util.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class QiNiuActivity extends AppCompatActivity {

    /**
     * The views are bound in onCreate, and every click handler and callback below assumes onCreate
     * has already run.
     */
    private TextView filePath;
    private TextView percentage;
    private TextView speed_text;
    private TextView size;
    private ProgressBar progressbar;
    private VideoView videoView;
    private TextView upload;
    /**
     * The two request codes let onActivityResult tell a file-chooser result apart from a
     * camera-capture result.
     */
    private static final int REQUEST_CODE_LOCAL = 8090;
    private static final int CAPTURE_VIDEO_CODE=8091;
    /**
     * The temp file from createVideoFile sets this path, and a successful activity result
     * overwrites it. While it is null, goPlay and update both refuse with a toast.
     */
    private String uploadFilePath;
    /**
     * These three fields are the speed baseline for updateStatus, and upload resets them before
     * each put.
     */
    private long uploadFileLength;
    private long uploadLastTimePoint;
    private long uploadLastOffset;
    /**
     * Gate for update(): set when a file is picked, on pause or when an upload ends, cleared
     * while an upload is requested or running.
     */
    private boolean canUpLoading = false;
    /**
     * Built lazily on the first upload and reused for later ones, so the recorder configuration is
     * fixed after that.
     */
    private UploadManager uploadManager;
    private String uploadToken = null;
    /**
     * Polled by the UpCancellationSignal during a put. pause sets it to true, and update clears it
     * before requesting a new token, so a fresh upload is not cancelled at once.
     */
    private boolean cancelUpload = false;
    /**
     * Set in upload and read again in updateVideo, so the server is sent the same key the file was
     * put under, provided no second upload starts in between.
     */
    private String videoName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiniu_activity_main);
        speed_text = (TextView) findViewById(R.id.speed);
        size = (TextView) findViewById(R.id.size);
        percentage = (TextView) findViewById(R.id.percentage);
        filePath = (TextView) findViewById(R.id.filePath);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        videoView = (VideoView) findViewById(R.id.videoView);
        upload = (TextView) findViewById(R.id.upload);
    }

    /*点击选择要上传的文件*/
    public void select(View v) {
        // The chooser wraps a get-content intent, and its result comes back under
        // REQUEST_CODE_LOCAL.
        Intent intent = Intent.createChooser(FileUtils.createGetContentIntent(), "选择文件");
        try {
            startActivityForResult(intent, REQUEST_CODE_LOCAL);
        } catch (ActivityNotFoundException ex) {
            Log.e("app_qiniu", ex.toString());
        }
    }

    public void goCaptureVideo(View v){
        Intent takeVideoIntent = new Intent();
        takeVideoIntent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        takeVideoIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // If no camera app resolves the capture intent, the method does nothing.
        if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
            File videoFile = null;
            try {
                videoFile = createVideoFile();
            } catch (Exception ex) {
                // Error occurred while creating the File
                Log.e("app_qiniu","create file "+uploadFilePath+" failed");
            }
            // Continue only if the File was successfully created
            if (videoFile != null) {
                Uri videoURI;
                if (Build.VERSION.SDK_INT >= 24) {
                    videoURI = FileProvider.getUriForFile(this,
                            "com.daldalio.android.file.provider",
                            videoFile);
                }else{
                    videoURI= Uri.fromFile(videoFile);
                }
                takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoURI);
                startActivityForResult(takeVideoIntent, CAPTURE_VIDEO_CODE);
            }
        }
    }

    private File createVideoFile() throws IOException {
        // Create a video file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
        String fileName="VIO-"+timeStamp;
        // The .mp4 file is placed in the public Pictures directory.
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File videoFile = File.createTempFile(
                fileName,
                ".mp4",
                storageDir
        );
        // The path is recorded before the camera runs, so it remains the upload target when the
        // capture result carries no usable URI.
        uploadFilePath = videoFile.getAbsolutePath();
        return videoFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code falls through and is ignored.
        switch (requestCode) {
            case CAPTURE_VIDEO_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // Upload is enabled before the path is resolved, so it stays enabled even
                    // when getPath throws or no result intent is returned; uploadFilePath then
                    // keeps the temp file path.
                    canUpLoading = true;
                    if(data!=null){
                        Uri uri = data.getData();
                        try {
                            uploadFilePath = FileUtils.getPath(this, uri);
                            filePath.setText(uploadFilePath);
                        } catch (Exception e) {
                            Toast.makeText(this, "选择上传文件失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Toast.makeText(this, "没有可以上传的文件", Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_CODE_LOCAL:
                if (resultCode == Activity.RESULT_OK) {
                    if(data!=null){
                        // Unlike the capture branch, a pick with no result intent leaves the gate
                        // closed.
                        canUpLoading = true;
                        Uri uri = data.getData();
                        try {
                            uploadFilePath = FileUtils.getPath(this, uri);
                            filePath.setText(uploadFilePath);
                        } catch (Exception e) {
                            Toast.makeText(this, "选择上传文件失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Toast.makeText(this, "没有可以上传的文件", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void pause(View v) {
        // Setting cancelUpload makes the cancellation signal report true, and the completion
        // handler then shows the pause toast instead of the failure toast. Reopening canUpLoading
        // lets update start a new put, which gets a new videoName.
        cancelUpload=true;
        canUpLoading = true;
    }

    public void goPlay(View view) {
        if(uploadFilePath!=null) {
            // AsyncRun posts to the main thread, because VideoView must be driven from the UI
            // thread.
            AsyncRun.run(new Runnable() {
                @Override
                public void run() {
                    videoView.setVideoURI(Uri.parse(uploadFilePath));
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Playback starts only once the media is prepared. Calling start
                            // earlier would act on an unprepared player.
                            mp.start();
                        }
                    });
                    /* 当播放完成的时候，提示信息 */
                    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Log.e("app_qiniu", "播放完成");
                        }
                    });
                }
            });
        }else{
            Toast.makeText(this, "没有可播放的视频", Toast.LENGTH_SHORT).show();
        }
    }

    public void update(View view) {
        // canUpLoading is false until a file is chosen and while an upload is requested or running.
        if (canUpLoading) {
            if(uploadFilePath==null){
                Toast.makeText(this, "没有可以上传的文件", Toast.LENGTH_SHORT).show();
            }else{
                filePath.setText(uploadFilePath);
                // Both flags are set before the token request goes out, so a second tap during the
                // request hits the "cannot upload now" branch.
                cancelUpload = false;
                canUpLoading = false;
                //请求上传权限
                XHttpsClient.getInstance(this).doPost(HttpAction.qiNiuUploadToken(PreferenceUtils.getPrefString(this, "token", MyApp.getInstance().getUserInfo().getToken())), new MyRequestCallBack(this, RequestType.QINIUTOKEN, false) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        QiniuToken qiniuToken = (QiniuToken) obj;
                        uploadToken = qiniuToken.getData().getToken();
                        if (uploadToken != null) {
                            upload(uploadToken);
                        } else {
                            // The gate is reopened on a null token or a failed request, so the
                            // user can retry.
                            canUpLoading = true;
                        }
                    }
                    @Override
                    public void OnDataFail(String msg) {
                        super.OnDataFail(msg);
                        canUpLoading = true;
                    }
                });
            }
        } else {
            Toast.makeText(this, "此时不能上传", Toast.LENGTH_SHORT).show();
        }
    }

    private void upload(String token) {
        if (uploadManager == null) {
            try {
                // the setting daldalio.qiniuUp names another upload host (e.g. a local stand-in); unset, the default zone0
                String up = System.getProperty("daldalio.qiniuUp");
                // The existing property comment explains the zone choice. Progress records are
                // kept in files/QiniuAndroid so the SDK can resume an interrupted put.
                uploadManager = new UploadManager(new Configuration.Builder().zone(up == null ? Zone.zone0 : new Zone(new ServiceAddress(up), new ServiceAddress(up)))
                        .recorder(new FileRecorder(getFilesDir() + "/QiniuAndroid"), new KeyGenerator() {
                    // The record name depends only on the file's absolute path and last-modified
                    // time. An unchanged file therefore maps to the same record, while an edited
                    // file gets a new one.
                    public String gen(String key, File file) {
                        String recored = System.currentTimeMillis() + ".progress";
                        try {
                            // For example, "/x/a.mp4" last modified at 1000 is hashed as
                            // "/x/a.mp4:1000", base64-encoded URL-safe, and given ".progress". If
                            // hashing throws, the millisecond timestamp name set above is kept.
                            recored = UrlSafeBase64.encodeToString(Tools.sha1(file.getAbsolutePath() + ":" + file.lastModified())) + ".progress";
                        } catch (Exception e) {
                        }
                        return recored;
                    }
                }).build());
            } catch (IOException e) {
                // A recorder-creation failure is only printed, and uploadManager stays null.
                e.printStackTrace();
            }
        }
        final File fileData = new File(uploadFilePath);
        UpProgressHandler progressHandler = new UpProgressHandler() {
            public void progress(String key, final double percent) {
                updateStatus(percent);
            }
        };

        // The options carry no custom params, no MIME type, and no CRC check. They only attach the
        // progress handler and the cancellation signal.
        UploadOptions options = new UploadOptions(null, null, false, progressHandler, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return cancelUpload;
            }
        });
        // The speed baseline restarts at offset 0 from now, so the first updateStatus delta covers
        // the time since the put began.
        final long startTime = System.currentTimeMillis();
        uploadFileLength = fileData.length();
        uploadLastTimePoint = startTime;
        uploadLastOffset = 0;
        // The length is copied into a final local so the anonymous runnables and the completion
        // handler can read it.
        final long fileLength=uploadFileLength;
        AsyncRun.run(new Runnable() {
            @Override
            public void run() {
                percentage.setText("0%");
                speed_text.setText("0 KB/s");
                size.setText(Tools.formatSize(fileLength));
            }
        });
        // With teacher id 42 and videoName "1234567890", the object key becomes "42/3/1234567890".
        // updateVideo rebuilds exactly this string.
        videoName=""+System.currentTimeMillis();
        uploadManager.put(fileData,
                MyApp.getInstance().getTeacherIndex().getTeacher().getId()+"/3"+ "/"+videoName, token, new UpCompletionHandler() {
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // The gate reopens on every outcome, whether success, failure or
                        // cancellation.
                        canUpLoading = true;
                        long lastMills = System.currentTimeMillis() - startTime;
                        if (info.isOK()) {
                            // A put that reports OK after pause was pressed is not registered with
                            // the server.
                            if (!cancelUpload) {
                                updateVideo();
                            }
                            try {

                                // The key and hash from the response are used only for logging. A
                                // missing field lands in the JSONException branch and shows a
                                // parse-error toast.
                                String fileKey = res.getString("key");
                                String fileHash = res.getString("hash");
                                Log.e("app_file_size", Tools.formatSize(uploadFileLength));
                                Log.e("app_file_key", fileKey);
                                Log.e("app_file_hash", fileHash);
                                Log.e("app_last_time", Tools.formatMilliSeconds(lastMills));
                                Log.e("app_speed", Tools.formatSpeed(fileLength, lastMills));
                                Log.e("app_X_Reqid", info.reqId);
                                Log.e("app_X_via", info.xvia);
                            } catch (JSONException je) {
                                AsyncRun.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(QiNiuActivity.this, "上传回复解析错误", Toast.LENGTH_LONG).show();
                                    }
                                });

                            }
                        } else {
                            // A non-OK result shows the pause toast or the failure toast, chosen
                            // by cancelUpload at the time the toast runs.
                            AsyncRun.run(new Runnable() {
                                @Override
                                public void run() {
                                    if (cancelUpload) {
                                        Toast.makeText(QiNiuActivity.this, "暂停上传", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(QiNiuActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                }, options);
    }

    private void updateVideo(){
        // Registers the upload under type "3", with a key built the same way as the put key in
        // upload. Both must change together.
        XHttpsClient.getInstance(this).doPost(HttpAction.CreateHomeWorkVideo(PreferenceUtils.getPrefString(this, "token", MyApp.getInstance().getUserInfo().getToken()), "3", MyApp.getInstance().getTeacherIndex().getTeacher().getId() + "/3"+"/"+videoName, null, null), new MyRequestCallBack(this, RequestType.UPDATE_VIDEO, false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                Toast.makeText(QiNiuActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnDataFail(String msg) {
                // On failure, the method only delegates to the base callback and shows no toast of
                // its own.
                super.OnDataFail(msg);
            }
        });
    }

    /**
     * Turns the SDK's completion fraction into a byte offset and a speed. With a 10,000,000-byte
     * file at percent 0.25, the offset is 2,500,000; from a last offset of 1,500,000 with 200 ms
     * elapsed, formatSpeed receives 1,000,000 bytes over 200 ms.
     */
    private void updateStatus(final double percent) {
        long now = System.currentTimeMillis();
        final long deltaTime = now - uploadLastTimePoint;
        final long currentOffset = (long) (uploadFileLength * percent);
        final long deltaSize = currentOffset - uploadLastOffset;
        // Callbacks within 100 ms of the last update are dropped without moving the baseline, so
        // their bytes count toward the next interval.
        if (deltaTime > 100) {
            final String speed = Tools.formatSpeed(deltaSize, deltaTime);
            uploadLastTimePoint = now;
            uploadLastOffset = currentOffset;
            AsyncRun.run(new Runnable() {
                @Override
                public void run() {
                    // The cast truncates, so percent 0.257 shows as 25%.
                    int progress = (int) (percent * 100);
                    progressbar.setProgress(progress);
                    percentage.setText(progress + "%");
                    speed_text.setText(speed);
                    //上传进行中，暂不允许再次上传
                    canUpLoading = false;
                }
            });
        }
    }
}
