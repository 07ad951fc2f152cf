/*
 * Lets the user gather images, plus text on course screens, and save them to the server, either as
 * a new entry or added to an existing one named by timeLineId. New images come from the picker
 * screen (request 0) or the camera (PHOTO_REQUEST_TAKEPHOTO) and collect as local paths in
 * listPath, while images already on the server sit in the parallel lists listPicUrls and
 * listPicId. On save, a MyAsk task shrinks each local path; once every result is in, updatePhote
 * or createPhote posts them, and its success callback returns the server's medias to the caller
 * through finishActiviy. The isEnable flag blocks repeated saves until a request ends or fails.
 */
package com.daldalio.android.z_tea.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.bean.ImgResut;
import com.daldalio.android.bean.MediaInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToastUtil;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.HavePicAdapter;
import com.daldalio.android.z_tea.adapter.UpLoadActivityAdapter;
import com.daldalio.android.z_tea.eventbus.MyEventBusForDeleteCoursePhotos;
import com.daldalio.android.z_tea.eventbus.MyEventBusForPhotoCreat;
import com.daldalio.android.z_tea.utils.BitmapUtils;
import com.daldalio.android.z_tea.utils.FileUtils;
import com.daldalio.android.z_tea.utils.myimageloder.ImageAdapter;
import com.daldalio.android.z_tea.utils.myimageloder.PhotoChoiceActivity;
import com.daldalio.android.z_tea.view.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * description：新建照片
 */

