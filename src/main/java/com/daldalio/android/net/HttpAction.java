/*
 * Builds xUtils RequestParams objects for the app's server endpoints, with one static factory per
 * call; each returns a new request that the caller then sends. Most builders first call
 * getApiUrls, which re-reads the address table held by MyApp into the shared static apiUrls. They
 * then use the server-supplied address when it is non-null and non-empty, and otherwise a built-in
 * address from Urls. The chosen address is also written to the shared static url, so url reflects
 * only the most recent builder that ran. A group of builders near the end reads apiUrls without
 * refreshing it, and some use Urls directly. Body fields are added as text, files or caller-chosen
 * keys, and a few are sent only under certain conditions.
 */
package com.daldalio.android.net;

import android.util.Log;

import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.LessonInfo;
import com.daldalio.android.bean.SearchInfo;
import com.daldalio.android.bean.apis.ApiUrlsInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.xutils.http.RequestParams;

/**
 * Has only static members and is not instantiated anywhere in this class. Each factory creates its
 * own RequestParams and hands it over, so later changes a caller makes to one request never reach
 * another.
 */
public class HttpAction {

    public static final String TAG = HttpAction.class.getSimpleName();
    /**
     * Each builder that picks an address overwrites this field just before constructing its
     * request. Reading it afterwards gives the last builder's choice, not the address of any
     * particular request still in flight.
     */
    public static String url; // URL数据配置

    /**
     * Server-supplied address table, filled by getApiUrls. It is null when MyApp holds no complete
     * result. Builders that skip getApiUrls see whatever the most recent refresh left here, or
     * null if no refresh has happened yet, in which case they use their Urls default.
     */
    public static ApiUrlsInfo apiUrls;
    /**
     * Walks MyApp's api result, then its data, then its apis. If any link in that chain is null,
     * apiUrls is cleared to null instead of keeping an older table. The value is both stored in
     * the field and returned, so builders that ignore the return value still read the refreshed
     * table through apiUrls.
     */
    public static ApiUrlsInfo getApiUrls() {
        if (MyApp.getInstance().getApiResult() != null && MyApp.getInstance().getApiResult().getData() != null && MyApp.getInstance().getApiResult().getData().getApis() != null) {
            apiUrls = MyApp.getInstance().getApiResult().getData().getApis();
        } else {
            apiUrls = null;
        }
        return apiUrls;
    }

    public static List<NameValuePair> list = new ArrayList<>();

    /**
     * Aims straight at Urls.getApi(), adds no body fields and does not consult apiUrls. It
     * therefore does not depend on a server address table having been loaded.
     */
    public static RequestParams getUrls() {
        RequestParams param = new RequestParams(Urls.getApi());
        return param;

    }

