/*
 * Holds one teacher's profile as a plain bean, with a getter and setter for each field, and
 * implements Parcelable so Android can pass it between components. writeToParcel and the Parcel
 * constructor are a matched pair. The constructor reads back each value that writeToParcel writes,
 * in exactly the same order and with the matching reader, and CREATOR calls that constructor
 * whenever a parcel is unpacked. Three getters (education level, position and sex) turn numeric
 * codes into Chinese display labels using the constants declared in the class. Each also stores
 * the label back into its name field, so these reads change state.
 */
package com.daldalio.android.bean.teacher;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.daldalio.android.bean.CertInfo;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.TimeLineInfo;
import com.daldalio.android.bean.TypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields and accessors are interleaved in no fixed order. Only the sequence in writeToParcel and
 * the Parcel constructor defines the parcel layout; declaration order does not.
 */
public class TeacherInfo implements Parcelable
{
    /**
     * These three start as empty strings, so on an object built with the no-argument constructor
     * their getters return empty text rather than null until a setter or a parcel read replaces
     * them.
     */
    private String           nick                  = "";
    private String           certCompletePercent   = "";
    private String           profileCompletePercent = "";

    /**
     * isStudent, complexStar, teachPoint, studentNum and the six addr fields below are neither
     * written by writeToParcel nor read by the Parcel constructor. An instance rebuilt from a
     * parcel therefore holds 0 or null in them, whatever the sender had.
     */
    private int isStudent;
    
    public int getIsStudent()
    {
        return isStudent;
    }

    public void setIsStudent(int isStudent)
    {
        this.isStudent = isStudent;
    }

    private String complexStar;


    public String getComplexStar()
    {
        return complexStar;
    }

    public void setComplexStar(String complexStar)
    {
        this.complexStar = complexStar;
    }
    
    private int teachPoint;
    
    public int getTeachPoint()
    {
        return teachPoint;
    }

    public void setTeachPoint(int teachPoint)
    {
        this.teachPoint = teachPoint;
    }
    
    private int studentNum;
    
    public int getStudentNum()
    {
        return studentNum;
    }

    public void setStudentNum(int studentNum)
    {
        this.studentNum = studentNum;
    }
    
    private String addrClassId;
    private String addrStudentId;
    private String addrTeacherId;
    
    private String addrClass;
    private String addrStudent;
    private String addrTeacher;
    
    

    public String getAddrClassId()
    {
        return addrClassId;
    }

    public void setAddrClassId(String addrClassId)
    {
        this.addrClassId = addrClassId;
    }

    public String getAddrStudentId()
    {
        return addrStudentId;
    }

    public void setAddrStudentId(String addrStudentId)
    {
        this.addrStudentId = addrStudentId;
    }

    public String getAddrTeacherId()
    {
        return addrTeacherId;
    }

    public void setAddrTeacherId(String addrTeacherId)
    {
        this.addrTeacherId = addrTeacherId;
    }

    public String getAddrClass()
    {
        return addrClass;
    }

    public void setAddrClass(String addrClass)
    {
        this.addrClass = addrClass;
    }

    public String getAddrStudent()
    {
        return addrStudent;
    }

    
    public void setAddrStudent(String addrStudent)
    {
        this.addrStudent = addrStudent;
    }

    public String getAddrTeacher()
    {
        return addrTeacher;
    }

    public void setAddrTeacher(String addrTeacher)
    {
        this.addrTeacher = addrTeacher;
    }
    
    

