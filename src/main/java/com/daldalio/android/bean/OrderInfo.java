/*
 * Carries one course order with its course, teacher and student and the lists around it: class
 * times, remaining class times, live lessons, comments and transactions. Most values are strings,
 * including price and totalFee, while orderStatus is an int next to its text. Only comment and
 * hasComment have setters, so after a comment is made the same object can be updated in place.
 * Orders can also contain further orders.
 */
package com.daldalio.android.bean;

import com.daldalio.android.bean.student.StudentInfo;
import com.daldalio.android.bean.teacher.TeacherInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A course order with its course, teacher, student, class times and transactions.
 */
public class OrderInfo {

	private String addressDiscuss;
	private String canComment;
	private String classEndTime;
	/**
	 * The class times still to come, which a refund offers as choices.
	 */
	private List<RemainInfo> classRemain;
	private String classStartTime;
	/**
	 * Each ClassTimeInfo links back to an OrderInfo, so an order and its class times point to each
	 * other.
	 */
	private List<ClassTimeInfo> classTimes;
	/**
	 * A list despite the singular name. setComment replaces the whole list rather than adding to
	 * it.
	 */
	private List<CommentInfo> comment;
	private CourseInfo course;
	private String courseId;
	private String created;
	/**
	 * A string flag kept beside canComment, and setHasComment changes it in place.
	 */
	private String hasComment;
	private String id;
	private String lessionFinished;
	private String lessonBought;
	/**
	 * Declared as ArrayList rather than List, so getLiveClassTimes returns the concrete type to
	 * callers.
	 */
	private ArrayList<LessonInfo> liveClassTimes;
	private String notifyRegTime;
	private String oneononeType;
	/**
	 * An int, so it reads 0 when missing, and orderStatusText carries the words to show.
	 */
	private int orderStatus;
	private String orderStatusText;
	private String outTradeNo;
	private String payMethod;
	/**
	 * Money kept as text, for a value such as "99.00", so any arithmetic needs parsing first.
	 */
	private String price;
	private String productSubject;
	private StudentInfo student;
	private String studentMobile;
	private String studentName;
	private TeacherInfo teacher;
	private String totalFee;
	private List<TransactionInfo> transactions;
	private String updated;
	private String lessionRemain;
	/**
	 * Each entry is a full OrderInfo with the same fields, so this nests orders inside an order.
	 */
	private List<OrderInfo> list_order_no;
	/**
	 * Plain strings, unlike student, which is a whole StudentInfo.
	 */
	private List<String> list_student;
	private String studentId;

	public String getAddressDiscuss() {
		return addressDiscuss;
	}

	public String getCanComment() {
		return canComment;
	}

	public String getClassEndTime() {
		return classEndTime;
	}

	public List<RemainInfo> getClassRemain() {
		return classRemain;
	}

	public String getClassStartTime() {
		return classStartTime;
	}

	public List<ClassTimeInfo> getClassTimes() {
		return classTimes;
	}

	public List<CommentInfo> getComment() {
		return comment;
	}

	public void setComment(List<CommentInfo> comment) {
		this.comment = comment;
	}

	public CourseInfo getCourse() {
		return course;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getCreated() {
		return created;
	}

	public String getHasComment() {
		return hasComment;
	}

	public void setHasComment(String hasComment) {
		this.hasComment = hasComment;
	}

	public String getId() {
		return id;
	}

	public String getLessionFinished() {
		return lessionFinished;
	}

	public String getLessonBought() {
		return lessonBought;
	}

	public ArrayList<LessonInfo> getLiveClassTimes() {
		return liveClassTimes;
	}

	public String getNotifyRegTime() {
		return notifyRegTime;
	}

	public String getOneononeType() {
		return oneononeType;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public String getOrderStatusText() {
		return orderStatusText;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public String getPrice() {
		return price;
	}

	public String getProductSubject() {
		return productSubject;
	}

	public StudentInfo getStudent() {
		return student;
	}

	public String getStudentMobile() {
		return studentMobile;
	}

	public String getStudentName() {
		return studentName;
	}

	public TeacherInfo getTeacher() {
		return teacher;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public List<TransactionInfo> getTransactions() {
		return transactions;
	}

	public String getUpdated() {
		return updated;
	}

	public String getLessionRemain() {
		return lessionRemain;
	}

	public List<OrderInfo> getList_order_no() {
		return list_order_no;
	}

	public List<String> getList_student() {
		return list_student;
	}

	public String getStudentId() {
		return studentId;
	}
}
