/*
 * Read-only activity summary: id, name, price and apply count, all held as Strings, so price and
 * count need parsing before arithmetic.
 */
package com.daldalio.android.bean.teacher;

/**
 * A ticketed activity shown in a teacher's zone.
 */
public class TeacherTicketActive {

	private String activityId;
	private String activityName;
	private String activityPrice;
	private String applyCount;

	public String getActivityId() {
		return activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getActivityPrice() {
		return activityPrice;
	}

	public String getApplyCount() {
		return applyCount;
	}
}
