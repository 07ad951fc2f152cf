/*
 * Runs an identity-verification form with two document types, "1" and "2", picked by radio
 * buttons; the selection is kept in the type field and decides which cached name, number and image
 * URL fill the inputs. Saved values arrive first as intent extras and are then replaced by the
 * getCerts response, which re-runs setViewData. A picture comes from the camera or the gallery,
 * behind runtime permission checks, and its local path goes into picPath. Submitting checks the
 * name, number and picPath, asks for confirmation in a dialog, then calls upLoad, which on success
 * posts an EventBus event and finishes the activity.
 */
package com.daldalio.android.z_tea.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.bean.CertInfo;
import com.daldalio.android.bean.CertInfoResult;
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
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *  A类型 身份认证页面
 *
 */
public class CertATypeActivity extends BaseActivity implements View.OnClickListener{
    private ImageView back;
    private TextView header_tv,header_save;
    private EditText input_name,input_num;
    /**
     * Document type of the current form, "1" or "2"; the radio-group listener keeps it in step
     * with the checked button, and upLoad sends it.
     */
    private String type="1";
    private RadioButton radio_sf,radio_hz;
    private RadioGroup mGroup;
    private ImageView ima_add;

    private RelativeLayout rela_tishi;
    private TextView txt_course;
    private ImageView ima_hint;
    private String content;

    //打开相册的请求码
    private static final int PHOTO_REQUEST_GALLERY = 2;
    //拍照的请求码
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    /**
     * Permission request codes, kept apart from the activity-result codes 1 and 2 so
     * onRequestPermissionsResult knows which picker to start once access is granted.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO_CODE=8912;
    private static final int PHOTO_REQUEST_GALLERY_CODE=8913;
    //拍照存儲的图片文件
    private File mTempFile;
    //网络获取的数据
    private String peopelText;
    /**
     * Cached saved values for the two types: the "people"/ID fields go with type "1" and the
     * huzhao fields with type "2"; moveButton and setViewData read them to refill the form.
     */
    private String peopleNum;
    private String huzhaoName;
    private String huzhaoId;
    private String IDUrl;
    private String HuzhaoUrl;

