/*
 * Receives the string body of each xUtils request and parses it into the result class that belongs
 * to the request type chosen at construction. It then hands the parsed object to OnDataSuccess, or
 * a failure message to OnDataFail; both are empty hooks for subclasses. onSuccess picks the class
 * in one switch and runs one of the private check methods to decide whether the server accepted
 * the call. It stores the object in the result field only when that check passes, and a non-null
 * result after the switch is what triggers the success hook. onSuccess, onError and onCancelled
 * each close the optional loading dialog before any hook runs, so subclasses never see it still
 * showing.
 */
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
 * Callback for xUtils requests whose body arrives as a String. The int type must be one of the
 * RequestType constants handled in onSuccess; any other value falls to the default branch, so on a
 * new instance neither hook is called for a body of that type.
 */
public class MyRequestCallBack implements Callback.CommonCallback<String> {
    /**
     * Selects the switch branch in onSuccess and is written into the log lines of onSuccess and
     * onError, so a logged response can be matched to its request kind.
     */
    private int type;
    /**
     * Used for toasts, dialog creation, JSON parsing and the token preference. The log line at the
     * top of onSuccess is the only use that is guarded against null.
     */
    private Context mContext;
    /**
     * Set only by the three-argument constructor. closeDialog does nothing while it is false, so
     * callbacks built with the two-argument constructor never touch a dialog.
     */
    private boolean isShowDialog = false;
    /**
     * Created in the three-argument constructor and set to null right after a successful dismiss,
     * so a second closeDialog call finds nothing to dismiss.
     */
    private Dialog myDialog;


    /**
     * Builds a callback with no loading dialog; type alone decides how onSuccess parses the body.
     */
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

