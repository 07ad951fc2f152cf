/*
 * Holds a bundle of string settings plus two lists, hotkey strings and BannerInfo help entries, in
 * private fields with one getter and setter each. No setter checks or copies its argument, so a
 * null or shared list reference is stored as given, and later changes to that list show through
 * the getter. BannerInfoResult carries one instance of this class as its data payload.
 */
package com.daldalio.android.bean.teacher;

import java.util.List;

public class BannerInfoHelp {
    /**
     * Every field from here to withdrawRules, except hotkey, is a plain String with no format
     * enforced, so any value, empty or null, passes through its setter unchanged.
     */
    private String              shareCourse;
    private String              teachPointUrl;
    private String              activityServiceCode;
    private String              studentCenter;
    private String              teacherCenter;
    private String              serviceCode;
    private String              tel;
    private String              shareTeacher;
    /**
     * The only list of plain strings here; element order is whatever the caller's list holds.
     */
    private List<String>        hotkey;
    private String              appDownload;
    private String              qr;
    private String              withdrawRules;
    /**
     * Uses BannerInfo, the same element type StudentIndex uses for its banners, so one item shape
     * serves both lists.
     */
    private List<BannerInfo>    help;

    public String getShareCourse() {
        return shareCourse;
    }

    public void setShareCourse(String shareCourse) {
        this.shareCourse = shareCourse;
    }

    public String getTeachPointUrl() {
        return teachPointUrl;
    }

    public void setTeachPointUrl(String teachPointUrl) {
        this.teachPointUrl = teachPointUrl;
    }

    public String getActivityServiceCode() {
        return activityServiceCode;
    }

    public void setActivityServiceCode(String activityServiceCode) {
        this.activityServiceCode = activityServiceCode;
    }

    public String getStudentCenter() {
        return studentCenter;
    }

    public void setStudentCenter(String studentCenter) {
        this.studentCenter = studentCenter;
    }

    public String getTeacherCenter() {
        return teacherCenter;
    }

    public void setTeacherCenter(String teacherCenter) {
        this.teacherCenter = teacherCenter;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getShareTeacher() {
        return shareTeacher;
    }

    public void setShareTeacher(String shareTeacher) {
        this.shareTeacher = shareTeacher;
    }

    public List<String> getHotkey() {
        return hotkey;
    }

    public void setHotkey(List<String> hotkey) {
        this.hotkey = hotkey;
    }

    public String getAppDownload() {
        return appDownload;
    }

    public void setAppDownload(String appDownload) {
        this.appDownload = appDownload;
    }

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }

    public String getWithdrawRules() {
        return withdrawRules;
    }

    public void setWithdrawRules(String withdrawRules) {
        this.withdrawRules = withdrawRules;
    }

    public List<BannerInfo> getHelp() {
        return help;
    }

    public void setHelp(List<BannerInfo> help) {
        this.help = help;
    }

}
