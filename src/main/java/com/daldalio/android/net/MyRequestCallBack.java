package com.daldalio.android.net;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.bean.Active2InfoResult;
import com.daldalio.android.bean.ActiveInfoResult;
import com.daldalio.android.bean.ActiveSearchInfoResult;
import com.daldalio.android.bean.AddressInfoResult;
import com.daldalio.android.bean.AlipayInfoResult;
import com.daldalio.android.bean.AllLiveCourseListResult;
import com.daldalio.android.bean.AllVideoCourseListResult;
import com.daldalio.android.bean.AppInfoResult;
import com.daldalio.android.bean.AttendeeInfoResult;
import com.daldalio.android.bean.BannerListResult;
import com.daldalio.android.bean.BtmpPublishResult;
import com.daldalio.android.bean.CertInfoResult;
import com.daldalio.android.bean.CityInfoResult;
import com.daldalio.android.bean.ClassTimeInfoResult;
import com.daldalio.android.bean.CommentInfoResult;
import com.daldalio.android.bean.ComplexSearchResult;
import com.daldalio.android.bean.CourseCommentResult;
import com.daldalio.android.bean.CourseDetailResult;
import com.daldalio.android.bean.CourseInfoResult;
import com.daldalio.android.bean.DayCalendarResult;
import com.daldalio.android.bean.FansListResult;
import com.daldalio.android.bean.FavourResultInfo;
import com.daldalio.android.bean.FreeTimeInfoResult;
import com.daldalio.android.bean.FreeTimeListResult;
import com.daldalio.android.bean.FriendInfoResult;
import com.daldalio.android.bean.GuidePictureResult;
import com.daldalio.android.bean.ImgResut;
import com.daldalio.android.bean.LiveCourseResult;
import com.daldalio.android.bean.LiveRoomResult;
import com.daldalio.android.bean.LoginResult;
import com.daldalio.android.bean.MediaInfoResult;
import com.daldalio.android.bean.MonthCalendarResult;
import com.daldalio.android.bean.NewOrderCountInfo;
import com.daldalio.android.bean.NoContinueTimeResult;
import com.daldalio.android.bean.OrderAndRefundResult;
import com.daldalio.android.bean.OrderInfoListResult;
import com.daldalio.android.bean.OrderInfoResult;
import com.daldalio.android.bean.PhotoInfoResult;
import com.daldalio.android.bean.PicInforesult;
import com.daldalio.android.bean.PushUrlResult;
import com.daldalio.android.bean.QiniuToken;
import com.daldalio.android.bean.RecommendTeacherResult;
import com.daldalio.android.bean.RemindBeanResult;
import com.daldalio.android.bean.RemindFavorInfoResult;
import com.daldalio.android.bean.ResponseResult;
import com.daldalio.android.bean.ResponseResultDataString;
import com.daldalio.android.bean.ReviewInfoResult;
import com.daldalio.android.bean.RongyunToken;
import com.daldalio.android.bean.RoomTokenResult;
import com.daldalio.android.bean.ScheduleInfoResult;
import com.daldalio.android.bean.TicketInfoResult;
import com.daldalio.android.bean.TicketListInfoResult;
import com.daldalio.android.bean.TicketOrderDetailResult;
import com.daldalio.android.bean.TimeLineDetalResult;
import com.daldalio.android.bean.TranscationOneStuResult;
import com.daldalio.android.bean.TranscationStuResult;
import com.daldalio.android.bean.TypeInfoResult;
import com.daldalio.android.bean.UserInfoResult;
import com.daldalio.android.bean.WXAliayInfoResult;
import com.daldalio.android.bean.WXLoginInfo;
import com.daldalio.android.bean.WXRefreshTokenInfo;
import com.daldalio.android.bean.WalletInfoResult;
import com.daldalio.android.bean.WalletMonthListInfoResult;
import com.daldalio.android.bean.WalletMonthListResult;
import com.daldalio.android.bean.WalletStatResult;
import com.daldalio.android.bean.WalletTicketResult;
import com.daldalio.android.bean.apis.ApiResult;
import com.daldalio.android.bean.student.StudentIndexResult;
import com.daldalio.android.bean.student.StudentInfoResult;
import com.daldalio.android.bean.student.StudentSearchResult;
import com.daldalio.android.bean.teacher.BannerInfoResult;
import com.daldalio.android.bean.teacher.TeacherIndexResult;
import com.daldalio.android.bean.teacher.TeacherInfoResult;
import com.daldalio.android.bean.teacher.TeacherSearchResult;
import com.daldalio.android.bean.teacher.TeacherZoneInfoResult;
import com.daldalio.android.util.JsonUtils;
import com.daldalio.android.util.PreferenceUtils;

