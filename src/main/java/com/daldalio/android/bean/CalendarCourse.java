/*
 * Holds one course entry: its dates and times, type, subject, prices, refund rule, student limits,
 * addresses, teacher, timeline and status, all readable and writable through accessors. Two
 * getters do more than return a field: getRefundName builds text from refundType and
 * refundBeforeDays, and getSubjectName falls back to the nested subject; each stores its result
 * back into its field. As a Parcelable, writeToParcel and the protected Parcel constructor must
 * handle the same fields in the same order, and CREATOR calls that constructor when Android
 * rebuilds an instance from a parcel.
 */
package com.daldalio.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldalio.android.bean.teacher.TeacherInfo;

import java.util.List;

public class CalendarCourse implements Parcelable {


    /**
     * Starts at 0 explicitly, so a course built with the empty constructor reports id 0 until
     * setId is called.
     */
    private int id=0;
    private String classOpenDate;
    private String classStartTime;
    private String classEndTime;
    private int type;
    private String title;
    private long subjectId;
    private String subjectName;

    private int lessonCount;
    private int lessonDuration ;
    /**
     * These prices are boxed Doubles, so each can be null to mean no price; leastPrice below is a
     * primitive and is 0.0 when unset.
     */
    private Double priceTeacherVisit;
    private Double priceStudentVisit ;
    private Double priceDiscuss;
    private Double price;

    /**
     * refundType chooses how getRefundName builds refundName, and refundBeforeDays is used only
     * when refundType is 3.
     */
    private int refundType;
    private String refundName;
    private int refundBeforeDays;
    private String description;
    private boolean hasComment;
    private int classStudentsMin;
    private int classStudentsMax;
    /**
     * Holds the nested subject, which getSubjectName uses as the source of the name when
     * subjectName is null.
     */
    private TypeInfo subject;
    private String created;
    private boolean endOfSale;
    private int favoriteCount;
    private int orderCount;
    private boolean recommIndex;
    private boolean removed ;
    private boolean favourite;
    private String updated;
    private String userId ;
    private String address;
    private String addressId;
    private String addressStudentV;
    private String addressStudentVId;
    private String addressTeacherV;
    private String addressTeacherVId;
    private String addressTeacherVKm;
    private String openDate;
    /**
     * This string is separate from the classtimes list below; the two names differ only in letter
     * case, and each has its own accessors.
     */
    private String classTimes;
    private String freeTimes;
    private TeacherInfo teacher;

    private String statusText;
    private int confirmUpdate;
    private String timelineId;
    private TimeLineInfo timeline;
    private double leastPrice;
    private String cityId;



    /**
     * Unlike most fields, classtimes, attendeeInfos, courseType and liveClassTimes are not written
     * by writeToParcel, so a copy rebuilt from a parcel has them null.
     */
    private List<ScheduleInfo> classtimes ;
    private List<CalendarStudent> attendeeInfos;

    private String courseType;

    private List<LiveCourse> liveClassTimes;

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public List<LiveCourse> getLiveClassTimes() {
        return liveClassTimes;
    }

    public void setLiveClassTimes(List<LiveCourse> liveClassTimes) {
        this.liveClassTimes = liveClassTimes;
    }

    /**
     * Lists most scalar and nested fields under the label shown, but leaves out cityId, courseType
     * and all four lists.
     */
    @Override
    public String toString() {
        return "CourseInfo [classOpenDate="
                + classOpenDate + ", classStartTime=" + classStartTime
                + ", classEndTime=" + classEndTime + ", type=" + type
                + ", title=" + title + ", subjectId=" + subjectId
                + ", subjectName=" + subjectName + ", lessonCount="
                + lessonCount + ", lessonDuration=" + lessonDuration
                + ", priceTeacherVisit=" + priceTeacherVisit
                + ", priceStudentVisit=" + priceStudentVisit
                + ", priceDiscuss=" + priceDiscuss + ", price=" + price
                + ", refundType=" + refundType + ", refundName=" + refundName
                + ", refundBeforeDays=" + refundBeforeDays + ", description="
                + description + ", hasComment=" + hasComment
                + ", classStudentsMin=" + classStudentsMin
                + ", classStudentsMax=" + classStudentsMax + ", subject="
                + subject
                + ", created=" + created + ", endOfSale=" + endOfSale
                + ", favoriteCount=" + favoriteCount+ ", id=" + id
                + ", orderCount=" + orderCount + ", recommIndex="
                + recommIndex + ", removed=" + removed + ", favourite="
                + favourite + ", updated=" + updated + ", userId=" + userId
                + ", address=" + address + ", addressId=" + addressId
                + ", addressStudentV=" + addressStudentV
                + ", addressStudentVId=" + addressStudentVId
                + ", addressTeacherV=" + addressTeacherV
                +", addressTeacherVId=" + addressTeacherVId
                + ", addressTeacherVKm=" + addressTeacherVKm + ", openDate="
                + openDate + ", classTimes=" + classTimes + ", freeTimes="
                + freeTimes + ", teacher=" + teacher + ", statusText="
                + statusText + ", confirmUpdate=" + confirmUpdate
                + ", timelineId=" + timelineId + ", timeline=" + timeline
                + ", leastPrice=" + leastPrice +"]";
    }

    public List<ScheduleInfo> getClasstimes() {
        return classtimes;
    }

    public void setClasstimes(List<ScheduleInfo> classtimes) {
        this.classtimes = classtimes;
    }