public class PhotoCreataActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Guards save against double taps: cleared when a save starts, set back on any validation
     * failure, image failure or request failure.
     */
    private boolean isEnable = true;
    private EditText edit_content;
    private ImageView back;
    private TextView header_tv, txt_yuanyou, header_save, txt_pic_num;
    private RelativeLayout relat_addPic, relat_take_photo;
    private MyGridView gridview, gridview_have_pic;
    private UpLoadActivityAdapter adapter;
    /**
     * How many more images may be added: the caller's addMaxNum minus the existing server images,
     * raised by one for each existing image the user removes.
     */
    private int mChoiceMaxCount;
    /**
     * Local file paths of newly picked or captured images; the limit checks, the compress tasks
     * and the save all read this list.
     */
    private ArrayList<String> listPath;
    /**
     * Receives messages from the grid adapters: what 0 carries a local path to drop, what 1
     * carries the index of an existing server image to drop.
     */
    private Handler mHanlder;
    private File mTempFile;
    private String imgPath, fromWhere, type, token;
    /**
     * listPicUrls and listPicId are parallel: entry i of each describes the same existing image,
     * so they are always added and removed together.
     */
    private List<String> listPicUrls = new ArrayList<>();//原有图片路径
    private List<String> listPicId = new ArrayList<>();//原有图片id
    private HavePicAdapter havePicAdapter;
    private String timeLineId;
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private ProgressDialog mProgressDialog;
    /**
     * Shrunk image paths produced by MyAsk; its size is compared with listPath to know when every
     * task has finished.
     */
    private List<String> picPaths = new ArrayList<>();
    /**
     * Counts failed compressions in one save so the error toast is shown only once, even when
     * several images fail.
     */
    private int numToast;
    /**
     * Request codes for the two permission prompts, so onRequestPermissionsResult can resume the
     * camera or the picker flow.
     */
    private static final int REQUEST_CAMERA_CODE_TEACHER = 8098;
    private static final int REQUEST_LOCAL_CODE_TEACHER = 8099;
    private boolean isChange = false;
    private String content;
    private TextView textView;

    private Uri mTempUri;

    @Override
    protected int getLayoutId() {
        return R.layout.tea_activity_photocreat;
    }

    @Override
    protected void initVariable() {
        // The selection set is static and shared with the picker, so it is emptied here to keep an
        // earlier visit's choices from showing as selected.
        ImageAdapter.mSeletedImg.clear();
        token = PreferenceUtils.getPrefString(PhotoCreataActivity.this, "token", "");
        mChoiceMaxCount = getIntent().getIntExtra("addMaxNum", 0);
        content = getIntent().getStringExtra("content");
        fromWhere = getIntent().getStringExtra("fromWhere");
        timeLineId = getIntent().getStringExtra("timeLineId");
        // Only media with a non-empty URL count as existing images; e.g. addMaxNum 9 with three
        // such media leaves mChoiceMaxCount at 6.
        List<MediaInfo> medias = getIntent().getParcelableArrayListExtra("medias");
        if (medias != null && medias.size() > 0) {
            for (int i = 0; i < medias.size(); i++) {
                if (medias.get(i).getMediaUrl() != null && !medias.get(i).getMediaUrl().equals("")) {
                    listPicUrls.add(medias.get(i).getMediaUrl());
                    listPicId.add(medias.get(i).getId());
                }
            }
            mChoiceMaxCount = mChoiceMaxCount - listPicUrls.size();
        }
        // type becomes "3" for workHome and "2" for any fromWhere containing CoursePics, and stays
        // null otherwise; it drives layout, the word counter and the create request.
        if (fromWhere != null && fromWhere.equals("workHome")) {
            type = "3";
        } else if (fromWhere != null && fromWhere.contains("CoursePics")) {
            type = "2";
        }
        listPath = new ArrayList<>();
        mHanlder = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // Removing the path from both the static selection and listPath keeps the
                        // picker's checked state in step with this screen's grid.
                        String path = (String) msg.obj;
                        if (ImageAdapter.mSeletedImg.contains(path)) {
                            ImageAdapter.mSeletedImg.remove(path);
                        }
                        if (listPath != null && listPath.contains(path)) {
                            listPath.remove(path);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        // msg.obj is an Integer index; both parallel lists drop that index, which
                        // frees one upload slot and updates the hint text.
                        int pos = (int) msg.obj;
                        listPicUrls.remove(pos);
                        listPicId.remove(pos);
                        mChoiceMaxCount = mChoiceMaxCount + 1;
                        txt_pic_num.setText("可上传" + mChoiceMaxCount + "张图片");
                        havePicAdapter.notifyDataSetChanged();
                        // Course flows also post the removed index on the event bus, tagged with
                        // fromWhere.
                        if (fromWhere != null && fromWhere.contains("CoursePics")) {
                            EventBus.getDefault().post(new MyEventBusForDeleteCoursePhotos(fromWhere, pos));
                        }
                        break;
                }
            }
        };

    }

    /**
     * The existing-images section is shown only when editing a saved entry (non-empty timeLineId)
     * that still has at least one URL; the adapter gets the Handler so removals come back as what
     * 1.
     */
    private void setHavepic() {
        if (timeLineId == null || timeLineId.equals("") || listPicUrls.size() <= 0) {
            txt_yuanyou.setVisibility(View.GONE);
            gridview_have_pic.setVisibility(View.GONE);
        } else {
            if (listPicUrls != null && listPicUrls.size() >= 1) {
                txt_yuanyou.setVisibility(View.VISIBLE);
                gridview_have_pic.setVisibility(View.VISIBLE);
                havePicAdapter = new HavePicAdapter(listPicUrls, listPicId, PhotoCreataActivity.this, mHanlder);
                gridview_have_pic.setAdapter(havePicAdapter);
            }
        }

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        back = (ImageView) findViewById(R.id.back);
        header_tv = (TextView) findViewById(R.id.header_tv);
        txt_yuanyou = (TextView) findViewById(R.id.txt_yuanyou);
        header_save = (TextView) findViewById(R.id.header_save);
        txt_pic_num = (TextView) findViewById(R.id.txt_pic_num);
        gridview = (MyGridView) findViewById(R.id.gridview);
        relat_addPic = (RelativeLayout) findViewById(R.id.relat_add_pic);
        relat_take_photo = (RelativeLayout) findViewById(R.id.relat_take_photo);
        edit_content = (EditText) findViewById(R.id.edit_content);
        gridview_have_pic = (MyGridView) findViewById(R.id.gridview_have_pic);
        textView = (TextView) findViewById(R.id.text);
    }

    @Override
    protected void initListener() {
        relat_addPic.setOnClickListener(this);
        relat_take_photo.setOnClickListener(this);
        header_save.setOnClickListener(this);
        back.setOnClickListener(this);

        // The character counter is shown only for the course introduction (type "2").
        hideEditext();
        if (type != null && type.equals("2")) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recounts after every edit against the same 1000-character limit that
                // isAddContent enforces.
                int now = edit_content.getText().length();
                int max = 1000;
                setTextLast(now, max);
            }
        });

    }

    @Override
    protected void setViewData() {
        // workHome entries are images only, so the text box and the existing-images section are
        // hidden.
        if (type != null && type.equals("3")) {
            edit_content.setVisibility(View.GONE);
            gridview_have_pic.setVisibility(View.GONE);
            txt_yuanyou.setVisibility(View.GONE);
        } else {
            edit_content.setVisibility(View.VISIBLE);
            if (content != null && !content.equals("")) {
                edit_content.setText(content);
            }
            setHavepic();
        }
        header_save.setVisibility(View.VISIBLE);
        header_save.setText("保存");
        txt_pic_num.setText("可上传" + mChoiceMaxCount + "张图片");
        if (type != null && type.equals("2")) {
            header_tv.setText("课程介绍");
            // Course screens start the counter at 0/1000.
            setTextLast(0, 1000);
        }
    }

    /**
     * 设置剩余字数
     *
     * @param now 已经使用的
     * @param max 最大长度
     */
    public void setTextLast(int now, int max) {
        // Over the limit, the count digits are painted red; e.g. now 1005, max 1000 gives
        // "1005/1000字", and the pattern "1005" matches characters 0 to 4.
        if (max < now) {
            SpannableString spannableString = new SpannableString(now + "/" + max + "字");
            Pattern pattern = Pattern.compile("" + now);
            Matcher matcher = pattern.matcher(spannableString);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableString);
        } else {
            textView.setText(now + "/" + max + "字");
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void hideEditext() {
        // Only the search action on the keyboard hides it and consumes the event; any other action
        // returns false and keeps its default handling.
        edit_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean flag = false;
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) edit_content.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(PhotoCreataActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    flag = true;
                }
                return flag;
            }
        });

    }

    private void startcarema() {
        // The camera writes the full image to one fixed file, CameraTemp.jpg, at the external
        // storage root, so each capture overwrites the last one.
        String dataDir = Environment.getExternalStorageDirectory().getPath() + "/";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mTempFile = new File(dataDir, "CameraTemp.jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            mTempUri = FileProvider.getUriForFile(PhotoCreataActivity.this,
                    "com.daldalio.android.file.provider", mTempFile);
        } else {
            mTempUri = Uri.fromFile(mTempFile);
        }
        // 指定使用照相机拍照后图片保存的路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempUri);
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored, leaving listPath unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // The picker's listPath replaces the current list rather than being appended
                    // to it; the current list was passed to the picker as havePicPath.
                    if (listPath == null) {
                        listPath = new ArrayList<>();
                        listPath = intent.getStringArrayListExtra("listPath");
                    } else {
                        listPath = intent.getStringArrayListExtra("listPath");
                    }
                    if (listPath != null) {
                        adapter = new UpLoadActivityAdapter(listPath, this, mHanlder, "photoCreat");
                        gridview.setAdapter(adapter);
                    }
                    break;
                case PHOTO_REQUEST_TAKEPHOTO:
                    //返回路径
                    if (mTempFile != null) {
                        // The photo is decoded downsampled to about 512 by 512 to limit memory,
                        // then saved as a new file whose path joins both listPath and the shared
                        // selection.
                        Bitmap bitmap = BitmapUtils.decodeSampleBitmapFromPath(mTempFile.getAbsolutePath(), 512, 512);
                        imgPath = BitmapUtils.saveBitmapToSDcard(bitmap);
                        if (listPath == null) {
                            listPath = new ArrayList<>();
                            listPath.add(imgPath);
                            ImageAdapter.mSeletedImg.add(imgPath);
                        } else {
                            listPath.add(imgPath);
                            ImageAdapter.mSeletedImg.add(imgPath);
                        }
                        if (listPath != null && listPath.size() >= 1) {
                            adapter = new UpLoadActivityAdapter(listPath, this, mHanlder, "photoCreat");
                            gridview.setAdapter(adapter);
                        }
                        // Only the saved file path is needed afterwards, so the bitmap is
                        // recycled; any error while recycling is ignored.
                        try {
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                openDialog();
                break;
            case R.id.header_save:
                // The flag is cleared before any checks, so each branch that stops early must set
                // it back, as the toasts below do.
                if (isEnable) {
                    isEnable = false;
                    // picPaths collects task results, so leftovers from an earlier failed attempt
                    // would break the size check in MyAsk.
                    if (picPaths != null) {
                        picPaths.clear();
                    }
                    if (fromWhere != null && fromWhere.equals("workHome")) {
                        creatPhotos();
                    } else if (fromWhere != null && fromWhere.contains("CoursePics")) {
                        if (isAddContent()) {
                            // The two live course variants need a cover, which means at least one
                            // existing or new image.
                            if (fromWhere != null && (fromWhere.equals("addLiveOneCoursePics") || fromWhere.equals("addLiveClassCoursePics"))) {
                                if (listPicUrls.size() == 0 && (listPath == null || listPath.size() == 0)) {
                                    ToastUtil.showToast(PhotoCreataActivity.this, "请传一张图片作为课程封面");
                                    isEnable = true;
                                } else {
                                    creatPhotos();
                                }
                            } else {
                                creatPhotos();
                            }

                        } else {
                            Toast.makeText(this, "请填写课程介绍", Toast.LENGTH_SHORT).show();
                            isEnable = true;
                        }

                    } else if (fromWhere != null && fromWhere.equals("CoursePics")) {
                        if (isAddContent()) {
                            creatPhotos();
                        } else {
                            Toast.makeText(this, "请填写课程介绍", Toast.LENGTH_SHORT).show();
                            isEnable = true;
                        }

                    }
                }
                break;
            case R.id.relat_add_pic:
                // Only new images are counted here, because mChoiceMaxCount already excludes the
                // existing ones.
                if (listPath != null && listPath.size() >= mChoiceMaxCount) {
                    Toast.makeText(PhotoCreataActivity.this, "图片张数已达到最大限制，不可继续添加",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The picker needs both storage permissions; if either is missing they are
                    // requested, and the flow resumes under REQUEST_LOCAL_CODE_TEACHER.
                    if (ContextCompat.checkSelfPermission(PhotoCreataActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(PhotoCreataActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(PhotoCreataActivity.this, PhotoChoiceActivity.class);
                        intent.putExtra("addMaxNum", mChoiceMaxCount);
                        intent.putStringArrayListExtra("havePicPath", listPath);
                        intent.putExtra("fromWhere", "photoCreat");
                        startActivityForResult(intent, 0);
                    } else {
                        ActivityCompat.requestPermissions(PhotoCreataActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_LOCAL_CODE_TEACHER);
                    }
                }
                break;
            case R.id.relat_take_photo:
                if (listPath != null && listPath.size() >= mChoiceMaxCount) {
                    Toast.makeText(PhotoCreataActivity.this, "图片已有" + mChoiceMaxCount + "张，不可继续添加",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The camera needs camera and both storage permissions; if any is missing all
                    // three are requested, and the flow resumes under REQUEST_CAMERA_CODE_TEACHER.
                    if (ContextCompat.checkSelfPermission(PhotoCreataActivity.this, Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(PhotoCreataActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(PhotoCreataActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        startcarema();
                    } else {
                        ActivityCompat.requestPermissions(PhotoCreataActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CAMERA_CODE_TEACHER);
                    }
                }
                break;
        }
    }

    /**
     * With new images, every branch shrinks them first and MyAsk later chooses update or create by
     * timeLineId. Without new images, workHome stops with a toast, a saved entry is updated with
     * the current (empty) listPath, and a new entry is created with only text.
     */
    private void creatPhotos() {
        hintInput();
        if (fromWhere != null && fromWhere.equals("workHome")) {//新建照片
            if (listPath != null && listPath.size() > 0) {
                numToast = 0;
                // A new cached pool per save lets all images shrink at once; each MyAsk carries
                // its index for getsmallpath.
                ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
                mProgressDialog = ProgressDialog.show(PhotoCreataActivity.this, "", "正在处理...");
                for (int i = 0; i < listPath.size(); i++) {
                    final PhotoCreataActivity.MyAsk task = new PhotoCreataActivity.MyAsk(i);
                    task.executeOnExecutor(cachedThreadPool, listPath.get(i));
                }
            } else {
                Toast.makeText(PhotoCreataActivity.this, "请添加图片", Toast.LENGTH_SHORT).show();
                isEnable = true;
            }
        } else {//更新照片
            if (timeLineId != null && !timeLineId.equals("")) {//更新照片已经保存
                if (listPath != null && listPath.size() > 0) {//如果新增图片
                    ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
                    mProgressDialog = ProgressDialog.show(PhotoCreataActivity.this, "", "正在处理...");
                    for (int i = 0; i < listPath.size(); i++) {
                        final PhotoCreataActivity.MyAsk task = new PhotoCreataActivity.MyAsk(i);
                        task.executeOnExecutor(cachedThreadPool, listPath.get(i));
                    }
                } else {
                    updatePhote(listPath, token, timeLineId);
                }
            } else {
                if (listPath != null && listPath.size() > 0) {
                    ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
                    mProgressDialog = ProgressDialog.show(PhotoCreataActivity.this, "", "正在处理...");
                    for (int i = 0; i < listPath.size(); i++) {
                        final PhotoCreataActivity.MyAsk task = new PhotoCreataActivity.MyAsk(i);
                        task.executeOnExecutor(cachedThreadPool, listPath.get(i));
                    }
                } else {
                    createPhote(listPath, token, type);
                }
            }
        }
    }

    /**
     * True only when the trimmed text is non-empty and, for type "2", no longer than 1000
     * characters; e.g. "   " or 1001 characters gives false.
     */
    private boolean isAddContent() {
        boolean flag = false;
        if (edit_content.getText() != null && !edit_content.getText().toString().trim().equals("")) {
            if (type.equals("2") && edit_content.getText().toString().length() > 1000) {
                Toast.makeText(PhotoCreataActivity.this, "输入字数超出限制", Toast.LENGTH_SHORT).show();
            } else {
                flag = true;
            }
        }
        return flag;
    }


    /**
     * Adds images to an existing entry. On success the shared selection is emptied and the screen
     * returns the same timeLineId with the server's medias; on failure save is enabled again.
     */
    private void updatePhote(List<String> paths, String token, final String timeLineId) {
        XHttpsClient.getInstance(PhotoCreataActivity.this).doPost(HttpAction.addPhoto(paths, token, timeLineId),
                new MyRequestCallBack(PhotoCreataActivity.this, RequestType.CREATE_PHOTO) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        ImgResut mResult = (ImgResut) obj;
                        Toast.makeText(PhotoCreataActivity.this, getString(R.string.save_sccuess),
                                Toast.LENGTH_SHORT).show();
                        ImageAdapter.mSeletedImg.clear();
                        finishActiviy(timeLineId, mResult.getData().getMedias());
                        // Files under "xgjpic" are deleted only after a successful save, so a
                        // failed attempt can still be retried.
                        FileUtils.deletFile("xgjpic");
                    }

                    @Override
                    public void OnDataFail(String msg) {
                        super.OnDataFail(msg);
                        Toast.makeText(PhotoCreataActivity.this, getString(R.string.save_error), Toast.LENGTH_SHORT).show();
                        isEnable = true;
                    }
                });
    }


    /**
     * Creates a new entry carrying the current text and type; the id the server returns becomes
     * the timeline id handed back to the caller.
     */
    private void createPhote(List<String> paths, String token, String type) {
        String content = "";
        if (edit_content.getText().toString() != null) {
            content = edit_content.getText().toString();
        }
        XHttpsClient.getInstance(PhotoCreataActivity.this).doPost(HttpAction.createPhoto(
                paths, token, content, type, null),
                new MyRequestCallBack(PhotoCreataActivity.this, RequestType.CREATE_PHOTO) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        ImgResut mResult = (ImgResut) obj;
                        Toast.makeText(PhotoCreataActivity.this, getString(R.string.save_sccuess),
                                Toast.LENGTH_SHORT).show();
                        ImageAdapter.mSeletedImg.clear();
                        FileUtils.deletFile("xgjpic");
                        finishActiviy(mResult.getData().getId(), mResult.getData().getMedias());
                    }

                    @Override
                    public void OnDataFail(String msg) {
                        super.OnDataFail(msg);
                        Toast.makeText(PhotoCreataActivity.this, getString(R.string.save_error), Toast.LENGTH_SHORT).show();
                        isEnable = true;
                    }
                });

    }

    /**
     * Shrinks one image off the main thread and reports the result back on it, where picPaths, the
     * dialog and the save are handled.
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
        protected String doInBackground(String... params) {
            if (isCancelled()) {
                return null;
            }
            // 图片路径
            String sourcePath = params[0];

            // A null path from getsmallpath marks an image that could not be processed.
            String basebmp = BitmapUtils.getsmallpath(sourcePath, index);
            if (basebmp == null) {
                return null;
            }
            return basebmp;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A failure dismisses the dialog and enables save again. picPaths then stays short of
            // listPath, so the post below does not happen for this attempt, while the other tasks
            // still finish.
            if (result == null) {
                cancel(true);
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                isEnable = true;
                numToast += 1;
                if (numToast == 1) {
                    Toast.makeText(PhotoCreataActivity.this,
                            "检测到异常图片,请重新上传", Toast.LENGTH_SHORT).show();

                }
            } else {
                picPaths.add(result);
                // Results arrive in completion order, not index order, so picPaths may be ordered
                // differently from listPath; the post fires once, when the last result lands, e.g.
                // the third of three.
                if (picPaths.size() == listPath.size()) {
                    mProgressDialog.dismiss();
                    if (timeLineId != null && !timeLineId.equals("")) {
                        updatePhote(picPaths, token, timeLineId);
                    } else {
                        createPhote(picPaths, token, type);
                    }

                }
            }

        }
    }

    /**
     * A result is built only for workHome or course callers; course callers get the text, the
     * server medias and the timeline id. For any other fromWhere the screen stays open.
     */
    private void finishActiviy(String timelineId, List<MediaInfo> medias) {
        Intent intent = null;
        if (fromWhere != null && fromWhere.equals("workHome")) {
            intent = new Intent(PhotoCreataActivity.this, MyWorkHomeActivity.class);
        } else if (fromWhere != null && fromWhere.contains("CoursePics")) {
            intent = new Intent(PhotoCreataActivity.this, OpenDwonCourseActivity.class);
            intent.putExtra("content", edit_content.getText().toString());
            intent.putParcelableArrayListExtra("medias", (ArrayList<? extends Parcelable>) medias);
            intent.putExtra("timeLineId", timelineId);
        }
        if (intent != null) {
            setResult(RESULT_OK, intent);
            MyActivityManager.getAppManager().finishActivity(PhotoCreataActivity.this);
        }
    }

    @Subscribe
    public void onEventMainThread(MyEventBusForPhotoCreat event) {
        // "add" appends the path; "decres" removes it from listPath and from the shared selection.
        // Either way the grid gets a fresh adapter over listPath.
        if (listPath != null && event.getAddOrDecres().equals("add")) {
            listPath.add(event.getPath());
        } else if (listPath != null && event.getAddOrDecres().equals("decres")) {
            if (listPath.contains(event.getPath())) {
                listPath.remove(event.getPath());
            }
            if (ImageAdapter.mSeletedImg.contains(event.getPath())) {
                ImageAdapter.mSeletedImg.remove(event.getPath());
            }
        }
        adapter = new UpLoadActivityAdapter(listPath, this, mHanlder, "photoCreat");
        gridview.setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA_CODE_TEACHER:
                // The length checks keep an empty or short grantResults from being indexed;
                // indexes 0 to 2 follow the order of the requested permissions.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults.length > 1
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults.length > 2
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    // 允许
                    startcarema();
                    return;
                } else {
                    Toast.makeText(PhotoCreataActivity.this, "获取权限失败", Toast.LENGTH_SHORT).show();
                }

                break;
            case REQUEST_LOCAL_CODE_TEACHER:
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults.length > 1 &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // 允许
                    Intent intent = new Intent(PhotoCreataActivity.this, PhotoChoiceActivity.class);
                    intent.putExtra("addMaxNum", mChoiceMaxCount);
                    intent.putExtra("fromWhere", "photoCreat");
                    startActivityForResult(intent, 0);
                    return;
                } else {
                    Toast.makeText(PhotoCreataActivity.this, "获取权限失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }


    //隐藏软键盘
    private void hintInput() {
        // The keyboard is hidden only when the input method reports itself active.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key shows the confirmation dialog instead of leaving at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //弹框
            openDialog();
        }
        return false;
    }

    private void openDialog() {
        // Yes hides the keyboard and closes the screen through MyActivityManager without saving;
        // no just dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(PhotoCreataActivity.this);
        AlertDialog alertDialog = builder
                .setTitle("友情提示")
                .setMessage("是否放弃编辑？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hintInput();
                        MyActivityManager.getAppManager().finishActivity(PhotoCreataActivity.this);
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        alertDialog.show();
    }
}