    /**
     * Joins most fields into one bracketed string. videoUrl, isStudent, complexStar, teachPoint,
     * studentNum and the addr fields are left out. The name fields are printed as currently
     * stored, because reading them directly here does not run the label mapping in their getters.
     */
    @Override
    public String toString()
    {
        return "TeacherInfo [distance=" + distance + ", course=" + course + ", commentRate=" + commentRate + ", background=" + background + ", address=" + address + ", avatar=" + avatar + ", avatarlocal=" + avatarlocal + ", birthday=" + birthday + ", companyName=" + companyName + ", briefDesc=" + briefDesc + ", certComplete=" + certComplete + ", commentCounts="
                + commentCounts + ", courseComplete=" + courseComplete + ", created=" + created + ", educationLevel=" + educationLevel + ", educationLevelName=" + educationLevelName + ", email=" + email + ", followerCount=" + followerCount + ", graduationSchool=" + graduationSchool
                + ", id=" + id + ", identity=" + identity + ", institution=" + institution + ", mobile=" + mobile + ", name=" + name + ", nick=" + nick + ", position=" + position + ", positionName=" + positionName + ", profileComplete=" + profileComplete + ", certCompletePercent="
                + certCompletePercent + ", profileCompletePercent=" + profileCompletePercent + ", courseCount=" + courseCount + ", timelineCount=" + timelineCount + ", sex=" + sex + ", sexName=" + sexName + ", studentCount=" + studentCount + ", teachHours=" + teachHours
                + ", teachYears=" + teachYears + ", token=" + token + ", type=" + type + ", updated=" + updated + ", viewCount=" + viewCount + ", labels=" + labels + ", bio=" + bio + ", className=" + className + ", walletAmount=" + walletAmount + ", walletExpense="
                + walletExpense + ", walletIncome=" + walletIncome + ", walletWithdraw=" + walletWithdraw + ", freetimeComplete=" + freetimeComplete + ", timelineId=" + timelineId + ", timeline=" + timeline + ", subjects=" + subjects + ", favourite=" + favourite + ", certs="
                + certs + "]";
    }

    /**
     * Leaves every field at its initializer or Java default: null for objects and boxed numbers,
     * false, 0 or 0.0 for primitives, and empty strings for nick and the two percent fields.
     */
    public TeacherInfo()
    {
        super();
    }

    /**
     * Rebuilds an instance from a parcel produced by writeToParcel and is reached through
     * CREATOR.createFromParcel. Each read must match the write at the same position in both order
     * and kind. Adding, removing or reordering a value on one side only shifts every later read,
     * which yields wrong values or a failed read.
     */
    protected TeacherInfo(Parcel in)
    {
        distance = in.readString();
        // readParcelable uses the class loader of the expected type to locate its CREATOR, and a
        // null written by writeParcelable comes back as null.
        course = in.readParcelable(CourseInfo.class.getClassLoader());
        commentRate = in.readDouble();
        background = in.readString();
        address = in.readString();
        avatar = in.readString();
        avatarlocal = in.readString();
        birthday = in.readString();
        companyName = in.readString();
        briefDesc = in.readString();
        // Booleans travel as a single byte, written as 1 for true and 0 for false, and any nonzero
        // byte reads back as true.
        certComplete = in.readByte() != 0;
        commentCounts = in.readString();
        courseComplete = in.readByte() != 0;
        created = in.readString();
        // Reading through readValue and casting lets a null Integer come back as null, which
        // readInt could not do. The matching writeValue tags the value with its type.
        educationLevel = (Integer) in.readValue(Integer.class.getClassLoader());
        educationLevelName = in.readString();
        email = in.readString();
        followerCount = in.readString();
        graduationSchool = in.readString();
        id = in.readString();
        identity = in.readString();
        institution = in.readString();
        mobile = in.readString();
        name = in.readString();
        nick = in.readString();
        // position is a primitive int sent with writeInt, so it always arrives as a number, 0 if
        // it was never set.
        position = in.readInt();
        positionName = in.readString();
        profileComplete = in.readByte() != 0;
        certCompletePercent = in.readString();
        profileCompletePercent = in.readString();
        courseCount = in.readString();
        timelineCount = in.readString();
        sex = (Integer) in.readValue(Integer.class.getClassLoader());
        sexName = in.readString();
        studentCount = in.readString();
        teachHours = in.readString();
        teachYears = in.readString();
        token = in.readString();
        type = in.readString();
        updated = in.readString();
        viewCount = in.readString();
        // A fresh ArrayList is created first because readList appends into a list the caller
        // supplies. Each element is resolved with the given class loader.
        labels = new ArrayList<LabelInfo>();
        in.readList(labels, LabelInfo.class.getClassLoader());
        bio = in.readString();
        className = in.readString();
        // The four wallet amounts are boxed Doubles read through readValue, so each one can
        // independently come back as null.
        walletAmount = (Double) in.readValue(Double.class.getClassLoader());
        walletExpense = (Double) in.readValue(Double.class.getClassLoader());
        walletIncome = (Double) in.readValue(Double.class.getClassLoader());
        walletWithdraw = (Double) in.readValue(Double.class.getClassLoader());
        freetimeComplete = in.readByte() != 0;
        timelineId = in.readString();
        timeline = in.readParcelable(TimeLineInfo.class.getClassLoader());
        // createTypedArrayList builds each item with TypeInfo.CREATOR and pairs with
        // writeTypedList in writeToParcel. A typed list stores no class name per item, so reader
        // and writer must agree on the element type.
        subjects = in.createTypedArrayList(TypeInfo.CREATOR);
        favourite = in.readByte() != 0;
        certs = new ArrayList<CertInfo>();
        in.readList(certs, CertInfo.class.getClassLoader());
        videoUrl = in.readString();
    }
    private String videoUrl;
    
