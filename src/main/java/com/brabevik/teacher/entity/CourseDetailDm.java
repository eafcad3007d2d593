/*
 * A student's entry in a course that can be passed through a Parcel. It holds string ids, a name,
 * leave data and int status fields. The Parcel constructor and writeToParcel must handle the same
 * twelve fields in the same order. CREATOR lets Android rebuild instances, for example from an
 * Intent extra.
 */
package com.brabevik.teacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseDetailDm implements Parcelable {
    /**
     * studentId and studentIdTrue are separate string fields, and both are written to the Parcel.
     */
    private String studentId;
    private String studentIdTrue;
    private String studentName;
    private String taskId;
    private int status;
    private String pic;//头像
    private String studentNo;
    private String leaveType;
    private String leaveNumber;
    private int consumeStatus;//消耗状态
    private String studentLeaveId;
    private int makeupType;


    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must be added
     * at the same position in both methods. Otherwise every later value shifts by one; for
     * example, status would be read from the bytes written for taskId.
     */
    protected CourseDetailDm(Parcel in) {
        studentId = in.readString();
        studentIdTrue = in.readString();
        studentName = in.readString();
        taskId = in.readString();
        status = in.readInt();
        pic = in.readString();
        studentNo = in.readString();
        leaveType = in.readString();
        leaveNumber = in.readString();
        consumeStatus = in.readInt();
        studentLeaveId = in.readString();
        makeupType = in.readInt();
    }

    /**
     * No-argument constructor for building an instance and then setting its fields one by one.
     */
    public CourseDetailDm() {

    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public String getLeaveNumber() {
        return leaveNumber;
    }

    public void setLeaveNumber(String leaveNumber) {
        this.leaveNumber = leaveNumber;
    }

    public int getConsumeStatus() {
        return consumeStatus;
    }

    public void setConsumeStatus(int consumeStatus) {
        this.consumeStatus = consumeStatus;
    }

    public String getStudentLeaveId() {
        return studentLeaveId;
    }

    public void setStudentLeaveId(String studentLeaveId) {
        this.studentLeaveId = studentLeaveId;
    }

    public String getStudentIdTrue() {
        return studentIdTrue;
    }

    public void setStudentIdTrue(String studentIdTrue) {
        this.studentIdTrue = studentIdTrue;
    }

    public int getMakeupType() {
        return makeupType;
    }

    public void setMakeupType(int makeupType) {
        this.makeupType = makeupType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(studentId);
        dest.writeString(studentIdTrue);
        dest.writeString(studentName);
        dest.writeString(taskId);
        dest.writeInt(status);
        dest.writeString(pic);
        dest.writeString(studentNo);
        dest.writeString(leaveType);
        dest.writeString(leaveNumber);
        dest.writeInt(consumeStatus);
        dest.writeString(studentLeaveId);
        dest.writeInt(makeupType);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR, so it must stay public, static and final.
     */
    public static final Creator<CourseDetailDm> CREATOR = new Creator<CourseDetailDm>() {
        @Override
        public CourseDetailDm createFromParcel(Parcel in) {
            return new CourseDetailDm(in);
        }

        @Override
        public CourseDetailDm[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the caller fills.
            return new CourseDetailDm[size];
        }
    };
}