        // Any exception while building, showing or animating the dialog is swallowed by the outer
        // catch, so the callback is still created and the request can go ahead without a visible
        // dialog.
        if (isShowDialog) {
            try {
                if (myDialog != null && myDialog.isShowing()) {
                    return;
                }
                // The inflater comes from the same context as the dialog, so the inflated layout
                // uses that context's theme.
                myDialog = new Dialog(mContext, R.style.Dialog_Fullscreen);
                LayoutInflater inflater = LayoutInflater.from(mContext);
                try {
                    // show() runs before the content view is set and has its own catch. A failure
                    // to show is only logged under the app_callback tag, and the content and
                    // animation are still attached to the dialog object.
                    myDialog.show();
                } catch (Exception e) {
                    Log.e("app_callback","窗口泄露");
                }
                View view = inflater.inflate(R.layout.loadingdialog2, null);
                myDialog.setContentView(view);
                // The layout must contain an ImageView with id ima. If the lookup returns null,
                // the exception from the next call lands in the outer catch and the animation is
                // skipped.
                ImageView ima = (ImageView) view.findViewById(R.id.ima);
                ima.setImageResource(R.drawable.animation);
                // The cast requires R.drawable.animation to be a frame animation. Any other
                // drawable type throws ClassCastException, which the outer catch swallows, leaving
                // a dialog with a static image.
                AnimationDrawable animationDrawable = (AnimationDrawable) ima.getDrawable();
                animationDrawable.start();
            } catch (Exception e) {
                // the loading dialog is optional; failures are ignored
            }
        }

    }

    /**
     * Dismisses the loading dialog at most once, and each condition covers a case. Dialogs exist
     * only when isShowDialog is true, the field is null after an earlier dismiss or when the
     * Dialog constructor threw, and isShowing is false when show() failed. If dismiss throws, the
     * stack trace is printed and the field keeps its reference.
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
     * the request type, or the raw String for UPLOG.
     */
    public void OnDataSuccess(Object obj) {
    }

    /**
     * Hook for failures, empty by default. In this class onError calls it with the exception
     * message, and checkData and checkDataString call it with the server msg, or null when parsing
     * returned null. checkLoginData calls it with the response code instead of a message, so the
     * argument can be null and is not always readable text.
     */
    public void OnDataFail(String message) {
    }

    /**
     * Holds the object that onSuccess passes to OnDataSuccess. Each branch assigns it only after
     * its check passes, so on a new instance a failed check leaves it null, and null after the
     * switch means no success hook.
     */
    Object result = null;

    /**
     * Runs for every response xUtils delivers as successful, which only means a body arrived.
     * Whether the server accepted the call is decided by the check method each branch uses.
     */
    @Override
    public void onSuccess(String resultInfo) {
        // Without braces, the null check guards only the log call; the parsing calls below still
        // receive mContext as it is.
        if(null!=mContext)
        Log.e("resultInfo", type + "  " + mContext.toString() + "     " + resultInfo);
        closeDialog();

        // parse the response according to the request type
        switch (type) {
            // checkLoginData reports a rejected login through OnDataFail with the code string, so
            // code 401 arrives as the text 401. When parsing returns null, no hook is called at
            // all.
            case RequestType.LOGIN:
                LoginResult loginResult2 = JsonUtils.parseJson(mContext, resultInfo, LoginResult.class);
                // Login uses checkLoginData, so a rejected login shows no toast. REGISTER, SETPASSWORD and GETPROFILE
                // parse the same class but go through checkData, which does show a toast.
                if (checkLoginData(loginResult2)) {
                    result = loginResult2;
                }
                break;
            case RequestType.REGISTER:
            case RequestType.SETPASSWORD:
            case RequestType.GETPROFILE:
                LoginResult loginResult = JsonUtils.parseJson(mContext, resultInfo, LoginResult.class);
                if (checkData(loginResult)) {
                    result = loginResult;
                }
                break;
            // These types need only the common code and msg fields, so OnDataSuccess receives the
            // plain ResponseResult. With any code other than 200 or 419, checkData shows the msg
            // as a toast and calls OnDataFail.
            case RequestType.REGISTERCODE:
            case RequestType.SENDPASSUPDATECODE:
            case RequestType.JPUSH_ALIAS:
            case RequestType.WALLET_PAY:
            case RequestType.REPORTTIMELINE:
            case RequestType.DELETCOMMENT:
            case RequestType.REPORTCOMMENT:
            case RequestType.REFUND_TICKET:
                ResponseResult settingResult = JsonUtils.parseJson(mContext, resultInfo, ResponseResult.class);
                if (checkData(settingResult)) {
                    result = settingResult;
                }
                break;
            // checkData accepts TeacherIndexResult here, so it is a ResponseResult subtype with
            // the same code and msg fields.
            case RequestType.TEACHER_INDEX:
                TeacherIndexResult teacherIndexResult = JsonUtils.parseJson(mContext, resultInfo, TeacherIndexResult.class);
                if (checkData(teacherIndexResult)) {
                    result = teacherIndexResult;
                }
                break;
            case RequestType.GET_CERTS:
                CertInfoResult certInfoResult = JsonUtils.parseJson(mContext, resultInfo, CertInfoResult.class);
                if (checkData(certInfoResult)) {
                    result = certInfoResult;
                }
                break;
            // This larger group takes the same plain ResponseResult path as the group above. Code
            // 200 or 419 hands that object to OnDataSuccess, and any other code goes through the
            // toast and OnDataFail path in checkData.
            case RequestType.UPDATE_CERT:
            case RequestType.TEACHER_UPDATEAVATAR:
            case RequestType.ALIPAY_RETURN:
            case RequestType.UPDATE_BACKGROUND:
            case RequestType.FAVOURITE:
            case RequestType.UNFAVOURITE:
            case RequestType.CFAVOURITE:
            case RequestType.CUNFAVOURITE:
            case RequestType.UPDATE_FREE_TIME:
            case RequestType.CONFIRMCLASSFINISH:
            case RequestType.SETPAYPASS:
            case RequestType.SENDPAYPASS:
            case RequestType.ADD_ATTENDEE:
            case RequestType.UPDATE_ATTENDEE:
            case RequestType.REMOVE_ATTENDEE:
            case RequestType.COMMENT:
            case RequestType.BANDALIPAY:
            case RequestType.END_SALE:
            case RequestType.REMOVE:
            case RequestType.ADDRESS_UPDATE:
            case RequestType.ADDRESS_REMOVE:
            case RequestType.OPEN_SALE:
            case RequestType.CANCEL_ORDER:
            case RequestType.CANCELCLASSTIMR:
            case RequestType.CONFIRMCANCELCLASSTIME:
            case RequestType.CLASSREVIEWADDWORK:
            case RequestType.CLASSREVIEWADDREVIEW:
            case RequestType.CANCELCOURSE:
            case RequestType.UPDATEPASS:
            case RequestType.TIME_LINE_DEL:
            case RequestType.REMOVEMEDIA:
            case RequestType.WITHDRAW:
            case RequestType.ORDER_REMOVE:
            case RequestType.WX_ALIPAY_RETURN:
            case RequestType.CANCLE_ACTIVE_FA:
            case RequestType.ADD_ACTIVE_FA:
            case RequestType.VERIFY_CODE:
                ResponseResult responseResult = JsonUtils.parseJson(mContext, resultInfo, ResponseResult.class);
                if (checkData(responseResult)) {
                    result = responseResult;
                }
                break;
            case RequestType.ALL:
                TypeInfoResult typeInfoResuolt = JsonUtils.parseJson(mContext, resultInfo, TypeInfoResult.class);
                if (checkData(typeInfoResuolt)) {
                    result = typeInfoResuolt;

                }
                break;
            // This branch uses the parseJson overload without a Context. Only when the first parse
            // returns null is the same body tried as a NoContinueTimeResult. A parsed
            // CourseDetailResult that fails checkData does not fall back; it has already been
            // reported through OnDataFail.
            case RequestType.COURSE_ADD:
                CourseDetailResult courseDetailResult = JsonUtils.parseJson(resultInfo, CourseDetailResult.class);
                if (courseDetailResult != null && checkData(courseDetailResult)) {
                    result = courseDetailResult;
                }

                // When the body fits neither class, this second checkData receives null and calls
                // OnDataFail(null) once. The first check was skipped by the null test above, so
                // the failure is not reported twice.
                if (courseDetailResult == null) {
                    NoContinueTimeResult noContinueTimeResult = JsonUtils.parseJson(resultInfo, NoContinueTimeResult.class);
                    if (checkData(noContinueTimeResult)) {
                        result = noContinueTimeResult;
                    }
                }
                break;
            // Three request types share CourseInfoResult, so a subclass that serves more than one
            // of them cannot tell them apart from the result class alone.
            case RequestType.COURSE_LIST:
            case RequestType.FAVCOURSES:
            case RequestType.GET_STUDENT_COURSE_LIST:
                CourseInfoResult courseInfoResult = JsonUtils.parseJson(mContext, resultInfo, CourseInfoResult.class);
                if (checkData(courseInfoResult)) {
                    result = courseInfoResult;
                }
                break;
            // COURSE_UPDATE can deliver two classes to OnDataSuccess: code 200 gives the
            // ResponseResult parsed here, and code 419 re-parses the same body as
            // NoContinueTimeResult. Subclasses have to check the runtime class of the object they
            // receive.
            case RequestType.COURSE_UPDATE:
                ResponseResult courseResult = JsonUtils.parseJson(mContext, resultInfo, ResponseResult.class);
                if (checkData(courseResult)) {
                    // checkData returns true only for 200 or 419, so getCode() is non-null here
                    // and exactly one of the two branches runs.
                    if (courseResult.getCode().equals("200")) {
                        result = courseResult;
                    } else if (courseResult.getCode().equals("419")) {
                        result = JsonUtils.parseJson(mContext, resultInfo, NoContinueTimeResult.class);
                    }
                }

                break;
            // Reading, updating and viewing a teacher profile all answer with TeacherInfoResult,
            // so one success hook can handle all three.
            case RequestType.TEACHER_GETPROFILE:
            case RequestType.TEACHER_UPDATEROFILE:
            case RequestType.TEACHER_VIEW:
                TeacherInfoResult teacherInfoResult = JsonUtils.parseJson(mContext, resultInfo, TeacherInfoResult.class);
                if (checkData(teacherInfoResult)) {
                    result = teacherInfoResult;
                }
                break;
            case RequestType.STUDENT_INDEX:
                StudentIndexResult studentIndexResult = JsonUtils.parseJson(mContext, resultInfo, StudentIndexResult.class);
                if (checkData(studentIndexResult)) {
                    result = studentIndexResult;
                }
                // The object is logged whenever parsing did not return null, even when checkData
                // rejected it. The log runs after the check, so a rejected response is logged
                // after its toast and OnDataFail.
                if (studentIndexResult != null) {
                    Log.e("studentindex", studentIndexResult.toString());
                }
                break;
            // The body is parsed twice: first as ResponseResult only to read the code, then as the
            // class that fits that code. For example, code 200 yields an OrderInfoResult and code
            // 419 a NoContinueTimeResult. The second parse is not checked, so if it returns null
            // no hook is called for this response.
            case RequestType.CREATE_ORDER:
            case RequestType.GETORDER:
                ResponseResult orderlistResult = JsonUtils.parseJson(mContext, resultInfo, ResponseResult.class);
                if (checkData(orderlistResult)) {
                    if (orderlistResult.getCode().equals("200")) {
                        result = JsonUtils.parseJson(mContext, resultInfo, OrderInfoResult.class);
                    } else if (orderlistResult.getCode().equals("419")) {
                        result = JsonUtils.parseJson(mContext, resultInfo, NoContinueTimeResult.class);
                    }
                }
                break;
            case RequestType.ALIPAY:
                AlipayInfoResult alipayInfoResult = JsonUtils.parseJson(mContext, resultInfo, AlipayInfoResult.class);
                if (checkData(alipayInfoResult)) {
                    result = alipayInfoResult;
                }
                break;
            case RequestType.TEACHER_SEARCH:
            case RequestType.FAVTEACHERS:
                TeacherSearchResult teacherSearchResult = JsonUtils.parseJson(mContext, resultInfo, TeacherSearchResult.class);
                if (checkData(teacherSearchResult)) {
                    result = teacherSearchResult;
                }
                break;
            case RequestType.TEACHER_HOME:
                TeacherZoneInfoResult teacherZoneInfoResult = JsonUtils.parseJson(mContext, resultInfo, TeacherZoneInfoResult.class);
                if (checkData(teacherZoneInfoResult)) {
                    result = teacherZoneInfoResult;
                }
                break;
            case RequestType.ORDER_LIST:
            case RequestType.FINISHED_COURSE:
                OrderInfoListResult orderInfoListResult = JsonUtils.parseJson(mContext, resultInfo, OrderInfoListResult.class);
                if (checkData(orderInfoListResult)) {
                    result = orderInfoListResult;
                }
                break;
            case RequestType.STUDENT_PROFILE:
            case RequestType.STUDENT_UPDATEROFILE:
            case RequestType.STUDENT_VIEW:
                StudentInfoResult studentInfoResult = JsonUtils.parseJson(mContext, resultInfo, StudentInfoResult.class);
                if (checkData(studentInfoResult)) {
                    result = studentInfoResult;
                }
                break;
            // TIME_ABLE answers with a list class (FreeTimeListResult), while FREE_TIME below
            // answers with the single FreeTimeInfoResult.
            case RequestType.TIME_ABLE:
                FreeTimeListResult timelistResult = JsonUtils.parseJson(mContext, resultInfo, FreeTimeListResult.class);
                if (checkData(timelistResult)) {
                    result = timelistResult;
                }
                break;
            case RequestType.FREE_TIME:
                FreeTimeInfoResult timeInfoResult = JsonUtils.parseJson(mContext, resultInfo, FreeTimeInfoResult.class);
                if (checkData(timeInfoResult)) {
                    result = timeInfoResult;
                }
                break;
            // Teacher and student schedules share ScheduleInfoResult; which side asked is known
            // only to the caller.
            case RequestType.TEACHER_SCHEDULEDCLASS:
            case RequestType.STUDENT_SCHEDULEDCLASS:
                ScheduleInfoResult scheduleInfoResult = JsonUtils.parseJson(mContext, resultInfo, ScheduleInfoResult.class);
                if (checkData(scheduleInfoResult)) {
                    result = scheduleInfoResult;
                }
                break;
            case RequestType.LIST_ATTENDEE:
                AttendeeInfoResult attendeeInfoResult = JsonUtils.parseJson(mContext, resultInfo, AttendeeInfoResult.class);
                if (checkData(attendeeInfoResult)) {
                    result = attendeeInfoResult;
                }
                break;
            case RequestType.RY_TOKEN:
                RongyunToken rongyunToken = JsonUtils.parseJson(mContext, resultInfo, RongyunToken.class);
                if (checkData(rongyunToken)) {
                    result = rongyunToken;
                }
                break;
            case RequestType.CREATE_PHOTO:
                ImgResut imgResut = JsonUtils.parseJson(mContext, resultInfo, ImgResut.class);
                if (checkData(imgResut)) {
                    result = imgResut;
                }
                break;
            // PHOTO_LIST and ATTENTIONLIST both land in PhotoInfoResult, so the success hook
            // receives the same class for either request.
            case RequestType.PHOTO_LIST:
            case RequestType.ATTENTIONLIST:
                PhotoInfoResult photoInfoResult = JsonUtils.parseJson(mContext, resultInfo, PhotoInfoResult.class);
                if (checkData(photoInfoResult)) {

                    result = photoInfoResult;
                }
                break;
            case RequestType.TRANSACTIONS:
                WalletInfoResult info = JsonUtils.parseJson(mContext, resultInfo, WalletInfoResult.class);
                if (checkData(info)) {
                    result = info;
                }
                break;
            // COMMENTS and REMIND_COMMENT share CommentInfoResult; a rejected response for either
            // is reported through checkData in the same way.
            case RequestType.COMMENTS:
            case RequestType.REMIND_COMMENT:
                CommentInfoResult commentInfoResult = JsonUtils.parseJson(mContext, resultInfo, CommentInfoResult.class);
                if (checkData(commentInfoResult)) {
                    result = commentInfoResult;
                }
                break;
            // GET_CONFIG uses BannerInfoResult from the teacher package, which is a different
            // class from the BannerListResult used by BANNER further down.
            case RequestType.GET_CONFIG:
                BannerInfoResult bannerInfoResult = JsonUtils.parseJson(mContext, resultInfo, BannerInfoResult.class);
                if (checkData(bannerInfoResult)) {
                    result = bannerInfoResult;
                }
                break;
            case RequestType.ADDRESS_LIST:
                AddressInfoResult addressInfoResult = JsonUtils.parseJson(mContext, resultInfo, AddressInfoResult.class);
                if (checkData(addressInfoResult)) {
                    result = addressInfoResult;
                }
                break;
            case RequestType.AVALIABLETIME:
                ClassTimeInfoResult classTimeInfoResult = JsonUtils.parseJson(mContext, resultInfo, ClassTimeInfoResult.class);
                if (checkData(classTimeInfoResult)) {
                    result = classTimeInfoResult;
                }
                break;
            case RequestType.LATESTVERSION:
                AppInfoResult appInfoResult = JsonUtils.parseJson(mContext, resultInfo, AppInfoResult.class);
                if (checkData(appInfoResult)) {
                    result = appInfoResult;
                }
                break;
            case RequestType.CLASSREVIEWLIST:
                ReviewInfoResult reviewInfoResult = JsonUtils.parseJson(mContext, resultInfo, ReviewInfoResult.class);
                if (checkData(reviewInfoResult)) {
                    result = reviewInfoResult;
                }
                break;
            case RequestType.GETZEROPICURL:
                PicInforesult picInfoResult = JsonUtils.parseJson(mContext, resultInfo, PicInforesult.class);
                if (checkData(picInfoResult)) {
                    result = picInfoResult;
                }
                break;
            case RequestType.NEWORDERCOUNT:
                NewOrderCountInfo orderCountInfo = JsonUtils.parseJson(mContext, resultInfo, NewOrderCountInfo.class);
                if (checkData(orderCountInfo)) {
                    result = orderCountInfo;
                }
                break;
            // Both favour listings parse into StudentSearchResult, the same class the student
            // search screens consume.
            case RequestType.T_FAVOR:
            case RequestType.C_FAVOR:
                StudentSearchResult studentSearchResult = JsonUtils.parseJson(mContext, resultInfo, StudentSearchResult.class);
                if (checkData(studentSearchResult)) {
                    result = studentSearchResult;
                }
                break;
            case RequestType.PROFILEBYUSER:
                UserInfoResult userInfoResult = JsonUtils.parseJson(mContext, resultInfo, UserInfoResult.class);
                if (checkData(userInfoResult)) {
                    result = userInfoResult;
                }
                break;
            case RequestType.CITY_LIST:
                CityInfoResult cityInfoResult = JsonUtils.parseJson(mContext, resultInfo, CityInfoResult.class);
                if (checkData(cityInfoResult)) {
                    result = cityInfoResult;
                }
                break;
            case RequestType.WX_ALIPAY:
                WXAliayInfoResult wxalipayInfoResult = JsonUtils.parseJson(mContext, resultInfo, WXAliayInfoResult.class);
                if (checkData(wxalipayInfoResult)) {
                    result = wxalipayInfoResult;
                }
                break;
            // checkDatawx judges this response by its access token rather than by a code field. A
            // rejection shows a toast but never calls OnDataFail.
            case RequestType.LOGIN_WX:
                WXLoginInfo wxLoginInfo = JsonUtils.parseJson(mContext, resultInfo, WXLoginInfo.class);
                if (checkDatawx(wxLoginInfo)) {
                    result = wxLoginInfo;
                }
                break;
            // checkDatawxFresh judges this response by a non-empty openid; as with LOGIN_WX, a
            // failure gives a toast and no OnDataFail.
            case RequestType.RefreshToken:
                WXRefreshTokenInfo wxRefreshToken = JsonUtils.parseJson(mContext, resultInfo, WXRefreshTokenInfo.class);
                if (checkDatawxFresh(wxRefreshToken)) {
                    result = wxRefreshToken;
                }
                break;
            // Unlike COURSE_ADD, this branch uses the Context overload and has no
            // NoContinueTimeResult fallback; a null parse goes straight to OnDataFail(null).
            case RequestType.COURSE_DETAIL:
                CourseDetailResult courseDetailResult_open = JsonUtils.parseJson(mContext, resultInfo, CourseDetailResult.class);
                if (checkData(courseDetailResult_open)) {
                    result = courseDetailResult_open;
                }
                break;
            // checkQiNiuData applies the 200 or 419 rule, but a null parse returns false with
            // neither a toast nor a callback.
            case RequestType.QINIUTOKEN:
                QiniuToken qiniuToken = JsonUtils.parseJson(mContext, resultInfo, QiniuToken.class);
                if (checkQiNiuData(qiniuToken)) {
                    result = qiniuToken;
                }
                break;
            case RequestType.UPDATE_VIDEO:
                MediaInfoResult mediaInfoResult = JsonUtils.parseJson(mContext, resultInfo, MediaInfoResult.class);
                if (checkData(mediaInfoResult)) {
                    result = mediaInfoResult;
                }
                break;
            // UPLOG skips parsing and checking: the raw body string goes straight to
            // OnDataSuccess, even when it is empty. The hook therefore receives a String here
            // rather than a result class.
            case RequestType.UPLOG:
                result = resultInfo;
                break;
            case RequestType.ORDERANDREFUND:
                OrderAndRefundResult orderAndRefundResult = JsonUtils.parseJson(mContext, resultInfo, OrderAndRefundResult.class);
                if (checkData(orderAndRefundResult)) {
                    result = orderAndRefundResult;
                }
                break;
            case RequestType.ACTIVE_LIST:
                ActiveInfoResult activeInfoResult = JsonUtils.parseJson(mContext, resultInfo, ActiveInfoResult.class);
                if (checkData(activeInfoResult)) {
                    result = activeInfoResult;
                }
                break;
            case RequestType.TIMELINEDETAIL:
                TimeLineDetalResult timeLineDetalResult = JsonUtils.parseJson(mContext, resultInfo, TimeLineDetalResult.class);
                if (checkData(timeLineDetalResult)) {
                    result = timeLineDetalResult;
                }
                break;
            // These responses use ResponseResultDataString and its own checker, checkDataString.
            // That checker applies the same 200 or 419 rule and the same toast filter as
            // checkData.
            case RequestType.ADDTIMELINECOMMENT:
            case RequestType.BEG_LIVE:
                ResponseResultDataString responseResultDataString = JsonUtils.parseJson(mContext, resultInfo, ResponseResultDataString.class);
                if (checkDataString(responseResultDataString)) {
                    result = responseResultDataString;
                }
                break;
            // FAVOR returns a FavourResultInfo payload, while FAVOURITE and UNFAVOURITE in the
            // ResponseResult group only report their code.
            case RequestType.FAVOR:
                FavourResultInfo favourResultInfo = JsonUtils.parseJson(mContext, resultInfo, FavourResultInfo.class);
                if (checkData(favourResultInfo)) {
                    result = favourResultInfo;
                }
                break;
            case RequestType.FRIENDLIST:
                FriendInfoResult friendInfoResult = JsonUtils.parseJson(mContext, resultInfo, FriendInfoResult.class);
                if (checkData(friendInfoResult)) {
                    result = friendInfoResult;
                }
                break;
            case RequestType.FANS_LIST:
                FansListResult fansListResult = JsonUtils.parseJson(mContext, resultInfo, FansListResult.class);
                if (checkData(fansListResult)) {
                    result = fansListResult;
                }
                break;
            case RequestType.REMIND_NUMBER:
                RemindBeanResult remindBeanResult = JsonUtils.parseJson(mContext, resultInfo, RemindBeanResult.class);
                if (checkData(remindBeanResult)) {
                    result = remindBeanResult;
                }
                break;
            case RequestType.REMIND_FAVOR_LIST:
                RemindFavorInfoResult remindFavorInfoResult = JsonUtils.parseJson(mContext, resultInfo, RemindFavorInfoResult.class);
                if (checkData(remindFavorInfoResult)) {
                    result = remindFavorInfoResult;
                }
                break;
            case RequestType.ACTIVE_SEARCH:
                ActiveSearchInfoResult activeSearchInfoResult = JsonUtils.parseJson(mContext, resultInfo, ActiveSearchInfoResult.class);
                if (checkData(activeSearchInfoResult)) {
                    result = activeSearchInfoResult;
                }
                break;
            // GETAPI goes through checkLoginData, so, as with LOGIN, a rejected response shows no
            // toast and OnDataFail receives the code. A body whose parse returns null gets no
            // callback at all.
            case RequestType.GETAPI:
                ApiResult apiResult = JsonUtils.parseJson(mContext, resultInfo, ApiResult.class);
                if (checkLoginData(apiResult)) {
                    result = apiResult;
                }
                break;
            // Handled the same way as LOGIN, through checkLoginData, and it delivers the same
            // LoginResult class to the hook.
            case RequestType.LOGIN_BY_MOBILE:
                LoginResult loginResultNew = JsonUtils.parseJson(mContext, resultInfo, LoginResult.class);
                if (checkLoginData(loginResultNew)) {
                    result = loginResultNew;
                }
                break;
            // The wallet branches below each map to their own result class and all use checkData,
            // so a wallet failure shows the server msg as a toast unless it is filtered out.
            case RequestType.WALLET_STATE:
                WalletStatResult walletStatResult = JsonUtils.parseJson(mContext, resultInfo, WalletStatResult.class);
                if (checkData(walletStatResult)) {
                    result = walletStatResult;
                }

                break;
            case RequestType.WALLET_MONTH_LIST:

                WalletMonthListResult walletMonthListResult = JsonUtils.parseJson(mContext, resultInfo, WalletMonthListResult.class);
                if (checkData(walletMonthListResult)) {
                    result = walletMonthListResult;
                }

                break;
            case RequestType.QUERY_WALLET_MONTH_LIST:

                WalletMonthListInfoResult walletMonthListInfoResult = JsonUtils.parseJson(mContext, resultInfo, WalletMonthListInfoResult.class);
                if (checkData(walletMonthListInfoResult)) {
                    result = walletMonthListInfoResult;
                }

                break;
            case RequestType.WALLET_STUDENT_LIST:
                TranscationStuResult transcationStuResult = JsonUtils.parseJson(mContext, resultInfo, TranscationStuResult.class);
                if (checkData(transcationStuResult)) {
                    result = transcationStuResult;
                }

                break;


            case RequestType.WALLET_STUDENT_ORDERLIST:
                TranscationOneStuResult transcationOneStuResult = JsonUtils.parseJson(mContext, resultInfo, TranscationOneStuResult.class);
                if (checkData(transcationOneStuResult)) {
                    result = transcationOneStuResult;
                }

                break;
            case RequestType.TICKET:
                TicketInfoResult marketInfoResult = JsonUtils.parseJson(mContext, resultInfo, TicketInfoResult.class);
                if (checkData(marketInfoResult)) {
                    result = marketInfoResult;
                }
                break;
            // Creating a ticket order and reading ticket details both return
            // TicketOrderDetailResult, so the hook gets the same class for either call.
            case RequestType.CREAT_TiCKET_ORDER:
            case RequestType.TICKET_DETAIL:
                TicketOrderDetailResult ticketInfoResult = JsonUtils.parseJson(mContext, resultInfo, TicketOrderDetailResult.class);
                if (checkData(ticketInfoResult)) {
                    result = ticketInfoResult;
                }
                break;
            case RequestType.TICKET_LIST:
                TicketListInfoResult ticketListInfoResult = JsonUtils.parseJson(mContext, resultInfo, TicketListInfoResult.class);
                if (checkData(ticketListInfoResult)) {
                    result = ticketListInfoResult;
                }

                break;
            case RequestType.WALLET_TICKET:

                WalletTicketResult walletTicketResult = JsonUtils.parseJson(mContext, resultInfo, WalletTicketResult.class);
                if (checkData(walletTicketResult)) {
                    result = walletTicketResult;
                }

                break;
            case RequestType.ACTIVE_DETAIL:
                Active2InfoResult activeInfoResult2 = JsonUtils.parseJson(mContext, resultInfo, Active2InfoResult.class);
                if (checkData(activeInfoResult2)) {
                    result = activeInfoResult2;
                }
                break;
            case RequestType.GUIDE_PICTURE:
                GuidePictureResult guidePictureResult = JsonUtils.parseJson(mContext, resultInfo, GuidePictureResult.class);
                if (checkData(guidePictureResult)) {
                    result = guidePictureResult;
                }

                break;
            case RequestType.MONTH_CALENDAR:
                MonthCalendarResult monthCalendarResult = JsonUtils.parseJson(mContext, resultInfo, MonthCalendarResult.class);
                if (checkData(monthCalendarResult)) {
                    result = monthCalendarResult;
                }
                break;
            case RequestType.DAY_CALENDAR:
                DayCalendarResult calendarResult = JsonUtils.parseJson(mContext, resultInfo, DayCalendarResult.class);
                if (checkData(calendarResult)) {
                    result = calendarResult;
                }
                break;
            case RequestType.GET_PLDROID_MEDIA:
                BtmpPublishResult btmpPublishResult = JsonUtils.parseJson(mContext, resultInfo, BtmpPublishResult.class);
                if (checkData(btmpPublishResult)) {
                    result = btmpPublishResult;
                }
                break;
            case RequestType.ROOMTOKEN:
                RoomTokenResult roomTokenResult = JsonUtils.parseJson(mContext, resultInfo, RoomTokenResult.class);
                if (checkData(roomTokenResult)) {
                    result = roomTokenResult;
                }
                break;
            case RequestType.CREAT_LIVE_ROOM:
                LiveRoomResult liveRoomResult = JsonUtils.parseJson(mContext, resultInfo, LiveRoomResult.class);
                if (checkData(liveRoomResult)) {
                    result = liveRoomResult;
                }
                break;
            // The complex and type searches share ComplexSearchResult; the result class does not
            // say which search produced it.
            case RequestType.COMPLEX_SEARCH:
            case RequestType.TYPE_SEARCH:
                ComplexSearchResult complexSearchResult = JsonUtils.parseJson(mContext, resultInfo, ComplexSearchResult.class);
                if (checkData(complexSearchResult)) {
                    result = complexSearchResult;
                }
                break;
            case RequestType.BANNER:
                BannerListResult bannerListResult = JsonUtils.parseJson(mContext, resultInfo, BannerListResult.class);
                if (checkData(bannerListResult)) {
                    result = bannerListResult;
                }
                break;
            case RequestType.RECOMMENDTEACHER:
                RecommendTeacherResult recommendTeacherResult = JsonUtils.parseJson(mContext, resultInfo, RecommendTeacherResult.class);
                if (checkData(recommendTeacherResult)) {
                    result = recommendTeacherResult;
                }
                break;
            // RECOMMENDCOURSE parses into LiveCourseResult, whereas ALL_LIVE_COURSE below uses the
            // separate AllLiveCourseListResult.
            case RequestType.RECOMMENDCOURSE:
                LiveCourseResult liveCourseResult = JsonUtils.parseJson(mContext, resultInfo, LiveCourseResult.class);
                if (checkData(liveCourseResult)) {
                    result = liveCourseResult;
                }
                break;
            case RequestType.ALL_LIVE_COURSE:
                AllLiveCourseListResult liveCourseResult1 = JsonUtils.parseJson(mContext, resultInfo, AllLiveCourseListResult.class);
                if (checkData(liveCourseResult1)) {
                    result = liveCourseResult1;
                }
                break;

            case RequestType.ALL_VIDEO_COURSE:
                AllVideoCourseListResult allVideoCourseListResult = JsonUtils.parseJson(mContext, resultInfo, AllVideoCourseListResult.class);
                if (checkData(allVideoCourseListResult)) {
                    result = allVideoCourseListResult;
                }
                break;
            // Same path as ADDTIMELINECOMMENT and BEG_LIVE above: a ResponseResultDataString
            // checked by checkDataString.
            case RequestType.RY_CHATROOM_NUMBER:
                ResponseResultDataString responseResultDataString1 = JsonUtils.parseJson(mContext, resultInfo, ResponseResultDataString.class);
                if (checkDataString(responseResultDataString1)) {
                    result = responseResultDataString1;
                }
                break;
            case RequestType.COURSE_COMMENT:
                CourseCommentResult commentResult = JsonUtils.parseJson(mContext, resultInfo, CourseCommentResult.class);
                if (checkData(commentResult)) {
                    result = commentResult;
                }
                break;
            case RequestType.PUSH_URL:
                PushUrlResult pushUrlResult = JsonUtils.parseJson(mContext, resultInfo, PushUrlResult.class);
                if (checkData(pushUrlResult)) {
                    result = pushUrlResult;
                }
                break;
            // Unknown types leave result untouched, so nothing is parsed and, on a new instance,
            // neither hook runs.
            default:
                break;

        }
        // A non-null result is the single success signal. When it is null and the raw body
        // contains the fixed text below, the stored token preference is cleared. That can also
        // happen after a check method has already reported the failure, since this test runs
        // whatever the branch did.
        if (result != null) {
            OnDataSuccess(result);
        } else if (resultInfo != null && resultInfo.contains("用户不存在")) {
            // Only the value under the key token is replaced with an empty string; other
            // preferences stay as they are.
            PreferenceUtils.setPrefString(mContext, "token", "");
        }
    }

    /**
     * Runs when xUtils reports a failed request; isOnCallback is not read. Only an exception
     * message containing timeout produces a toast, and every other message is just logged.
     */
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e("error result", ex + "   type=" + type);
        // getMessage() can be null, which skips the second log line and the timeout check;
        // OnDataFail below still receives that null.
        if (ex.getMessage() != null) {
            Log.e("error code", ex.getMessage());
            if (ex.getMessage().contains("timeout")) {
                Toast.makeText(mContext, "连接服务器失败,请重试", Toast.LENGTH_SHORT).show();
            }
        }
        // The dialog is closed before OnDataFail, so a subclass that shows its own error UI never
        // has the loading dialog on top of it.
        closeDialog();
        OnDataFail(ex.getMessage());
    }

    /**
     * Cancellation only closes the dialog; neither OnDataSuccess nor OnDataFail runs, so a
     * subclass gets no signal from this class when a request is cancelled.
     */
    @Override
    public void onCancelled(Callback.CancelledException cex) {
        closeDialog();
    }

    /**
     * Left empty; the dialog is closed in the three outcome callbacks instead of here.
     */
    @Override
    public void onFinished() {

    }

    /**
     * @Description 判断数据是否正确
     */
    private boolean checkData(ResponseResult mResult) {
        // A null result shows no toast but is still reported through OnDataFail.
        if (mResult != null) {
            // Code 419 counts as success here, just like 200. COURSE_UPDATE, CREATE_ORDER and GETORDER rely on this:
            // they receive 419 responses and re-parse them as NoContinueTimeResult. Any other code
            // is a failure and is reported through OnDataFail with the server message.
            if ((!"200".equals(mResult.getCode())) && (!"419".equals(mResult.getCode()))) {
                // The toast is skipped when msg is null, empty or contains 611, but OnDataFail
                // still gets that msg. For example, code 500 with msg bad request shows that text
                // as a long toast, calls OnDataFail with it and returns false.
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
        // Both failure paths end here, so the branch in onSuccess that called this check leaves
        // result unassigned.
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
                // Same toast filter as in checkData: null, empty and 611-containing messages reach
                // OnDataFail without a toast.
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
        // Unlike checkData, there is no toast and a null result reports nothing. On rejection
        // OnDataFail gets the code rather than msg, for example the text 403 for code 403.
        if (mResult != null) {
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
        // On failure this shows a fixed message and does not call OnDataFail. The caller of
        // QINIUTOKEN gets no callback at all for a rejected token.
        if (mResult != null) {
            // Success uses the same 200 or 419 rule as checkData, but the server msg is never
            // shown or passed on.
            if ((mResult.getCode().equals("200")) || (mResult.getCode().equals("419"))) {
                return true;
            } else {


                // The toast text is fixed and does not include anything from the response.
                Toast.makeText(mContext, "获取上传视频密钥失败", Toast.LENGTH_LONG).show();

            }
        }
        return false;
    }

    /**
     * @Description 判断微信登录是否用户信息是否返回成功
     */
    private boolean checkDatawx(WXLoginInfo mResult) {
        // Success depends only on a non-empty access token, not on any code field. An empty or
        // missing token shows a short fixed toast and returns false without calling OnDataFail,
        // and a null object returns false silently.
        if (mResult != null) {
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
        // Same pattern as checkDatawx, but a non-empty openid marks success; a failed refresh
        // reuses the same fixed toast text.
        if (mResult != null) {
            if (mResult.getOpenid() != null && !mResult.getOpenid().equals("")) {
                return true;
            } else {
                Toast.makeText(mContext, "很抱歉登录遇到了问题", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }
}