    /**
     * Refreshes the table, picks the login address and sends the credentials as form body fields.
     * Neither value is checked or encoded here.
     */
    public static RequestParams login(String mobile, String password) {
        getApiUrls();
        // This is the selection rule that the builders below repeat. If the table's login entry is
        // null or "", the request goes to Urls.loginUrl(); only a non-empty server string replaces
        // the built-in address. The && chain short-circuits, so getLogin() is never called on a
        // null table, and a table that exists but lacks this one entry still falls back cleanly.
        if (apiUrls != null && apiUrls.getLogin() != null && !apiUrls.getLogin().equals("")) {
            url = apiUrls.getLogin();
        } else {
            url = Urls.loginUrl();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("mobile", mobile);
        param.addBodyParameter("password", password);
        return param;
    }

    public static RequestParams loginByMobile(String mobile, String code) {
        // Always uses the built-in Urls.loginByMobile() address with no apiUrls lookup, so a
        // server-supplied table cannot redirect this request. It also leaves apiUrls unrefreshed.
        url = Urls.loginByMobile();
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("mobile", mobile);
        param.addBodyParameter("password", code);
        return param;
    }

    /**
     * Uses the same server-or-default rule for the getUpdateJpush entry and sends the token and
     * alias pair as two text fields.
     */
    public static RequestParams updateJpush(String token, String alias) {
        getApiUrls();
        if (apiUrls != null && apiUrls.getUpdateJpush() != null && !apiUrls.getUpdateJpush().equals("")) {
            url = apiUrls.getUpdateJpush();
        } else {
            url = Urls.updateJpush();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("alias", alias);
        return param;
    }

    /**
     * Sends four text fields. The inviteCode argument goes under the key code, while registerCode
     * keeps its own name, so the wire names differ from the Java parameter names. A caller passing
     * the codes in the wrong order sends them under the wrong keys with no error.
     */
    public static RequestParams register(String mobile, String registerCode, String type, String inviteCode) {
        getApiUrls();
        if (apiUrls != null && apiUrls.getRegister() != null && !apiUrls.getRegister().equals("")) {
            url = apiUrls.getRegister();
        } else {
            url = Urls.registerUrl();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("mobile", mobile);
        param.addBodyParameter("registerCode", registerCode);
        param.addBodyParameter("type", type);
        param.addBodyParameter("code", inviteCode);
        return param;
    }

    /**
     * The new password and the session token are sent together. The address comes from the
     * getSetPassword entry, or from Urls.setPasswordUrl() when that entry is missing or empty.
     */
    public static RequestParams setPassword(String password, String token) {
        getApiUrls();
        if (apiUrls != null && apiUrls.getSetPassword() != null && !apiUrls.getSetPassword().equals("")) {
            url = apiUrls.getSetPassword();
        } else {
            url = Urls.setPasswordUrl();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("password", password);
        param.addBodyParameter("token", token);
        return param;
    }

    /**
     * Sends only the token. The address is taken from getTeacher_index, with Urls.teacherIndex()
     * as the fallback.
     */
    public static RequestParams teacherIndex(String token) {
        getApiUrls();
        if (apiUrls != null && apiUrls.getTeacher_index() != null && !apiUrls.getTeacher_index().equals("")) {
            url = apiUrls.getTeacher_index();
        } else {
            url = Urls.teacherIndex();
        }

        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        return param;
    }

    /**
     * Carries no body fields at all; the only thing that varies is the address, taken from
     * getGetConfig or from Urls.getConfig().
     */
    public static RequestParams getConfig() {
        getApiUrls();
        if (apiUrls != null && apiUrls.getGetConfig() != null && !apiUrls.getGetConfig().equals("")) {
            url = apiUrls.getGetConfig();
        } else {
            url = Urls.getConfig();
        }
        return new RequestParams(url);
    }

    /**
     * Like getConfig, this sends an empty body. Only the address differs between the server table
     * and the built-in default.
     */
    public static RequestParams latestVersion() {
        getApiUrls();
        if (apiUrls != null && apiUrls.getLatestVersion() != null && !apiUrls.getLatestVersion().equals("")) {
            url = apiUrls.getLatestVersion();
        } else {
            url = Urls.latestVersion();
        }
        return new RequestParams(url);
    }


    /**
     * Shares the getTeacher_getCalTable entry and the Urls.teacher_Calendar() fallback with
     * getTeacherCalendar and the three-argument overload. This one-argument form sends only the
     * token, with no fromTime or toTime range.
     */
    public static RequestParams teacher_Calendar(String token) {
        getApiUrls();
        if (apiUrls != null && apiUrls.getTeacher_getCalTable() != null && !apiUrls.getTeacher_getCalTable().equals("")) {
            url = apiUrls.getTeacher_getCalTable();
        } else {
            url = Urls.teacher_Calendar();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        return param;
    }

    /**
     * The server table key is getTimeline_friendList while the fallback is Urls.friendList().
     * Renaming either side must keep the two paired, because the request carries only the token.
     */
    public static RequestParams friendList(String token) {
        getApiUrls();
        if (apiUrls != null && apiUrls.getTimeline_friendList() != null && !apiUrls.getTimeline_friendList().equals("")) {
            url = apiUrls.getTimeline_friendList();
        } else {
            url = Urls.friendList();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        return param;
    }

    /**
     * Token-only request. The address comes from getCourse_list, or from Urls.course_List() when
     * that entry is null or empty.
     */
    public static RequestParams course_List(String token) {
        getApiUrls();
        if (apiUrls != null && apiUrls.getCourse_list() != null && !apiUrls.getCourse_list().equals("")) {
            url = apiUrls.getCourse_list();
        } else {
            url = Urls.course_List();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        return param;
    }

    //getCerts
    public static RequestParams getCerts(String token) {
        // Token-only request whose address comes from getGetCerts, falling back to
        // Urls.getCerts().
        getApiUrls();
        if (apiUrls != null && apiUrls.getGetCerts() != null && !apiUrls.getGetCerts().equals("")) {
            url = apiUrls.getGetCerts();
        } else {
            url = Urls.getCerts();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        return param;
    }

    //qiNiuUploadToken
    public static RequestParams qiNiuUploadToken(String token) {
        // Sends just the token to the getQiniu_getUserToken address. The newer qiNiuUploadTokenNew
        // adds type and suffix fields and uses a separate table entry.
        getApiUrls();
        if (apiUrls != null && apiUrls.getQiniu_getUserToken() != null && !apiUrls.getQiniu_getUserToken().equals("")) {
            url = apiUrls.getQiniu_getUserToken();
        } else {
            url = Urls.qiNiuUploadToken();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        return param;
    }

    //getFavorActiveList
    public static RequestParams getFavorActiveList(String token) {
        // Table key getMarket_favouriteList is paired with the fallback Urls.getFavorActiveList();
        // only the token is sent.
        getApiUrls();
        if (apiUrls != null && apiUrls.getMarket_favouriteList() != null && !apiUrls.getMarket_favouriteList().equals("")) {
            url = apiUrls.getMarket_favouriteList();
        } else {
            url = Urls.getFavorActiveList();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        return param;
    }

    //student_scheduledClass
    public static RequestParams student_scheduledClass(String token) {
        // The one-argument form sends no date range. The three-argument overload uses the same
        // table entry and fallback but adds fromTime and toTime.
        getApiUrls();
        if (apiUrls != null && apiUrls.getStudent_scheduledClass() != null && !apiUrls.getStudent_scheduledClass().equals("")) {
            url = apiUrls.getStudent_scheduledClass();
        } else {
            url = Urls.student_scheduledClass();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        return param;
    }

    //student_getProfile
    public static RequestParams student_getProfile(String token) {
        // Token-only request, with the address taken from getStudent_getProfile or from
        // Urls.student_getProfile().
        getApiUrls();
        if (apiUrls != null && apiUrls.getStudent_getProfile() != null && !apiUrls.getStudent_getProfile().equals("")) {
            url = apiUrls.getStudent_getProfile();
        } else {
            url = Urls.student_getProfile();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        return param;
    }

    //sendSetPayPassCode
    public static RequestParams sendSetPayPassCode(String token) {
        // Sends only the token. Any verification code that results is later passed back through
        // setPayPass, which sends it as code.
        getApiUrls();
        if (apiUrls != null && apiUrls.getSendSetPayPassCode() != null && !apiUrls.getSendSetPayPassCode().equals("")) {
            url = apiUrls.getSendSetPayPassCode();
        } else {
            url = Urls.sendSetPayPassCode();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        return param;
    }

    //getRongyunToken
    public static RequestParams getRongyunToken(String token) {
        // The table entry used here is getGetUserToken, whose name does not match the method name.
        // The fallback is Urls.getRongyunToken().
        getApiUrls();
        if (apiUrls != null && apiUrls.getGetUserToken() != null && !apiUrls.getGetUserToken().equals("")) {
            url = apiUrls.getGetUserToken();
        } else {
            url = Urls.getRongyunToken();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        return param;
    }

    //favTeachers
    public static RequestParams favTeachers(String token) {
        // Token-only request to the getStudent_favTeachers address, or to Urls.favTeachers() when
        // that entry is absent.
        getApiUrls();
        if (apiUrls != null && apiUrls.getStudent_favTeachers() != null && !apiUrls.getStudent_favTeachers().equals("")) {
            url = apiUrls.getStudent_favTeachers();
        } else {
            url = Urls.favTeachers();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        return param;
    }

    //favCourses
    public static RequestParams favCourses(String token) {
        // Token-only request to the getStudent_favCourses address, falling back to
        // Urls.favCourses().
        getApiUrls();
        if (apiUrls != null && apiUrls.getStudent_favCourses() != null && !apiUrls.getStudent_favCourses().equals("")) {
            url = apiUrls.getStudent_favCourses();
        } else {
            url = Urls.favCourses();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        return param;
    }

    //getOderAndRefund
    public static RequestParams getOderAndRefund(String token) {
        // Pairs the table key getOrder_newOrderAndRefund with the fallback
        // Urls.getOderAndRefund(); only the token is sent.
        getApiUrls();
        if (apiUrls != null && apiUrls.getOrder_newOrderAndRefund() != null && !apiUrls.getOrder_newOrderAndRefund().equals("")) {
            url = apiUrls.getOrder_newOrderAndRefund();
        } else {
            url = Urls.getOderAndRefund();
        }

        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        return param;
    }

    //getRemindNumber
    public static RequestParams getRemindNumber(String token) {
        // The address comes from the getTimeline_alertMessage entry, a name unrelated to the
        // method name, with Urls.getRemindNumber() as the fallback.
        getApiUrls();
        if (apiUrls != null && apiUrls.getTimeline_alertMessage() != null && !apiUrls.getTimeline_alertMessage().equals("")) {
            url = apiUrls.getTimeline_alertMessage();
        } else {
            url = Urls.getRemindNumber();
        }

        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        return param;
    }

    //profileUrl
    public static RequestParams profileUrl(String token) {
        // Reads the getGetProfile entry. Compare getProfileByUser, which uses a different entry
        // and also sends an id.
        getApiUrls();
        if (apiUrls != null && apiUrls.getGetProfile() != null && !apiUrls.getGetProfile().equals("")) {
            url = apiUrls.getGetProfile();
        } else {
            url = Urls.profileUrl();
        }

        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        return param;
    }

    //getCityList
    public static RequestParams getCityList(String token) {
        // The fallback is Urls.getcityList(), with a lowercase c, while the table key is
        // getCity_list. The token is the only field.
        getApiUrls();
        if (apiUrls != null && apiUrls.getCity_list() != null && !apiUrls.getCity_list().equals("")) {
            url = apiUrls.getCity_list();
        } else {
            url = Urls.getcityList();
        }

        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        return param;
    }

    //getAllSubject
    public static RequestParams getAllSubject(String token) {
        // Table key getSubject_list with the fallback Urls.getAllSubject(); only the token is
        // sent.
        getApiUrls();
        if (apiUrls != null && apiUrls.getSubject_list() != null && !apiUrls.getSubject_list().equals("")) {
            url = apiUrls.getSubject_list();
        } else {
            url = Urls.getAllSubject();
        }

        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        return param;
    }

    //getAlipayBindCode
    public static RequestParams getAlipayBindCode(String token) {
        // Token-only request to the getWallet_getAlipayBindCode address. The resulting code is
        // expected later by verifyBoundCode and bindAlipay, which both send a code field.
        getApiUrls();
        if (apiUrls != null && apiUrls.getWallet_getAlipayBindCode() != null && !apiUrls.getWallet_getAlipayBindCode().equals("")) {
            url = apiUrls.getWallet_getAlipayBindCode();
        } else {
            url = Urls.getAlipayBindCode();
        }

        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        return param;
    }

    //verifyBoundCode
    public static RequestParams verifyBoundCode(String token, String code) {
        // Sends token and code to the getWallet_validateCode address; the fallback name
        // Urls.VerifyBoundCode() starts with a capital letter.
        getApiUrls();
        if (apiUrls != null && apiUrls.getWallet_validateCode() != null && !apiUrls.getWallet_validateCode().equals("")) {
            url = apiUrls.getWallet_validateCode();
        } else {
            url = Urls.VerifyBoundCode();
        }

        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("code", code);
        return param;
    }

    //verifyPayPassCode
    public static RequestParams verifyPayPassCode(String token, String code) {
        // Same two fields as verifyBoundCode, but the address comes from the getValidatePayPass
        // entry or from Urls.VerifyPayPassCode().
        getApiUrls();
        if (apiUrls != null && apiUrls.getValidatePayPass() != null && !apiUrls.getValidatePayPass().equals("")) {
            url = apiUrls.getValidatePayPass();
        } else {
            url = Urls.VerifyPayPassCode();
        }

        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("code", code);
        return param;
    }


    //walletState
    public static RequestParams walletState(String token) {
        // Token-only request; the table key getWallet_stat pairs with the fallback
        // Urls.WalletStat().
        getApiUrls();
        if (apiUrls != null && apiUrls.getWallet_stat() != null && !apiUrls.getWallet_stat().equals("")) {
            url = apiUrls.getWallet_stat();
        } else {
            url = Urls.WalletStat();
        }

        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        return param;
    }

    //getTeacherCalendar
    public static RequestParams getTeacherCalendar(String token) {
        // Produces the same request as teacher_Calendar(String): same table entry, same fallback
        // and the same single token field.
        getApiUrls();
        if (apiUrls != null && apiUrls.getTeacher_getCalTable() != null && !apiUrls.getTeacher_getCalTable().equals("")) {
            url = apiUrls.getTeacher_getCalTable();
        } else {
            url = Urls.teacher_Calendar();
        }

        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        return param;
    }

    //getStudentCalendar
    public static RequestParams getStudentCalendar(String token) {
        // The student counterpart of getTeacherCalendar. It reads getStudent_getCalTable, falls
        // back to Urls.student_Calendar() and sends only the token.
        getApiUrls();
        if (apiUrls != null && apiUrls.getStudent_getCalTable() != null && !apiUrls.getStudent_getCalTable().equals("")) {
            url = apiUrls.getStudent_getCalTable();
        } else {
            url = Urls.student_Calendar();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        return param;
    }

    //getListAttendee
    public static RequestParams getListAttendee(String token) {
        // Token-only request to the getStudent_listAttendee address, falling back to
        // Urls.listAttendee().
        getApiUrls();
        if (apiUrls != null && apiUrls.getStudent_listAttendee() != null && !apiUrls.getStudent_listAttendee().equals("")) {
            url = apiUrls.getStudent_listAttendee();
        } else {
            url = Urls.listAttendee();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        return param;
    }

    //getFansList
    public static RequestParams getFansList(String token, String page) {
        // Adds a page field next to the token. The page value is passed through as text, so paging
        // is counted however the server expects.
        getApiUrls();
        if (apiUrls != null && apiUrls.getTimeline_fansList() != null && !apiUrls.getTimeline_fansList().equals("")) {
            url = apiUrls.getTimeline_fansList();
        } else {
            url = Urls.getFansList();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("page", page);
        return param;
    }

    //qiNiuUploadTokenNew
    public static RequestParams qiNiuUploadTokenNew(String token, String type, String suffix) {
        // Sends token, type and suffix to the getQiniu_getUserTokenNew address. This is separate
        // from qiNiuUploadToken, which uses another entry and sends the token alone.
        getApiUrls();
        if (apiUrls != null && apiUrls.getQiniu_getUserTokenNew() != null && !apiUrls.getQiniu_getUserTokenNew().equals("")) {
            url = apiUrls.getQiniu_getUserTokenNew();
        } else {
            url = Urls.qiNiuUploadTokenNew();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("type", type);
        param.addBodyParameter("suffix", suffix);
        return param;
    }


    //CreateHomeWorkVideo
    public static RequestParams CreateHomeWorkVideo(String token, String type, String videoURL, String timelineMediaId, String picUrl) {
        // Shares the getTimeline_createVedio entry and the Urls.timelineCreateVideo() fallback
        // with createTimelineVideo. This variant sends timelineMediaId, where createTimelineVideo
        // sends txt and activityId.
        getApiUrls();
        if (apiUrls != null && apiUrls.getTimeline_createVedio() != null && !apiUrls.getTimeline_createVedio().equals("")) {
            url = apiUrls.getTimeline_createVedio();
        } else {
            url = Urls.timelineCreateVideo();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("type", type);
        param.addBodyParameter("timelineMediaId", timelineMediaId);
        param.addBodyParameter("videoURL", videoURL);
        // The cover picture path is wrapped as a file part named "file1"; without one (null) no
        // part is sent. The file is not checked for existence here, so a bad path shows up only
        // when the request runs.
        if (picUrl != null) param.addBodyParameter("file1", new File(picUrl));

        return param;
    }

    //createTimelineVideo
    public static RequestParams createTimelineVideo(String token, String type, String videoURL, String picUrl, String txt, String activityId) {
        // Posts a new video entry with text and an activity id. Unlike CreateHomeWorkVideo, it
        // always attaches a cover file.
        getApiUrls();
        if (apiUrls != null && apiUrls.getTimeline_createVedio() != null && !apiUrls.getTimeline_createVedio().equals("")) {
            url = apiUrls.getTimeline_createVedio();
        } else {
            url = Urls.timelineCreateVideo();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("type", type);
        param.addBodyParameter("txt", txt);
        param.addBodyParameter("videoURL", videoURL);
        param.addBodyParameter("activityId", activityId);
        // The cover path is wrapped without a null check, and new File(null) throws
        // NullPointerException. Callers must therefore always supply picUrl here, whereas
        // CreateHomeWorkVideo accepts null.
        param.addBodyParameter("file1", new File(picUrl));

        return param;
    }

    //student_scheduledClass
    public static RequestParams student_scheduledClass(String token, String fromTime, String toTime) {
        // Overload that narrows the scheduled classes to a fromTime to toTime window. It uses the
        // same address as the one-argument form.
        getApiUrls();
        if (apiUrls != null && apiUrls.getStudent_scheduledClass() != null && !apiUrls.getStudent_scheduledClass().equals("")) {
            url = apiUrls.getStudent_scheduledClass();
        } else {
            url = Urls.student_scheduledClass();
        }

        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("fromTime", fromTime);
        param.addBodyParameter("toTime", toTime);
        return param;
    }

    //teacher_Calendar
    public static RequestParams teacher_Calendar(String token, String fromTime, String toTime) {
        // Ranged version of teacher_Calendar. The address rule is identical, and the window is
        // sent as the text fields fromTime and toTime.
        getApiUrls();
        if (apiUrls != null && apiUrls.getTeacher_getCalTable() != null && !apiUrls.getTeacher_getCalTable().equals("")) {
            url = apiUrls.getTeacher_getCalTable();
        } else {
            url = Urls.teacher_Calendar();
        }

        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("fromTime", fromTime);
        param.addBodyParameter("toTime", toTime);
        return param;
    }

    //order_ing
    public static RequestParams order_ing(String token, String outTradeNo) {
        // Reads the getOrder_detail entry and sends token plus outTradeNo.
        getApiUrls();
        if (apiUrls != null && apiUrls.getOrder_detail() != null && !apiUrls.getOrder_detail().equals("")) {
            url = apiUrls.getOrder_detail();
        } else {
            url = Urls.order_ing();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("outTradeNo", outTradeNo);
        return param;
    }

    //order_calendar
    public static RequestParams order_calendar(String outTradeNo) {
        // Uses the same address as order_ing but sends only outTradeNo, with no token field.
        getApiUrls();
        if (apiUrls != null && apiUrls.getOrder_detail() != null && !apiUrls.getOrder_detail().equals("")) {
            url = apiUrls.getOrder_detail();
        } else {
            url = Urls.order_ing();
        }

        RequestParams param = new RequestParams(url);
        param.addBodyParameter("outTradeNo", outTradeNo);
        return param;
    }

    //getRefundDetail
    public static RequestParams getRefundDetail(String refundNo) {
        // Looks up a refund by refundNo alone. The address comes from getOrder_refundDetail or
        // from Urls.refundDetail().
        getApiUrls();
        if (apiUrls != null && apiUrls.getOrder_refundDetail() != null && !apiUrls.getOrder_refundDetail().equals("")) {
            url = apiUrls.getOrder_refundDetail();
        } else {
            url = Urls.refundDetail();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("refundNo", refundNo);
        return param;
    }

    //studentIndex
    public static RequestParams studentIndex(String token, String cityId, String lat, String lng) {
        // Sends token, city and coordinates, all as caller-supplied strings. It does not read the
        // location stored in MyApp, unlike courseAdd and the profile builders.
        getApiUrls();
        if (apiUrls != null && apiUrls.getStudent_index() != null && !apiUrls.getStudent_index().equals("")) {
            url = apiUrls.getStudent_index();
        } else {
            url = Urls.studentIndex();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("cityId", cityId);
        param.addBodyParameter("lat", lat);
        param.addBodyParameter("lng", lng);
        return param;
    }

    //initWithdraw
    public static RequestParams initWithdraw(String token, String amount, String openId, String payPass) {
        // Four text fields: token, amount, openId and payPass. The amount string is passed through
        // without formatting or validation.
        getApiUrls();
        if (apiUrls != null && apiUrls.getWallet_initWithdraw() != null && !apiUrls.getWallet_initWithdraw().equals("")) {
            url = apiUrls.getWallet_initWithdraw();
        } else {
            url = Urls.initWithdraw();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("amount", amount);
        param.addBodyParameter("openId", openId);
        param.addBodyParameter("payPass", payPass);
        return param;
    }

    //getTimeTable
    public static RequestParams getTimeTable(String token, String fromTime, String teacherId) {
        // The three-argument form adds fromTime. The two-argument overload below uses the same
        // address but sends only token and teacherId.
        getApiUrls();
        if (apiUrls != null && apiUrls.getGetTimeTable() != null && !apiUrls.getGetTimeTable().equals("")) {
            url = apiUrls.getGetTimeTable();
        } else {
            url = Urls.getTimeTable();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("fromTime", fromTime);
        param.addBodyParameter("teacherId", teacherId);
        return param;
    }


    //getTimeTable
    public static RequestParams getTimeTable(String token, String teacherId) {
        // Same address as the three-argument getTimeTable, without a start time.
        getApiUrls();
        if (apiUrls != null && apiUrls.getGetTimeTable() != null && !apiUrls.getGetTimeTable().equals("")) {
            url = apiUrls.getGetTimeTable();
        } else {
            url = Urls.getTimeTable();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("teacherId", teacherId);
        return param;
    }

    //getComments
    public static RequestParams getComments(String page, String teacherId) {
        // Paged comments for a teacher. The three-argument overload adds courseId on the same
        // address.
        getApiUrls();
        if (apiUrls != null && apiUrls.getGetComments() != null && !apiUrls.getGetComments().equals("")) {
            url = apiUrls.getGetComments();
        } else {
            url = Urls.getComments();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("page", page);
        param.addBodyParameter("teacherId", teacherId);
        return param;
    }

    //getComments
    public static RequestParams getComments(String page, String teacherId, String courseId) {
        // Narrows getComments to one course by adding courseId; the address rule is unchanged.
        getApiUrls();
        if (apiUrls != null && apiUrls.getGetComments() != null && !apiUrls.getGetComments().equals("")) {
            url = apiUrls.getGetComments();
        } else {
            url = Urls.getComments();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("page", page);
        param.addBodyParameter("teacherId", teacherId);
        param.addBodyParameter("courseId", courseId);
        return param;
    }

    //getCourseComments
    public static RequestParams getCourseComments(String page, String courseId) {
        // Uses the built-in Urls.getCourseComments() address directly, without refreshing or
        // reading apiUrls. It sends page and courseId and no token.
        url = Urls.getCourseComments();
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("page", page);
        param.addBodyParameter("courseId", courseId);
        return param;
    }

    //getPushUrl
    public static RequestParams getPushUrl(String courseId, String liveClassTimeId, String token) {
        // Built-in address only, with no table lookup. courseId, liveClassTimeId and token are
        // sent as text.
        url = Urls.getPushUrl();
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("courseId", courseId);
        param.addBodyParameter("liveClassTimeId", liveClassTimeId);
        param.addBodyParameter("token", token);
        return param;
    }

    /*
     *  发送获取 短信验证码
     *  @params:发送验证码手机号码
     */
    public static RequestParams sendPassUpdateCode(String mobile) {
        // Sends only the mobile number. The code the user then receives is passed back through
        // updatePass.
        getApiUrls();
        if (apiUrls != null && apiUrls.getSendPassUpdateCode() != null && !apiUrls.getSendPassUpdateCode().equals("")) {
            url = apiUrls.getSendPassUpdateCode();
        } else {
            url = Urls.sendPassUpdateCode();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("mobile", mobile);
        return param;
    }

    //    发送注册验证码
    public static RequestParams sendRegisterCodeUrl(String mobile) {
        // Sends only the mobile number. The code that results is later passed to register as
        // registerCode.
        getApiUrls();
        if (apiUrls != null && apiUrls.getSendRegisterCode() != null && !apiUrls.getSendRegisterCode().equals("")) {
            url = apiUrls.getSendRegisterCode();
        } else {
            url = Urls.sendRegisterCodeUrl();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("mobile", mobile);
        return param;
    }


    /*
     *  修改密码
     *  @params: 手机号码，收到的验证嘛，新密码
     */
    public static RequestParams updatePass(String mobile, String code, String pass) {
        // Sends mobile, code and the new password. Note that the password key here is pass, not
        // password as in login and setPassword.
        getApiUrls();
        if (apiUrls != null && apiUrls.getUpdatePass() != null && !apiUrls.getUpdatePass().equals("")) {
            url = apiUrls.getUpdatePass();
        } else {
            url = Urls.updatePass();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("mobile", mobile);
        param.addBodyParameter("code", code);
        param.addBodyParameter("pass", pass);
        return param;
    }

    /*
     *  教师认证
     *  @params:filepath 教师证照片 ，type:1-教师证件2-职业证件
     */
    public static RequestParams updateCert(String filePath, String type, String token) {
        // The image goes as a file part named img. A null filePath makes new File throw
        // NullPointerException before any request exists, and a missing file is not detected here.
        getApiUrls();
        if (apiUrls != null && apiUrls.getUpdateCert() != null && !apiUrls.getUpdateCert().equals("")) {
            url = apiUrls.getUpdateCert();
        } else {
            url = Urls.updateCert();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("type", type);
        param.addBodyParameter("token", token);
        // The file part is added after the text fields. The order only affects how the body is
        // laid out, not which fields are present.
        param.addBodyParameter("img", new File(filePath));
        return param;
    }


    /*
     *  教师认证 学生证
     *  @params:filepath 教师证照片 ，type:1-教师证件2-职业证件  idnum idname
     */
    public static RequestParams updateCert(String filePath, String type, String token, String idnum, String idname) {
        // Same address and img part as the three-argument updateCert, plus the idnum and idname
        // text fields.
        getApiUrls();
        if (apiUrls != null && apiUrls.getUpdateCert() != null && !apiUrls.getUpdateCert().equals("")) {
            url = apiUrls.getUpdateCert();
        } else {
            url = Urls.updateCert();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("type", type);
        param.addBodyParameter("token", token);
        param.addBodyParameter("idnum", idnum);
        param.addBodyParameter("idname", idname);
        param.addBodyParameter("img", new File(filePath));
        return param;
    }


    /*
     *  学习圈评价列表
     *  @params:token page status=0
     */
    public static RequestParams classreviewlist(String token, String page, String status) {
        // Sends token, page and status as text, to the getReview_list address or to
        // Urls.classreviewlist().
        getApiUrls();
        if (apiUrls != null && apiUrls.getReview_list() != null && !apiUrls.getReview_list().equals("")) {
            url = apiUrls.getReview_list();
        } else {
            url = Urls.classreviewlist();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("page", page);
        param.addBodyParameter("status", status);
        return param;
    }


    /*
     *  学习圈删除媒体
     *  @params:token id
     */
    public static RequestParams timelineremoveMedia(String token, String id) {
        // Deletes one media item by id. Compare timelineremove, which uses a different entry for
        // removing a whole timeline entry.
        getApiUrls();
        if (apiUrls != null && apiUrls.getTimeline_removeMedia() != null && !apiUrls.getTimeline_removeMedia().equals("")) {
            url = apiUrls.getTimeline_removeMedia();
        } else {
            url = Urls.timelineremoveMedia();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("id", id);
        return param;
    }

    /*
     *  修改背景图片
     *  @params:token mediaId
     */
    public static RequestParams updateBg(String token, String mediaId) {
        // Sends token and mediaId to the getTimeline_updateBg address, falling back to
        // Urls.updateBg().
        getApiUrls();
        if (apiUrls != null && apiUrls.getTimeline_updateBg() != null && !apiUrls.getTimeline_updateBg().equals("")) {
            url = apiUrls.getTimeline_updateBg();
        } else {
            url = Urls.updateBg();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("mediaId", mediaId);
        return param;
    }

    /*
     *  学习圈评价列表作业
     *  @params:vid token classtimeId workText
     */
    public static RequestParams classreviewaddwork(String vid, String token, String classtimeId, String workText) {
        // The first argument is sent under the key workVid, not vid, alongside token, classtimeId
        // and workText.
        getApiUrls();
        if (apiUrls != null && apiUrls.getReview_addWork() != null && !apiUrls.getReview_addWork().equals("")) {
            url = apiUrls.getReview_addWork();
        } else {
            url = Urls.classreviewaddwork();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("workVid", vid);
        param.addBodyParameter("token", token);
        param.addBodyParameter("classtimeId", classtimeId);
        param.addBodyParameter("workText", workText);
        return param;
    }


    /*
     *  教师对作业点评
     *  @params:token classtimeId reviewText
     */
    public static RequestParams classreviewaddreview(String token, String classtimeId, String reviewText) {
        // Sends token, classtimeId and reviewText, to the getReview_addReview address or its Urls
        // fallback.
        getApiUrls();
        if (apiUrls != null && apiUrls.getReview_addReview() != null && !apiUrls.getReview_addReview().equals("")) {
            url = apiUrls.getReview_addReview();
        } else {
            url = Urls.classreviewaddreview();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("classtimeId", classtimeId);
        param.addBodyParameter("reviewText", reviewText);
        return param;
    }

    /*
     *  添加课程
     *  @params:title type token info
     */
    public static RequestParams courseAdd(String title, String type, String token, CourseInfo info) {
        // Builds the course-creation form from the CourseInfo bean. Which groups of fields are
        // sent depends on type and on which visit prices are set, so two calls with the same bean
        // but different type strings produce different bodies.
        getApiUrls();
        if (apiUrls != null && apiUrls.getCourse_add() != null && !apiUrls.getCourse_add().equals("")) {
            url = apiUrls.getCourse_add();
        } else {
            url = Urls.course_Add();
        }
        RequestParams param = new RequestParams(url);
        // confirmUpdate is only ever sent as "1". Any other value of getConfirmUpdate omits the
        // field instead of sending it.
        if (info.getConfirmUpdate() == 1) {
            param.addBodyParameter("confirmUpdate", "1");
        }
        // timelineId is passed through as-is, without the + "" conversion used for most other
        // fields, so it must already be a String.
        param.addBodyParameter("timelineId", info.getTimelineId());
        param.addBodyParameter("title", title); //课程名称
        param.addBodyParameter("type", type); //课程类型

        // type.equals throws NullPointerException when type is null. With type "2", the price,
        // address and class schedule fields are sent; for example, type "1" sends freeTimes
        // instead and none of those eight fields.
        if (type.equals("2")) {
            // Appending "" turns each value into text; a null reference becomes the literal text
            // null rather than an omitted field.
            param.addBodyParameter("price", info.getPrice() + "");// 课程交费金额
            param.addBodyParameter("address", info.getAddress() + ""); // 上课地址
            param.addBodyParameter("addressId", info.getAddressId() + "");// 上课地址id
            param.addBodyParameter("classOpenDate", info.getClassOpenDate() + ""); //  开课日期
            param.addBodyParameter("classStartTime", info.getClassStartTime() + "");// 上课开始时间
            param.addBodyParameter("classEndTime", info.getClassEndTime() + "");// 上课结束时间
            param.addBodyParameter("classStudentsMax", info.getClassStudentsMax() + "");// 最多学生人数
            param.addBodyParameter("classStudentsMin", info.getClassStudentsMin() + "");// 最少学生人数
        } else {
            // Only the non-"2" branch sends freeTimes, so a scheduled-class course never carries
            // it.
            param.addBodyParameter("freeTimes", info.getFreeTimes() + "");// 空闲时间
        }

        // Location comes from the app-wide MyApp values at build time, not from the bean. Building
        // the request before a location is known sends whatever MyApp currently holds.
        param.addBodyParameter("lat", MyApp.getInstance().getLat() + "");
        param.addBodyParameter("lng", MyApp.getInstance().getLon() + "");
        param.addBodyParameter("token", token); // token
        param.addBodyParameter("subjectId", info.getSubjectId() + ""); //科目Id
        param.addBodyParameter("lessonCount", info.getLessonCount() + ""); //  课节
        param.addBodyParameter("lessonDuration", info.getLessonDuration() + ""); // 课时长度
        // The teacher-visit price and its address and address id are sent only when
        // getPriceTeacherVisit is non-null. All three fields appear together or not at all.
        if (info.getPriceTeacherVisit() != null) {
            param.addBodyParameter("priceTeacherVisit", info.getPriceTeacherVisit() + "");// 上门费用（教师上门形式）
            param.addBodyParameter("addressTeacherV", info.getAddressTeacherV() + ""); //  地址（字符串）（教师上门形式）用处：指定具体的上门位置
            param.addBodyParameter("addressTeacherVId", info.getAddressTeacherVId() + "");  //地址（字符串）（教师上门形式）用处：指定具体的上门位置id
        }
        // The student-visit group follows the same rule: it is sent as a unit only when
        // getPriceStudentVisit is non-null.
        if (info.getPriceStudentVisit() != null) {
            param.addBodyParameter("priceStudentVisit", info.getPriceStudentVisit() + ""); // 上门费用（学生上门形式）
            param.addBodyParameter("addressStudentV", info.getAddressStudentV() + ""); // 地址（字符串）（学生上门形式）用处：指定具体的上门位置
            param.addBodyParameter("addressStudentVId", info.getAddressStudentVId() + ""); // 地址（字符串）（学生上门形式）用处：指定具体的上门位置id
        }
        // priceDiscuss is sent only when it is set. courseUpdate, by contrast, sends it
        // unconditionally.
        if (info.getPriceDiscuss() != null) {
            param.addBodyParameter("priceDiscuss", info.getPriceDiscuss() + ""); // 商议价格
        }

        param.addBodyParameter("refundType", info.getRefundType() + ""); // 退款类型
        param.addBodyParameter("refundBeforeDays", info.getRefundBeforeDays() + ""); // 在开课几天前可退款
        param.addBodyParameter("description", info.getDescription() + "");

        // Prefixing "" converts the boolean to the text true or false.
        param.addBodyParameter("hasComment", "" + info.isHasComment());
        param.addBodyParameter("cityId", "" + info.getCityId());

        return param;
    }

    /**
     * 添加直播课程
     */
    public static RequestParams AddLivecourse(String title, String type, String token, CourseInfo info, List<LessonInfo> timeBeens) {
        // Builds the live or video course form. The number of lessons is derived from the lesson
        // list, not read from the bean.
        getApiUrls();
        if (apiUrls != null && apiUrls.getAddLive() != null && !apiUrls.getAddLive().equals("")) {
            url = apiUrls.getAddLive();
        } else {
            url = Urls.addLive();
        }
        RequestParams param = new RequestParams(url);

        // Same rule as courseAdd: confirmUpdate is included only when the bean's value is exactly
        // 1.
        if (info.getConfirmUpdate() == 1) {
            param.addBodyParameter("confirmUpdate", "1");
        }
        param.addBodyParameter("timelineId", info.getTimelineId());
        param.addBodyParameter("title", title); //课程名称
        param.addBodyParameter("type", type); //课程类型

        param.addBodyParameter("token", token); // token
        param.addBodyParameter("subjectId", info.getSubjectId() + ""); //科目Id
        param.addBodyParameter("lessonDuration", info.getLessonDuration() + ""); // 课时长度
        param.addBodyParameter("price", info.getPrice() + ""); // 课程价格

        // refundType is fixed at "2" for these courses, whatever the bean holds.
        param.addBodyParameter("refundType", 2 + ""); // 退款类型
        param.addBodyParameter("description", info.getDescription() + "");
        // With a null or empty list, neither lessonCount nor any lesson names are sent. For
        // example, three lessons give lessonCount "3".
        if (timeBeens != null && timeBeens.size() > 0) {
            param.addBodyParameter("lessonCount", timeBeens.size() + ""); //  课节数
            // For type "2", each lesson adds one name field and one startTime field. Three lessons
            // therefore produce three name and three startTime entries under the same keys, in
            // list order.
            if (type.equals("2")) {
                for (int i = 0; i < timeBeens.size(); i++) {
                    // The repeated keys rely on RequestParams keeping several values per name. The
                    // server then pairs the names and times by position.
                    param.addBodyParameter("name", timeBeens.get(i).getName()); //直播课课节名称
                    param.addBodyParameter("startTime", timeBeens.get(i).getStartTime()); //直播课课节时间
                }
            } else {
                // 视频课节名称
                if (timeBeens != null && timeBeens.size() > 0) {
                    // Other types send only the repeated name fields, one per lesson in list
                    // order, with no start times.
                    for (int i = 0; i < timeBeens.size(); i++) {
                        param.addBodyParameter("name", timeBeens.get(i).getName()); //视频课课节名称
                    }
                }
            }
        }

        return param;
    }

    /**
     * 获取拉流地址
     */
    public static RequestParams getPLdroidMedia(String hubName, String streamKey) {
        // Sends hubName and streamKey to the getPldroidMedia address or to Urls.getPLdroidMedia().
        getApiUrls();
        if (apiUrls != null && apiUrls.getPldroidMedia() != null && !apiUrls.getPldroidMedia().equals("")) {
            url = apiUrls.getPldroidMedia();
        } else {
            url = Urls.getPLdroidMedia();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("hubName", hubName);
        param.addBodyParameter("streamKey", streamKey);
        return param;
    }

    /**
     * 开始推流
     */
    public static RequestParams startPLdroidMedia(String hubName, String streamKey) {
        // Takes the same two fields as getPLdroidMedia but goes to the getStartPublish address.
        getApiUrls();
        if (apiUrls != null && apiUrls.getStartPublish() != null && !apiUrls.getStartPublish().equals("")) {
            url = apiUrls.getStartPublish();
        } else {
            url = Urls.startPublish();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("hubName", hubName);
        param.addBodyParameter("streamKey", streamKey);
        return param;
    }

    /**
     * 获取连麦room token
     */
    public static RequestParams getRoomToken(String roomName, String userId, String perm) {
        // Sends roomName, userId and perm as text. The perm value is passed through unchanged.
        getApiUrls();
        if (apiUrls != null && apiUrls.getRoomToken() != null && !apiUrls.getRoomToken().equals("")) {
            url = apiUrls.getRoomToken();
        } else {
            url = Urls.getRoomToken();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("roomName", roomName);
        param.addBodyParameter("userId", userId);
        param.addBodyParameter("perm", perm);
        return param;
    }

    /**
     * 更新直播课程
     */
    public static RequestParams updateLiveLesson(String token, String lessonId, String name, String startTime) {
        // The lesson is identified by the id key, built from the lessonId argument, and is sent
        // with its new name and startTime.
        getApiUrls();
        if (apiUrls != null && apiUrls.getUpdateLiveClassTime() != null && !apiUrls.getUpdateLiveClassTime().equals("")) {
            url = apiUrls.getUpdateLiveClassTime();
        } else {
            url = Urls.getUpdateLiveLesson();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("id", lessonId);
        param.addBodyParameter("name", name);
        param.addBodyParameter("startTime", startTime);
        return param;
    }

    /**
     * 创建房间
     */
    public static RequestParams creatRoom(String ownerId, String roomName) {
        // Sends ownerId and roomName, with no token field, to the getCreatRoom address.
        getApiUrls();
        if (apiUrls != null && apiUrls.getCreatRoom() != null && !apiUrls.getCreatRoom().equals("")) {
            url = apiUrls.getCreatRoom();
        } else {
            url = Urls.creatRoom();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("ownerId", ownerId);
        param.addBodyParameter("roomName", roomName);
        return param;
    }

    /*
     *  更新修改课程
     *  @params:title token info
     */
    public static RequestParams courseUpdate(String title, String token, CourseInfo info) {
        // Unlike courseAdd, this sends every course field unconditionally, including both visit
        // groups, priceDiscuss, freeTimes and the schedule fields. Values the bean leaves null are
        // therefore sent as the text null.
        getApiUrls();
        if (apiUrls != null && apiUrls.getCourse_update() != null && !apiUrls.getCourse_update().equals("")) {
            url = apiUrls.getCourse_update();
        } else {
            url = Urls.course_Update();
        }
        RequestParams param = new RequestParams(url);
        // confirmUpdate is sent only when the bean's value is 1.
        if (info.getConfirmUpdate() == 1) {
            param.addBodyParameter("confirmUpdate", "1");
        }

        param.addBodyParameter("timelineId", info.getTimelineId());
        param.addBodyParameter("lat", MyApp.getInstance().getLat() + "");
        param.addBodyParameter("lng", MyApp.getInstance().getLon() + "");
        param.addBodyParameter("title", title); //课程名称
        // The course is identified by the bean's id. No type field is sent, so the update carries
        // both the scheduled-class fields and freeTimes.
        param.addBodyParameter("id", info.getId() + ""); // id
        param.addBodyParameter("price", info.getPrice() + "");// 课程交费金额
        param.addBodyParameter("address", info.getAddress() + ""); // 上课地址
        param.addBodyParameter("addressId", info.getAddressId() + "");// 上课地址id
        param.addBodyParameter("classOpenDate", info.getClassOpenDate() + ""); //  开课日期
        param.addBodyParameter("classStartTime", info.getClassStartTime() + "");// 上课开始时间
        param.addBodyParameter("classEndTime", info.getClassEndTime() + "");// 上课结束时间
        param.addBodyParameter("token", token); // token
        param.addBodyParameter("subjectId", info.getSubjectId() + ""); //科目Id
        param.addBodyParameter("lessonCount", info.getLessonCount() + ""); //  课节
        param.addBodyParameter("lessonDuration", info.getLessonDuration() + ""); // 课时长度
        // The visit-price fields are not guarded here, so a course without teacher visits still
        // sends priceTeacherVisit as the text null.
        param.addBodyParameter("priceTeacherVisit", info.getPriceTeacherVisit() + "");// 上门费用（教师上门形式）
        param.addBodyParameter("addressTeacherV", info.getAddressTeacherV() + ""); //  地址（字符串）（教师上门形式）用处：指定具体的上门位置
        param.addBodyParameter("addressTeacherVId", info.getAddressTeacherVId() + ""); //地址（字符串）（教师上门形式）用处：指定具体的上门位置id
        param.addBodyParameter("priceStudentVisit", info.getPriceStudentVisit() + ""); // 上门费用（学生上门形式）
        param.addBodyParameter("addressStudentV", info.getAddressStudentV() + ""); // 地址（字符串）（学生上门形式）用处：指定具体的上门位置
        param.addBodyParameter("addressStudentVId", info.getAddressStudentVId() + ""); // 地址（字符串）（学生上门形式）用处：指定具体的上门位置id
        param.addBodyParameter("priceDiscuss", info.getPriceDiscuss() + ""); // 商议价格
        param.addBodyParameter("refundType", info.getRefundType() + ""); // 退款类型
        param.addBodyParameter("refundBeforeDays", info.getRefundBeforeDays() + ""); // 在开课几天前可退款
        param.addBodyParameter("description", info.getDescription() + "");
        param.addBodyParameter("freeTimes", info.getFreeTimes() + ""); // 空闲时间
        param.addBodyParameter("classStudentsMin", info.getClassStudentsMin() + ""); // 最少学生人数
        param.addBodyParameter("classStudentsMax", info.getClassStudentsMax() + ""); // 最多学生人数
        // This if/else gives the same text as courseAdd's "" + boolean: true or false.
        if (info.isHasComment()) {
            param.addBodyParameter("hasComment", "true");
        } else {
            param.addBodyParameter("hasComment", "false");
        }
        return param;
    }

    /*
     *  更新修改个人资料
     *  @params:key,value
     */
    public static RequestParams updateProfileUrl(String token, String key, String value) {
        // Sends one caller-named field, so any profile key can be updated. It is followed by the
        // current MyApp latitude and longitude.
        getApiUrls();
        if (apiUrls != null && apiUrls.getUpdateProfile() != null && !apiUrls.getUpdateProfile().equals("")) {
            url = apiUrls.getUpdateProfile();
        } else {
            url = Urls.updateProfileUrl();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        // The key name comes from the caller unchanged; a key that collides with token, lat or lng
        // is added as an extra value under that name.
        param.addBodyParameter(key, value);
        param.addBodyParameter("lat", MyApp.getInstance().getLat() + "");
        param.addBodyParameter("lng", MyApp.getInstance().getLon() + "");
        return param;
    }


    /*
     *  更新修改个人资料
     *  @params:key,value
     */
    public static RequestParams updateProfileUrlAtGuideLast(String token, HashMap<String, String> map) {
        // Adds every map entry as a body field, then appends lat and lng from MyApp. A null map
        // throws NullPointerException in the loop.
        getApiUrls();
        if (apiUrls != null && apiUrls.getUpdateProfile() != null && !apiUrls.getUpdateProfile().equals("")) {
            url = apiUrls.getUpdateProfile();
        } else {
            url = Urls.updateProfileUrl();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);

        // HashMap iteration order is unspecified, so the fields may be added in a different order
        // from run to run. Only the set of fields is stable.
        for (String key : map.keySet()) {
            param.addBodyParameter(key, map.get(key));

            // Each key and value pair is written to the error log under the tag guide_last, so the
            // values the user entered end up in the device log.
            Log.e("guide_last", key + "    " + map.get(key));
        }
        param.addBodyParameter("lat", MyApp.getInstance().getLat() + "");
        param.addBodyParameter("lng", MyApp.getInstance().getLon() + "");
        return param;
    }


    /*
     *  更新修改个人资料
     *  @params:key,value
     */
    public static RequestParams updateProfileUrlAtGuideFirst(String token, String key, String value, String key2, String value2) {
        // Fixed two-field version of the profile update, followed by the MyApp coordinates.
        getApiUrls();
        if (apiUrls != null && apiUrls.getUpdateProfile() != null && !apiUrls.getUpdateProfile().equals("")) {
            url = apiUrls.getUpdateProfile();
        } else {
            url = Urls.updateProfileUrl();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter(key, value);
        param.addBodyParameter(key2, value2);
        param.addBodyParameter("lat", MyApp.getInstance().getLat() + "");
        param.addBodyParameter("lng", MyApp.getInstance().getLon() + "");
        return param;
    }


    /*
     *  更新修改个人资料
     *  @params:key,value
     */
    public static RequestParams updateProfileUrlAtGuideNext(String token, String key, String value, String key2, String value2, String key3, String value3) {
        // Three caller-named fields followed by the MyApp coordinates, on the same
        // getUpdateProfile address.
        getApiUrls();
        if (apiUrls != null && apiUrls.getUpdateProfile() != null && !apiUrls.getUpdateProfile().equals("")) {
            url = apiUrls.getUpdateProfile();
        } else {
            url = Urls.updateProfileUrl();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter(key, value);
        param.addBodyParameter(key2, value2);
        param.addBodyParameter(key3, value3);
        param.addBodyParameter("lat", MyApp.getInstance().getLat() + "");
        param.addBodyParameter("lng", MyApp.getInstance().getLon() + "");
        return param;
    }


    /*
     *  更新修改学生个人资料
     *  @params:key,value
     */
    public static RequestParams student_updateProfileUrl(String token, String key, String value) {
        // The student counterpart of updateProfileUrl. It uses the getStudent_updateProfile entry
        // and also appends the MyApp coordinates.
        getApiUrls();
        if (apiUrls != null && apiUrls.getStudent_updateProfile() != null && !apiUrls.getStudent_updateProfile().equals("")) {
            url = apiUrls.getStudent_updateProfile();
        } else {
            url = Urls.student_updateProfileUrl();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter(key, value);
        param.addBodyParameter("lat", MyApp.getInstance().getLat() + "");
        param.addBodyParameter("lng", MyApp.getInstance().getLon() + "");
        return param;
    }


    /*
     *  更新学生的科目
     *  @params: token    interestSubjects
     */
    public static RequestParams updateStuSubjectUrl(String token, String interestSubjects) {
        // interestSubjects is passed as a single text field, whatever list format the caller has
        // already built into it, followed by the MyApp coordinates.
        getApiUrls();
        if (apiUrls != null && apiUrls.getStudent_interestSubjects() != null && !apiUrls.getStudent_interestSubjects().equals("")) {
            url = apiUrls.getStudent_interestSubjects();
        } else {
            url = Urls.updateStuSubjectUrl();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("interestSubjects", interestSubjects);
        param.addBodyParameter("lat", MyApp.getInstance().getLat() + "");
        param.addBodyParameter("lng", MyApp.getInstance().getLon() + "");
        return param;
    }

    /*
     *  更新修改个人资料
     *  @params:token
     */
    public static RequestParams updateProfileUrl(String token, String key, String value, String key1, String value1) {
        // This two-field overload sends no lat or lng, unlike the other updateProfileUrl variants.
        getApiUrls();
        if (apiUrls != null && apiUrls.getUpdateProfile() != null && !apiUrls.getUpdateProfile().equals("")) {
            url = apiUrls.getUpdateProfile();
        } else {
            url = Urls.updateProfileUrl();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter(key, value);
        param.addBodyParameter(key1, value1);
        return param;
    }

    /*
     *  学生修改个人头像
     *  @params:token,
     */
    public static RequestParams student_updateAvatar(String filePath, String token) {
        // The image goes as a file part named avatar. A null filePath throws NullPointerException
        // when the File is constructed.
        getApiUrls();
        if (apiUrls != null && apiUrls.getStudent_updateAvatar() != null && !apiUrls.getStudent_updateAvatar().equals("")) {
            url = apiUrls.getStudent_updateAvatar();
        } else {
            url = Urls.student_updateAvatar();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("avatar", new File(filePath));
        return param;
    }


    /*
     *  更新修改个人头像
     *  @params:token,
     */
    public static RequestParams updateAvatar(String filePath, String token) {
        // Same avatar file part as the student version, but the address comes from the
        // getUpdateAvatar entry.
        getApiUrls();
        if (apiUrls != null && apiUrls.getUpdateAvatar() != null && !apiUrls.getUpdateAvatar().equals("")) {
            url = apiUrls.getUpdateAvatar();
        } else {
            url = Urls.updateAvatar();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("avatar", new File(filePath));
        return param;
    }


    /*
     *  创建订单
     *  @params:token
     *  type 为 "1" 时带上 confirmUpdate
     */
    public static RequestParams orderCreate(String addressDiscuss, String courseId, String token, String lessonBought, String oneOnOneType, String times, String mobile, String name, String classOpenDate, String type) {
        // Builds the order form. Fields are included according to which arguments are null, and a
        // null type throws NullPointerException at the equals check.
        getApiUrls();
        if (apiUrls != null && apiUrls.getOrder_create() != null && !apiUrls.getOrder_create().equals("")) {
            url = apiUrls.getOrder_create();
        } else {
            url = Urls.orderCreate();
        }
        RequestParams param = new RequestParams(url);
        // Only the exact text "1" adds confirmUpdate; for example, "0" or "" leave it out.
        if (type.equals("1")) {
            param.addBodyParameter("confirmUpdate", "1");
        }
        param.addBodyParameter("token", token);
        param.addBodyParameter("courseId", courseId);
        param.addBodyParameter("lessonBought", lessonBought);
        param.addBodyParameter("studentName", name);
        param.addBodyParameter("studentMobile", mobile);
        // addressDiscuss is optional and is omitted entirely when null.
        if (addressDiscuss != null) {
            param.addBodyParameter("addressDiscuss", addressDiscuss);
        }

        // A non-null oneOnOneType pulls in times and classOpenDate as a group. When it is null,
        // none of the three is sent, even if times or classOpenDate are set.
        if (oneOnOneType != null) {
            param.addBodyParameter("oneOnOneType", oneOnOneType);
            param.addBodyParameter("times", times);
            param.addBodyParameter("classOpenDate", classOpenDate);
        }
        return param;
    }

    //直播订单
    public static RequestParams creatLiveOrder(String token, String courseId, String studentName, String studentMobile,
                                               String lessonBought, String startTime, String classOpenDate) {
        // Sends seven text fields with no conditional parts; the start time and the open date are
        // separate fields.
        getApiUrls();
        if (apiUrls != null && apiUrls.getCreateLiveOrder() != null && !apiUrls.getCreateLiveOrder().equals("")) {
            url = apiUrls.getCreateLiveOrder();
        } else {
            url = Urls.getCreatLiveOrder();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("courseId", courseId);
        param.addBodyParameter("studentName", studentName);
        param.addBodyParameter("studentMobile", studentMobile);
        param.addBodyParameter("lessonBought", lessonBought);
        param.addBodyParameter("startTime", startTime);
        param.addBodyParameter("classOpenDate", classOpenDate);
        return param;
    }

    //创建视频课订单
    public static RequestParams creatVideoOrder(String token, String courseId) {
        // Needs only token and courseId, to the getCreateVideoOrder address or to
        // Urls.getCreatVideoOrder().
        getApiUrls();
        if (apiUrls != null && apiUrls.getCreateVideoOrder() != null && !apiUrls.getCreateVideoOrder().equals("")) {
            url = apiUrls.getCreateVideoOrder();
        } else {
            url = Urls.getCreatVideoOrder();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("courseId", courseId);
        return param;
    }

    /**
     * Uses the built-in Urls.queryRoomUsers() address only, with no table lookup and no token.
     * chatroomId, count and order are sent as text.
     */
    public static RequestParams queryRoomUsers(String chatroomId, String count, String order) {
        RequestParams param = new RequestParams(Urls.queryRoomUsers());
        param.addBodyParameter("chatroomId", chatroomId);
        param.addBodyParameter("count", count);
        param.addBodyParameter("order", order);
        return param;
    }

    /**
     * Sends content to the chatroom ids given in toChatroomIds, a single text field however many
     * ids it contains.
     */
    public static RequestParams sendRYMesByServer(String token, String toChatroomIds, String content) {
        getApiUrls();
        if (apiUrls != null && apiUrls.getSendChatroomMessage() != null && !apiUrls.getSendChatroomMessage().equals("")) {
            url = apiUrls.getSendChatroomMessage();
        } else {
            url = Urls.sendRyRoomMsg();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("toChatroomIds", toChatroomIds);
        param.addBodyParameter("content", content);
        return param;
    }

    /*
     *  使用支付宝创建签名订单
     *  @params:token,
     */
    public static RequestParams useAlipay(String outTradeNo, String token) {
        // Sends token and outTradeNo. The same two fields go to useWxpay, which uses a different
        // address.
        getApiUrls();
        if (apiUrls != null && apiUrls.getUseAlipay() != null && !apiUrls.getUseAlipay().equals("")) {
            url = apiUrls.getUseAlipay();
        } else {
            url = Urls.useAlipay();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("outTradeNo", outTradeNo);
        return param;
    }


    /*
     *  使用微信支付
     *  @params:微信支付
     *  订单号 token
     */
    public static RequestParams useWxpay(String outTradeNo, String token) {
        // Sends the same two fields as useAlipay, to the getUseWxpay address or to
        // Urls.useWxpay().
        getApiUrls();
        if (apiUrls != null && apiUrls.getUseWxpay() != null && !apiUrls.getUseWxpay().equals("")) {
            url = apiUrls.getUseWxpay();
        } else {
            url = Urls.useWxpay();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("outTradeNo", outTradeNo);
        return param;
    }

    /*
     *  支付宝 支付成功
     *  @params:支付宝 返回结果
     */
    public static RequestParams alipayReturn(String result, String resultStatus, String token) {
        // Forwards the payment result and resultStatus strings unchanged, with the token.
        getApiUrls();
        if (apiUrls != null && apiUrls.getAlipayReturn() != null && !apiUrls.getAlipayReturn().equals("")) {
            url = apiUrls.getAlipayReturn();
        } else {
            url = Urls.alipayReturn();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("resultStatus", resultStatus);
        param.addBodyParameter("result", result);
        return param;
    }


    /*
     *  使用钱包支付
     *  @params:token,order 订单号 支付密码
     */
    public static RequestParams walletPay(String token, String order, String payPass) {
        // The order argument is sent under the key outTradeNo, together with the token and
        // payPass.
        getApiUrls();
        if (apiUrls != null && apiUrls.getUseWallet() != null && !apiUrls.getUseWallet().equals("")) {
            url = apiUrls.getUseWallet();
        } else {
            url = Urls.walletPay();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("outTradeNo", order);
        param.addBodyParameter("payPass", payPass);
        return param;
    }

    /*
     *  微信支付 回调
     *  @params:订单号 token timestamp noncestr prepayid 签名
     */
    public static RequestParams wxalipayReturn(String outTradeNo, String token, String timestamp, String noncestr, String prepayid, String sign) {
        // Forwards six text fields (token, order number, timestamp, nonce, prepay id and sign)
        // unchanged.
        getApiUrls();

        if (apiUrls != null && apiUrls.getWxpayReturn() != null && !apiUrls.getWxpayReturn().equals("")) {
            url = apiUrls.getWxpayReturn();
        } else {
            url = Urls.wxpayReturn();
        }

        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("outTradeNo", outTradeNo);
        param.addBodyParameter("timestamp", timestamp);
        param.addBodyParameter("noncestr", noncestr);
        param.addBodyParameter("prepayid", prepayid);
        param.addBodyParameter("sign", sign);
        return param;
    }

    /*
     *  学生搜索
     */
    public static RequestParams search(SearchInfo info) {
        RequestParams param = new RequestParams();
        // cityId comes from MyApp, not from the SearchInfo bean; every other filter and the page
        // come from the bean.
        param.addBodyParameter("cityId", MyApp.getInstance().getCityId());
        param.addBodyParameter("lat", info.getLat());
        param.addBodyParameter("lng", info.getLng());
        param.addBodyParameter("nearbyKm", info.getNearbyKm());
        param.addBodyParameter("subjectId", info.getSubjectId());
        param.addBodyParameter("sort", info.getSort());
        param.addBodyParameter("hasComment", info.getHasComment());
        param.addBodyParameter("weekday", info.getWeekday());
        param.addBodyParameter("identity", info.getIdentity());
        param.addBodyParameter("courseType", info.getCourseType());
        param.addBodyParameter("oneononeType", info.getOneononeType());
        param.addBodyParameter("minTeacherYears", info.getMinTeacherYears());
        param.addBodyParameter("q", info.getQ());
        param.addBodyParameter("page", info.getPage());
        return param;
    }


    /*
     *  老师搜索
     *  @params:token
     */
    public static RequestParams teacherSearch(String token, SearchInfo info) {
        // Same filter set as search, plus the token, sent to the getSearch address.
        getApiUrls();
        if (apiUrls != null && apiUrls.getSearch() != null && !apiUrls.getSearch().equals("")) {
            url = apiUrls.getSearch();
        } else {
            url = Urls.teacherSearch();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        // The city is read from MyApp at build time, so changing the city in the app changes later
        // searches even when the same SearchInfo is reused.
        param.addBodyParameter("cityId", MyApp.getInstance().getCityId());

        param.addBodyParameter("lat", info.getLat());
        param.addBodyParameter("lng", info.getLng());
        param.addBodyParameter("nearbyKm", info.getNearbyKm());
        param.addBodyParameter("subjectId", info.getSubjectId());
        param.addBodyParameter("sort", info.getSort());
        param.addBodyParameter("hasComment", info.getHasComment());
        param.addBodyParameter("weekday", info.getWeekday());
        param.addBodyParameter("identity", info.getIdentity());
        param.addBodyParameter("courseType", info.getCourseType());
        param.addBodyParameter("oneononeType", info.getOneononeType());
        param.addBodyParameter("minTeacherYears", info.getMinTeacherYears());
        param.addBodyParameter("q", info.getQ());
        param.addBodyParameter("page", info.getPage());

        return param;
    }

    /**
     * 老师管家页面模块接口
     */

    public static RequestParams teacherHome(String teacherId, String token) {

        // Sends token and teacherId to the getTeacher_home address.
        getApiUrls();

        if (apiUrls != null && apiUrls.getTeacher_home() != null && !apiUrls.getTeacher_home().equals("")) {
            url = apiUrls.getTeacher_home();
        } else {
            url = Urls.teacherHome();
        }

        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("teacherId", teacherId);

        return param;

    }


    /*
     *  取消老师收藏
     *  @params:token
     */
    public static RequestParams unfavourite(String teacherId, String token) {
        // The inverse of favourite: it sends the same two fields to the getTeacher_unfavourite
        // address.
        getApiUrls();
        if (apiUrls != null && apiUrls.getTeacher_unfavourite() != null && !apiUrls.getTeacher_unfavourite().equals("")) {
            url = apiUrls.getTeacher_unfavourite();
        } else {
            url = Urls.unfavourite();
        }

        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("teacherId", teacherId);
        return param;
    }

    /*
     *  添加老师收藏
     *  @params:token
     */
    public static RequestParams favourite(String teacherId, String token) {
        // Sends token and teacherId to the getTeacher_favourite address.
        getApiUrls();
        if (apiUrls != null && apiUrls.getTeacher_favourite() != null && !apiUrls.getTeacher_favourite().equals("")) {
            url = apiUrls.getTeacher_favourite();
        } else {
            url = Urls.favourite();
        }
        RequestParams param = new RequestParams(url);

        param.addBodyParameter("token", token);
        param.addBodyParameter("teacherId", teacherId);
        return param;
    }

    /*
     *  学生购买课程
     *  @params:courseId
     */
    public static RequestParams dealCourse(String courseId, String token) {
        RequestParams param = new RequestParams();
        param.addBodyParameter("token", token);
        param.addBodyParameter("courseId", courseId);
        return param;
    }

    /*
     *  加入课程收藏
     *  @params:courseId
     */
    public static RequestParams cfavourite(String courseId, String token) {
        // Course counterpart of favourite; it sends token and courseId to the getCourse_favourite
        // address.
        getApiUrls();

        if (apiUrls != null && apiUrls.getCourse_favourite() != null && !apiUrls.getCourse_favourite().equals("")) {
            url = apiUrls.getCourse_favourite();
        } else {
            url = Urls.cfavourite();
        }
        RequestParams param = new RequestParams(url);

        param.addBodyParameter("token", token);
        param.addBodyParameter("courseId", courseId);
        return param;
    }

    /*
     *  取消课程收藏
     *  @params:courseId
     */
    public static RequestParams cunfavourite(String courseId, String token) {
        // Sends the same fields as cfavourite, to the getCourse_unfavourite address.
        getApiUrls();

        if (apiUrls != null && apiUrls.getCourse_unfavourite() != null && !apiUrls.getCourse_unfavourite().equals("")) {
            url = apiUrls.getCourse_unfavourite();
        } else {
            url = Urls.cunfavourite();
        }
        RequestParams param = new RequestParams(url);

        param.addBodyParameter("token", token);
        param.addBodyParameter("courseId", courseId);
        return param;
    }

    /*
     *  课程详情
     *  @params:courseId
     */
    public static RequestParams courseDetail(String courseId, String token) {
        // Sends token and courseId to the getCourse_detail address or to Urls.courseDetail().
        getApiUrls();

        if (apiUrls != null && apiUrls.getCourse_detail() != null && !apiUrls.getCourse_detail().equals("")) {
            url = apiUrls.getCourse_detail();
        } else {
            url = Urls.courseDetail();
        }
        RequestParams param = new RequestParams(url);

        param.addBodyParameter("token", token);
        param.addBodyParameter("courseId", courseId);
        return param;
    }

    /*
     *  订单列表
     *  @params:token 获取page
     *  status 为 "-1" 时不传
     */
    public static RequestParams orderList(String status, String token, String page) {
        // Paged order list. A null status throws NullPointerException at the equals check.
        getApiUrls();
        if (apiUrls != null && apiUrls.getOrder_list() != null && !apiUrls.getOrder_list().equals("")) {
            url = apiUrls.getOrder_list();
        } else {
            url = Urls.orderList();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("page", page);
        // The text "-1" means no status filter: the field is omitted, so the server receives token
        // and page only.
        if (!status.equals("-1")) {
            param.addBodyParameter("status", status);
        }
        return param;
    }

    /*
     *  订单退款列表
     *  @params:token 获取page
     */
    public static RequestParams order_refund(String pager, String token) {
        // The page number goes under the key pager, not page as in the other paged builders.
        getApiUrls();
        if (apiUrls != null && apiUrls.getOrder_refundlist() != null && !apiUrls.getOrder_refundlist().equals("")) {
            url = apiUrls.getOrder_refundlist();
        } else {
            url = Urls.order_refund();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        // The argument name matches the wire key pager here.
        param.addBodyParameter("pager", pager);
        return param;
    }


    /*
     *  获取空闲时间
     */
    public static RequestParams getFreeTime(String teacherId) {
        // Sends only teacherId, with no token, to the getGetFreeTime address.
        getApiUrls();
        if (apiUrls != null && apiUrls.getGetFreeTime() != null && !apiUrls.getGetFreeTime().equals("")) {
            url = apiUrls.getGetFreeTime();
        } else {
            url = Urls.getFreeTime();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("teacherId", teacherId);
        return param;
    }

    /*
     *  更新空闲时间
     */
    public static RequestParams updateFreeTime(String teacherId, String token, String freeTimes) {
        // freeTimes is passed as one text field, whatever format the caller has already encoded it
        // in.
        getApiUrls();
        if (apiUrls != null && apiUrls.getUpdateFreeTime() != null && !apiUrls.getUpdateFreeTime().equals("")) {
            url = apiUrls.getUpdateFreeTime();
        } else {
            url = Urls.updateFreeTime();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("teacherId", teacherId);
        param.addBodyParameter("token", token);
        param.addBodyParameter("freeTimes", freeTimes);
        return param;
    }

    /*
     *  学生确认完成课程
     *  @params: token orderID
     */
    public static RequestParams confirmClassFinish(String orderId, String token, String classTime, String payPass) {
        // Sends orderId, token, classTime and payPass together to the
        // getStudent_confirmClassFinish address.
        getApiUrls();
        if (apiUrls != null && apiUrls.getStudent_confirmClassFinish() != null && !apiUrls.getStudent_confirmClassFinish().equals("")) {
            url = apiUrls.getStudent_confirmClassFinish();
        } else {
            url = Urls.confirmClassFinish();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("orderId", orderId);
        param.addBodyParameter("token", token);
        param.addBodyParameter("classTime", classTime);
        param.addBodyParameter("payPass", payPass);
        return param;
    }


    /*
     *  学生初次设置支付密码
     *  @params: 验证码  token  密码
     */
    public static RequestParams setPayPass(String code, String token, String payPass) {
        // Sends the verification code under code, next to the new payPass and the token.
        getApiUrls();
        if (apiUrls != null && apiUrls.getSetPayPass() != null && !apiUrls.getSetPayPass().equals("")) {
            url = apiUrls.getSetPayPass();
        } else {
            url = Urls.setPayPass();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("payPass", payPass);
        param.addBodyParameter("token", token);
        param.addBodyParameter("code", code);
        return param;
    }

    /*
     *  学生添加参加人姓名
     *  @params:token
     */
    public static RequestParams addAttendee(String mobile, String attendee, String token) {
        // Sends token, attendee and mobile to the getStudent_addAttendee address.
        getApiUrls();
        if (apiUrls != null && apiUrls.getStudent_addAttendee() != null && !apiUrls.getStudent_addAttendee().equals("")) {
            url = apiUrls.getStudent_addAttendee();
        } else {
            url = Urls.addAttendee();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("attendee", attendee);
        param.addBodyParameter("mobile", mobile);
        return param;
    }

    /*
     *  学生更新参加人姓名
     *  @params:token
     */
    public static RequestParams updateAttendee(String id, String mobile, String attendee, String token) {
        // Same fields as addAttendee, plus the id of the entry to change.
        getApiUrls();
        if (apiUrls != null && apiUrls.getStudent_updateAttendee() != null && !apiUrls.getStudent_updateAttendee().equals("")) {
            url = apiUrls.getStudent_updateAttendee();
        } else {
            url = Urls.updateAttendee();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("attendee", attendee);
        param.addBodyParameter("mobile", mobile);
        param.addBodyParameter("id", id);
        return param;
    }

    /*
     *  学生删除参加人姓名
     *  @params:token id
     */
    public static RequestParams removeAttendee(String id, String token) {
        // Removes an attendee by id, with the token, at the getStudent_removeAttendee address.
        getApiUrls();
        if (apiUrls != null && apiUrls.getStudent_removeAttendee() != null && !apiUrls.getStudent_removeAttendee().equals("")) {
            url = apiUrls.getStudent_removeAttendee();
        } else {
            url = Urls.removeAttendee();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("id", id);
        return param;
    }


    /*
     *  课程下架
     *  @params:token
     */
    public static RequestParams courseOp(String id, String token) {
        RequestParams param = new RequestParams();
        param.addBodyParameter("token", token);
        param.addBodyParameter("id", id);
        return param;
    }

    /*
     *  课程开卖
     *  @params:token
     */
    public static RequestParams openSale(String id, String token) {
        // Sends the token and the course id under the key id.
        getApiUrls();
        if (apiUrls != null && apiUrls.getCourse_openSale() != null && !apiUrls.getCourse_openSale().equals("")) {
            url = apiUrls.getCourse_openSale();
        } else {
            url = Urls.openSale();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("id", id);
        return param;
    }

    /*
     *  课程删除
     *  @params:token
     */
    public static RequestParams remove(String id, String token) {
        // Sends the same two fields as openSale, to the getCourse_remove address.
        getApiUrls();
        if (apiUrls != null && apiUrls.getCourse_remove() != null && !apiUrls.getCourse_remove().equals("")) {
            url = apiUrls.getCourse_remove();
        } else {
            url = Urls.remove();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("id", id);
        return param;
    }

    /*
     *  停止卖课
     *  @params:token
     */
    public static RequestParams endSale(String id, String token) {
        // Sends the same two fields as openSale, to the getCourse_endSale address.
        getApiUrls();
        if (apiUrls != null && apiUrls.getCourse_endSale() != null && !apiUrls.getCourse_endSale().equals("")) {
            url = apiUrls.getCourse_endSale();
        } else {
            url = Urls.endSale();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("id", id);
        return param;
    }

    /*
     *  订单评论
     *  @params:token
     */
    public static RequestParams comment(String courseId, String token, String stars, String content, String orderId) {
        // Sends courseId, token, stars, content and orderId as text. The star count is not
        // range-checked here.
        getApiUrls();
        if (apiUrls != null && apiUrls.getCourse_comment() != null && !apiUrls.getCourse_comment().equals("")) {
            url = apiUrls.getCourse_comment();
        } else {
            url = Urls.comment();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("courseId", courseId);
        param.addBodyParameter("token", token);
        param.addBodyParameter("stars", stars);
        param.addBodyParameter("content", content);
        param.addBodyParameter("orderId", orderId);
        return param;
    }


    /*
     *  创建图片
     *  每个路径的最后一位是图片序号
     */
    public static RequestParams createPhoto(List<String> filePaths, String token, String txt, String type, String activityId) {
        // Each path in filePaths carries a one-character slot index after the real path, which
        // decides the name of its file part.
        getApiUrls();
        if (apiUrls != null && apiUrls.getTimeline_create() != null && !apiUrls.getTimeline_create().equals("")) {
            url = apiUrls.getTimeline_create();
        } else {
            url = Urls.createphoto();
        }

        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("txt", txt);
        param.addBodyParameter("type", type);
        param.addBodyParameter("activityId", activityId);

        // An empty list adds no file parts, and a null list throws NullPointerException.
        for (int i = 0; i < filePaths.size(); i++) {
            String path = filePaths.get(i);
            // Dropping the last character recovers the real path, for example "/a/b.jpg2" becomes
            // "/a/b.jpg". An empty string throws StringIndexOutOfBoundsException here.
            path = path.substring(0, path.length() - 1);
            // The same last character is parsed as the index. For "/a/b.jpg2" it is 2; a non-digit
            // throws NumberFormatException.
            int index = Integer.parseInt(filePaths.get(i).substring(filePaths.get(i).length() - 1, filePaths.get(i).length()));
            // The part name is one more than the index: index 2 gives file3 and index 0 gives
            // file1. Two paths with the same suffix produce the same part name.
            param.addBodyParameter("file" + (index + 1), new File(path));
        }
        return param;
    }


    /*
     *  添加图片
     *  每个路径的最后一位是图片序号
     */
    public static RequestParams addPhoto(List<String> filePaths, String token, String timelineId) {
        // Uses the same trailing-index convention as createPhoto, adding the parts to an existing
        // timelineId.
        getApiUrls();
        if (apiUrls != null && apiUrls.getTimeline_addMedia() != null && !apiUrls.getTimeline_addMedia().equals("")) {
            url = apiUrls.getTimeline_addMedia();
        } else {
            url = Urls.addphoto();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("timelineId", timelineId);
        // Part names again come from the last character plus one, for example "/x.png0" becomes
        // part file1 with the path "/x.png".
        for (int i = 0; i < filePaths.size(); i++) {
            String path1 = filePaths.get(i);
            path1 = path1.substring(0, path1.length() - 1);
            int index = Integer.parseInt(filePaths.get(i).substring(filePaths.get(i).length() - 1, filePaths.get(i).length()));
            param.addBodyParameter("file" + (index + 1), new File(path1));
        }
        return param;
    }


    /**
     * Paged list of one user's timeline entries, filtered by type. The userId names whose list is
     * fetched, while the token identifies the caller.
     */
    public static RequestParams photolist(String userId, String token, String page, String type) {
        getApiUrls();
        if (apiUrls != null && apiUrls.getTimeline_list() != null && !apiUrls.getTimeline_list().equals("")) {
            url = apiUrls.getTimeline_list();
        } else {
            url = Urls.photolist();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("page", page);
        param.addBodyParameter("userId", userId);
        param.addBodyParameter("type", type);
        return param;
    }

    /**
     * Paged wallet transactions. The type filter is optional.
     */
    public static RequestParams transactions(String token, String page, String type) {
        getApiUrls();
        if (apiUrls != null && apiUrls.getWallet_transactions() != null && !apiUrls.getWallet_transactions().equals("")) {
            url = apiUrls.getWallet_transactions();
        } else {
            url = Urls.transactions();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("page", page);
        // A null type omits the filter, so the server receives token and page only.
        if (type != null) {
            param.addBodyParameter("type", type);
        }
        return param;
    }

    /*
     *  获取圈子列表
     */
    public static RequestParams getActiveList(String page, String token) {
        // Sends page and token to the getMarket_list address.
        getApiUrls();
        if (apiUrls != null && apiUrls.getMarket_list() != null && !apiUrls.getMarket_list().equals("")) {
            url = apiUrls.getMarket_list();
        } else {
            url = Urls.getActiveList();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("page", page);
        param.addBodyParameter("token", token);
        return param;
    }

    /*
     *   获取评论我的
     */
    public static RequestParams getRemindComment(String token, String page) {
        RequestParams param = new RequestParams();
        param.addBodyParameter("token", token);
        param.addBodyParameter("page", page);
        return param;
    }

    /*
  *   获取我评论的
  */
    public static RequestParams getCommentFromMine(String token, String page) {
        // The table key getTimeline_myPublishList pairs with the fallback
        // Urls.getCommentFromMine(); page and token are sent.
        getApiUrls();
        if (apiUrls != null && apiUrls.getTimeline_myPublishList() != null && !apiUrls.getTimeline_myPublishList().equals("")) {
            url = apiUrls.getTimeline_myPublishList();
        } else {
            url = Urls.getCommentFromMine();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("page", page);
        return param;
    }

    /*
  *   获取评论我的
  */
    public static RequestParams getCommentToMine(String token, String page) {
        // The table key getTimeline_myComment pairs with the fallback Urls.getCommentToMine();
        // same two fields.
        getApiUrls();
        if (apiUrls != null && apiUrls.getTimeline_myComment() != null && !apiUrls.getTimeline_myComment().equals("")) {
            url = apiUrls.getTimeline_myComment();
        } else {
            url = Urls.getCommentToMine();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("page", page);
        return param;
    }

    /*
     *   取消圈子收藏
     */
    public static RequestParams cancelActiveFavourite(String token, String activityId) {
        // Sends token and activityId to the getMarket_unfavourite address.
        getApiUrls();
        if (apiUrls != null && apiUrls.getMarket_unfavourite() != null && !apiUrls.getMarket_unfavourite().equals("")) {
            url = apiUrls.getMarket_unfavourite();
        } else {
            url = Urls.cancelActiveFavourite();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("activityId", activityId);
        return param;
    }

    /*
 *   获取提醒的列表
 */
    public static RequestParams getRemindFavorList(String token, String page) {
        // Paged list read from the getTimeline_receiveFavorList entry.
        getApiUrls();
        if (apiUrls != null && apiUrls.getTimeline_receiveFavorList() != null && !apiUrls.getTimeline_receiveFavorList().equals("")) {
            url = apiUrls.getTimeline_receiveFavorList();
        } else {
            url = Urls.getRemindFavorList();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("page", page);
        return param;
    }


    /*
     *   添加圈子收藏
     */
    public static RequestParams addActiveFavourite(String token, String activityId) {
        // Sends token and activityId to the getMarket_favourite address; it is the inverse of
        // cancelActiveFavourite.
        getApiUrls();
        if (apiUrls != null && apiUrls.getMarket_favourite() != null && !apiUrls.getMarket_favourite().equals("")) {
            url = apiUrls.getMarket_favourite();
        } else {
            url = Urls.addActiveFavourite();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("activityId", activityId);
        return param;
    }


    /**
     * 查看其他学生资料
     */
    public static RequestParams student_view(String studentId) {
        // Sends only studentId, with no token, to the getStudent_view address.
        getApiUrls();
        if (apiUrls != null && apiUrls.getStudent_view() != null && !apiUrls.getStudent_view().equals("")) {
            url = apiUrls.getStudent_view();
        } else {
            url = Urls.student_view();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("studentId", studentId);
        return param;
    }

    /**
     * 查看其他老师资料
     */
    public static RequestParams teacher_view(String teacherId) {
        // The table entry is named getView, while the fallback is Urls.teacher_view(). Only
        // teacherId is sent.
        getApiUrls();
        if (apiUrls != null && apiUrls.getView() != null && !apiUrls.getView().equals("")) {
            url = apiUrls.getView();
        } else {
            url = Urls.teacher_view();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("teacherId", teacherId);
        return param;
    }

    /**
     * 绑定支付宝
     */
    public static RequestParams bindAlipay(String token, String code, String account, String name, String type) {
        // The account and name arguments go under the keys alipayAccount and alipayName, and type
        // goes under payType.
        getApiUrls();
        if (apiUrls != null && apiUrls.getWallet_bindAlipay() != null && !apiUrls.getWallet_bindAlipay().equals("")) {
            url = apiUrls.getWallet_bindAlipay();
        } else {
            url = Urls.bindAlipay();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("code", code);
        param.addBodyParameter("alipayAccount", account);
        param.addBodyParameter("alipayName", name);
        param.addBodyParameter("payType", type);
        return param;
    }

    /**
     * 地址列表
     */
    public static RequestParams addresslist(String token, String type) {
        // Sends token and type to the getAddress_list address or to Urls.addresslist().
        getApiUrls();
        if (apiUrls != null && apiUrls.getAddress_list() != null && !apiUrls.getAddress_list().equals("")) {
            url = apiUrls.getAddress_list();
        } else {
            url = Urls.addresslist();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("type", type);
        return param;
    }


    /*
     *   查找圈子
     */
    public static RequestParams getActiveSearch(String token, String q, String page) {
        // Paged search. The query text q is sent unchanged.
        getApiUrls();
        if (apiUrls != null && apiUrls.getMarket_search() != null && !apiUrls.getMarket_search().equals("")) {
            url = apiUrls.getMarket_search();
        } else {
            url = Urls.getActiveSearch();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("q", q);
        param.addBodyParameter("page", page);
        return param;
    }

    /*
     *   设置默认地址
     */
    public static RequestParams setDefAddress(String token, String id) {
        // Marks one address as the default by id.
        getApiUrls();
        if (apiUrls != null && apiUrls.getAddress_setDef() != null && !apiUrls.getAddress_setDef().equals("")) {
            url = apiUrls.getAddress_setDef();
        } else {
            url = Urls.setDefAddress();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("id", id);
        return param;
    }

    /*
     *   删除地址
     */
    public static RequestParams addressremove(String token, String id) {
        // Removes one address by id.
        getApiUrls();
        if (apiUrls != null && apiUrls.getAddress_remove() != null && !apiUrls.getAddress_remove().equals("")) {
            url = apiUrls.getAddress_remove();
        } else {
            url = Urls.addressremove();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("id", id);
        return param;
    }

    /*
     *   更新地址
     */
    public static RequestParams addressupdate(String type, String id, String token, String key, String value, String key1, String value1, String lat, String lng) {
        // Serves both creating and editing an address: the id and up to two caller-named fields
        // are optional, while type and coordinates are always sent.
        getApiUrls();
        if (apiUrls != null && apiUrls.getAddress_update() != null && !apiUrls.getAddress_update().equals("")) {
            url = apiUrls.getAddress_update();
        } else {
            url = Urls.addressupdate();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("type", type);
        param.addBodyParameter("lat", lat);
        param.addBodyParameter("lng", lng);
        // A null id leaves out the id field entirely.
        if (id != null)
            param.addBodyParameter("id", id);
        // value is sent only when its key is non-null. A null key drops the pair even when value
        // is set.
        if (key != null)
            param.addBodyParameter(key, value);
        // The second pair follows the same rule, checked independently of the first.
        if (key1 != null)
            param.addBodyParameter(key1, value1);
        return param;
    }

    /*
     *   取消订单
     */
    public static RequestParams cancelOrder(String token, String outTradeNo, String cancelReason) {
        RequestParams param = new RequestParams();
        param.addBodyParameter("token", token);
        param.addBodyParameter("outTradeNo", outTradeNo);
        param.addBodyParameter("cancelDesc", cancelReason);
        return param;
    }

    /*
     *   取消几节课
     */
    public static RequestParams cancelClassTime(String token, String outTradeNo, String classTimes) {
        // classTimes is one text field holding whichever lessons the caller selected.
        getApiUrls();
        if (apiUrls != null && apiUrls.getOrder_cancelClassTime() != null && !apiUrls.getOrder_cancelClassTime().equals("")) {
            url = apiUrls.getOrder_cancelClassTime();
        } else {
            url = Urls.cancelClassTime();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("outTradeNo", outTradeNo);
        param.addBodyParameter("classTimes", classTimes);
        return param;
    }

    /*
     *   取消全部课节
     */
    public static RequestParams cancelCourse(String token, String outTradeNo, String cancelReason) {
        // The cancelReason argument goes under the key cancelDesc.
        getApiUrls();
        if (apiUrls != null && apiUrls.getOrder_cancelCourse() != null && !apiUrls.getOrder_cancelCourse().equals("")) {
            url = apiUrls.getOrder_cancelCourse();
        } else {
            url = Urls.cancelCourse();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("outTradeNo", outTradeNo);
        param.addBodyParameter("cancelDesc", cancelReason);
        return param;
    }

    /*
     *   确认取消几节课
     */
    public static RequestParams confirmCancelClassTime(String token, String refundNo) {
        // Confirms a refund identified by refundNo.
        getApiUrls();
        if (apiUrls != null && apiUrls.getOrder_confirmCancelClassTime() != null && !apiUrls.getOrder_confirmCancelClassTime().equals("")) {
            url = apiUrls.getOrder_confirmCancelClassTime();
        } else {
            url = Urls.confirmCancelClassTime();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("refundNo", refundNo);
        return param;
    }

    /*
     *   拒绝取消订单
     */
    public static RequestParams refuseOrderRefund(String token, String refundNo) {
        // Sends the same two fields as confirmCancelClassTime, to the getOrder_refuse address.
        getApiUrls();
        if (apiUrls != null && apiUrls.getOrder_refuse() != null && !apiUrls.getOrder_refuse().equals("")) {
            url = apiUrls.getOrder_refuse();
        } else {
            url = Urls.refuseOrderRefund();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("refundNo", refundNo);
        return param;
    }


    /*
     *   获取老师可用时间
     */
    public static RequestParams getAvaliableTime(String teacherId, String fromTime, String toTime) {
        // Sends teacherId and the fromTime to toTime window, with no token.
        getApiUrls();
        if (apiUrls != null && apiUrls.getGetAvaliableTime() != null && !apiUrls.getGetAvaliableTime().equals("")) {
            url = apiUrls.getGetAvaliableTime();
        } else {
            url = Urls.getAvaliableTime();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("teacherId", teacherId);
        param.addBodyParameter("fromTime", fromTime);
        param.addBodyParameter("toTime", toTime);
        return param;
    }

    /*
     *   删除动态
     */
    public static RequestParams timelineremove(String token, String id) {
        // Removes a whole timeline entry by id; timelineremoveMedia removes a single media item
        // instead.
        getApiUrls();
        if (apiUrls != null && apiUrls.getTimeline_remove() != null && !apiUrls.getTimeline_remove().equals("")) {
            url = apiUrls.getTimeline_remove();
        } else {
            url = Urls.timelineremove();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("id", id);
        return param;
    }

    /*
    *   我的收藏列表
    */
    public static RequestParams favouriteList(String token) {
        RequestParams param = new RequestParams();
        param.addBodyParameter("token", token);
        return param;
    }

    /*
    *   老师的收藏列表
    */
    public static RequestParams tfavouriteList(String token, String id) {
        // The id argument goes under the key teacherId, with the token.
        getApiUrls();
        if (apiUrls != null && apiUrls.getTeacher_favouriteList() != null && !apiUrls.getTeacher_favouriteList().equals("")) {
            url = apiUrls.getTeacher_favouriteList();
        } else {
            url = Urls.tfavouriteList();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("teacherId", id);
        return param;
    }

    /*
    *   老师的购买课程列表
    */
    public static RequestParams tbuycourseList(String id) {
        // The table entry used is getMyStudents, and only teacherId is sent.
        getApiUrls();
        if (apiUrls != null && apiUrls.getMyStudents() != null && !apiUrls.getMyStudents().equals("")) {
            url = apiUrls.getMyStudents();
        } else {
            url = Urls.tbuycourseList();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("teacherId", id);
        return param;
    }

    /*
     *   老师的课程收藏列表
     */
    public static RequestParams tShoucangiteList(String id) {
        // Sends only teacherId to the getCourse_favouriteList address.
        getApiUrls();
        if (apiUrls != null && apiUrls.getCourse_favouriteList() != null && !apiUrls.getCourse_favouriteList().equals("")) {
            url = apiUrls.getCourse_favouriteList();
        } else {
            url = Urls.tShoucangiteList();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("teacherId", id);
        return param;
    }

    /*
     *   删除订单
     */
    public static RequestParams orderRemove(String token, String id) {
        // The id argument goes under the key outTradeNo.
        getApiUrls();
        if (apiUrls != null && apiUrls.getOrder_remove() != null && !apiUrls.getOrder_remove().equals("")) {
            url = apiUrls.getOrder_remove();
        } else {
            url = Urls.orderRemove();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("outTradeNo", id);
        return param;
    }

    /**
     * Sends token and id to the getGetProfileByUser address.
     */
    public static RequestParams getProfileByUser(String token, String id) {
        getApiUrls();
        if (apiUrls != null && apiUrls.getGetProfileByUser() != null && !apiUrls.getGetProfileByUser().equals("")) {
            url = apiUrls.getGetProfileByUser();
        } else {
            url = Urls.getProfileByUser();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("id", id);
        return param;
    }

    //微信
    public static RequestParams loginWX(String appid, String secret, String code, String grantType) {
        // Uses the built-in Urls.loginWX() address with no table lookup. grantType goes under the
        // key grant_type.
        RequestParams param = new RequestParams(Urls.loginWX());
        param.addBodyParameter("appid", appid);
        param.addBodyParameter("secret", secret);
        param.addBodyParameter("code", code);
        param.addBodyParameter("grant_type", grantType);
        return param;
    }


    /**
     * Built-in address only. grantType and refreshToken go under grant_type and refresh_token.
     */
    public static RequestParams loginWXRefresh_token(String appid, String grantType, String refreshToken) {
        RequestParams param = new RequestParams(Urls.loginWXRefresh_token());
        param.addBodyParameter("appid", appid);
        param.addBodyParameter("grant_type", grantType);
        param.addBodyParameter("refresh_token", refreshToken);
        return param;
    }


    /**
     * Uses the built-in Urls.upLoadErrorLog() address only. It attaches the log file together with
     * one fixed text field.
     */
    public static RequestParams upLoadErrorLog(String file) {
        RequestParams param = new RequestParams(Urls.upLoadErrorLog());
        String boundary = "****";
        param.addBodyParameter("mustparameter", "parameter");
        // The third argument passes an explicit content type with the given boundary for the file
        // part. A null file path throws NullPointerException when the File is constructed.
        param.addBodyParameter("file", new File(file), "multipart/form-data;boundary=" + boundary);
        return param;

    }


    /*
     * 详情
     */
    public static RequestParams timelineDetail(String token, String id, String page) {
        // The id argument goes under timelineId, with a page for the detail's paged content.
        getApiUrls();
        if (apiUrls != null && apiUrls.getTimeline_detail() != null && !apiUrls.getTimeline_detail().equals("")) {
            url = apiUrls.getTimeline_detail();
        } else {
            url = Urls.timelineDetail();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("timelineId", id);
        param.addBodyParameter("page", page);
        return param;
    }


    /*
     * 添加评论
     */
    public static RequestParams addtimelineComment(String token, String id, String content, String replyId, String replyUserId, String replyContent) {
        // Sends six fields. The reply fields are added even when null, so a top-level comment and
        // a reply differ only in their values.
        getApiUrls();
        if (apiUrls != null && apiUrls.getTimeline_addComment() != null && !apiUrls.getTimeline_addComment().equals("")) {
            url = apiUrls.getTimeline_addComment();
        } else {
            url = Urls.addTimelineComment();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("timelineId", id);
        param.addBodyParameter("content", content);
        param.addBodyParameter("replyId", replyId);
        // The key is replyUserid, with a lowercase i, unlike the argument name.
        param.addBodyParameter("replyUserid", replyUserId);
        param.addBodyParameter("replyContent", replyContent);
        return param;
    }


    /*
      添加点赞
     */
    public static RequestParams timelineAddFavor(String token, String id) {
        // Sends token and id under timelineId to the getTimeline_addFavor address.
        getApiUrls();
        if (apiUrls != null && apiUrls.getTimeline_addFavor() != null && !apiUrls.getTimeline_addFavor().equals("")) {
            url = apiUrls.getTimeline_addFavor();
        } else {
            url = Urls.timelineAddFavor();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("timelineId", id);
        return param;
    }


    /*
      取消点赞
     */
    public static RequestParams timelineDelFavor(String token, String id) {
        // The inverse of timelineAddFavor, sent to the getTimeline_unFavor address.
        getApiUrls();
        if (apiUrls != null && apiUrls.getTimeline_unFavor() != null && !apiUrls.getTimeline_unFavor().equals("")) {
            url = apiUrls.getTimeline_unFavor();
        } else {
            url = Urls.timelineDelFavor();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("timelineId", id);
        return param;
    }


    /*
    *添加举报
    */
    public static RequestParams reportTimeline(String token, String id, String type) {
        // Reports a whole timeline entry. The five-argument overload uses the same address and
        // also names a comment and its author.
        getApiUrls();
        if (apiUrls != null && apiUrls.getTimeline_addInform() != null && !apiUrls.getTimeline_addInform().equals("")) {
            url = apiUrls.getTimeline_addInform();
        } else {
            url = Urls.reportTimeline();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("timelineId", id);
        param.addBodyParameter("type", type);
        return param;
    }


    /*
   *添加举报
   */
    public static RequestParams reportTimeline(String token, String timelineId, String commentId, String commentUserId, String type) {
        // Adds commentId and commentUserId to the report, on the same getTimeline_addInform
        // address.
        getApiUrls();
        if (apiUrls != null && apiUrls.getTimeline_addInform() != null && !apiUrls.getTimeline_addInform().equals("")) {
            url = apiUrls.getTimeline_addInform();
        } else {
            url = Urls.reportTimeline();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("timelineId", timelineId);
        param.addBodyParameter("commentId", commentId);
        param.addBodyParameter("commentUserId", commentUserId);
        param.addBodyParameter("type", type);
        return param;
    }


    /*
 *删除评论
 */
    public static RequestParams deleteComment(String token, String id, String commentId) {
        // Deletes one comment by commentId within the timelineId given by id.
        getApiUrls();
        if (apiUrls != null && apiUrls.getTimeline_delComment() != null && !apiUrls.getTimeline_delComment().equals("")) {
            url = apiUrls.getTimeline_delComment();
        } else {
            url = Urls.deleteComment();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("timelineId", id);
        param.addBodyParameter("commentId", commentId);
        return param;
    }


    /**
     * Paged list read from the getTimeline_attentionList entry.
     */
    public static RequestParams getAttentionList(String token, String page) {
        getApiUrls();
        if (apiUrls != null && apiUrls.getTimeline_attentionList() != null && !apiUrls.getTimeline_attentionList().equals("")) {
            url = apiUrls.getTimeline_attentionList();
        } else {
            url = Urls.getAttentionList();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("page", page);
        return param;
    }


    /**
     * Paged list read from the getTimeline_discover entry.
     */
    public static RequestParams getDiscoverList(String token, String page) {
        getApiUrls();
        if (apiUrls != null && apiUrls.getTimeline_discover() != null && !apiUrls.getTimeline_discover().equals("")) {
            url = apiUrls.getTimeline_discover();
        } else {
            url = Urls.getDiscoverList();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("page", page);
        return param;
    }


    //walletMonthList
    public static RequestParams walletMonthList(String token, String month) {
        // Does not call getApiUrls, so it reads apiUrls as the last refresh left it. Before any
        // refresh, the field is null and Urls.walletMonthList() is used.
        if (apiUrls != null && apiUrls.getWallet_monthList() != null && !apiUrls.getWallet_monthList().equals("")) {
            url = apiUrls.getWallet_monthList();
        } else {
            url = Urls.walletMonthList();
        }

        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("month", month);
        return param;
    }


    /**
     * Also skips the refresh. It reuses the getWallet_transactions entry that transactions()
     * reads, but falls back to Urls.queryWalletMonthList() instead.
     */
    public static RequestParams queryWalletMonthList(String token, String page, String type, String startMonth, String studentName, String courseName) {
        if (apiUrls != null && apiUrls.getWallet_transactions() != null && !apiUrls.getWallet_transactions().equals("")) {
            url = apiUrls.getWallet_transactions();
        } else {
            url = Urls.queryWalletMonthList();
        }

        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("page", page);
        param.addBodyParameter("type", type);
        param.addBodyParameter("studentName", studentName);
        param.addBodyParameter("courseName", courseName);
        // The startMonth argument goes under the key yearMonth.
        param.addBodyParameter("yearMonth", startMonth);
        return param;
    }

    //queryTransactionsByStudent
    public static RequestParams queryTransactionsByStudent(String token, String page, String type, String startMonth, String teacherName, String courseName) {
        // Reads the cached apiUrls without refreshing it, so a table that changed since the last
        // getApiUrls call is not seen here.
        if (apiUrls != null && apiUrls.getWallet_student_transactions() != null && !apiUrls.getWallet_student_transactions().equals("")) {
            url = apiUrls.getWallet_student_transactions();
        } else {
            url = Urls.transactionsByStudent();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("page", page);
        param.addBodyParameter("type", type);
        param.addBodyParameter("studentName", teacherName);
        param.addBodyParameter("courseName", courseName);
        param.addBodyParameter("yearMonth", startMonth);
        return param;
    }


    //walletStudentList  请求学生账户余额
    public static RequestParams walletStudentList(String token, String page) {
        // Paged; it reads the cached table without refreshing it first.
        if (apiUrls != null && apiUrls.getWallet_studentList() != null && !apiUrls.getWallet_studentList().equals("")) {
            url = apiUrls.getWallet_studentList();
        } else {
            url = Urls.wallet_studentList();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("page", page);
        return param;
    }

    /*
     *  walletStudentOrderList 获取学生订单列表
     */
    public static RequestParams walletStudentOrderList(String token, String studentId, String studentName, String mobile) {
        // Reads the cached table without refreshing it. studentId, studentName and mobile are all
        // sent as given.
        if (apiUrls != null && apiUrls.getWallet_studentOrderList() != null && !apiUrls.getWallet_studentOrderList().equals("")) {
            url = apiUrls.getWallet_studentOrderList();
        } else {
            url = Urls.wallet_studentOrderList();
        }

        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("studentId", studentId);
        param.addBodyParameter("studentName", studentName);
        param.addBodyParameter("mobile", mobile);
        return param;
    }

    /*
     *   圈子详情
     */
    public static RequestParams getMarket_detailt(String activityId, String token) {
        // Uses the cached apiUrls without a refresh, so the address depends on which builder ran
        // getApiUrls last.
        if (apiUrls != null && apiUrls.getMarket_detailt() != null && !apiUrls.getMarket_detailt().equals("")) {
            url = apiUrls.getMarket_detailt();
        } else {
            url = Urls.getMarket_detailt();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("activityId", activityId);

        return param;

    }

    //*********************活动-门票********************************//

    /*
     *   获取门票详情
     */
    public static RequestParams getTicket(String activityId, String token) {
        // Also relies on the cached table rather than a fresh getApiUrls call.
        if (apiUrls != null && apiUrls.getActivity_timeTicket() != null && !apiUrls.getActivity_timeTicket().equals("")) {
            url = apiUrls.getActivity_timeTicket();
        } else {
            url = Urls.getTicket();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("activityId", activityId);

        return param;

    }

    /*
  *   创建门票订单
  */
    public static RequestParams creatTicketOrder(String activityId, String token, String activityTimeId, String priceIdAndNum) {
        // Without a refresh, this uses the cached table. priceIdAndNum is one text field holding
        // whatever price and count encoding the caller built.
        if (apiUrls != null && apiUrls.getActivityOrder_createActivity() != null && !apiUrls.getActivityOrder_createActivity().equals("")) {
            url = apiUrls.getActivityOrder_createActivity();
        } else {
            url = Urls.creatTicketOrder();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("activityId", activityId);
        param.addBodyParameter("activityTimeId", activityTimeId);
        param.addBodyParameter("priceIdAndNum", priceIdAndNum);
        return param;


    }


    /**
     * Paged ticket orders from the cached table, with no refresh.
     */
    public static RequestParams getTicketList(String page, String token) {
        if (apiUrls != null && apiUrls.getActivityOrder_list() != null && !apiUrls.getActivityOrder_list().equals("")) {
            url = apiUrls.getActivityOrder_list();
        } else {
            url = Urls.getTicketList();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("page", page);
        return param;
    }


    /**
     * Sends only tradeNo, with no token, and reads the cached table.
     */
    public static RequestParams getTicketDetail(String tradeNo) {

        if (apiUrls != null && apiUrls.getActivityOrder_detail() != null && !apiUrls.getActivityOrder_detail().equals("")) {
            url = apiUrls.getActivityOrder_detail();
        } else {
            url = Urls.getTicketDetail();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("tradeNo", tradeNo);

        return param;
    }

    //refundTicket
    public static RequestParams refundTicket(String orderId, String token) {

        // Sends orderId and token and reads the cached table.
        if (apiUrls != null && apiUrls.getActivityOrder_refund() != null && !apiUrls.getActivityOrder_refund().equals("")) {
            url = apiUrls.getActivityOrder_refund();
        } else {
            url = Urls.refundTicket();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("orderId", orderId);
        param.addBodyParameter("token", token);

        return param;
    }

    /*
     *  使用支付宝支付活动门票
     */
    public static RequestParams TicketAlipay(String tradeNo, String token) {
        // Cached-table lookup. The order number goes under tradeNo, not outTradeNo as in
        // useAlipay.
        if (apiUrls != null && apiUrls.getActivityUseAlipay() != null && !apiUrls.getActivityUseAlipay().equals("")) {
            url = apiUrls.getActivityUseAlipay();
        } else {
            url = Urls.getTicketAlipay();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("tradeNo", tradeNo);
        return param;
    }

    /*
     *  使用钱包支付活动门票
     */
    public static RequestParams ticketWalletPay(String token, String order, String payPass) {
        // Refreshes the table like most builders do, and sends the order under tradeNo with
        // payPass.
        getApiUrls();
        if (apiUrls != null && apiUrls.getActivityUseWallet() != null && !apiUrls.getActivityUseWallet().equals("")) {
            url = apiUrls.getActivityUseWallet();
        } else {
            url = Urls.getTicketWallet();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("tradeNo", order);
        param.addBodyParameter("payPass", payPass);
        return param;
    }

    /*
     *  使用微信支付门票
     */
    public static RequestParams ticketWXPay(String token, String tradeNo) {
        // Writes the trade number to the error log under the tag devlog before the refresh and the
        // build.
        Log.e("devlog", "tradeNo:" + tradeNo);
        getApiUrls();
        if (apiUrls != null && apiUrls.getActivityUseWxpay() != null && !apiUrls.getActivityUseWxpay().equals("")) {
            url = apiUrls.getActivityUseWxpay();
        } else {
            url = Urls.getTicketWxPay();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("tradeNo", tradeNo);
        return param;
    }


    /*
  *  获取钱包余额
  */
    public static RequestParams walletTicket(String token, String page) {
        // Paged request read from the getActivityWallet_List entry.
        getApiUrls();
        if (apiUrls != null && apiUrls.getActivityWallet_List() != null && !apiUrls.getActivityWallet_List().equals("")) {
            url = apiUrls.getActivityWallet_List();
        } else {
            url = Urls.getWalletTicket();
        }

        RequestParams param = new RequestParams(url);
        param.addBodyParameter("page", page);
        param.addBodyParameter("token", token);
        return param;
    }

    //**********活动模块结束

    //引导页图片
    public static RequestParams getGuidePicture(String type) {
        // The type argument goes under the key appType, with no token.
        getApiUrls();
        if (apiUrls != null && apiUrls.getStartView() != null && !apiUrls.getStartView().equals("")) {
            url = apiUrls.getStartView();
        } else {
            url = Urls.guidePicture();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("appType", type);
        return param;
    }

    //获取轮播图
    public static RequestParams getTimeLineActivityList(String token) {
        // Token-only request to the getTimeLineActivityList address.
        getApiUrls();
        if (apiUrls != null && apiUrls.getTimeLineActivityList() != null && !apiUrls.getTimeLineActivityList().equals("")) {
            url = apiUrls.getTimeLineActivityList();
        } else {
            url = Urls.timeLineActivityList();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        return param;
    }

    //获取单月的数据
    public static RequestParams getMonthCalendar(String token, String fromTime, String toTime) {
        // Sends token plus the fromTime to toTime window to the getCalendar_between address.
        getApiUrls();
        if (apiUrls != null && apiUrls.getCalendar_between() != null && !apiUrls.getCalendar_between().equals("")) {
            url = apiUrls.getCalendar_between();
        } else {
            url = Urls.getMonthCalendar();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("fromTime", fromTime);
        param.addBodyParameter("toTime",toTime);
        return param;
    }

    //获取某一天的数据
    public static RequestParams getDayCalendar(String token, String day) {
        // Uses the built-in Urls.getCalendarByDay() address directly, without a table lookup.
        url = Urls.getCalendarByDay();
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("day",day);
        return param;
    }


    /**
     * Built-in Urls.complexSearch() address only; searchContent and token are sent as text.
     */
    public static RequestParams complexSearch(String searchContent, String token) {
        RequestParams param = new RequestParams(Urls.complexSearch());
        param.addBodyParameter("searchContent", searchContent);
        param.addBodyParameter("token", token);
        return param;
    }

    /**
     * Built-in address only. It adds page and searchType to the complexSearch fields.
     */
    public static RequestParams typeSearch(String searchContent, String token, String page, String searchType) {
        RequestParams param = new RequestParams(Urls.typeSearch());
        param.addBodyParameter("searchContent", searchContent);
        param.addBodyParameter("token", token);
        param.addBodyParameter("page", page);
        param.addBodyParameter("searchType", searchType);
        return param;
    }

    /**
     * Built-in Urls.getBanner() address, with only the location field.
     */
    public static RequestParams getBanner(String location) {
        RequestParams param = new RequestParams(Urls.getBanner());
        param.addBodyParameter("location", location);
        return param;
    }


    /**
     * Built-in address only. City and coordinates come from the arguments, not from MyApp.
     */
    public static RequestParams getRecommendTeacher(String token, String cityId, String lat, String lng) {
        RequestParams param = new RequestParams(Urls.getRecommendTeacher());
        param.addBodyParameter("token", token);
        param.addBodyParameter("cityId", cityId);
        param.addBodyParameter("lat", lat);
        param.addBodyParameter("lng", lng);
        return param;
    }


    /**
     * Token-only request to the built-in Urls.getRecommendCourse() address.
     */
    public static RequestParams getRecommendCourse(String token) {
        RequestParams param = new RequestParams(Urls.getRecommendCourse());
        param.addBodyParameter("token", token);
        return param;
    }

    //getAllLiveCourse
    public static RequestParams getAllLiveCourse(String token, String page) {
        // Paged request to the built-in Urls.getAllLiveCourse() address, with no table lookup.
        RequestParams param = new RequestParams(Urls.getAllLiveCourse());
        param.addBodyParameter("token", token);
        param.addBodyParameter("page", page);
        return param;
    }

    //getAllVideoCourse
    public static RequestParams getAllVideoCourse(String token, String page) {
        // Paged request to the built-in Urls.getAllVideoCourse() address, with no table lookup.
        RequestParams param = new RequestParams(Urls.getAllVideoCourse());
        param.addBodyParameter("token", token);
        param.addBodyParameter("page", page);
        return param;
    }


    /**
     * Paged request to the built-in Urls.getStudentCourseList() address, with no table lookup.
     */
    public static RequestParams getStudentCourseList(String token, String page) {
        RequestParams param = new RequestParams(Urls.getStudentCourseList());
        param.addBodyParameter("token", token);
        param.addBodyParameter("page", page);
        return param;
    }


    /**
     * Sends token, courseId and liveClassTimeId to the getBegLive address. getPushUrl sends the
     * same three fields to a built-in address.
     */
    public static RequestParams getBegLive(String token, String courseId, String liveClassTimeId) {
        getApiUrls();
        if (apiUrls != null && apiUrls.getBegLive() != null && !apiUrls.getBegLive().equals("")) {
            url = apiUrls.getBegLive();
        } else {
            url = Urls.getBegLive();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("token", token);
        param.addBodyParameter("courseId", courseId);
        param.addBodyParameter("liveClassTimeId", liveClassTimeId);
        return param;
    }

    /**
     * 学生端登录
     */
    public static RequestParams loginByStudent(String mobile, String password) {
        // The student login. It sends the same mobile and password fields as login, but reads the
        // getLoginByStudent entry and its own fallback.
        getApiUrls();
        if (apiUrls != null && apiUrls.getLoginByStudent() != null && !apiUrls.getLoginByStudent().equals("")) {
            url = apiUrls.getLoginByStudent();
        } else {
            url = Urls.getLoginByStudent();
        }
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("mobile", mobile);
        param.addBodyParameter("password", password);
        return param;
    }
}