    /**
     * Local path of the picture to upload; only onActivityResult sets it, so an image shown from a
     * saved URL still leaves it null and submitting asks for a picture.
     */
    private String picPath;
    private String token;
    /**
     * Confirmation dialog built anew by each showUpLoadDialog call; the back button and back key
     * dismiss it first when it is showing.
     */
    private AlertDialog myDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.tea_activity_certa;
    }

    @Override
    protected void initVariable() {
        // A missing token becomes "" and is still passed to getCerts and upLoad.
        token= PreferenceUtils.getPrefString(this,"token","");
        Intent intent=getIntent();
        content=intent.getStringExtra("content");
        peopelText=intent.getStringExtra("IDName");
        peopleNum=intent.getStringExtra("IDNum");
        IDUrl=intent.getStringExtra("imgIdUrl");
        intent.getStringExtra("HuZhao");
        huzhaoName=intent.getStringExtra("HuZhaoName");
        huzhaoId=intent.getStringExtra("HuZhaoNum");
        HuzhaoUrl=intent.getStringExtra("imgHuzhaoUrl");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        back=(ImageView)findViewById(R.id.back);
        header_tv=(TextView)findViewById(R.id.header_tv);
        header_save=(TextView)findViewById(R.id.header_save);
        input_name=(EditText)findViewById(R.id.input_name);
        input_num=(EditText)findViewById(R.id.input_num);
        mGroup=(RadioGroup)findViewById(R.id.radios);
        radio_sf=(RadioButton)findViewById(R.id.radio_sf);
        ima_add=(ImageView)findViewById(R.id.ima_add);
        radio_hz=(RadioButton)findViewById(R.id.radio_hz);
        rela_tishi=(RelativeLayout)findViewById(R.id.rela_tishi);
        txt_course=(TextView)findViewById(R.id.txt_cause);
        ima_hint=(ImageView)findViewById(R.id.ima_hint);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        header_save.setOnClickListener(this);
        ima_add.setOnClickListener(this);
        ima_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rela_tishi.setVisibility(View.GONE);
            }
        });
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.radio_sf) {
                    type = "1";
                    moveButton(type);
                } else if (i == R.id.radio_hz) {
                    type = "2";
                    moveButton(type);
                }
            }
        });
        // Also wires the keyboard actions of the name field; this runs last, after the other
        // listeners are set.
        hideEditext();
    }
    private void hideEditext() {
        // Used only through delegation from the name field's listener below: the search action
        // hides the soft keyboard and any other action is left unhandled.
        final TextView.OnEditorActionListener searchListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) input_name.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus() supplies the window token, so this relies on some view
                    // holding focus when the action fires.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        };
        input_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点击了回车键
                if(actionId== EditorInfo.IME_NULL) {
                    input_num.requestFocus();
                    return true;
                }
                return searchListener.onEditorAction(v, actionId, event);
            }
        });
    }

    @Override
    protected void setViewData() {
        // The hint banner shows only for non-null, non-empty content; otherwise it stays hidden.
        if(content!=null&&!content.equals("")){
            txt_course.setText(content);
            rela_tishi.setVisibility(View.VISIBLE);
        }else {
            rela_tishi.setVisibility(View.GONE);
        }
        header_save.setVisibility(View.VISIBLE);
        header_tv.setText("身份认证");
        header_save.setText("提交");
        // Type "1" wins whenever its number is non-empty; type "2" is used only when the first has
        // no number. With neither, the upload placeholder is shown. setChecked fires the group
        // listener only when the checked button changes, which calls moveButton and fills the same
        // values.
        if(peopleNum!=null&&!peopleNum.equals("")) {
            radio_sf.setChecked(true);
            input_name.setText(peopelText);
            input_num.setText(peopleNum);
            // The saved image is loaded from its URL at 200x200; picPath is not touched, so it is
            // not a pending upload.
            Glide.with(this).load(IDUrl).placeholder(R.drawable.photolistdefault).
                    override(200,200).into(ima_add);
        }else if (huzhaoId!=null&&!huzhaoId.equals("")) {
            radio_hz.setChecked(true);
            input_name.setText(huzhaoName);
            input_num.setText(huzhaoId);
            Glide.with(this).load(HuzhaoUrl).placeholder(R.drawable.photolistdefault).
                    override(200,200).into(ima_add);
        } else {
            ima_add.setImageResource(R.drawable.icon_up_pic);
        }
    }

    @Override
    protected void loadData() {
        // Asks the server for the user's saved certificates; on success the fields are overwritten
        // and the form is rebuilt.
        getCerts(token);
    }
    //切换按钮
    private void moveButton(String type) {
        // Restores the saved values of the chosen type if it has a number, e.g. switching to "2"
        // with huzhaoId "X1" fills name and number and loads HuzhaoUrl. Otherwise the inputs are
        // cleared and show hints. picPath is left as it is, so a picture taken before switching is
        // still sent.
        if(type.equals("1")){
            if(peopleNum!=null&&!peopleNum.equals("")) {
                input_name.setText(peopelText);
                input_num.setText(peopleNum);
                Glide.with(this).load(IDUrl).placeholder(R.drawable.photolistdefault).
                        override(200,200).into(ima_add);
            }else {
                input_name.setText("");
                input_num.setText("");
                input_name.setHint("请输入您的姓名");
                input_num.setHint("请输入您的证件号");
                ima_add.setImageResource(R.drawable.icon_up_pic);
            }
        }else {
            if (huzhaoId!=null&&!huzhaoId.equals("")) {
                input_name.setText(huzhaoName);
                input_num.setText(huzhaoId);
                Glide.with(this).load(HuzhaoUrl).placeholder(R.drawable.photolistdefault).
                        override(200,200).into(ima_add);
            } else {
                input_name.setText("");
                input_num.setText("");
                input_name.setHint("请输入您的姓名");
                input_num.setHint("请输入您的证件号");
                ima_add.setImageResource(R.drawable.icon_up_pic);
            }
        }
    }
    //提交同时显示提示对话框
    private void showUpLoadDialog(){
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // The dialog uses its own layout, so only the confirm and cancel views are wired.
        View mview = layoutInflater.inflate(R.layout.tea_dialog_cert, null);
        TextView txt_confirm = (TextView) mview.findViewById(R.id.txt_confirm);
        TextView txt_cancle = (TextView) mview.findViewById(R.id.txt_cancel);
        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myDialog != null && myDialog.isShowing()) {
                    myDialog.dismiss();
                }
            }
        });
        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myDialog != null && myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                // Reads the inputs when confirm is tapped, so edits made while the dialog is open
                // are the ones sent, together with the current type and picPath.
                upLoad(picPath,type,token,input_name.getText().toString(),input_num.getText().toString());

            }
        });
        myDialog = new AlertDialog.Builder(this).create();
        myDialog.setView(mview);
        myDialog.show();
    }
    //获取认证信息
    private void getCerts(String token){
        XHttpsClient.getInstance(this).doPost(HttpAction.getCerts(token), new MyRequestCallBack(this,RequestType.GET_CERTS, true) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                CertInfoResult result = (CertInfoResult) obj;
                // A null or empty data list leaves the cached fields as they came from the intent,
                // and the form is still refreshed below.
                if(result.getData()!=null&&result.getData().size()>0){
                    List<String> listStatus=new ArrayList<>();
                    for(int i=0;i<result.getData().size();i++) {
                        CertInfo certInfo = result.getData().get(i);
                        // Only types "1" and "2" are used; for repeated entries of one type the
                        // later entry overwrites the earlier. Example: data [type "2", type "1"]
                        // fills both sets, and setViewData then selects type "1".
                        if (certInfo.getType().equals("1")||certInfo.getType().equals("2")){
                            if (certInfo.getType().equals("1")) {
                                peopelText=certInfo.getIdname();
                                peopleNum=certInfo.getIdnum();
                                IDUrl=certInfo.getImg();
                                listStatus.add(certInfo.getVerifyStatus());
                            }else {
                                huzhaoName=certInfo.getIdname();
                                huzhaoId=certInfo.getIdnum();
                                HuzhaoUrl=certInfo.getImg();
                                listStatus.add(certInfo.getVerifyStatus());
                            }
                        }
                    }
                }
                // Rebuilds the form from the updated fields, which may change the checked radio
                // and so trigger moveButton.
                setViewData();
            }
            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
            }
        });
    }
    private void upLoad(String picPath,String type,String token,String name,String number){
        // The arguments go to HttpAction.updateCert in the order path, type, token, number, name,
        // which is not the order of this method's parameters.
        XHttpsClient.getInstance(this).doPost(HttpAction.updateCert(picPath,type,token,number,name), new MyRequestCallBack(this,RequestType.UPDATE_CERT, true) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                // Tells subscribers that a certificate changed before this screen closes.
                EventBus.getDefault().post(new MyEventBusForCert("update"));
                MyActivityManager.getAppManager().finishActivity(CertATypeActivity.this);
            }

            @Override
            public void OnDataFail(String string ) {
                super.OnDataFail(string);
                // Shows the failure text from the callback to the user; the activity stays open so
                // the form can be resubmitted.
                Toast.makeText(CertATypeActivity.this,string, Toast.LENGTH_LONG).show();
            }
        });
    }
    //选择拍照或本地图片
    private void showBottomDialog(){
        new ActionSheetDialog(this).builder()
                .setTitle("选项")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍摄照片", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The camera needs camera and both storage permissions; if any is
                                // missing, all three are requested under the camera request code.
                                if (ContextCompat.checkSelfPermission(CertATypeActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                        && ContextCompat.checkSelfPermission(CertATypeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                        && ContextCompat.checkSelfPermission(CertATypeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    startcarema();
                                } else {
                                    ActivityCompat.requestPermissions(CertATypeActivity.this, new String[]{Manifest.permission.CAMERA,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE}, PHOTO_REQUEST_TAKEPHOTO_CODE);
                                }
                            }
                        })
                .addSheetItem("选取本地", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The gallery needs only the two storage permissions and asks for
                                // them under its own request code.
                                if (ContextCompat.checkSelfPermission(CertATypeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                        && ContextCompat.checkSelfPermission(CertATypeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    startGallery();
                                } else {
                                    ActivityCompat.requestPermissions(CertATypeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE}, PHOTO_REQUEST_GALLERY_CODE);
                                }
                            }
                        })
                .show();
    }
    //拍照
    private void startcarema(){
        // Every capture writes to the same file in the external storage root, so each photo
        // overwrites the last one.
        String filePath=Environment.getExternalStorageDirectory().getPath()+"/";
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        mTempFile = new File(filePath, "CameraTemp.jpg");
        // 7.0 调用系统相机拍照不再允许使用Uri方式，应该替换为FileProvider
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            imageUri = FileProvider.getUriForFile(this, "com.daldalio.android.file.provider", mTempFile);
        } else {
            imageUri = Uri.fromFile(mTempFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The camera gives back no image data; the photo is read from mTempFile when the result
        // arrives.
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
    }
    //打开本地相冊
    private void startGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any image MIME type may be picked; the returned Uri is turned into a path in
        // onActivityResult.
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves picPath and the preview unchanged.
        if(resultCode==Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:
                    picPath = mTempFile.getPath();
                    // The preview is decoded with 500x500 passed as the target size and is not
                    // resized through Glide.
                    Bitmap bitmap1 = BitmapUtils.decodeSampleBitmapFromPath(mTempFile.getPath(), 500, 500);
                    ima_add.setImageBitmap(bitmap1);
                    break;
                case PHOTO_REQUEST_GALLERY:
                    if (data != null) {
                        Uri urii = data.getData();
                        // MLMedia.getPath turns the content Uri into a file path, which is both
                        // previewed and kept for upload.
                        picPath = MLMedia.getPath(this, urii);
                        Bitmap bitmap=BitmapUtils.decodeSampleBitmapFromPath(picPath,500,500);
                        ima_add.setImageBitmap(bitmap);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                if (myDialog != null&&myDialog.isShowing()) {
                    myDialog.dismiss();
                } else {
                    comeBack(this);
                }
                break;
            case R.id.header_save:
                // The flag is set to false as soon as submit is tapped, before any field is
                // checked, so it is set even when validation stops the submit.
                PreferenceUtils.setPrefBoolean(this,"teacher_isCert",false);
                // The trimmed name must not be empty; for example "  " counts as empty and shows a
                // toast.
                if(input_name.getText().toString().trim()==null||input_name.getText().toString().trim().equals("")){
                    Toast.makeText(CertATypeActivity.this,"请输入姓名",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(input_num.getText().toString().trim()==null||input_num.getText().toString().trim().equals("")){
                    Toast.makeText(CertATypeActivity.this,"请输入证件号",Toast.LENGTH_SHORT).show();
                    return;
                }
                // A picture picked in this session is required; a saved image shown from a URL
                // does not count.
                if (picPath==null||picPath.equals("")){
                    Toast.makeText(CertATypeActivity.this,"请上传图片",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Nothing is sent here; the upload starts only from the dialog's confirm button.
                showUpLoadDialog();
                break;
            case R.id.ima_add:
               showBottomDialog();
                break;
        }
    }
    //实现Activity的onKeyDown方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of the back key is handled; repeats when the key is held go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (myDialog != null&&myDialog.isShowing()) {
                myDialog.dismiss();
            } else {
                // Finishes through the shared activity manager rather than calling finish()
                // directly.
                MyActivityManager.getAppManager().finishActivity(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case PHOTO_REQUEST_TAKEPHOTO_CODE:
                // Each result index follows the order of the request array, so the camera starts
                // only when all three grants are present.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults.length > 2 && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    startcarema();
                } else {
                    // Any denial shows a toast and starts no picker; the user must tap the image
                    // again to retry.
                    Toast.makeText(CertATypeActivity.this, "获取权限失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case PHOTO_REQUEST_GALLERY_CODE:
                // Both storage grants, in request order, are needed before the gallery opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                    startGallery();
                } else {
                    Toast.makeText(CertATypeActivity.this, "获取权限失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Decodes a full bitmap from the path in params[0] off the main thread, compresses it with 512
     * as both limits, and sets it on ima_add once done.
     */
    public class MyTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            //按比例压缩后展示
            String path=params[0];
            // The full-size decode happens before compression, so memory use follows the original
            // image size.
            Bitmap bitmap=BitmapFactory.decodeFile(path);
            Bitmap bitmap1=BitmapUtils.compressBitmap(bitmap,512f,512f);
            return bitmap1;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            ima_add.setImageBitmap(bitmap);
        }
    }
}
