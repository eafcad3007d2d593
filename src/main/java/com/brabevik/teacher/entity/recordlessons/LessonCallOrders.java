/*
 * Holds one student's entry in a lesson record: a student id, a student-course id and two integer
 * status codes. As a Parcelable it can be passed between Android components; the private
 * constructor and writeToParcel must agree on field order.
 */
package com.brabevik.teacher.entity.recordlessons;

import android.os.Parcel;
import android.os.Parcelable;

public class LessonCallOrders implements Parcelable {
    /**
     * Both status codes start at 1 when the object is built with the no-arg constructor; an object
     * rebuilt from a parcel takes whatever values were written instead.
     */
    private int consumeStatus =1;
    private int status=1;
    private String studentCourseId;
    private String studentId;

    public LessonCallOrders() {
    }

    /**
     * Reads two ints and then two strings, the exact order writeToParcel writes them; changing one
     * side without the other shifts and misreads every later field.
     */
    protected LessonCallOrders(Parcel in) {
        consumeStatus = in.readInt();
        status = in.readInt();
        studentCourseId = in.readString();
        studentId = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR; the typed-list calls in LessonModel use it to
     * rebuild each element.
     */
    public static final Creator<LessonCallOrders> CREATOR = new Creator<LessonCallOrders>() {
        @Override
        public LessonCallOrders createFromParcel(Parcel in) {
            return new LessonCallOrders(in);
        }

        @Override
        public LessonCallOrders[] newArray(int size) {
            return new LessonCallOrders[size];
        }
    };

    public int getConsumeStatus() {
        return consumeStatus;
    }

    public void setConsumeStatus(int consumeStatus) {
        this.consumeStatus = consumeStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStudentCourseId() {
        return studentCourseId;
    }

    public void setStudentCourseId(String studentCourseId) {
        this.studentCourseId = studentCourseId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the parcel constructor.
        dest.writeInt(consumeStatus);
        dest.writeInt(status);
        dest.writeString(studentCourseId);
        dest.writeString(studentId);
    }
}
