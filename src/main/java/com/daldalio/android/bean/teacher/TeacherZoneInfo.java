/*
 * Groups what a teacher zone result carries: one TeacherInfo, a list of courses, a list of
 * activity entries and two flags. It is a plain bean with a getter and setter per field and no
 * logic, and unlike TeacherInfo it is not Parcelable.
 */
package com.daldalio.android.bean.teacher;

import com.daldalio.android.bean.CourseInfo;

import java.util.List;

public class TeacherZoneInfo
{
    public List<TeacherTicketActive> getActivitys()
    {
        return activitys;
    }

    public void setActivitys(List<TeacherTicketActive> activitys)
    {
        this.activitys = activitys;
    }

    public List<CourseInfo> getCourses()
    {
        return courses;
    }

    public void setCourses(List<CourseInfo> courses)
    {
        this.courses = courses;
    }

    public boolean isOrdered()
    {
        return ordered;
    }

    public void setOrdered(boolean ordered)
    {
        this.ordered = ordered;
    }

    public boolean isFavourite()
    {
        return favourite;
    }

    public void setFavourite(boolean favourite)
    {
        this.favourite = favourite;
    }

    public TeacherInfo getTeacher()
    {
        return teacher;
    }

    public void setTeacher(TeacherInfo teacher)
    {
        this.teacher = teacher;
    }

    private List<TeacherTicketActive> activitys;
    private List<CourseInfo>          courses;
    private boolean                   ordered;
    /**
     * This flag is separate from TeacherInfo.favourite, and nothing here keeps the two in step.
     * Both boolean flags default to false when never set.
     */
    private boolean                   favourite;
    private TeacherInfo               teacher;
}