import org.xutils.common.Callback;

/**
 * This is a response handler for a single request. The integer type picks which result class the
 * response body is parsed into and which check applies. Callers subclass it and override
 * OnDataSuccess and OnDataFail. Those two hooks are the only way results leave this class.
 */
public class MyRequestCallBack implements Callback.CommonCallback<String> {
    private int type;
    private Context mContext;
    private boolean isShowDialog = false;
    private Dialog myDialog;


    public MyRequestCallBack(Context context, int type) {
        this.type = type;
        this.mContext = context;
    }

    /**
     * When isShowDialog is true, a full-screen loading dialog appears as soon as the callback is
     * constructed. It stays up until onSuccess, onError or onCancelled closes it.
     */
    public MyRequestCallBack(Context context, int type, boolean isShowDialog) {
        this.type = type;
        this.mContext = context;
        this.isShowDialog = isShowDialog;

        if (isShowDialog) {
            try {
                if (myDialog != null && myDialog.isShowing()) {
                    return;
                }
                myDialog = new Dialog(mContext, R.style.Dialog_Fullscreen);
                LayoutInflater inflater = LayoutInflater.from(mContext);
                try {
                    // show() runs before the content view is set. If it throws, the error is
                    // logged and building the dialog continues anyway.
                    myDialog.show();
                } catch (Exception e) {
                    Log.e("app_callback","窗口泄露");
                }
                View view = inflater.inflate(R.layout.loadingdialog2, null);
                myDialog.setContentView(view);
                ImageView ima = (ImageView) view.findViewById(R.id.ima);
                ima.setImageResource(R.drawable.animation);
                // This cast only holds if the animation drawable resource is an animation-list.
                // Any exception from the cast or from inflating is swallowed by the outer catch.
                AnimationDrawable animationDrawable = (AnimationDrawable) ima.getDrawable();
                animationDrawable.start();
            } catch (Exception e) {
                // the loading dialog is optional; failures are ignored
            }
        }

    }