    public List<CalendarStudent> getAttendeeInfos() {
        return attendeeInfos;
    }

    public void setAttendeeInfos(List<CalendarStudent> attendeeInfos) {
        this.attendeeInfos = attendeeInfos;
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

    public TypeInfo getSubject() {
        return subject;
    }

    public void setSubject(TypeInfo subject) {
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
     * Derives the refund text from refundType, overwriting any value given to setRefundName. For
     * example, type 1 gives "随时退" (refund at any time), type 2 gives "不可退" (no refund), and type 3
     * with refundBeforeDays 7 gives "提前7天退" (refund up to 7 days before). Any other type returns
     * the stored value unchanged, which may be null.
     */
    public String getRefundName() {
        if (this.refundType==1) {
            this.refundName= "随时退";

        }else if (this.refundType==2) {
            this.refundName= "不可退" ;
        }else if (this.refundType==3) {
            // Concatenation turns the int into decimal text, so refundBeforeDays 0 gives "提前0天退".
            this.refundName= "提前"+this.refundBeforeDays+"天退";
        }

        // writeToParcel reads the refundName field directly, so the derived text goes into a
        // parcel only if this getter ran before the write.
        return refundName;
    }

    public void setRefundName(String refundName) {
        this.refundName = refundName;
    }

    /**
     * Returns the stored subjectName if it is set; otherwise it copies the name from the nested
     * subject, keeps it, and returns it. If both are null, it returns null. Once a name is stored,
     * later changes to subject no longer affect the result.
     */
    public String getSubjectName() {
        if (this.subjectName!=null) {
            return subjectName;
        }else
            if (this.subject!=null &&  this.subject.getName()!=null){
                this.subjectName = this.subject.getName();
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
     * Returns 0 because no field holds a file descriptor, so the parcel needs no special content
     * flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back step by step.
     * Adding, removing or reordering a write without changing the read in the same place shifts
     * every value after it and breaks how instances are rebuilt.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.classOpenDate);
        dest.writeString(this.classStartTime);
        dest.writeString(this.classEndTime);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeLong(this.subjectId);
        dest.writeString(this.subjectName);
        dest.writeInt(this.lessonCount);
        dest.writeInt(this.lessonDuration);
        // writeValue records a type tag with each Double, so a null price survives the round trip;
        // writeDouble could not carry null.
        dest.writeValue(this.priceTeacherVisit);
        dest.writeValue(this.priceStudentVisit);
        dest.writeValue(this.priceDiscuss);
        dest.writeValue(this.price);
        dest.writeInt(this.refundType);
        dest.writeString(this.refundName);
        dest.writeInt(this.refundBeforeDays);
        dest.writeString(this.description);
        // Each boolean becomes one byte, 1 for true and 0 for false; the constructor maps any
        // nonzero byte back to true.
        dest.writeByte(hasComment ? (byte) 1 : (byte) 0);
        dest.writeInt(this.classStudentsMin);
        dest.writeInt(this.classStudentsMax);
        // writeParcelable requires TypeInfo to be Parcelable and writes its class name first, so
        // the reader can rebuild the right type or null.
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
        // leastPrice is a primitive, so writeDouble is enough here, and the value cannot be null.
        dest.writeDouble(this.leastPrice);
        dest.writeString(this.cityId);

    }

    /**
     * Creates an instance with every field at its default (id 0, numbers 0, booleans false,
     * references null), to be filled through the setters.
     */
    public CalendarCourse() {
    }

    /**
     * Rebuilds a course by reading values in the exact order writeToParcel wrote them; only
     * CREATOR and subclasses can call it. Fields that are never written (cityId is last, and the
     * lists and courseType are skipped) stay at their defaults unless they are read here.
     */
    protected CalendarCourse(Parcel in) {
        this.classOpenDate = in.readString();
        this.classStartTime = in.readString();
        this.classEndTime = in.readString();
        this.type = in.readInt();
        this.title = in.readString();
        this.subjectId = in.readLong();
        this.subjectName = in.readString();
        this.lessonCount = in.readInt();
        this.lessonDuration = in.readInt();
        // The cast works because readValue returns the Double, or null, that writeValue stored for
        // this position.
        this.priceTeacherVisit = (Double) in.readValue(Double.class.getClassLoader());
        this.priceStudentVisit = (Double) in.readValue(Double.class.getClassLoader());
        this.priceDiscuss = (Double) in.readValue(Double.class.getClassLoader());
        this.price = (Double) in.readValue(Double.class.getClassLoader());
        this.refundType = in.readInt();
        this.refundName = in.readString();
        this.refundBeforeDays = in.readInt();
        this.description = in.readString();
        // Reverses the 1/0 byte encoding; comparing with != 0 treats any nonzero byte as true.
        this.hasComment = in.readByte() != 0;
        this.classStudentsMin = in.readInt();
        this.classStudentsMax = in.readInt();
        // Each nested object is read with its own class's loader so Android can find the class
        // named in the parcel.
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
     * Android calls this public static CREATOR to rebuild instances, so it must keep this name and
     * stay public and static.
     */
    public static final Creator<CalendarCourse> CREATOR = new Creator<CalendarCourse>() {
        public CalendarCourse createFromParcel(Parcel source) {
            return new CalendarCourse(source);
        }

        // Returns an array of the given size with every slot null, for Android to fill.
        public CalendarCourse[] newArray(int size) {
            return new CalendarCourse[size];
        }
    };
}
