/*
 * Lets the user pick or photograph one certificate image for type "3", "4" or "5" and submit it.
 * The type and any existing image URL come from the launching intent; the URL is only used for the
 * preview. Tapping the image opens a camera or gallery sheet. onActivityResult stores the chosen
 * file's path in picPath and shows a downsampled preview. Submit requires picPath, asks for
 * confirmation and then calls upLoad. On success, upLoad posts MyEventBusForCert("update") so the
 * list screen fetches again, and then closes this screen.
 */
package com.daldalio.android.z_tea.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daldalio.android.R;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.MLMedia;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.view.ActionSheetDialog;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.eventbus.MyEventBusForCert;
import com.daldalio.android.z_tea.utils.BitmapUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 资质认证 3,4,5类
 */
public class CertBTypeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that tell onActivityResult which picker returned.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    private String type;
    private ImageView ima_back;
    /**
     * Set only by startcarema and read when the camera result arrives.
     */
    private File mTempFile;
    /**
     * Local path of the newly chosen image and the value sent to the server. It stays null until
     * the user picks an image.
     */
    private String picPath;
    private ImageView ima_add;
    private TextView header_tv;
    private TextView header_save;
    private TextView txt_content;
    private AlertDialog myDialog;
    private String token;
    private String imgUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.tea_activity_certb;
    }

    @Override
    protected void initVariable() {
        token = PreferenceUtils.getPrefString(this, "token", "");
        // Expected to be "3", "4" or "5". It selects the title and text below and is sent with the
        // upload.
        type = getIntent().getStringExtra("type");
        imgUrl = getIntent().getStringExtra("imgUrl");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ima_back = (ImageView) findViewById(R.id.back);
        ima_add = (ImageView) findViewById(R.id.ima_add);
        header_tv = (TextView) findViewById(R.id.header_tv);
        header_save = (TextView) findViewById(R.id.header_save);
        txt_content = (TextView) findViewById(R.id.txt_content);
    }

    @Override
    protected void initListener() {
        ima_back.setOnClickListener(this);
        header_save.setOnClickListener(this);
        ima_add.setOnClickListener(this);
    }

    @Override
    protected void setViewData() {
        header_save.setVisibility(View.VISIBLE);
        header_save.setText("提交");
        // A null, empty or blank URL shows the upload icon; otherwise Glide loads the existing
        // image at 200x200.
        if(imgUrl!=null&&!imgUrl.trim().equals("")){
            Glide.with(this).load(imgUrl)
                    .placeholder(R.drawable.photolistdefault)
                    .override(200, 200)
                    .into(ima_add);
        }else{
            ima_add.setImageResource(R.drawable.icon_up_pic);
        }

        // Any other type leaves the title and description as the layout defines them.
        if (type != null && type.equals("3")) {
            header_tv.setText("教师资格证");
            txt_content.setText("请提交在有效期内的教师证照片，需保证头像及文字清晰可见");
        } else if (type != null && type.equals("4")) {
            header_tv.setText("学历认证");
            txt_content.setText("请提交可以证明您学历水平的毕业证书或学位证书，需包含照片、姓名、专业、校方印章等有效信息（在校生请提供学生证或在读证明）");
        } else if (type != null && type.equals("5")) {
            header_tv.setText("专业资质证");
            txt_content.setText("请提交您教学能力或专业能力的相关证明证书，如专业聘书、考级证书、比赛获奖证书、职称证书等");
        }
    }

    @Override
    protected void loadData(){

    }

    /**
     * Posts the local image path with the type and token.
     */
    private void upLoad(String imageParams, String type, String token) {
        XHttpsClient.getInstance(this).doPost(HttpAction.updateCert(imageParams, type, token), new MyRequestCallBack(this, RequestType.UPDATE_CERT, true) {
            @Override
            public void OnDataSuccess(Object model) {
                super.OnDataSuccess(model);
                // The event is posted before closing so the certification list refetches and shows
                // the new state.
                EventBus.getDefault().post(new MyEventBusForCert("update"));
                comeBack(CertBTypeActivity.this);
            }

            @Override
            public void OnDataFail(String error) {
                super.OnDataFail(error);
                // On failure the screen stays open with picPath unchanged, so the user can submit
                // again.
                Toast.makeText(CertBTypeActivity.this, error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The dialog is kept in myDialog so the back button and back key can dismiss it before leaving
     * the screen.
     */
    private void showUpLoadDialog() {
        View mview = LayoutInflater.from(this).inflate(R.layout.tea_dialog_cert, null);
        TextView txt_confirm = (TextView) mview.findViewById(R.id.txt_confirm);
        TextView txt_cancle = (TextView) mview.findViewById(R.id.txt_cancel);
        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myDialog != null && myDialog.isShowing())
                    myDialog.dismiss();
            }
        });
        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myDialog != null && myDialog.isShowing())
                    myDialog.dismiss();
                // picPath was already checked as non-empty in onClick before this dialog could
                // open.
                upLoad(picPath, type, token);
            }
        });
        myDialog = new AlertDialog.Builder(this).create();
        myDialog.setView(mview);
        myDialog.show();
    }

    /**
     * 选择照片渠道
     */
    private void showBottomDialog() {
        new ActionSheetDialog(this)
                .builder()
                .setTitle("选项")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍摄照片", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        startcarema();
                    }
                }).addSheetItem("选取本地", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                startGallery();
            }
        }).show();
    }

    private void startcarema() {
        // Uses a fixed file in the external storage root, so each capture overwrites the previous
        // one.
        String filePath = Environment.getExternalStorageDirectory().getPath() + "/";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mTempFile = new File(filePath, "CameraTemp.jpg");
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, "com.daldalio.android.file.provider", mTempFile);
        } else {
            uri = Uri.fromFile(mTempFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // With EXTRA_OUTPUT set, the photo is written to mTempFile, which is why the camera branch
        // below ignores the returned data.
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
    }

    /**
     * 选择本地图片
     */
    private void startGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the previous picPath and preview.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case PHOTO_REQUEST_GALLERY:
                if (data != null) {
                    Uri mImageCaptureUri = data.getData();
                    picPath = MLMedia.getPath(CertBTypeActivity.this, mImageCaptureUri);
                    // Only the preview is downsampled, to a 300x300 target; the upload uses the
                    // full file at picPath.
                    Bitmap photo = BitmapUtils.decodeSampleBitmapFromPath(picPath, 300, 300);
                    ima_add.setImageBitmap(photo);
                }
                break;
            case PHOTO_REQUEST_TAKEPHOTO:
                // There is no data check here because the image is read from mTempFile, not from
                // the result intent.
                picPath = mTempFile.getPath();
                Bitmap bitmap = BitmapUtils.decodeSampleBitmapFromPath(mTempFile.getPath(), 300, 300);
                ima_add.setImageBitmap(bitmap);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // If the confirm dialog is open, a back tap only closes the dialog.
                if (myDialog != null && myDialog.isShowing()) {
                    myDialog.dismiss();
                    return;
                }
                comeBack(CertBTypeActivity.this);
                break;
            case R.id.header_save:
                // A new local image is required; an existing imgUrl preview does not count.
                if (picPath == null || picPath.equals("")) {
                    Toast.makeText(this, "请上传图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                showUpLoadDialog();
                break;
            case R.id.ima_add:
                showBottomDialog();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeats from a held key. Returning true consumes the
        // event, so leaving the screen always goes through comeBack.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (myDialog != null && myDialog.isShowing()) {
                myDialog.dismiss();
                return true;
            }
            comeBack(CertBTypeActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
