/*
 * Process-wide holder, created lazily through getInstacnce with a double null check around a class
 * lock, for the lessons loaded at login and a list of activities whose times need refreshing.
 */
package com.daldalio.android.z_tea.utils;

import android.app.Activity;

import com.daldalio.android.bean.LessonInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MemoryUtils {

    private static MemoryUtils memoryUtils;
    public ArrayList<LessonInfo> lessonInfos;
    /**
     * The getter returns this same LinkedList, so callers add and remove activities on it
     * directly.
     */
    public List<Activity> activityListUpdateTimeTask = new LinkedList<Activity>();

    public static MemoryUtils getInstacnce(){
        if(memoryUtils==null){
            synchronized (MemoryUtils.class){
                if(memoryUtils==null){
                    memoryUtils=new MemoryUtils();
                }
            }
        }
        return memoryUtils;
    }

    /**
     * 需要刷新时间的任务
     */
    public List<Activity> getActivityListUpdateTimeTask() {
        return activityListUpdateTimeTask;
    }

    /**
     * 本次登陆该老师所带的所有班级
     */
    public ArrayList<LessonInfo> getLessonInfos() {
        return lessonInfos;
    }

    public void setLessonInfos(ArrayList<LessonInfo> lessonInfos) {
        this.lessonInfos = lessonInfos;
    }
}
