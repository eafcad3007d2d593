/*
 * Carries one class session's evaluation summary (dates, teacher, room, class, course, head
 * counts, task id) and lets it cross an Android Parcel. writeToParcel writes the 18 fields in a
 * fixed order. CREATOR turns a Parcel back into an object by calling the protected constructor,
 * and that constructor reads the same 18 fields in the same order. No other constructor is
 * declared, so code outside the package and its subclasses gets instances through CREATOR.
 */
package com.brabevik.teacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentEvaItem implements Parcelable {
    private String week;
    private String dateTime;
    private String dateDay;
    private String teacherName;
    private String classRoom;
    private String studentHour;
    private long classId;
    private String className;
    private String commentGrep;
    private String comment;
    /**
     * courseId is a String while classId and taskId are longs, and each keeps its own width in the
     * parcel.
     */
    private String courseId;
    private String courseName;
    private int toBeNumber;
    private int actualNumber;
    private int actualCommentStudent;
    private long taskId;
    private int actualCommentNumber;
    private long dayDate;

    /**
     * Reads must match writeToParcel one for one in order and type. If a String were added after
     * week on the write side only, dateTime would receive it, every later field would shift by
     * one, and classId would then read string bytes as a long.
     */
    protected StudentEvaItem(Parcel in) {
        week = in.readString();
        dateTime = in.readString();
        dateDay = in.readString();
        teacherName = in.readString();
        classRoom = in.readString();
        studentHour = in.readString();
        classId = in.readLong();
        className = in.readString();
        commentGrep = in.readString();
        comment = in.readString();
        courseId = in.readString();
        courseName = in.readString();
        toBeNumber = in.readInt();
        actualNumber = in.readInt();
        actualCommentStudent = in.readInt();
        taskId = in.readLong();
        actualCommentNumber = in.readInt();
        dayDate = in.readLong();
    }

    /**
     * Android looks up this public static final field by the name CREATOR when unparceling, so it
     * must keep that name and those modifiers.
     */
    public static final Creator<StudentEvaItem> CREATOR = new Creator<StudentEvaItem>() {
        @Override
        public StudentEvaItem createFromParcel(Parcel in) {
            return new StudentEvaItem(in);
        }

        // Returns an array of nulls of the requested size, used when a typed array of these items
        // is read from a Parcel.
        @Override
        public StudentEvaItem[] newArray(int size) {
            return new StudentEvaItem[size];
        }
    };

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDateDay() {
        return dateDay;
    }

    public void setDateDay(String dateDay) {
        this.dateDay = dateDay;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getClassRoom() {
        return classRoom;
    }

    public void setClassRoom(String classRoom) {
        this.classRoom = classRoom;
    }

    public String getStudentHour() {
        return studentHour;
    }

    public void setStudentHour(String studentHour) {
        this.studentHour = studentHour;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCommentGrep() {
        return commentGrep;
    }

    public void setCommentGrep(String commentGrep) {
        this.commentGrep = commentGrep;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getToBeNumber() {
        return toBeNumber;
    }

    public void setToBeNumber(int toBeNumber) {
        this.toBeNumber = toBeNumber;
    }

    public int getActualNumber() {
        return actualNumber;
    }

    public void setActualNumber(int actualNumber) {
        this.actualNumber = actualNumber;
    }

    public int getActualCommentStudent() {
        return actualCommentStudent;
    }

    public void setActualCommentStudent(int actualCommentStudent) {
        this.actualCommentStudent = actualCommentStudent;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public int getActualCommentNumber() {
        return actualCommentNumber;
    }

    public void setActualCommentNumber(int actualCommentNumber) {
        this.actualCommentNumber = actualCommentNumber;
    }

    public long getDayDate() {
        return dayDate;
    }

    public void setDayDate(long dayDate) {
        this.dayDate = dayDate;
    }

    /**
     * 0 declares that the parcel holds no file descriptors, which matches the writes, since only
     * strings, ints and longs are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted; the write order below is the layout the constructor expects, and
     * long fields use writeLong so they match its readLong calls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(week);
        dest.writeString(dateTime);
        dest.writeString(dateDay);
        dest.writeString(teacherName);
        dest.writeString(classRoom);
        dest.writeString(studentHour);
        dest.writeLong(classId);
        dest.writeString(className);
        dest.writeString(commentGrep);
        dest.writeString(comment);
        dest.writeString(courseId);
        dest.writeString(courseName);
        dest.writeInt(toBeNumber);
        dest.writeInt(actualNumber);
        dest.writeInt(actualCommentStudent);
        dest.writeLong(taskId);
        dest.writeInt(actualCommentNumber);
        dest.writeLong(dayDate);
    }
}
