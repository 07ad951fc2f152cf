/*
 * Read-only per-student figures: income as a double, finished and total lessons as ints, and the
 * student's id, name, mobile and list of orders.
 */
package com.daldalio.android.bean;

import java.util.List;

/**
 * Income from one student: lessons, amount and orders.
 */
public class TranscationStuInfo {

	private double incomeAmount;
	private int lessonFinished;
	private int lessonTotal;
	private String mobile;
	private List<OrderInfo> orderList;
	private String studentId;
	private String studentName;

	public double getIncomeAmount() {
		return incomeAmount;
	}

	public int getLessonFinished() {
		return lessonFinished;
	}

	public int getLessonTotal() {
		return lessonTotal;
	}

	public String getMobile() {
		return mobile;
	}

	public List<OrderInfo> getOrderList() {
		return orderList;
	}

	public String getStudentId() {
		return studentId;
	}

	public String getStudentName() {
		return studentName;
	}
}
