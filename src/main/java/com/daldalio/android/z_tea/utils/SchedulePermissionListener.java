package com.daldalio.android.z_tea.utils;

import com.daldalio.android.bean.CourseInfo;

/**
 * Callback that receives a lesson's id, name, schedule type and course, together with a date and a
 * time string.
 */
public abstract interface SchedulePermissionListener {
	/**
	 * @param lessonId      课程id
	 * @param lessonName    课程名称
	 * @param scheduleType  课程类型
	 */
	public abstract void start(String lessonId, String lessonName,int scheduleType,CourseInfo courseInfo,String date,String time);
}
