/*
 * Shows a teacher's studio page as two snap pages: a top detail page and a bottom content/timeline
 * page, both built from teacherid. The teacher id comes from the "teacherid" extra, else the
 * launch URI's "param" query, else the logged-in user's id. Comparing the user's id string with
 * teacherid decides which buttons show and what laixi and txt_workhome do. Profile fields read by
 * share, the QR popup and the work-home intent are filled only through setDefault, and shareUrl
 * comes from the MyApp cache or getConfig. EventBus handlers pass refresh and video-close events
 * to the two pages.
 */
package com.daldalio.android.z_tea.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dtr.zxing.utils.QRCodeUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.teacher.BannerInfoResult;
import com.daldalio.android.eventbus.MyEventBusForTeacherZoneTimeline;
import com.daldalio.android.eventbus.MyEventForUpdateStuCourse;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.Urls;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.util.LoginWindow;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.view.UmengShareDialog;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.eventbus.MyEventBusForCloseVideo;
import com.daldalio.android.z_tea.eventbus.MyEventBusForTeacherZoneCommentSizes;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpdateCourse;
import com.daldalio.android.z_tea.eventbus.MyEventBusForZoneBanners;
import com.daldalio.android.z_tea.utils.RongChatUtil;
import com.daldalio.android.z_tea.view.snapscrollview.McoyProductContentPage;
import com.daldalio.android.z_tea.view.snapscrollview.McoyProductDetailInfoPage;
import com.daldalio.android.z_tea.view.snapscrollview.McoySnapPageLayout;
import com.daldalio.android.z_tea.view.video.MediaHelp;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//老师工作室首页
public class TeacherZoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Initially "" but setDefault may store null; the header choice tests only null, while share,
     * the QR popup and the work-home intent skip both null and "".
     */
    private String className = "";          //班级名称
    /**
     * Stored as null when empty, so the work-home intent leaves out "currentVideoId".
     */
    private String mediaId;
    private TextView txt_work_home, fav_add, txt_pop_qr;
    private TextView tz_back, txt_share;
    private TextView laixi;
    /**
     * An empty value means not logged in: follow and chat actions open LoginWindow instead of
     * sending requests.
     */
    private String token;                                   //个人Token
    /**
     * Appended directly to shareUrl for both sharing and the QR content, with no separator.
     */
    private String teacherid;                               //老师Id
    /**
     * Set only when the "teacherid" extra is present; otherwise null when handed to the top page.
     */
    private String kmmiter;
    private String endAddress;
    private String teacherBack;                             //老师工作室封面
    private String teacherName = "";
    /**
     * Link prefix; the full link is always shareUrl + teacherid, and while it is null or empty,
     * share and the QR popup do nothing.
     */
    private String shareUrl;
    private String avatar;
    private String institution;                             //所属机构
    private PopupWindow popupWindow;
    /**
     * Stored only when setDefault falls to its nick branch; onActivityResult reuses it for the
     * header.
     */
    private String mNick;
    /**
     * Current follow state; chooses follow or unfollow in DelFavourite and is flipped only on a
     * successful response.
     */
    private boolean isFavorite;

    private View popupWindow_view;
    private TextView header_tv, txt_qr;
    private String briefDesc;

    UmengShareDialog umengShareDialog;
    private McoyProductDetailInfoPage topPage = null;
    private McoyProductContentPage bottomPage = null;
    private Drawable kefuDrawable;
    private Drawable chatDrawable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacherzone_acitivity_tea;
    }

    @Override
    protected void initVariable() {
        // Bounds are set because setCompoundDrawables draws with the drawable's own bounds;
        // without them the icons would not appear.
        kefuDrawable = getResources().getDrawable(R.drawable.kefu_icon);
        kefuDrawable.setBounds(0, 0, kefuDrawable.getMinimumWidth(), kefuDrawable.getMinimumHeight());
        chatDrawable = getResources().getDrawable(R.drawable.lianxi_icon);
        chatDrawable.setBounds(0, 0, chatDrawable.getMinimumWidth(), chatDrawable.getMinimumHeight());

        token = PreferenceUtils.getPrefString(this, "token", "");

        // Resolution order: non-empty extra first, then a non-empty "param" query on the intent
        // data, then the logged-in user's id.
        if (getIntent().getStringExtra("teacherid") == null || getIntent().getStringExtra("teacherid").equals("")) {
            if (getIntent().getData() != null && getIntent().getData().getQueryParameter("param") != null && !getIntent().getData().getQueryParameter("param").equals("")) {
                teacherid = getIntent().getData().getQueryParameter("param");
            } else if (MyApp.getInstance().getUserInfo() != null) {
                // With none of the three sources available, teacherid stays null and the pages are
                // built with null.
                teacherid = MyApp.getInstance().getUserInfo().getId() + "";
            }
        } else {
            teacherid = getIntent().getStringExtra("teacherid");
            // kmmiter and endAddress are read only in this branch; deep links and the own-studio
            // fallback leave them null.
            kmmiter = getIntent().getStringExtra("kmmiter");
            endAddress = getIntent().getStringExtra("end");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tz_back = (TextView) findViewById(R.id.tz_back);
        fav_add = (TextView) findViewById(R.id.fav_add);
        txt_share = (TextView) findViewById(R.id.txt_share);
        header_tv = (TextView) findViewById(R.id.header_tv);
        txt_pop_qr = (TextView) findViewById(R.id.txt_pop_qr);
        txt_work_home = (TextView) findViewById(R.id.txt_workhome);
        txt_qr = (TextView) findViewById(R.id.txt_qr);
        laixi = (TextView) findViewById(R.id.laixi);

        // teacherid, kmmiter and endAddress must already be set here, because each page receives
        // them when it is constructed.
        McoySnapPageLayout McoySnapPageLayout = (McoySnapPageLayout) findViewById(R.id.flipLayout);
        topPage = new McoyProductDetailInfoPage(this, getLayoutInflater().inflate(R.layout.tea_mcoy_produt_detail_layout, null), teacherid, kmmiter, endAddress);
        bottomPage = new McoyProductContentPage(this, getLayoutInflater().inflate(R.layout.tea_mcoy_product_content_page, null), teacherid);
        McoySnapPageLayout.setSnapPages(topPage, bottomPage);
    }

    @Override
    protected void initListener() {
        tz_back.setOnClickListener(this);
        txt_work_home.setOnClickListener(this);
        laixi.setOnClickListener(this);
        txt_qr.setOnClickListener(this);
        fav_add.setOnClickListener(this);
        txt_share.setOnClickListener(this);
    }

    @Override
    protected void setViewData() {
        // Visitor case, taken when nobody is logged in or the ids differ: follow and share are
        // shown and the two bottom buttons are relabelled for customer service and teacher chat.
        // The owner keeps the layout's own labels and icons.
        if (MyApp.getInstance().getUserInfo() == null || !(MyApp.getInstance().getUserInfo().getId() + "").equals(teacherid)) {
            fav_add.setVisibility(View.VISIBLE);
            txt_share.setVisibility(View.VISIBLE);
            laixi.setCompoundDrawables(null, kefuDrawable, null, null);
            laixi.setText("联系客服");
            txt_work_home.setCompoundDrawables(null, chatDrawable, null, null);
            txt_work_home.setText("联系老师");
        } else {
            fav_add.setVisibility(View.GONE);
            txt_share.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        // A cached link skips the request; otherwise getConfig fills shareUrl asynchronously, and
        // share or QR taps before it returns do nothing.
        if (MyApp.getInstance().getShareUrl() != null && !MyApp.getInstance().getShareUrl().equals("")) {
            shareUrl = MyApp.getInstance().getShareUrl();
        } else {
            getConfig();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any video in the bottom page whenever the activity leaves the foreground.
        bottomPage.closeVideo();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the media helper after the base class has finished its own teardown.
        MediaHelp.release();
    }

    /**
     * Header priority is className, then teacherName + "的工作室", then nick + "的工作室", else empty; a
     * className of "" is not null, so it wins and leaves the header blank. Every argument is
     * stored regardless, and the follow icon is set to match isFavorite.
     */
    public void setDefault(String nick, String className, String teacherBack, String avatar, String teacherName, String institution, String mediaId,
                           String briefDesc, boolean isFavorite) {
        this.className = className;
        if (className != null) {
            header_tv.setText(className);
        } else if (teacherName != null) {
            header_tv.setText(teacherName + "的工作室");
        } else if (nick != null) {
            mNick = nick;
            header_tv.setText(nick + "的工作室");
        } else
            header_tv.setText("");
        this.teacherBack = teacherBack;
        this.briefDesc = briefDesc;
        this.avatar = avatar;
        this.institution = institution;
        this.teacherName = teacherName;
        // Normalises "" to null so the single null check in later code covers both cases.
        if (mediaId == null || mediaId.equals(""))
            this.mediaId = null;
        else
            this.mediaId = mediaId;
        this.isFavorite = isFavorite;
        if (isFavorite) {
            fav_add.setBackgroundResource(R.drawable.already_gz);
        } else {
            fav_add.setBackgroundResource(R.drawable.gzicon);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tz_back:
                // Finishes through the app's activity manager instead of calling finish()
                // directly.
                MyActivityManager.getAppManager().finishActivity(this);
                break;
            case R.id.fav_add:
                // A non-empty token is the only login check before the follow request.
                if (token == null || token.equals("")) {
                    new LoginWindow(TeacherZoneActivity.this);
                } else {
                    DelFavourite(isFavorite, teacherid, token);
                }
                break;
            case R.id.txt_share:
                share();
                break;
            case R.id.txt_qr:
                showPopWindow();
                break;
            case R.id.laixi:     //联系客服
                // The owner's laixi button shares the studio; a visitor must be logged in and then
                // opens a chat with the fixed "KF_id" target.
                if (MyApp.getInstance().getUserInfo() != null && (MyApp.getInstance().getUserInfo().getId() + "").equals(teacherid)) {
                    share();
                } else {
                    if (token == null || token.equals(""))
                        new LoginWindow(TeacherZoneActivity.this);
                    else {
                        RongChatUtil.chat(TeacherZoneActivity.this, "KF_id", "学管家", token);
                    }
                }
                break;
            case R.id.txt_workhome:
                // The owner opens MyWorkHomeActivity with request code 1, whose result updates the
                // header in onActivityResult.
                if (MyApp.getInstance().getUserInfo() != null && (MyApp.getInstance().getUserInfo().getId() + "").equals(teacherid)) {
                    Intent i = new Intent(TeacherZoneActivity.this, MyWorkHomeActivity.class);
                    i.putExtra("fromWhere", "teacherZone");
                    i.putExtra("teacherId", teacherid);
                    if (className != null && !className.equals(""))
                        i.putExtra("className", className);
                    if (mediaId != null && !mediaId.equals(""))
                        i.putExtra("currentVideoId", mediaId);
                    startActivityForResult(i, 1);
                } else if (token == null || token.equals("")) {
                    new LoginWindow(TeacherZoneActivity.this);
                } else {
                    // A logged-in visitor chats with the teacher, shown as teacherName + "老师".
                    RongChatUtil.chat(TeacherZoneActivity.this, teacherid, teacherName + "老师", token);
                }
            default:
                break;
        }
    }

    //此方法目前只为获取shareUrl
    private void getConfig() {
        Log.e("lzf_times", System.currentTimeMillis() + "  getConfig 开始");
        // The response is cast to BannerInfoResult; the share link is saved both here and in
        // MyApp, so later visits take the cached path in loadData. On failure or missing data,
        // shareUrl stays null.
        XHttpsClient.getInstance(this).doPost(HttpAction.getConfig(), new MyRequestCallBack(TeacherZoneActivity.this, RequestType.GET_CONFIG) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                BannerInfoResult mResult = (BannerInfoResult) obj;
                if (mResult.getData() != null) {
                    shareUrl = mResult.getData().getShareTeacher();
                    MyApp.getInstance().setShareUrl(mResult.getData().getShareTeacher());
                }
            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
            }
        });
    }

    private void share() {
        // Without a known link the tap is silently ignored, and no analytics event is sent.
        if (shareUrl != null && !shareUrl.equals("")) {
            // The owner and a visitor get different title resources. The text is teacherName +
            // "老师的" + className + "：" + briefDesc, e.g. "王" and "数学班" give "王老师的数学班：" followed by
            // the brief, or teacherName + "的工作室" when no class name is set.
            if (MyApp.getInstance().getUserInfo() != null && (MyApp.getInstance().getUserInfo().getId() + "").equals(teacherid)) {
                if (className != null && !className.equals(""))
                    umengShareDialog = new UmengShareDialog(TeacherZoneActivity.this, getResources().getString(R.string.tea_share_tea_title), teacherName + "老师的" + className + "：" + briefDesc, shareUrl + teacherid, teacherBack, "dynamic");
                else
                    umengShareDialog = new UmengShareDialog(TeacherZoneActivity.this, getResources().getString(R.string.tea_share_tea_title), teacherName + "的工作室", shareUrl + teacherid, teacherBack, "dynamic");
            } else {
                if (className != null && !className.equals(""))
                    umengShareDialog = new UmengShareDialog(TeacherZoneActivity.this, getResources().getString(R.string.stu_share_tea_title), teacherName + "老师的" + className + "：" + briefDesc, shareUrl + teacherid, teacherBack, "dynamic");
                else
                    umengShareDialog = new UmengShareDialog(TeacherZoneActivity.this, getResources().getString(R.string.stu_share_tea_title), teacherName + "的工作室", shareUrl + teacherid, teacherBack, "dynamic");
            }
            // Counted each time a share dialog is created.
            MobclickAgent.onEvent(TeacherZoneActivity.this, "shared");
        }
    }

    /**
     * isFavour picks unfollow (true) or follow (false). On success each branch posts
     * MyEventForUpdateStuCourse("update"), flips isFavorite and the icon, and shows a toast; on
     * failure the state and icon stay as they were. The parameter is final so the callbacks can
     * read it.
     */
    private void DelFavourite(final boolean isFavour, String teacherid, String token) {
        if (isFavour) {       //取消关注
            Urls.unfavourite();
            XHttpsClient.getInstance(this).doPost(HttpAction.unfavourite(teacherid, token), new MyRequestCallBack(this, RequestType.FAVOURITE, false) {
                @Override
                public void OnDataSuccess(Object obj) {
                    super.OnDataSuccess(obj);
                    EventBus.getDefault().post(new MyEventForUpdateStuCourse("update"));
                    fav_add.setVisibility(View.VISIBLE);
                    if (isFavour) {
                        fav_add.setBackgroundResource(R.drawable.gzicon);
                        isFavorite = false;
                    } else {
                        fav_add.setBackgroundResource(R.drawable.already_gz);
                        isFavorite = true;
                    }
                    Toast.makeText(TeacherZoneActivity.this, "关注已取消", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void OnDataFail(String string) {
                    super.OnDataFail(string);
                }
            });
        } else {       //关注
            // Follow path: on success the icon becomes already_gz and isFavorite becomes true.
            Urls.favourite();
            XHttpsClient.getInstance(this).doPost(HttpAction.favourite(teacherid, token), new MyRequestCallBack(this, RequestType.FAVOURITE, false) {
                @Override
                public void OnDataSuccess(Object obj) {
                    super.OnDataSuccess(obj);
                    EventBus.getDefault().post(new MyEventForUpdateStuCourse("update"));
                    fav_add.setVisibility(View.VISIBLE);
                    if (isFavour) {
                        fav_add.setBackgroundResource(R.drawable.gzicon);
                        isFavorite = false;
                    } else {
                        fav_add.setBackgroundResource(R.drawable.already_gz);
                        isFavorite = true;
                    }
                    Toast.makeText(TeacherZoneActivity.this, "已关注", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void OnDataFail(String string) {
                    super.OnDataFail(string);
                }
            });
        }
    }

    /**
     * Builds a full-screen popup showing the avatar, name, subtitle and a QR code of the share
     * link. The code is drawn to a file on a worker thread, and the UI thread then loads it into
     * the image view and deletes the file.
     */
    private void showPopWindow() {
        if (shareUrl == null || shareUrl.equals(""))
            return;
        // txt_pop_qr serves as the popup's anchor and is shown only while the popup is up; every
        // dismiss path hides it again.
        txt_pop_qr.setVisibility(View.VISIBLE);
        popupWindow_view = getLayoutInflater().inflate(R.layout.qr_code_popwindow, null);
        final ImageView ima_qr = (ImageView) popupWindow_view.findViewById(R.id.ima_qr);
        ImageView ima_use_photo = (ImageView) popupWindow_view.findViewById(R.id.ima_use_photo);
        ImageView ima_back = (ImageView) popupWindow_view.findViewById(R.id.ima_back);
        Glide.with(TeacherZoneActivity.this).load(avatar).into(ima_use_photo);
        TextView txt_name = (TextView) popupWindow_view.findViewById(R.id.txt_name);
        TextView text_sub = (TextView) popupWindow_view.findViewById(R.id.text_sub);
        final ProgressBar progress = (ProgressBar) popupWindow_view.findViewById(R.id.progress);
        try {
            txt_name.setText(teacherName);
            // The subtitle prefers the class name, then the institution; with neither, the
            // layout's own text stays.
            if (className != null && !className.equals("")) {
                text_sub.setText(className);
            } else if (institution != null && !institution.equals("")) {
                text_sub.setText(institution);
            }
        } catch (Exception ex) {
            txt_name.setText("");
            text_sub.setText("");
        }
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Made non-focusable after construction, so key events stay with the activity and
        // onKeyDown can close the popup on back.
        popupWindow.setFocusable(false);
        // A millisecond timestamp in the name keeps files from repeated opens apart.
        final String filePath = getFileRoot(TeacherZoneActivity.this) + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
        // Square side is 4/5 of MyApp's getWindowWid() using integer math: 1080 gives 1080*4/5 =
        // 864 px.
        final int hei = MyApp.getInstance().getWindowWid() * 4 / 5;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The QR content is the same link used for sharing, and the avatar bitmap is
                // passed in for the code image. If creation fails, the progress bar keeps spinning
                // and no image is set.
                boolean isSuccess = QRCodeUtil.createQRImage(shareUrl + teacherid, hei, hei, GennerUtils.GetLocalOrNetBitmap(avatar), filePath);
                if (isSuccess) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setVisibility(View.GONE);
                            ima_qr.setImageBitmap(BitmapFactory.decodeFile(filePath));
                            // The bitmap is already decoded into memory, so the temporary file can
                            // be deleted at once.
                            new File(filePath).delete();
                        }
                    });
                }
            }
        }).start();

        ima_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks isShowing so that a second tap does not dismiss an already closed popup.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    txt_pop_qr.setVisibility(View.GONE);
                }
            }
        });

        popupWindow.setContentView(popupWindow_view);
        popupWindow.setOutsideTouchable(true);
        // Also covers outside touches, which dismiss the popup because of
        // setOutsideTouchable(true).
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txt_pop_qr.setVisibility(View.GONE);
            }
        });
        popupWindow.showAsDropDown(txt_pop_qr);
    }


    /**
     * 获得文件存储根路径, 外部不可用时使用内部路径
     *
     * @param cxt
     * @return
     */
    private String getFileRoot(Context cxt) {
        File fileRoot;
        // getExternalFilesDir can return null even when storage reports mounted, so both cases
        // fall back to internal storage.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            fileRoot = cxt.getExternalFilesDir(null);
            if (fileRoot != null) {
                return fileRoot.getAbsolutePath();
            }
        }
        return cxt.getFilesDir().getAbsolutePath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the request-code checks so share results reach the share library
        // whatever the code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Code 1 comes from the work-home screen: data is read without a null check, so
            // RESULT_OK is expected to carry an intent. The header follows setDefault's priority,
            // using the stored mNick.
            if (requestCode == 1) {
                className = data.getStringExtra("className");
                if (className != null)
                    header_tv.setText(className);
                else if (teacherName != null)
                    header_tv.setText(teacherName + "的工作室");
                else if (mNick != null) {
                    header_tv.setText(mNick + "的工作室");
                } else
                    header_tv.setText("");
            } else if (requestCode == 2) {
                // Code 2 only stops the bottom page's video.
                bottomPage.closeVideo();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed: it closes an open popup first, otherwise finishes through
        // the manager. Other keys return false without calling super.
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindow != null && popupWindow.isShowing()) {
                txt_pop_qr.setVisibility(View.GONE);
                popupWindow.dismiss();
            } else {
                MyActivityManager.getAppManager().finishActivity(this);
            }
            b = true;
        }
        return b;
    }

    /**
     * 更新评论数或点赞状态
     * @param myevent
     */
    @Subscribe
    public void onEventMainThread(MyEventBusForTeacherZoneCommentSizes myevent) {
        // "updateComments" passes a new comment count and "isFavor" a like state to the bottom
        // page; other flags are ignored, and exceptions are swallowed.
        try {
            if (myevent.getFlag() != null && myevent.getFlag().equals("updateComments")) {
                bottomPage.updateComment(myevent.getCommnetsizes());
            } else if (myevent.getFlag() != null && myevent.getFlag().equals("isFavor")) {
                bottomPage.updateFavor(myevent.isFavor());
            }
        } catch (Exception ex) {

        }
    }

    /**
     * 刷新上方页面
     * @param myevent
     */
    @Subscribe
    public void onEventMainThread(MyEventBusForUpdateCourse myevent) {
        if (myevent.getUpdate().equals("update")) {
            try {
                // The token is read again so that later follow and chat actions use the value now
                // stored.
                token = PreferenceUtils.getPrefString(this, "token", "");
                topPage.refreshDate();
            } catch (Exception ex) {
            }
        }
    }
    @Subscribe
    public void onEventMainThread(MyEventBusForZoneBanners myevent) {
        // Same handling as the course update: the stored token is read again and the top page
        // refreshed.
        if (myevent.getMsg().equals("update")) {
            try {
                token = PreferenceUtils.getPrefString(this, "token", "");
                topPage.refreshDate();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 刷新下方时间线或关闭视频
     * @param myevent
     */
    @Subscribe
    public void onEventMainThread(MyEventBusForTeacherZoneTimeline myevent) {
        try {
            // "update" refreshes the bottom timeline after reading the token again; "closeVideo"
            // only stops playback.
            if (myevent.getMsg().equals("update")) {
                token = PreferenceUtils.getPrefString(this, "token", "");
                bottomPage.refreshTimeline();
            } else if (myevent.getMsg().equals("closeVideo")) {
                bottomPage.closeVideo();
            }
        } catch (Exception ex) {
        }
    }

    @Subscribe
    public void onEventMainThread(MyEventBusForCloseVideo myevent) {
        try {
            // Stops bottom-page playback only when the event asks for it.
            if (myevent.isClose()) {
                bottomPage.closeVideo();
            }
        } catch (Exception ex) {
        }
    }

}
