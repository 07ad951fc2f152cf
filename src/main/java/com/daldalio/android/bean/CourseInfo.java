/*
 * Holds one course's data as a mutable bean that Android can pass between components as a
 * Parcelable. Most members are plain accessors, but two getters derive values: getRefundName
 * rebuilds the refund label from refundType and refundBeforeDays and stores it, and getSubjectName
 * falls back to the nested subject's name and caches it. writeToParcel and the Parcel constructor
 * serialize fields in one fixed order, and CREATOR rebuilds instances through that constructor.
 * The nested TypeInfo, TeacherInfo and TimeLineInfo objects travel inside the same parcel as
 * Parcelables of their own.
 */
package com.daldalio.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldalio.android.bean.teacher.TeacherInfo;

import java.util.ArrayList;

public class CourseInfo implements Parcelable {

	private String classOpenDate;//开课时间
	private String classStartTime; //上课开始时间
	private String classEndTime; //上课结束时间
	private int type;
	private String title;
	private long subjectId;
	/**
	 * Filled lazily by getSubjectName from subject when null; once set, it no longer follows later
	 * changes to subject.
	 */
	private String subjectName;
	private int lessonCount; //课时数
	private int lessonDuration; //课时时长
	/**
	 * Boxed Double, like the next three prices, so an absent price stays null through the parcel;
	 * leastPrice further down is a primitive and reads 0.0 when unset instead.
	 */
	private Double priceTeacherVisit;//教师出访价格
	private Double priceStudentVisit;//学生出访价格
	private Double priceDiscuss; //教室课程价格
	private Double price; //价格
	/**
	 * Selects the label getRefundName builds: values 1, 2 and 3 map to fixed labels, while any
	 * other value leaves refundName as last stored.
	 */
	private int refundType; //退款类型
	private String refundName; //退款name
	/**
	 * Read only when refundType is 3, where the number is placed inside the label.
	 */
	private int refundBeforeDays; //开课前退款天数
	private String description;
	private boolean hasComment; //是否已评论
	private int classStudentsMin;
	private int classStudentsMax;
	/**
	 * Source of the fallback name used by getSubjectName; written to the parcel as a nested
	 * Parcelable.
	 */
	private TypeInfo subject; //科目类型
	private String created;
	private boolean endOfSale; //课程是否停售
	private int favoriteCount;
	private int id;
	private int orderCount;
	private boolean recommIndex;
	private boolean removed;
	private boolean favourite; //是否收藏到购物车
	private String updated;
	private String userId;
	private String address;
	private String addressId;//工场人地址Id
	private String addressStudentV;
	private String addressStudentVId;
	private String addressTeacherV;
	private String addressTeacherVId;
	private String addressTeacherVKm;//此参数若为空则为工场班，否则为众筹班
	private String openDate; //报名截止时间
	private String classTimes; //上课时间
	private String freeTimes;
	private TeacherInfo teacher; //老师
	private String statusText;//是否报名，已付款
	private int confirmUpdate; //是否需推送
	private String timelineId;
	private TimeLineInfo timeline;
	private double leastPrice;
	private String cityId;
	private String cityName;
	private String courseType;
	private String complexStar;
	/**
	 * Stored and returned by reference, so callers that change the list they passed in also change
	 * this course's list.
	 */
	private ArrayList<LessonInfo> liveClassTimes;
	private boolean isBuy;
	
	
	public boolean isBuy() {
		return isBuy;
	}
	public void setBuy(boolean isBuy) {
		this.isBuy = isBuy;
	}
	public ArrayList<LessonInfo> getLiveClassTimes() {
		return liveClassTimes;
	}
	public void setLiveClassTimes(ArrayList<LessonInfo> liveClassTimes) {
		this.liveClassTimes = liveClassTimes;
	}
	public String getComplexStar() {
		return complexStar;
	}
	public void setComplexStar(String complexStar) {
		this.complexStar = complexStar;
	}
	public String getCourseType() {
		return courseType;
	}
	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	/**
	 * Concatenates field values for logging; the nested subject, teacher and timeline print
	 * through their own toString, and null fields print as null.
	 */
	@Override
	public String toString() {
		return "CourseInfo [classOpenDate=" + classOpenDate
				+ ", classStartTime=" + classStartTime + ", classEndTime="
				+ classEndTime + ", type=" + type + ", title=" + title
				+ ", subjectId=" + subjectId + ", subjectName=" + subjectName
				+ ", lessonCount=" + lessonCount + ", lessonDuration="
				+ lessonDuration + ", priceTeacherVisit=" + priceTeacherVisit
				+ ", priceStudentVisit=" + priceStudentVisit
				+ ", priceDiscuss=" + priceDiscuss + ", price=" + price
				+ ", refundType=" + refundType + ", refundName=" + refundName
				+ ", refundBeforeDays=" + refundBeforeDays + ", description="
				+ description + ", hasComment=" + hasComment
				+ ", classStudentsMin=" + classStudentsMin
				+ ", classStudentsMax=" + classStudentsMax + ", subject="
				+ subject + ", created=" + created + ", endOfSale=" + endOfSale
				+ ", favoriteCount=" + favoriteCount + ", id=" + id
				+ ", orderCount=" + orderCount + ", recommIndex=" + recommIndex
				+ ", removed=" + removed + ", favourite=" + favourite
				+ ", updated=" + updated + ", userId=" + userId + ", address="
				+ address + ", addressId=" + addressId + ", addressStudentV="
				+ addressStudentV + ", addressStudentVId=" + addressStudentVId
				+ ", addressTeacherV=" + addressTeacherV
				+ ", addressTeacherVId=" + addressTeacherVId
				+ ", addressTeacherVKm=" + addressTeacherVKm + ", openDate="
				+ openDate + ", classTimes=" + classTimes + ", freeTimes="
				+ freeTimes + ", teacher=" + teacher + ", statusText="
				+ statusText + ", confirmUpdate=" + confirmUpdate
				+ ", timelineId=" + timelineId + ", timeline=" + timeline
				+ ", leastPrice=" + leastPrice + "]";
	}
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public TimeLineInfo getTimeline() {
		return timeline;
	}
	public void setTimeline(TimeLineInfo timeline) {
		this.timeline = timeline;
	}
	public String getTimelineId() {
		return timelineId;
	}
	public void setTimelineId(String timelineId) {
		this.timelineId = timelineId;
	}
	public int getConfirmUpdate() {
		return confirmUpdate;
	}
	public void setConfirmUpdate(int confirmUpdate) {
		this.confirmUpdate = confirmUpdate;
	}
	public String getAddressTeacherVKm() {
		return addressTeacherVKm;
	}
	public void setAddressTeacherVKm(String addressTeacherVKm) {
		this.addressTeacherVKm = addressTeacherVKm;
	}
	public String getAddressId() {
		return addressId;
	}
	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
	public String getAddressStudentV() {
		return addressStudentV;
	}
	public void setAddressStudentV(String addressStudentV) {
		this.addressStudentV = addressStudentV;
	}
	public String getAddressStudentVId() {
		return addressStudentVId;
	}
	public void setAddressStudentVId(String addressStudentVId) {
		this.addressStudentVId = addressStudentVId;
	}
	public String getAddressTeacherV() {
		return addressTeacherV;
	}
	public void setAddressTeacherV(String addressTeacherV) {
		this.addressTeacherV = addressTeacherV;
	}
	public String getAddressTeacherVId() {
		return addressTeacherVId;
	}
	public void setAddressTeacherVId(String addressTeacherVId) {
		this.addressTeacherVId = addressTeacherVId;
	}
	public String getStatusText() {
		return statusText;
	}
	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}
	public String getClassOpenDate() {
		return classOpenDate;
	}
	public void setClassOpenDate(String classOpenDate) {
		this.classOpenDate = classOpenDate;
	}
	public String getClassStartTime() {
		return classStartTime;
	}
	public void setClassStartTime(String classStartTime) {
		this.classStartTime = classStartTime;
	}
	public String getClassEndTime() {
		return classEndTime;
	}
	public void setClassEndTime(String classEndTime) {
		this.classEndTime = classEndTime;
	}
	public TeacherInfo getTeacher() {
		return teacher;
	}
	public void setTeacher(TeacherInfo teacher) {
		this.teacher = teacher;
	}
	public boolean isFavourite() {
		return favourite;
	}
	public void setFavourite(boolean favourite) {
		this.favourite = favourite;
	}
	public String getClassTimes() {
		return classTimes;
	}
	public void setClassTimes(String classTimes) {
		this.classTimes = classTimes;
	}
	public String getFreeTimes() {
		return freeTimes;
	}
	public void setFreeTimes(String freeTimes) {
		this.freeTimes = freeTimes;
	}
	public Double getPriceTeacherVisit() {
		return priceTeacherVisit;
	}
	public void setPriceTeacherVisit(Double priceTeacherVisit) {
		this.priceTeacherVisit = priceTeacherVisit;
	}
	public Double getPriceStudentVisit() {
		return priceStudentVisit;
	}
	public void setPriceStudentVisit(Double priceStudentVisit) {
		this.priceStudentVisit = priceStudentVisit;
	}
	public Double getPriceDiscuss() {
		return priceDiscuss;
	}
	public void setPriceDiscuss(Double priceDiscuss) {
		this.priceDiscuss = priceDiscuss;
	}
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public double getLeastPrice() {
		return leastPrice;
	}
	public void setLeastPrice(double leastPrice) {
		this.leastPrice = leastPrice;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getOpenDate() {
		return openDate;
	}
	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}

	public TypeInfo getSubject()
	{
		return subject;
	}
	public void setSubject(TypeInfo subject)
	{
		this.subject = subject;
	}
	public String getCreated() {
		return created;
	}
	public void setCreated(String created) {
		this.created = created;
	}
	public boolean isEndOfSale() {
		return endOfSale;
	}
	public void setEndOfSale(boolean endOfSale) {
		this.endOfSale = endOfSale;
	}
	public int getFavoriteCount() {
		return favoriteCount;
	}
	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getOrderCount() {
		return orderCount;
	}
	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}
	public boolean isRecommIndex() {
		return recommIndex;
	}
	public void setRecommIndex(boolean recommIndex) {
		this.recommIndex = recommIndex;
	}
	public boolean isRemoved() {
		return removed;
	}
	public void setRemoved(boolean removed) {
		this.removed = removed;
	}
	public String getUpdated() {
		return updated;
	}
	public void setUpdated(String updated) {
		this.updated = updated;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * Recomputes and stores refundName on every call for the known types, so a value given to
	 * setRefundName survives only when refundType is outside 1 to 3; for example refundType 0
	 * after setRefundName("x") returns "x".
	 */
	public String getRefundName() {
		
		switch (refundType) {
		case 1:
			refundName = "随时退";

			break;
		case 2:
			refundName = "不可退";

			break;

		case 3:
			
			// Joins the day count into the text, e.g. refundBeforeDays 7 gives 提前7天退; zero or
			// negative counts are inserted exactly as they are.
			refundName = "提前"+refundBeforeDays+"天退";
			break;
		// Unknown types keep the stored name, which is null if neither the setter nor an earlier
		// call stored one.
		default:
			break;
		}
		
		return refundName;
	}
	public void setRefundName(String refundName) {
		this.refundName = refundName;
	}
	/**
	 * Uses subject.getName() only while subjectName is null and caches it: with subjectName null
	 * and a subject named "Math", the first call stores and returns "Math", and a later setSubject
	 * no longer changes the result until setSubjectName(null).
	 */
	public String getSubjectName() {
		
		if(subjectName == null){
			if(subject != null){
				
				// A null subject name leaves subjectName null, so the next call tries the fallback
				// again.
				if(subject.getName() != null){
					
					this.subjectName = subject.getName();
				}
			}
		}
		return subjectName;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public long getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(long subjectId) {
		this.subjectId = subjectId;
	}

	
	public int getLessonCount() {
		return lessonCount;
	}
	public void setLessonCount(int lessonCount) {
		this.lessonCount = lessonCount;
	}
	public int getLessonDuration() {
		return lessonDuration;
	}
	public void setLessonDuration(int lessonDuration) {
		this.lessonDuration = lessonDuration;
	}

	
	public int getRefundType() {
		return refundType;
	}
	public void setRefundType(int refundType) {
		this.refundType = refundType;
	}
	public int getRefundBeforeDays() {
		return refundBeforeDays;
	}
	public void setRefundBeforeDays(int refundBeforeDays) {
		this.refundBeforeDays = refundBeforeDays;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean isHasComment() {
		return hasComment;
	}
	public void setHasComment(boolean hasComment) {
		this.hasComment = hasComment;
	}
	public int getClassStudentsMin() {
		return classStudentsMin;
	}
	public void setClassStudentsMin(int classStudentsMin) {
		this.classStudentsMin = classStudentsMin;
	}
	public int getClassStudentsMax() {
		return classStudentsMax;
	}
	public void setClassStudentsMax(int classStudentsMax) {
		this.classStudentsMax = classStudentsMax;
	}
	
	/**
	 * Returning 0 declares that the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Flattens the fields into dest; flags are handed to each nested Parcelable so they write in
	 * the same mode.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is the wire format: the Parcel constructor must read the same types in the
		// same sequence, so adding or moving a field needs the same change at the matching
		// position in both.
		dest.writeString(this.classOpenDate);
		dest.writeString(this.classStartTime);
		dest.writeString(this.classEndTime);
		dest.writeInt(this.type);
		dest.writeString(this.title);
		dest.writeLong(this.subjectId);
		dest.writeString(this.subjectName);
		dest.writeInt(this.lessonCount);
		dest.writeInt(this.lessonDuration);
		// writeValue tags the value's type, which lets a null Double be written and read back as
		// null.
		dest.writeValue(this.priceTeacherVisit);
		dest.writeValue(this.priceStudentVisit);
		dest.writeValue(this.priceDiscuss);
		dest.writeValue(this.price);
		dest.writeInt(this.refundType);
		// Writes the stored field, not getRefundName(), so a label is present only if the getter
		// or the setter already stored one.
		dest.writeString(this.refundName);
		dest.writeInt(this.refundBeforeDays);
		dest.writeString(this.description);
		// Booleans travel as one byte, 1 for true and 0 for false.
		dest.writeByte(hasComment ? (byte) 1 : (byte) 0);
		dest.writeInt(this.classStudentsMin);
		dest.writeInt(this.classStudentsMax);
		// writeParcelable records the object's class name ahead of its data and accepts null,
		// which is read back as null.
		dest.writeParcelable(this.subject, flags);
		dest.writeString(this.created);
		dest.writeByte(endOfSale ? (byte) 1 : (byte) 0);
		dest.writeInt(this.favoriteCount);
		dest.writeInt(this.id);
		dest.writeInt(this.orderCount);
		dest.writeByte(recommIndex ? (byte) 1 : (byte) 0);
		dest.writeByte(removed ? (byte) 1 : (byte) 0);
		dest.writeByte(favourite ? (byte) 1 : (byte) 0);
		dest.writeString(this.updated);
		dest.writeString(this.userId);
		dest.writeString(this.address);
		dest.writeString(this.addressId);
		dest.writeString(this.addressStudentV);
		dest.writeString(this.addressStudentVId);
		dest.writeString(this.addressTeacherV);
		dest.writeString(this.addressTeacherVId);
		dest.writeString(this.addressTeacherVKm);
		dest.writeString(this.openDate);
		dest.writeString(this.classTimes);
		dest.writeString(this.freeTimes);
		dest.writeParcelable(this.teacher, flags);
		dest.writeString(this.statusText);
		dest.writeInt(this.confirmUpdate);
		dest.writeString(this.timelineId);
		dest.writeParcelable(this.timeline, flags);
		dest.writeDouble(this.leastPrice);
		dest.writeString(this.cityId);
	}

	/**
	 * Leaves every field at its Java default (null, 0, 0.0 or false) until setters run.
	 */
	public CourseInfo() {
	}

	/**
	 * Must read in exactly the order writeToParcel writes; one skipped or swapped read shifts
	 * every later field onto the wrong data.
	 */
	protected CourseInfo(Parcel in) {
		this.classOpenDate = in.readString();
		this.classStartTime = in.readString();
		this.classEndTime = in.readString();
		this.type = in.readInt();
		this.title = in.readString();
		this.subjectId = in.readLong();
		this.subjectName = in.readString();
		this.lessonCount = in.readInt();
		this.lessonDuration = in.readInt();
		// The cast is needed because readValue returns Object; a null written above comes back as
		// null.
		this.priceTeacherVisit = (Double) in.readValue(Double.class
				.getClassLoader());
		this.priceStudentVisit = (Double) in.readValue(Double.class
				.getClassLoader());
		this.priceDiscuss = (Double) in.readValue(Double.class.getClassLoader());
		this.price = (Double) in.readValue(Double.class.getClassLoader());
		this.refundType = in.readInt();
		this.refundName = in.readString();
		this.refundBeforeDays = in.readInt();
		this.description = in.readString();
		// Any nonzero byte means true, matching the 1 or 0 written for each boolean.
		this.hasComment = in.readByte() != 0;
		this.classStudentsMin = in.readInt();
		this.classStudentsMax = in.readInt();
		// The TypeInfo class loader is used to load the class named in the parcel before
		// rebuilding the nested object.
		this.subject = in.readParcelable(TypeInfo.class.getClassLoader());
		this.created = in.readString();
		this.endOfSale = in.readByte() != 0;
		this.favoriteCount = in.readInt();
		this.id = in.readInt();
		this.orderCount = in.readInt();
		this.recommIndex = in.readByte() != 0;
		this.removed = in.readByte() != 0;
		this.favourite = in.readByte() != 0;
		this.updated = in.readString();
		this.userId = in.readString();
		this.address = in.readString();
		this.addressId = in.readString();
		this.addressStudentV = in.readString();
		this.addressStudentVId = in.readString();
		this.addressTeacherV = in.readString();
		this.addressTeacherVId = in.readString();
		this.addressTeacherVKm = in.readString();
		this.openDate = in.readString();
		this.classTimes = in.readString();
		this.freeTimes = in.readString();
		this.teacher = in.readParcelable(TeacherInfo.class.getClassLoader());
		this.statusText = in.readString();
		this.confirmUpdate = in.readInt();
		this.timelineId = in.readString();
		this.timeline = in.readParcelable(TimeLineInfo.class.getClassLoader());
		this.leastPrice = in.readDouble();
		this.cityId = in.readString();
	}

	/**
	 * Android looks this field up by the exact name CREATOR when unparceling a CourseInfo; without
	 * it reading one from a parcel throws.
	 */
	public static final Parcelable.Creator<CourseInfo> CREATOR = new Parcelable.Creator<CourseInfo>() {
		public CourseInfo createFromParcel(Parcel source) {
			return new CourseInfo(source);
		}

		// Returns an array of nulls of the requested length, used when a typed array of courses is
		// read.
		public CourseInfo[] newArray(int size) {
			return new CourseInfo[size];
		}
	};

	
}