    public String getVideoUrl()
    {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl)
    {
        this.videoUrl = videoUrl;
    }

    private List<CertInfo>   certs;

    public List<CertInfo> getCerts()
    {
        return certs;
    }

    public void setCerts(List<CertInfo> certs)
    {
        this.certs = certs;
    }

    public CourseInfo getCourse()
    {
        return course;
    }

    public void setCourse(CourseInfo course)
    {
        this.course = course;
    }

    public boolean isFavourite()
    {
        return favourite;
    }

    public void setFavourite(boolean favourite)
    {
        this.favourite = favourite;
    }

    private boolean favourite;

    public String getDistance()
    {
        return distance;
    }

    public void setDistance(String distance)
    {
        this.distance = distance;
    }

    private String     distance;
    private CourseInfo course;

    public String getCompanyName()
    {
        return companyName;
    }

    public void setCompanyName(String companyName)
    {
        this.companyName = companyName;
    }

    public String getBriefDesc()
    {
        return briefDesc;
    }

    public void setBriefDesc(String briefDesc)
    {
        this.briefDesc = briefDesc;
    }

    /**
     * commentRate is a primitive double written with writeDouble, so it reads back as 0.0, never
     * null, when it was never set.
     */
    public double getCommentRate()
    {
        return commentRate;
    }

    public void setCommentRate(double commentRate)
    {
        this.commentRate = commentRate;
    }

    public List<TypeInfo> getSubjects()
    {
        return subjects;
    }

    public void setSubjects(List<TypeInfo> subjects)
    {
        this.subjects = subjects;
    }

    private List<TypeInfo> subjects;

    /** 课程总数 */
    private String         courseCount;

    /** 学生圈总数 */
    private String         timelineCount;

    public String getCourseCount()
    {
        return courseCount;
    }

    public void setCourseCount(String courseCount)
    {
        this.courseCount = courseCount;
    }

    public String getTimelineCount()
    {
        return timelineCount;
    }

    public void setTimelineCount(String timelineCount)
    {
        this.timelineCount = timelineCount;
    }

    public String getCertCompletePercent()
    {
        return certCompletePercent;
    }

    public void setCertCompletePercent(String certCompletePercent)
    {
        this.certCompletePercent = certCompletePercent;
    }

    public String getProfileCompletePercent()
    {
        return profileCompletePercent;
    }

    public void setProfileCompletePercent(String profileCompletePercent)
    {
        this.profileCompletePercent = profileCompletePercent;
    }

    public TimeLineInfo getTimeline()
    {
        return timeline;
    }

    public void setTimeline(TimeLineInfo timeline)
    {
        this.timeline = timeline;
    }

    public String getTimelineId()
    {
        return timelineId;
    }

    public void setTimelineId(String timelineId)
    {
        this.timelineId = timelineId;
    }

    public boolean isFreetimeComplete()
    {
        return freetimeComplete;
    }

    public void setFreetimeComplete(boolean freetimeComplete)
    {
        this.freetimeComplete = freetimeComplete;
    }

    public Double getWalletAmount()
    {
        return walletAmount;
    }

    public void setWalletAmount(Double walletAmount)
    {
        this.walletAmount = walletAmount;
    }

    public Double getWalletExpense()
    {
        return walletExpense;
    }

    public void setWalletExpense(Double walletExpense)
    {
        this.walletExpense = walletExpense;
    }

    public Double getWalletIncome()
    {
        return walletIncome;
    }

    public void setWalletIncome(Double walletIncome)
    {
        this.walletIncome = walletIncome;
    }

    public Double getWalletWithdraw()
    {
        return walletWithdraw;
    }

    public void setWalletWithdraw(Double walletWithdraw)
    {
        this.walletWithdraw = walletWithdraw;
    }

    public String getBio()
    {
        return bio;
    }

    public void setBio(String bio)
    {
        this.bio = bio;
    }