    /**
     * This does nothing unless the dialog was requested and is currently showing. Clearing
     * myDialog afterwards makes any repeat call a no-op.
     */
    private void closeDialog() {
        if (isShowDialog && myDialog != null && myDialog.isShowing()) {
            try {
                myDialog.dismiss();
                myDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * This is the hook for subclasses and is empty by default. obj is the parsed result class for
     * the request type, or the raw String for type 93.
     */
    public void OnDataSuccess(Object obj) {
    }

    /**
     * This is the hook for subclasses and is empty by default. message can be a server message, a
     * response code (login types), or a null exception message from onError.
     */
    public void OnDataFail(String message) {
    }

    /**
     * This is a field, not a local, and onSuccess never resets it. A second response delivered to
     * the same instance starts with whatever the previous one left. If that response is rejected,
     * the older object is still passed to OnDataSuccess.
     */
    Object result = null;

    @Override
    public void onSuccess(String resultInfo) {
        // Only the log line is guarded by the context check. closeDialog, parsing and the toasts
        // below still use mContext.
        if(null!=mContext)
        Log.e("resultInfo", type + "  " + mContext.toString() + "     " + resultInfo);
        // The dialog closes before parsing, so it is gone before any toast or callback triggered
        // by the response.
        closeDialog();

        // parse the response according to the request type
        switch (type) {
            case 1:
                LoginResult loginResult2 = JsonUtils.parseJson(mContext, resultInfo, LoginResult.class);
                // Login uses checkLoginData, so a rejected login shows no toast. Types 2, 4 and 5
                // parse the same class but go through checkData, which does show a toast.
                if (checkLoginData(loginResult2)) {
                    result = loginResult2;
                }
                break;
            case 2:
            case 4:
            case 5:
                LoginResult loginResult = JsonUtils.parseJson(mContext, resultInfo, LoginResult.class);
                if (checkData(loginResult)) {
                    result = loginResult;
                }
                break;
            case 3:
            case 72:
            case 89:
            case 90:
            case 101:
            case 102:
            case 103:
            case 127:
                ResponseResult settingResult = JsonUtils.parseJson(mContext, resultInfo, ResponseResult.class);
                if (checkData(settingResult)) {
                    result = settingResult;
                }
                break;
            case 6:
                TeacherIndexResult teacherIndexResult = JsonUtils.parseJson(mContext, resultInfo, TeacherIndexResult.class);
                if (checkData(teacherIndexResult)) {
                    result = teacherIndexResult;
                }
                break;
            case 7:
                CertInfoResult certInfoResult = JsonUtils.parseJson(mContext, resultInfo, CertInfoResult.class);
                if (checkData(certInfoResult)) {
                    result = certInfoResult;
                }
                break;
            case 8:
            case 15:
            case 19:
            case 23:
            case 24:
            case 25:
            case 32:
            case 33:
            case 35:
            case 38:
            case 39:
            case 40:
            case 42:
            case 43:
            case 44:
            case 47:
            case 54:
            case 56:
            case 57:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 68:
            case 69:
            case 71:
            case 73:
            case 75:
            case 76:
            case 77:
            case 80:
            case 84:
            case 96:
            case 97:
            case 117:
                ResponseResult responseResult = JsonUtils.parseJson(mContext, resultInfo, ResponseResult.class);
                if (checkData(responseResult)) {
                    result = responseResult;
                }
                break;
            case 9:
                TypeInfoResult typeInfoResuolt = JsonUtils.parseJson(mContext, resultInfo, TypeInfoResult.class);
                if (checkData(typeInfoResuolt)) {
                    result = typeInfoResuolt;

                }
                break;
            case 10:
                CourseDetailResult courseDetailResult = JsonUtils.parseJson(resultInfo, CourseDetailResult.class);
                if (courseDetailResult != null && checkData(courseDetailResult)) {
                    result = courseDetailResult;
                }

                // The fallback parse runs only when the first parse returned null. A non-null
                // CourseDetailResult with a bad code has already gone to OnDataFail through
                // checkData, and no fallback is tried. This case uses the parseJson overload
                // without a context, unlike the other types.
                if (courseDetailResult == null) {
                    NoContinueTimeResult noContinueTimeResult = JsonUtils.parseJson(resultInfo, NoContinueTimeResult.class);
                    if (checkData(noContinueTimeResult)) {
                        result = noContinueTimeResult;
                    }
                }
                break;
            case 11:
            case 31:
            case 146:
                CourseInfoResult courseInfoResult = JsonUtils.parseJson(mContext, resultInfo, CourseInfoResult.class);
                if (checkData(courseInfoResult)) {
                    result = courseInfoResult;
                }
                break;
            case 12:
                ResponseResult courseResult = JsonUtils.parseJson(mContext, resultInfo, ResponseResult.class);
                if (checkData(courseResult)) {
                    // checkData has already limited the code to 200 or 419, so these two branches
                    // cover every accepted response. On 419 the body is re-parsed as
                    // NoContinueTimeResult without a second check.
                    if (courseResult.getCode().equals("200")) {
                        result = courseResult;
                    } else if (courseResult.getCode().equals("419")) {
                        result = JsonUtils.parseJson(mContext, resultInfo, NoContinueTimeResult.class);
                    }
                }

                break;
            case 13:
            case 14:
            case 52:
                TeacherInfoResult teacherInfoResult = JsonUtils.parseJson(mContext, resultInfo, TeacherInfoResult.class);
                if (checkData(teacherInfoResult)) {
                    result = teacherInfoResult;
                }
                break;
            case 16:
                StudentIndexResult studentIndexResult = JsonUtils.parseJson(mContext, resultInfo, StudentIndexResult.class);
                if (checkData(studentIndexResult)) {
                    result = studentIndexResult;
                }
                // The index result is logged whenever it parsed, whether or not checkData accepted
                // it.
                if (studentIndexResult != null) {
                    Log.e("studentindex", studentIndexResult.toString());
                }
                break;
            case 17:
            case 87:
                ResponseResult orderlistResult = JsonUtils.parseJson(mContext, resultInfo, ResponseResult.class);
                if (checkData(orderlistResult)) {
                    // The body is parsed twice. First it is read as a plain ResponseResult just to
                    // read the code. Then it is read again into the class that fits that code. On
                    // 200 the re-parsed OrderInfoResult is stored without its own check.
                    if (orderlistResult.getCode().equals("200")) {
                        result = JsonUtils.parseJson(mContext, resultInfo, OrderInfoResult.class);
                    } else if (orderlistResult.getCode().equals("419")) {
                        result = JsonUtils.parseJson(mContext, resultInfo, NoContinueTimeResult.class);
                    }
                }
                break;
            case 18:
                AlipayInfoResult alipayInfoResult = JsonUtils.parseJson(mContext, resultInfo, AlipayInfoResult.class);
                if (checkData(alipayInfoResult)) {
                    result = alipayInfoResult;
                }
                break;
            case 20:
            case 30:
                TeacherSearchResult teacherSearchResult = JsonUtils.parseJson(mContext, resultInfo, TeacherSearchResult.class);
                if (checkData(teacherSearchResult)) {
                    result = teacherSearchResult;
                }
                break;
            case 21:
                TeacherZoneInfoResult teacherZoneInfoResult = JsonUtils.parseJson(mContext, resultInfo, TeacherZoneInfoResult.class);
                if (checkData(teacherZoneInfoResult)) {
                    result = teacherZoneInfoResult;
                }
                break;
            case 22:
            case 46:
                OrderInfoListResult orderInfoListResult = JsonUtils.parseJson(mContext, resultInfo, OrderInfoListResult.class);
                if (checkData(orderInfoListResult)) {
                    result = orderInfoListResult;
                }
                break;
            case 26:
            case 27:
            case 51:
                StudentInfoResult studentInfoResult = JsonUtils.parseJson(mContext, resultInfo, StudentInfoResult.class);
                if (checkData(studentInfoResult)) {
                    result = studentInfoResult;
                }
                break;
            case 29:
                FreeTimeListResult timelistResult = JsonUtils.parseJson(mContext, resultInfo, FreeTimeListResult.class);
                if (checkData(timelistResult)) {
                    result = timelistResult;
                }
                break;
            case 34:
                FreeTimeInfoResult timeInfoResult = JsonUtils.parseJson(mContext, resultInfo, FreeTimeInfoResult.class);
                if (checkData(timeInfoResult)) {
                    result = timeInfoResult;
                }
                break;
            case 36:
            case 37:
                ScheduleInfoResult scheduleInfoResult = JsonUtils.parseJson(mContext, resultInfo, ScheduleInfoResult.class);
                if (checkData(scheduleInfoResult)) {
                    result = scheduleInfoResult;
                }
                break;
            case 41:
                AttendeeInfoResult attendeeInfoResult = JsonUtils.parseJson(mContext, resultInfo, AttendeeInfoResult.class);
                if (checkData(attendeeInfoResult)) {
                    result = attendeeInfoResult;
                }
                break;
            case 45:
                RongyunToken rongyunToken = JsonUtils.parseJson(mContext, resultInfo, RongyunToken.class);
                if (checkData(rongyunToken)) {
                    result = rongyunToken;
                }
                break;
            case 48:
                ImgResut imgResut = JsonUtils.parseJson(mContext, resultInfo, ImgResut.class);
                if (checkData(imgResut)) {
                    result = imgResut;
                }
                break;
            case 49:
            case 104:
                PhotoInfoResult photoInfoResult = JsonUtils.parseJson(mContext, resultInfo, PhotoInfoResult.class);
                if (checkData(photoInfoResult)) {

                    result = photoInfoResult;
                }
                break;
            case 50:
                WalletInfoResult info = JsonUtils.parseJson(mContext, resultInfo, WalletInfoResult.class);
                if (checkData(info)) {
                    result = info;
                }
                break;
            case 53:
            case 113:
                CommentInfoResult commentInfoResult = JsonUtils.parseJson(mContext, resultInfo, CommentInfoResult.class);
                if (checkData(commentInfoResult)) {
                    result = commentInfoResult;
                }
                break;
            case 55:
                BannerInfoResult bannerInfoResult = JsonUtils.parseJson(mContext, resultInfo, BannerInfoResult.class);
                if (checkData(bannerInfoResult)) {
                    result = bannerInfoResult;
                }
                break;
            case 58:
                AddressInfoResult addressInfoResult = JsonUtils.parseJson(mContext, resultInfo, AddressInfoResult.class);
                if (checkData(addressInfoResult)) {
                    result = addressInfoResult;
                }
                break;
            case 65:
                ClassTimeInfoResult classTimeInfoResult = JsonUtils.parseJson(mContext, resultInfo, ClassTimeInfoResult.class);
                if (checkData(classTimeInfoResult)) {
                    result = classTimeInfoResult;
                }
                break;
            case 66:
                AppInfoResult appInfoResult = JsonUtils.parseJson(mContext, resultInfo, AppInfoResult.class);
                if (checkData(appInfoResult)) {
                    result = appInfoResult;
                }
                break;
            case 67:
                ReviewInfoResult reviewInfoResult = JsonUtils.parseJson(mContext, resultInfo, ReviewInfoResult.class);
                if (checkData(reviewInfoResult)) {
                    result = reviewInfoResult;
                }
                break;
            case 70:
                PicInforesult picInfoResult = JsonUtils.parseJson(mContext, resultInfo, PicInforesult.class);
                if (checkData(picInfoResult)) {
                    result = picInfoResult;
                }
                break;
            case 74:
                NewOrderCountInfo orderCountInfo = JsonUtils.parseJson(mContext, resultInfo, NewOrderCountInfo.class);
                if (checkData(orderCountInfo)) {
                    result = orderCountInfo;
                }
                break;
            case 78:
            case 79:
                StudentSearchResult studentSearchResult = JsonUtils.parseJson(mContext, resultInfo, StudentSearchResult.class);
                if (checkData(studentSearchResult)) {
                    result = studentSearchResult;
                }
                break;
            case 81:
                UserInfoResult userInfoResult = JsonUtils.parseJson(mContext, resultInfo, UserInfoResult.class);
                if (checkData(userInfoResult)) {
                    result = userInfoResult;
                }
                break;
            case 82:
                CityInfoResult cityInfoResult = JsonUtils.parseJson(mContext, resultInfo, CityInfoResult.class);
                if (checkData(cityInfoResult)) {
                    result = cityInfoResult;
                }
                break;
            case 83:
                WXAliayInfoResult wxalipayInfoResult = JsonUtils.parseJson(mContext, resultInfo, WXAliayInfoResult.class);
                if (checkData(wxalipayInfoResult)) {
                    result = wxalipayInfoResult;
                }
                break;
            case 85:
                WXLoginInfo wxLoginInfo = JsonUtils.parseJson(mContext, resultInfo, WXLoginInfo.class);
                // WeChat responses use their own checks because they are judged by their token
                // fields, not by a code.
                if (checkDatawx(wxLoginInfo)) {
                    result = wxLoginInfo;
                }
                break;
            case 86:
                WXRefreshTokenInfo wxRefreshToken = JsonUtils.parseJson(mContext, resultInfo, WXRefreshTokenInfo.class);
                if (checkDatawxFresh(wxRefreshToken)) {
                    result = wxRefreshToken;
                }
                break;
            case 88:
                CourseDetailResult courseDetailResult_open = JsonUtils.parseJson(mContext, resultInfo, CourseDetailResult.class);
                if (checkData(courseDetailResult_open)) {
                    result = courseDetailResult_open;
                }
                break;
            case 91:
                QiniuToken qiniuToken = JsonUtils.parseJson(mContext, resultInfo, QiniuToken.class);
                // The upload token has its own check, so a failure shows a fixed message instead
                // of the server message.
                if (checkQiNiuData(qiniuToken)) {
                    result = qiniuToken;
                }
                break;
            case 92:
                MediaInfoResult mediaInfoResult = JsonUtils.parseJson(mContext, resultInfo, MediaInfoResult.class);
                if (checkData(mediaInfoResult)) {
                    result = mediaInfoResult;
                }
                break;
            case 93:
                // The raw response text is passed through unparsed and unchecked. Any non-null
                // body reaches OnDataSuccess as a String.
                result = resultInfo;
                break;
            case 94:
                OrderAndRefundResult orderAndRefundResult = JsonUtils.parseJson(mContext, resultInfo, OrderAndRefundResult.class);
                if (checkData(orderAndRefundResult)) {
                    result = orderAndRefundResult;
                }
                break;
            case 95:
                ActiveInfoResult activeInfoResult = JsonUtils.parseJson(mContext, resultInfo, ActiveInfoResult.class);
                if (checkData(activeInfoResult)) {
                    result = activeInfoResult;
                }
                break;
            case 98:
                TimeLineDetalResult timeLineDetalResult = JsonUtils.parseJson(mContext, resultInfo, TimeLineDetalResult.class);
                if (checkData(timeLineDetalResult)) {
                    result = timeLineDetalResult;
                }
                break;
            case 99:
            case 147:
                ResponseResultDataString responseResultDataString = JsonUtils.parseJson(mContext, resultInfo, ResponseResultDataString.class);
                // This class is checked with checkDataString, which tolerates a null code, unlike
                // checkData.
                if (checkDataString(responseResultDataString)) {
                    result = responseResultDataString;
                }
                break;
            case 100:
                FavourResultInfo favourResultInfo = JsonUtils.parseJson(mContext, resultInfo, FavourResultInfo.class);
                if (checkData(favourResultInfo)) {
                    result = favourResultInfo;
                }
                break;
            case 105:
                FriendInfoResult friendInfoResult = JsonUtils.parseJson(mContext, resultInfo, FriendInfoResult.class);
                if (checkData(friendInfoResult)) {
                    result = friendInfoResult;
                }
                break;
            case 110:
                FansListResult fansListResult = JsonUtils.parseJson(mContext, resultInfo, FansListResult.class);
                if (checkData(fansListResult)) {
                    result = fansListResult;
                }
                break;
            case 111:
                RemindBeanResult remindBeanResult = JsonUtils.parseJson(mContext, resultInfo, RemindBeanResult.class);
                if (checkData(remindBeanResult)) {
                    result = remindBeanResult;
                }
                break;
            case 112:
                RemindFavorInfoResult remindFavorInfoResult = JsonUtils.parseJson(mContext, resultInfo, RemindFavorInfoResult.class);
                if (checkData(remindFavorInfoResult)) {
                    result = remindFavorInfoResult;
                }
                break;
            case 114:
                ActiveSearchInfoResult activeSearchInfoResult = JsonUtils.parseJson(mContext, resultInfo, ActiveSearchInfoResult.class);
                if (checkData(activeSearchInfoResult)) {
                    result = activeSearchInfoResult;
                }
                break;
            case 115:
                ApiResult apiResult = JsonUtils.parseJson(mContext, resultInfo, ApiResult.class);
                // ApiResult goes through checkLoginData, so a failure reports the code without a
                // toast. This assumes ApiResult can be passed where a ResponseResult is expected.
                if (checkLoginData(apiResult)) {
                    result = apiResult;
                }
                break;
            case 116:
                LoginResult loginResultNew = JsonUtils.parseJson(mContext, resultInfo, LoginResult.class);
                if (checkLoginData(loginResultNew)) {
                    result = loginResultNew;
                }
                break;
            case 118:
                WalletStatResult walletStatResult = JsonUtils.parseJson(mContext, resultInfo, WalletStatResult.class);
                if (checkData(walletStatResult)) {
                    result = walletStatResult;
                }

                break;
            case 119:

                WalletMonthListResult walletMonthListResult = JsonUtils.parseJson(mContext, resultInfo, WalletMonthListResult.class);
                if (checkData(walletMonthListResult)) {
                    result = walletMonthListResult;
                }

                break;
            case 120:

                WalletMonthListInfoResult walletMonthListInfoResult = JsonUtils.parseJson(mContext, resultInfo, WalletMonthListInfoResult.class);
                if (checkData(walletMonthListInfoResult)) {
                    result = walletMonthListInfoResult;
                }

                break;
            case 121:
                TranscationStuResult transcationStuResult = JsonUtils.parseJson(mContext, resultInfo, TranscationStuResult.class);
                if (checkData(transcationStuResult)) {
                    result = transcationStuResult;
                }

                break;


            case 122:
                TranscationOneStuResult transcationOneStuResult = JsonUtils.parseJson(mContext, resultInfo, TranscationOneStuResult.class);
                if (checkData(transcationOneStuResult)) {
                    result = transcationOneStuResult;
                }

                break;
            case 123:
                TicketInfoResult marketInfoResult = JsonUtils.parseJson(mContext, resultInfo, TicketInfoResult.class);
                if (checkData(marketInfoResult)) {
                    result = marketInfoResult;
                }
                break;
            case 124:
            case 126:
                TicketOrderDetailResult ticketInfoResult = JsonUtils.parseJson(mContext, resultInfo, TicketOrderDetailResult.class);
                if (checkData(ticketInfoResult)) {
                    result = ticketInfoResult;
                }
                break;
            case 125:
                TicketListInfoResult ticketListInfoResult = JsonUtils.parseJson(mContext, resultInfo, TicketListInfoResult.class);
                if (checkData(ticketListInfoResult)) {
                    result = ticketListInfoResult;
                }

                break;
            case 128:

                WalletTicketResult walletTicketResult = JsonUtils.parseJson(mContext, resultInfo, WalletTicketResult.class);
                if (checkData(walletTicketResult)) {
                    result = walletTicketResult;
                }

                break;
            case 129:
                Active2InfoResult activeInfoResult2 = JsonUtils.parseJson(mContext, resultInfo, Active2InfoResult.class);
                if (checkData(activeInfoResult2)) {
                    result = activeInfoResult2;
                }
                break;
            case 130:
                GuidePictureResult guidePictureResult = JsonUtils.parseJson(mContext, resultInfo, GuidePictureResult.class);
                if (checkData(guidePictureResult)) {
                    result = guidePictureResult;
                }

                break;
            case 131:
                MonthCalendarResult monthCalendarResult = JsonUtils.parseJson(mContext, resultInfo, MonthCalendarResult.class);
                if (checkData(monthCalendarResult)) {
                    result = monthCalendarResult;
                }
                break;
            case 132:
                DayCalendarResult calendarResult = JsonUtils.parseJson(mContext, resultInfo, DayCalendarResult.class);
                if (checkData(calendarResult)) {
                    result = calendarResult;
                }
                break;
            case 133:
                BtmpPublishResult btmpPublishResult = JsonUtils.parseJson(mContext, resultInfo, BtmpPublishResult.class);
                if (checkData(btmpPublishResult)) {
                    result = btmpPublishResult;
                }
                break;
            case 134:
                RoomTokenResult roomTokenResult = JsonUtils.parseJson(mContext, resultInfo, RoomTokenResult.class);
                if (checkData(roomTokenResult)) {
                    result = roomTokenResult;
                }
                break;
            case 135:
                LiveRoomResult liveRoomResult = JsonUtils.parseJson(mContext, resultInfo, LiveRoomResult.class);
                if (checkData(liveRoomResult)) {
                    result = liveRoomResult;
                }
                break;
            case 136:
            case 137:
                ComplexSearchResult complexSearchResult = JsonUtils.parseJson(mContext, resultInfo, ComplexSearchResult.class);
                if (checkData(complexSearchResult)) {
                    result = complexSearchResult;
                }
                break;
            case 138:
                BannerListResult bannerListResult = JsonUtils.parseJson(mContext, resultInfo, BannerListResult.class);
                if (checkData(bannerListResult)) {
                    result = bannerListResult;
                }
                break;
            case 139:
                RecommendTeacherResult recommendTeacherResult = JsonUtils.parseJson(mContext, resultInfo, RecommendTeacherResult.class);
                if (checkData(recommendTeacherResult)) {
                    result = recommendTeacherResult;
                }
                break;
            case 140:
                LiveCourseResult liveCourseResult = JsonUtils.parseJson(mContext, resultInfo, LiveCourseResult.class);
                if (checkData(liveCourseResult)) {
                    result = liveCourseResult;
                }
                break;
            case 141:
                AllLiveCourseListResult liveCourseResult1 = JsonUtils.parseJson(mContext, resultInfo, AllLiveCourseListResult.class);
                if (checkData(liveCourseResult1)) {
                    result = liveCourseResult1;
                }
                break;

            case 142:
                AllVideoCourseListResult allVideoCourseListResult = JsonUtils.parseJson(mContext, resultInfo, AllVideoCourseListResult.class);
                if (checkData(allVideoCourseListResult)) {
                    result = allVideoCourseListResult;
                }
                break;
            case 143:
                ResponseResultDataString responseResultDataString1 = JsonUtils.parseJson(mContext, resultInfo, ResponseResultDataString.class);
                if (checkDataString(responseResultDataString1)) {
                    result = responseResultDataString1;
                }
                break;
            case 144:
                CourseCommentResult commentResult = JsonUtils.parseJson(mContext, resultInfo, CourseCommentResult.class);
                if (checkData(commentResult)) {
                    result = commentResult;
                }
                break;
            case 145:
                PushUrlResult pushUrlResult = JsonUtils.parseJson(mContext, resultInfo, PushUrlResult.class);
                if (checkData(pushUrlResult)) {
                    result = pushUrlResult;
                }
                break;
            // An unknown type parses nothing. Whether OnDataSuccess fires then depends only on
            // what result held before.
            default:
                break;

        }
        // OnDataSuccess is called at most once per response, and only after the dialog has closed.
        // OnDataFail may already have been called from a check method during the switch above.
        if (result != null) {
            OnDataSuccess(result);
        } else if (resultInfo != null && resultInfo.contains("用户不存在")) {
            PreferenceUtils.setPrefString(mContext, "token", "");
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // The exception is logged before its message is read. A null message skips the detail log
        // and the toast, but OnDataFail still runs with null.
        Log.e("error result", ex + "   type=" + type);
        if (ex.getMessage() != null) {
            Log.e("error code", ex.getMessage());
            // Only messages containing "timeout" show the retry toast. Other errors are just
            // logged and passed to OnDataFail.
            if (ex.getMessage().contains("timeout")) {
                Toast.makeText(mContext, "连接服务器失败,请重试", Toast.LENGTH_SHORT).show();
            }
        }
        // The dialog is closed before OnDataFail runs, so a subclass can open its own UI from the
        // callback.
        closeDialog();
        OnDataFail(ex.getMessage());
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        closeDialog();
    }

    @Override
    public void onFinished() {

    }

    /**
     * @Description 判断数据是否正确
     */
    private boolean checkData(ResponseResult mResult) {
        // A null result shows no toast but is still reported through OnDataFail.
        if (mResult != null) {
            // Code 419 counts as success here, just like 200. Cases 12, 17 and 87 rely on this:
            // they receive 419 responses and re-parse them as NoContinueTimeResult. Any other code
            // is a failure and is reported through OnDataFail with the server message.
            if ((!"200".equals(mResult.getCode())) && (!"419".equals(mResult.getCode()))) {
                // The toast is skipped when the message is null or empty, or when it contains
                // "611". OnDataFail below is still called in every one of those cases.
                if (mResult != null && mResult.getMsg() != null && !mResult.getMsg().equals("") && !mResult.getMsg().contains("611")) {
                    Toast.makeText(mContext, mResult.getMsg(), Toast.LENGTH_LONG).show();
                }
                OnDataFail(mResult.getMsg());
            } else {

                return true;
            }
        } else {
            OnDataFail(null);
        }
        return false;

    }

    /**
     * @Description 判断数据是否正确
     */
    private boolean checkDataString(ResponseResultDataString mResult) {
        // A null result shows no toast but is still reported through OnDataFail.
        if (mResult != null) {
            // As in checkData, a null code is treated as a failure here.
            if (mResult.getCode() != null && (mResult.getCode().equals("200") || mResult.getCode().equals("419"))) {

                return true;
            } else {
                // The rule is the same as in checkData: empty messages and messages containing
                // "611" are not shown, but OnDataFail is always called.
                if (mResult != null && mResult.getMsg() != null && !mResult.getMsg().equals("") && !mResult.getMsg().contains("611")) {
                    Toast.makeText(mContext, mResult.getMsg(), Toast.LENGTH_LONG).show();
                }
                OnDataFail(mResult.getMsg());
            }
        } else {
            OnDataFail(null);
        }
        return false;

    }

    /**
     * @Description 判断数据是否正确
     */
    private boolean checkLoginData(ResponseResult mResult) {
        if (mResult != null) {
            // As elsewhere, 419 is accepted alongside 200.
            if ((mResult.getCode().equals("200")) || (mResult.getCode().equals("419"))) {
                return true;
            } else {
                OnDataFail(mResult.getCode());
            }
        }
        return false;
    }

    /**
     * @Description 判断七牛数据是否正确
     */
    private boolean checkQiNiuData(QiniuToken mResult) {
        // On failure this shows a fixed message and does not call OnDataFail. The caller of type
        // 91 gets no callback at all for a rejected token.
        if (mResult != null) {
            // As elsewhere, 419 is accepted alongside 200.
            if ((mResult.getCode().equals("200")) || (mResult.getCode().equals("419"))) {
                return true;
            } else {


                Toast.makeText(mContext, "获取上传视频密钥失败", Toast.LENGTH_LONG).show();

            }
        }
        return false;
    }

    /**
     * @Description 判断微信登录是否用户信息是否返回成功
     */
    private boolean checkDatawx(WXLoginInfo mResult) {
        if (mResult != null) {
            // Success here depends only on a non-empty access token, not on a response code. On
            // failure a fixed message is shown and OnDataFail is not called.
            if ((mResult.getAccess_token() != null && !mResult.getAccess_token().equals(""))) {
                return true;
            } else {
                Toast.makeText(mContext, "很抱歉登录遇到了问题", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    /**
     * @Description 判断微信刷新token是否用户信息是否返回成功
     */
    private boolean checkDatawxFresh(WXRefreshTokenInfo mResult) {
        if (mResult != null) {
            // Success here depends only on a non-empty openid. As with checkDatawx, a failure
            // shows a fixed message without calling OnDataFail.
            if (mResult.getOpenid() != null && !mResult.getOpenid().equals("")) {
                return true;
            } else {
                Toast.makeText(mContext, "很抱歉登录遇到了问题", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }
}
