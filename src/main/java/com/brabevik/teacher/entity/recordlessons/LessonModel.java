/*
 * Gathers one lesson record's class, course, teacher, school and operator ids, its start time,
 * hour, content, a type code and a list of LessonCallOrders, one per student entry. As a
 * Parcelable it can cross Android component boundaries. The parcel constructor and writeToParcel
 * transfer eight strings, then the type int, then the typed call-order list, each in the same
 * order.
 */
package com.brabevik.teacher.entity.recordlessons;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LessonModel implements Parcelable {
    private String classId;
    private String content;
    private String courseId;
    private String hour;
    private String operatorId;
    private String schoolId;
    private String startTime;
    private String teacherId;
    /**
     * Starts at 3 when the object comes from the no-arg constructor; a parcel-built object takes
     * the written value instead.
     */
    private int type =3 ;
    private List<LessonCallOrders> callOrders;
    private String courseName;

    public LessonModel() {

    }

    /**
     * Reads eight strings in declaration order from classId to teacherId, then type, then the
     * list; this must stay in step with writeToParcel or later fields are misread.
     */
    protected LessonModel(Parcel in) {
        classId = in.readString();
        content = in.readString();
        courseId = in.readString();
        hour = in.readString();
        operatorId = in.readString();
        schoolId = in.readString();
        startTime = in.readString();
        teacherId = in.readString();
        type = in.readInt();
        // Each element is rebuilt through LessonCallOrders.CREATOR, which reads that class's own
        // two ints and two strings.
        callOrders = in.createTypedArrayList(LessonCallOrders.CREATOR);
    }

    public static final Creator<LessonModel> CREATOR = new Creator<LessonModel>() {
        @Override
        public LessonModel createFromParcel(Parcel in) {
            return new LessonModel(in);
        }

        @Override
        public LessonModel[] newArray(int size) {
            return new LessonModel[size];
        }
    };

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the stored list reference itself, so a caller that edits it changes this record.
     */
    public List<LessonCallOrders> getCallOrders() {
        return callOrders;
    }

    public void setCallOrders(List<LessonCallOrders> callOrders) {
        this.callOrders = callOrders;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(classId);
        dest.writeString(content);
        dest.writeString(courseId);
        dest.writeString(hour);
        dest.writeString(operatorId);
        dest.writeString(schoolId);
        dest.writeString(startTime);
        dest.writeString(teacherId);
        dest.writeInt(type);
        dest.writeTypedList(callOrders);
    }
}