    public String getClassName()
    {
        return className;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    public String getAvatarlocal()
    {
        return avatarlocal;
    }

    public void setAvatarlocal(String avatarlocal)
    {
        this.avatarlocal = avatarlocal;
    }

    private TimeLineInfo    timeline;
    private String          timelineId;
    private boolean         freetimeComplete;

    /**
     * The wallet figures are boxed so that a missing value stays null instead of becoming 0.0. A
     * caller that unboxes one must check for null first.
     */
    private Double          walletAmount;
    private Double          walletExpense;
    private Double          walletIncome;
    private Double          walletWithdraw;

    private String          bio;
    private String          className;

    private String          background;

    public String getBackground()
    {
        return background;
    }

    public void setBackground(String background)
    {
        this.background = background;
    }

    public List<LabelInfo> getLabels()
    {
        return labels;
    }

    public void setLabels(List<LabelInfo> labels)
    {
        this.labels = labels;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public Integer getEducationLevel()
    {
        return educationLevel;
    }

    public void setEducationLevel(Integer educationLevel)
    {
        this.educationLevel = educationLevel;
    }

    /**
     * Translates educationLevel into a label and caches it in educationLevelName. A null level
     * returns whatever name was stored by the setter or by a parcel read. Codes 0 to 7 overwrite
     * the stored name, so a name set earlier through setEducationLevelName is replaced on the next
     * call. Example: educationLevel 4 matches EDU_LEVEL_BACHELOR, so educationLevelName becomes 本科
     * and that is returned.
     */
    public String getEducationLevelName()
    {
        if (educationLevel == null)
        {
            return educationLevelName;
        }
        switch (educationLevel)
        {
        case EDU_LEVEL_UNKNOWN:
            educationLevelName = "未知";
            break;
        case EDU_LEVEL_HIGHSCHOOL:
            educationLevelName = "高中";
            break;
        case EDU_LEVEL_SECONDARYSCHOOL:
            educationLevelName = "中专";
            break;
        case EDU_LEVEL_JUNORCOLLEGE:
            educationLevelName = "大专";
            break;
        case EDU_LEVEL_BACHELOR:
            educationLevelName = "本科";
            break;
        case EDU_LEVEL_MASTER:
            educationLevelName = "硕士";
            break;
        case EDU_LEVEL_DOCTOR:
            educationLevelName = "博士";
            break;
        case EDU_LEVEL_POSTDOCTOR:
            educationLevelName = "博士后";
            break;

        // A code outside 0 to 7 falls through here and returns the previously stored name, which
        // may be null.
        default:
            break;
        }
        return educationLevelName;
    }

    public void setEducationLevelName(String educationLevelName)
    {
        this.educationLevelName = educationLevelName;
    }

    /**
     * Follows the same pattern as getEducationLevelName, but position is a primitive int, so there
     * is no null branch. A never-set position is 0, which matches POSITION_UNKNOWN and yields 未知.
     * Codes outside 0 to 7 return the stored positionName unchanged.
     */
    public String getPositionName()
    {
        switch (position)
        {
        case POSITION_UNKNOWN:
            positionName = "未知";
            break;
        case POSITION_JUNIOR:
            positionName = "初级";
            break;
        case POSITION_INTERMEDIATE:
            positionName = "中级";
            break;
        case POSITION_SENIOR:
            positionName = "高级";
            break;
        case POSITION_ASSISTANT:
            positionName = "助教";
            break;
        case POSITION_LECTURER:
            positionName = "讲师";
            break;
        case POSITION_ASSOCIATEPROFESSOR:
            positionName = "副教授";
            break;
        case POSITION_PROFESSOR:
            positionName = "教授";
            break;

        default:
            break;
        }
        return positionName;
    }

    public void setPositionName(String positionName)
    {
        this.positionName = positionName;
    }

    public Integer getSex()
    {
        return sex;
    }

    public void setSex(Integer sex)
    {
        this.sex = sex;
    }

    /**
     * Maps sex codes 0, 1 and 2 to their labels and stores the result in sexName. A null sex, or
     * any other code, returns the stored sexName as it is. Example: sex 2 matches SEX_FEMALE, so
     * sexName becomes 女 and is returned.
     */
    public String getSexName()
    {
        if (sex == null)
        {
            return sexName;
        }
        switch (sex)
        {
        case SEX_UNKNOWN:
            sexName = "未知";
            break;
        case SEX_MALE:
            sexName = "男";
            break;
        case SEX_FEMALE:
            sexName = "女";
            break;
        default:
            break;
        }
        return sexName;
    }

    public void setSexName(String sexName)
    {
        this.sexName = sexName;
    }

    private String             address;
    private String             avatar;
    private String             avatarlocal;
    private String             birthday;
    private String             companyName;
    private String             briefDesc;
    private boolean            certComplete;
    private String             commentCounts;
    private double             commentRate;
    private boolean            courseComplete;
    private String             created;
    private Integer            educationLevel;

    private String             educationLevelName;

    /**
     * These are the codes getEducationLevelName recognises. setEducationLevel does not check that
     * a value falls in this range.
     */
    public static final int    EDU_LEVEL_UNKNOWN       = 0;
    public static final int    EDU_LEVEL_HIGHSCHOOL    = 1;
    public static final int    EDU_LEVEL_SECONDARYSCHOOL = 2;
    public static final int    EDU_LEVEL_JUNORCOLLEGE  = 3;
    public static final int    EDU_LEVEL_BACHELOR      = 4;
    public static final int    EDU_LEVEL_MASTER        = 5;
    public static final int    EDU_LEVEL_DOCTOR        = 6;
    public static final int    EDU_LEVEL_POSTDOCTOR    = 7;

    private String             email;
    private String             followerCount;
    private String             graduationSchool;
    private String             id;
    private String             identity;

    public static final int    IDENTITY_UNKNOWN        = 0;
    public static final int    IDENTITY_STUDENT        = 1;
    public static final int    IDENTITY_TEACHER        = 2;
    public static final int    IDENTITY_OTHER          = 3;

    private String             institution;
    private String             mobile;
    private String             name;
    private int                position;

    private String             positionName;

    /**
     * These are the codes getPositionName recognises, and 0 is also the value of an unset
     * position. setPosition accepts any int.
     */
    public static final int    POSITION_UNKNOWN        = 0;
    public static final int    POSITION_JUNIOR         = 1;
    public static final int    POSITION_INTERMEDIATE   = 2;
    public static final int    POSITION_SENIOR         = 3;
    public static final int    POSITION_ASSISTANT      = 4;
    public static final int    POSITION_LECTURER       = 5;
    public static final int    POSITION_ASSOCIATEPROFESSOR = 6;
    public static final int    POSITION_PROFESSOR      = 7;

    private boolean            profileComplete;

    private Integer            sex;

    private String             sexName;

    private String             studentCount;
    private String             teachHours;
    private String             teachYears;
    private String             token;
    private String             type;
    private String             updated;
    private String             viewCount;
    private List<LabelInfo>    labels;

    /**
     * These are the codes getSexName recognises. A null sex or any other value bypasses the
     * mapping.
     */
    public static final int    SEX_UNKNOWN             = 0;
    public static final int    SEX_MALE                = 1;
    public static final int    SEX_FEMALE              = 2;

    public String getAvatar()
    {
        return avatar;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public String getBirthday()
    {
        return birthday;
    }

    public void setBirthday(String birthday)
    {
        this.birthday = birthday;
    }

    public boolean getCertComplete()
    {
        return certComplete;
    }

    public void setCertComplete(boolean certComplete)
    {
        this.certComplete = certComplete;
    }

    public String getCommentCounts()
    {
        return commentCounts;
    }

    public void setCommentCounts(String commentCounts)
    {
        this.commentCounts = commentCounts;
    }

    public boolean getCourseComplete()
    {
        return courseComplete;
    }

    public void setCourseComplete(boolean courseComplete)
    {
        this.courseComplete = courseComplete;
    }

    public String getCreated()
    {
        return created;
    }

    public void setCreated(String created)
    {
        this.created = created;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getFollowerCount()
    {
        return followerCount;
    }

    public void setFollowerCount(String followerCount)
    {
        this.followerCount = followerCount;
    }

    public String getGraduationSchool()
    {
        return graduationSchool;
    }

    public void setGraduationSchool(String graduationSchool)
    {
        this.graduationSchool = graduationSchool;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getIdentity()
    {
        return identity;
    }

    public void setIdentity(String identity)
    {
        this.identity = identity;
    }

    public String getInstitution()
    {
        return institution;
    }

    public void setInstitution(String institution)
    {
        this.institution = institution;
    }

    public String getMobile()
    {
        return mobile;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getNick()
    {
        return nick;
    }

    public void setNick(String nick)
    {
        this.nick = nick;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public boolean getProfileComplete()
    {
        return profileComplete;
    }

    public void setProfileComplete(boolean profileComplete)
    {
        this.profileComplete = profileComplete;
    }

    public String getStudentCount()
    {
        return studentCount;
    }

    public void setStudentCount(String studentCount)
    {
        this.studentCount = studentCount;
    }

    public String getTeachHours()
    {
        return teachHours;
    }

    public void setTeachHours(String teachHours)
    {
        this.teachHours = teachHours;
    }

    public String getTeachYears()
    {
        return teachYears;
    }

    public void setTeachYears(String teachYears)
    {
        this.teachYears = teachYears;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getUpdated()
    {
        return updated;
    }

    public void setUpdated(String updated)
    {
        this.updated = updated;
    }

    public String getViewCount()
    {
        return viewCount;
    }

    public void setViewCount(String viewCount)
    {
        Log.i("lzf", "text");
        this.viewCount = viewCount;
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors in the flattened data.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Flattens the object into dest. The sequence of writes here is the parcel layout, and the
     * Parcel constructor must mirror it exactly. flags is passed on to the nested writeParcelable
     * calls, so course and timeline are written in the same context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(distance);
        dest.writeParcelable(course, flags);
        dest.writeDouble(commentRate);
        dest.writeString(background);
        dest.writeString(address);
        dest.writeString(avatar);
        dest.writeString(avatarlocal);
        dest.writeString(birthday);
        dest.writeString(companyName);
        dest.writeString(briefDesc);
        dest.writeByte(certComplete ? (byte) 1 : (byte) 0);
        dest.writeString(commentCounts);
        dest.writeByte(courseComplete ? (byte) 1 : (byte) 0);
        dest.writeString(created);
        // writeValue stores a type tag with the value so that a null educationLevel survives,
        // which is why the reader uses readValue rather than readInt. sex and the wallet amounts
        // rely on the same pairing.
        dest.writeValue(educationLevel);
        dest.writeString(educationLevelName);
        dest.writeString(email);
        dest.writeString(followerCount);
        dest.writeString(graduationSchool);
        dest.writeString(id);
        dest.writeString(identity);
        dest.writeString(institution);
        dest.writeString(mobile);
        dest.writeString(name);
        dest.writeString(nick);
        dest.writeInt(position);
        dest.writeString(positionName);
        dest.writeByte(profileComplete ? (byte) 1 : (byte) 0);
        dest.writeString(certCompletePercent);
        dest.writeString(profileCompletePercent);
        dest.writeString(courseCount);
        dest.writeString(timelineCount);
        dest.writeValue(sex);
        dest.writeString(sexName);
        dest.writeString(studentCount);
        dest.writeString(teachHours);
        dest.writeString(teachYears);
        dest.writeString(token);
        dest.writeString(type);
        dest.writeString(updated);
        dest.writeString(viewCount);
        // writeList writes each element with a type tag, which lets labels and certs be read back
        // by readList given the element class loader.
        dest.writeList(labels);
        dest.writeString(bio);
        dest.writeString(className);
        dest.writeValue(walletAmount);
        dest.writeValue(walletExpense);
        dest.writeValue(walletIncome);
        dest.writeValue(walletWithdraw);
        dest.writeByte(freetimeComplete ? (byte) 1 : (byte) 0);
        dest.writeString(timelineId);
        dest.writeParcelable(timeline, flags);
        dest.writeTypedList(subjects);
        dest.writeByte(favourite ? (byte) 1 : (byte) 0);
        dest.writeList(certs);
        // This is the final value in the layout and matches the last read in the Parcel
        // constructor. A new field has to be appended on both sides at the same position.
        dest.writeString(videoUrl);
    }

    /**
     * Parcel and Bundle use this static hook to rebuild TeacherInfo. createFromParcel delegates to
     * the protected Parcel constructor, and newArray allocates an array of the given size with
     * every slot null.
     */
    public static final Parcelable.Creator<TeacherInfo> CREATOR = new Parcelable.Creator<TeacherInfo>()
                                                                {
                                                                    @Override
                                                                    public TeacherInfo createFromParcel(Parcel source)
                                                                    {
                                                                        return new TeacherInfo(source);
                                                                    }

                                                                    @Override
                                                                    public TeacherInfo[] newArray(int size)
                                                                    {
                                                                        return new TeacherInfo[size];
                                                                    }
                                                                };
}
