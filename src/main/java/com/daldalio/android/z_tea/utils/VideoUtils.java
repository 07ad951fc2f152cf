/*
 * Static helpers for picking, recording, thumbnailing and uploading videos. chooseVideo shows an
 * action sheet whose items check runtime permissions, then start goCaptureVideo (camera into a new
 * public file) or goLocalVideo (a chooser), with results returning to the calling activity under
 * the caller's request codes. upLoad fetches an upload token from the app server, builds a
 * thumbnail with createVideoThumbnail and saveBitmap, and then upload pushes the file through an
 * UploadManager; on success with flagType 1 it registers the video with upMyHomeWork. The static
 * video_name and bitmapPath stored by upload are read later by the three-argument upTimelineVideo,
 * so that call depends on an earlier upload, while isWaiting and isCancel are shared across calls.
 * upLoadHomeWork and uploadHomework form a shorter path with no thumbnail, which names the stored
 * object by class time id and timestamp. Progress and results reach the UI through EventBus posts.
 */
package com.daldalio.android.z_tea.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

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
import com.daldalio.android.bean.MediaInfoResult;
import com.daldalio.android.bean.QiNiuInfo;
import com.daldalio.android.bean.QiniuToken;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.qiniuvideo.PlayActivity;
import com.daldalio.android.qiniuvideo.Tools;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.view.ActionSheetDialog;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpTimelineVideos;
import com.daldalio.android.z_tea.eventbus.MyEventBusForZoneBanners;
import com.daldalio.android.z_tea.eventbus.VideoEventBus;
import com.daldalio.android.z_tea.eventbus.VideoFinishEventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoUtils {
    /**
     * Server-side video name stored by upload and read by the three-argument upTimelineVideo; it
     * is null until upload has run once.
     */
    private static  String video_name;

    /**
     * Polled by the UpCancellationSignal in upload, so setting it to true abandons the put and the
     * failure branch posts -1 without a toast. Nothing in this class sets it back to false, and
     * uploadHomework never reads it.
     */
    public static boolean isCancel; //取消上传

    /**
     * Local path of the latest thumbnail saved by upload, paired with video_name for the deferred
     * timeline post.
     */
    private static String bitmapPath;

    /**
     * The four int codes let the caller tell apart activity results and permission results. When a
     * permission is missing, only the request is made, so the caller's permission callback has to
     * start capture or local pick again with the matching code.
     */
    public static void chooseVideo(final Activity context,final int requestCaptureCode,final int requestLocalCode,final int requestCapturePermissionCode,
                                   final int requestLocalPermissionCode){
        new ActionSheetDialog(context).builder()
                .setTitle("选项")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍摄视频", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Recording needs the camera and both storage permissions because
                                // goCaptureVideo writes a new file to public external storage. If
                                // any one of them is missing, all three are requested together.
                                if (ContextCompat.checkSelfPermission(context,
                                        Manifest.permission.CAMERA)
                                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        == PackageManager.PERMISSION_GRANTED&& ContextCompat.checkSelfPermission(context,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                        == PackageManager.PERMISSION_GRANTED) {
                                    // 说明已经获取到摄像头权限了 想干嘛干嘛
                                    goCaptureVideo(context,requestCaptureCode);
                                } else {
                                    // 这里是未获取到权限 需要进行获取
                                    ActivityCompat.requestPermissions(context,
                                            new String[]{Manifest.permission.CAMERA,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, requestCapturePermissionCode);
                                }

                            }
                        })
                .addSheetItem("选取本地", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Before the chooser opens, only the write-storage permission is
                                // checked, and its result arrives under
                                // requestLocalPermissionCode.
                                if (ContextCompat.checkSelfPermission(context,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED ) {
                                    // 这里是未获取到权限 需要进行获取
                                    ActivityCompat.requestPermissions(context,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}, requestLocalPermissionCode);

                                } else {
                                    goLocalVideo(context,requestLocalCode);
                                }

                            }
                        }).show();
    }

    /**
     * 生成新的视频文件
     *
     * @return
     * @throws IOException
     */
    public static File createVideoFile() throws IOException {
        // 构造保存视频的文件名
        @SuppressLint("SimpleDateFormat")
        String timeTamp = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
        // The pattern gives a stamp with one-second resolution. createTempFile inserts its own
        // random digits between prefix and .mp4, so two calls in the same second still get
        // distinct files.
        String imageFileName = "VIO-" + timeTamp;
        // The file goes in the shared Pictures directory, so writing needs storage permission and
        // the camera app can reach it through the URI built in goCaptureVideo.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".mp4", storageDir);//视频类型为mp4

    }

    /**
     * This is the first of two async steps: it asks the app server for an mp4 upload token, and
     * the callback makes a thumbnail and hands everything to upload. flagType and content pass
     * through unchanged. A null filepath stops early with a toast.
     */
    public static void upLoad(final Context context, String token, final String teacherId, final String filepath, final String timelineMediaId,
                              final int flagType, final String content){

        if (filepath == null) {
            Toast.makeText(context,"没有可以上传的文件",Toast.LENGTH_SHORT).show();
            return;
        }

        // The token argument authenticates this request; the reply carries a separate upload
        // credential plus the source and destination names used below.
        XHttpsClient.getInstance(context).doPost(HttpAction.qiNiuUploadTokenNew(token,"3","mp4"),
                new MyRequestCallBack(context, RequestType.QINIUTOKEN, false) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        QiniuToken qiniuToken = (QiniuToken) obj;
                        QiNiuInfo qiniuInfo = qiniuToken.getData();
                        String uploadToken = qiniuInfo.getToken();
                        // Only a non-null upload token continues; otherwise the failure is just
                        // logged and no EventBus event is posted, so listeners see neither
                        // progress nor failure.
                        if ( uploadToken != null) {
                            String bitmapPath = null;
                            // The thumbnail is extracted synchronously inside the callback. A
                            // video with no readable frame gives null, bitmapPath stays null, and
                            // the upload is skipped after the toast.
                            Bitmap bitmap = createVideoThumbnail(filepath);
                            if (bitmap != null) {
                                // The current millisecond count becomes the base name, so
                                // saveBitmap writes a file such as 1700000000000.png.
                                bitmapPath = saveBitmap(context, bitmap, System.currentTimeMillis() + "");
                            } else {
                                Toast.makeText(context,"创建缩略图失败",Toast.LENGTH_SHORT).show();
                            }
                            if (bitmapPath != null) {
                                Log.e("video_back", "保存图片成功  " + bitmapPath);
                                // srcName becomes the storage key of the upload, and destName is
                                // the name later sent to the app server.
                                upload(context, uploadToken, teacherId, filepath, timelineMediaId, bitmapPath, qiniuInfo.getSrcName(), qiniuInfo.getDestName(),flagType,content);
                            }
                        } else {
                            Log.e("videoUtils" ,"获取上传码失败");
                        }
                    }

                    @Override
                    public void OnDataFail(String string) {
                        super.OnDataFail(string);
                    }
                });
    }


    /**
     * Guards the short upTimelineVideo overload against a second create request while one is
     * pending; the long overload sets it before posting and both of its callbacks clear it.
     */
    private static boolean isWaiting =false;
    /**
     * 上传云空间
     *
     * @param context          上下文
     * @param uploadToken      上传码
     * @param teacherId        老师id
     * @param filepath         视频地址
     * @param timelineMediaId  视频Id
     * @param bitmapPath       封面图片
     * @param video_name_qiniu 云空间中的文件名
     * @param video_name_service 视频名称
     */
    private static void upload(final Context context, String uploadToken, String teacherId, final String filepath, final String timelineMediaId, final String bitmapPath, String video_name_qiniu, final String video_name_service, final int flagType, final String content) {
        // Stored statically so that upTimelineVideo(context, content, activityId) can create the
        // timeline entry later without the caller keeping these values; each new upload overwrites
        // them.
        video_name = video_name_service;
        VideoUtils.bitmapPath = bitmapPath;
        // Stays null if the FileRecorder cannot be created; the IOException is then printed and no
        // put starts, so no progress or completion event follows.
        UploadManager uploadManager = null;
        try {
            // the setting daldalio.qiniuUp names another upload host (e.g. a local stand-in); unset, the default zone0
            String up = System.getProperty("daldalio.qiniuUp");
            // The FileRecorder under files/QiniuAndroid keeps upload progress records, keyed by
            // the generator below, so an interrupted put of the same file can resume.
            uploadManager = new UploadManager(new Configuration.Builder().zone(up == null ? Zone.zone0 : new Zone(new ServiceAddress(up), new ServiceAddress(up)))
                    .recorder(new FileRecorder(context.getFilesDir() + "/QiniuAndroid"), new KeyGenerator() {
                @Override
                public String gen(String key, File file) {
                    // Fallback key if hashing fails. Being time-based, it never matches an earlier
                    // record, so such an upload starts again from zero.
                    String tmpFileName = System.currentTimeMillis() + ".progress";
                    try {
                        // The key is URL-safe Base64 of Tools.sha1 over path plus modification
                        // time, so an unchanged file maps to the same progress record, while a
                        // modified file gets a new one.
                        tmpFileName = UrlSafeBase64.encodeToString(Tools.sha1(file.getAbsolutePath() + ":" + file.lastModified())) + ".progress";
                    } catch (Exception e) {
                        Log.e("keygen", e.getMessage());
                    }
                    return tmpFileName;
                }
            }).build());
        } catch (IOException e) {
            e.printStackTrace();
        }
        final File uploadFile = new File(filepath);
        // No custom params, no MIME type and no CRC check; the last two arguments wire in progress
        // and cancellation.
        final UploadOptions opt = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, final double percent) {
                        // AsyncRun.run moves the EventBus post onto the main thread, because the
                        // SDK may report progress from a worker thread.
                        AsyncRun.run(new Runnable() {
                            @Override
                            public void run() {
                                // percent runs from 0 to 1 and the cast truncates, e.g. 0.457
                                // gives 45.
                                int progress = (int) (100 * percent);
                                // flagType picks the event type: 1 posts for homework listeners, 2
                                // posts for timeline listeners together with the thumbnail path,
                                // and any other value posts nothing.
                                if (flagType==1){
                                    EventBus.getDefault().post(new VideoEventBus(progress));
                                }else if (flagType==2){
                                    EventBus.getDefault().post(new MyEventBusForUpTimelineVideos(progress,bitmapPath));
                                }
                            }
                        });
                    }
                }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                // The SDK calls this repeatedly during the put, so a change to isCancel from the
                // UI takes effect mid-upload.
                return isCancel;
            }
        });
        if (uploadManager != null) {
            uploadManager.put(uploadFile, video_name_qiniu, uploadToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo res, JSONObject response) {

                    // With flagType 1 the video is registered with the app server right away;
                    // other types leave registration to the values kept in video_name and
                    // bitmapPath.
                    if (res.isOK()) {
                        if (flagType == 1) {
                            upMyHomeWork(context,video_name_service,timelineMediaId,bitmapPath);
                        }else if(flagType ==2) {
                        }

                        // key and hash are read only to check the reply shape. A missing field
                        // shows a parse-error toast but does not undo the registration already
                        // started.
                        try {
                            response.getString("key");
                            response.getString("hash");
                        } catch (JSONException e) {
                            AsyncRun.run(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "上传回复解析错误", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } else {
                        // Both failure paths post -1 on the timeline event whatever the flagType,
                        // so timeline listeners can reset. The toast appears only when the failure
                        // was not a user cancel.
                        AsyncRun.run(new Runnable() {
                            @Override
                            public void run() {
                                if (isCancel){//点击取消上传
                                    EventBus.getDefault().post(new MyEventBusForUpTimelineVideos(-1,""));

                                }else {
                                    EventBus.getDefault().post(new MyEventBusForUpTimelineVideos(-1,""));
                                    Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            }, opt);
        }

    }

    /**
     * Uses the login token saved in preferences, not the token passed to upLoad. On success it
     * shows a toast, then scans the returned medias for media type "2" and posts a banner refresh
     * plus a finish event carrying that media's id.
     */
    public static void upMyHomeWork(final Context context, String video_name_service, String timelineMediaId, String video_pic) {
        String token = PreferenceUtils.getPrefString(context, "token", "");
        XHttpsClient.getInstance(context).doPost(HttpAction.CreateHomeWorkVideo(token, "3", video_name_service, timelineMediaId, video_pic),
                new MyRequestCallBack(context, RequestType.UPDATE_VIDEO, false) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        MediaInfoResult mediaInfos = (MediaInfoResult) obj;
                        Toast.makeText(context, "上传成功" , Toast.LENGTH_SHORT).show();
                        // The loop runs from the end and breaks at the first match, so only the
                        // last matching media counts; e.g. with types [2, 1, 2] index 2 is chosen.
                        // If none match, only the toast appears.
                        for (int i = mediaInfos.getData().getMedias().size() - 1; i >= 0; i--) {
                            if (mediaInfos.getData().getMedias().get(i).getMediaType().equals("2")) {
                                EventBus.getDefault().post(new MyEventBusForZoneBanners("update"));
                                EventBus.getDefault().post(new VideoFinishEventBus(mediaInfos.getData().getMedias().get(i).getId()));
                                break;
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
     * Deferred timeline post using the name and thumbnail stored by the latest upload. It does
     * nothing while a create request is pending, and before any upload both stored values are
     * null.
     */
    public static void upTimelineVideo(Context context,String content,String activityId){
        if (!isWaiting) {
            upTimelineVideo(context, video_name, bitmapPath, content,activityId);
        }
    }

    /**
     * Sets isWaiting before posting and clears it in both callbacks. Calling this overload
     * directly skips the isWaiting check, so only the short overload is limited to one pending
     * request.
     */
    public static void upTimelineVideo(final Context context, String video_name_service, String video_pic, String content,String activityId) {
        isWaiting  = true;
        String token = PreferenceUtils.getPrefString(context, "token", "");
        XHttpsClient.getInstance(context).doPost(HttpAction.createTimelineVideo(token, "1", video_name_service, video_pic,content,activityId),
                new MyRequestCallBack(context, RequestType.UPDATE_VIDEO, true) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        Toast.makeText(context, "上传成功" , Toast.LENGTH_SHORT).show();
                        // -2 marks completion for timeline listeners, apart from -1 for failure
                        // and 0 to 100 for progress.
                        EventBus.getDefault().post(new MyEventBusForUpTimelineVideos(-2,"success"));
                        isWaiting = false;
                    }

                    @Override
                    public void OnDataFail(String string) {
                        super.OnDataFail(string);
                        isWaiting = false;
                    }
                });
    }

    /**
     * 视频截图转为图片
     *
     * @param context
     * @param bitmap
     * @param bitName
     * @return
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String bitName) {
        // Stays null when the output stream cannot be opened or closed, which upLoad treats as a
        // failed thumbnail.
        String bitmapPath = null;
        File file = new File(context.getApplicationContext().getFilesDir().getAbsolutePath() + "/xgj");
        // The PNG is written straight into the files directory; an existing file of the same name
        // is truncated by the output stream and overwritten.
        File f = new File(context.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + bitName + ".png");
        Log.e("save_bitmapPath",context.getApplicationContext().getFilesDir().getAbsolutePath() + "/xgj/" + bitName + ".png");
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
            if (!f.exists()) {
                f.createNewFile();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        FileOutputStream fOut;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return bitmapPath;
        }

        // PNG is lossless, so the encoder ignores the quality value 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
            return bitmapPath;
        }
        // The path is returned only after flush and close succeed.
        bitmapPath = f.getAbsolutePath();
        return bitmapPath;
    }



    /**
     * context must be an Activity or the cast throws ClassCastException. The player receives the
     * URL and position as extras, and its result returns under request code 2.
     */
    public static void playVideo(String url, Context context,int position) {
        Activity activity = (Activity) context;
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("videoUrl", url);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent,2);

    }



    public static void goLocalVideo(Activity context,int requestLocalCode) {
        // Wraps the video-picking intent from the file utility in a system chooser. If no activity
        // can handle it, the exception is printed and nothing opens.
        Intent intent = Intent.createChooser(com.daldalio.android.qiniuvideo.afilechooser.utils.FileUtils.getVideos(), "选择文件");
        try {
            context.startActivityForResult(intent, requestLocalCode);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 拍摄视频
     */
    public static void goCaptureVideo(Activity context,int requestCaptureCode) {

        // 生成uri
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);// "android.media.action.VIDEO_CAPTURE";
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // 判断是否有相机
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            File videoFile = null;
            try {
                // The file is created before launch so the camera has a destination. If creation
                // fails, videoFile stays null and the camera is not started.
                videoFile = createVideoFile();//生成新的视频文件
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (videoFile != null) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Uri videoURI;
                // From API 24, file URIs may not be shared with other apps, so a content URI from
                // the FileProvider authority is used; older devices get a plain file URI.
                if (Build.VERSION.SDK_INT >= 24) {
                    videoURI = FileProvider.getUriForFile(context,
                            "com.daldalio.android.file.provider", videoFile);
                } else {
                    videoURI = Uri.fromFile(videoFile);
                }
                List<ResolveInfo> resInfoList = context.getPackageManager()
                        .queryIntentActivities(intent,
                                PackageManager.MATCH_DEFAULT_ONLY);
                // Grants read and write on the URI to every package that can handle the capture
                // intent, alongside the flags on the intent itself.
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, videoURI,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                // EXTRA_OUTPUT makes the camera write into videoFile. The path is not kept
                // anywhere here, so onActivityResult cannot read it back from this class.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, videoURI);
                context.startActivityForResult(intent, requestCaptureCode);
            }
        }
    }

    /**
     * 获取视频缩略图
     *
     * @param videoPath
     * @return
     */
    public static Bitmap createVideoThumbnail(String videoPath) {
        Bitmap bitmap = null;
        // MediaMetadataRetriever 是android中定义好的一个类，提供了统一
        // 的接口，用于从输入的媒体文件中取得帧和元数据；
        Class<?> clazz = null;
        Object instance = null;
        try {
            // Looked up by reflection at runtime. Every exception in the try block is swallowed,
            // and the method then returns whatever bitmap it has, often null.
            clazz = Class.forName("android.media.MediaMetadataRetriever");
            instance = clazz.newInstance();
            // 调用MediaMetadataRetriever的setDataSource方法
            Method method = clazz.getMethod("setDataSource", String.class);
            method.invoke(instance, videoPath);
            // The method name changes between API Level 9 and 10
            if (Build.VERSION.SDK_INT <= 9) {
                bitmap = (Bitmap) clazz.getMethod("captureFrame").invoke(instance);
            } else {
                byte[] data = (byte[]) clazz.getMethod("getEmbeddedPicture").invoke(instance);
                if (data != null) {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
                if (bitmap == null) {
                    bitmap = (Bitmap) clazz.getMethod("getFrameAtTime").invoke(instance);
                }
            }
        } catch (IllegalArgumentException ex) {
        } catch (RuntimeException ex) {
        } catch (InstantiationException e) {
        } catch (InvocationTargetException e) {
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } finally {
            // release frees the retriever even when setDataSource failed; any error here is
            // ignored.
            try {
                if (instance != null) {
                    clazz.getMethod("release").invoke(instance);
                }
            } catch (Exception ignored) {
            }
        }

        return bitmap;

    }


    //上传作业视频
    public static void upLoadHomeWork(final Context context, final String filepath, String token, final String classTimeId){

        // Homework path: unlike upLoad, it neither checks the returned upload token for null nor
        // makes a thumbnail; the token goes straight to uploadHomework.
        if (filepath == null) {
            Toast.makeText(context,"没有可以上传的文件",Toast.LENGTH_SHORT).show();
            return;
        }

        XHttpsClient.getInstance(context).doPost(HttpAction.qiNiuUploadTokenNew(token,"3","mp4"),
                new MyRequestCallBack(context, RequestType.QINIUTOKEN, false) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        QiniuToken qiniuToken = (QiniuToken) obj;
                        QiNiuInfo qiniuInfo = qiniuToken.getData();
                        String uploadToken = qiniuInfo.getToken();
                        // classTimeId is carried through to name the stored object.
                        uploadHomework(context,uploadToken,filepath,classTimeId);
                    }

                    @Override
                    public void OnDataFail(String string) {
                        super.OnDataFail(string);
                    }
                });
    }

    /**
     * Same manager setup as upload, but the key generator drops hashing errors without logging.
     * The cancellation signal is null, so isCancel has no effect here.
     */
    private static void uploadHomework(final Context context,String uploadToken,String filepath,final String classTimeId){
        UploadManager uploadManager = null;
        try {
            // the setting daldalio.qiniuUp names another upload host (e.g. a local stand-in); unset, the default zone0
            String up = System.getProperty("daldalio.qiniuUp");
            uploadManager = new UploadManager(new Configuration.Builder().zone(up == null ? Zone.zone0 : new Zone(new ServiceAddress(up), new ServiceAddress(up)))
                    .recorder(new FileRecorder(context.getFilesDir()+"/QiniuAndroid"), new KeyGenerator() {
                @Override
                public String gen(String key, File file) {
                    String tmpFileName = System.currentTimeMillis()+".progress";
                    try {
                        tmpFileName = UrlSafeBase64.encodeToString(Tools.sha1(file.getAbsolutePath()+":" + file.lastModified()))+".progress";
                    } catch (Exception e) {
                    }
                    return tmpFileName;
                }
            }).build());
        } catch (IOException e) {
            e.printStackTrace();
        }

        final File uploadFile=new File(filepath);
        UploadOptions opt = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, final double percent) {
                        AsyncRun.run(new Runnable() {
                            @Override
                            public void run() {
                                int progress = (int) (100 * percent);
                                EventBus.getDefault().post(new VideoEventBus(progress));
                            }
                        });
                    }
                }, null);
        // The key groups uploads under the class time id, e.g. classTimeId 12 gives
        // 12/1700000000000. The same string is posted in VideoFinishEventBus, so listeners receive
        // the stored key.
        final String videoName = classTimeId+"/"+System.currentTimeMillis();
        if(uploadManager!=null){
            uploadManager.put(uploadFile, videoName, uploadToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo res, JSONObject response) {
                    // Only success posts VideoFinishEventBus. A failure shows a toast and posts no
                    // event, so progress listeners are not reset on this path.
                    if (res.isOK()) {
                        try {
                            response.getString("key");
                            response.getString("hash");
                            EventBus.getDefault().post(new VideoFinishEventBus(videoName));
                            Toast.makeText(context,"上传成功",Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            AsyncRun.run(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "上传回复解析错误", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } else {
                        AsyncRun.run(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                }
            },opt);
        }


    }

}
