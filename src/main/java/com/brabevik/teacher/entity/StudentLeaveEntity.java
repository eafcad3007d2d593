/*
 * Represents one student leave request with its status, class and time strings, reason and
 * counters, and can be written to and rebuilt from an Android Parcel. writeToParcel emits 14
 * fields in a fixed order, and the protected constructor, reached through CREATOR, reads them back
 * in that order. StudentLeaveSection in this package wraps instances as rows of a sectioned list.
 */
package com.brabevik.teacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentLeaveEntity implements Parcelable {
    private long leaveId;
    private String studentName;
    private String studentUrl;
    private String className;
    /**
     * The setter and the parcel accept any int, so values outside the listed codes, or 0 when
     * never set, pass through unchanged.
     */
    private int status;//1：未审核，2：通过，3：未通过
    private String type;
    private String creatTime;

    private String classDate;
    private String finishClassTime;
    private String schoolTime;
    private long dayDate;
    private String reason;
    /**
     * As with status, nothing here restricts this to the two listed values.
     */
    private int consumeStatus;//0.不计课时,1.计课时
    private int leaveNumber;//请假次数


    /**
     * Must mirror writeToParcel exactly: leaveId is read first with readLong, and status,
     * consumeStatus and leaveNumber with readInt. Swapping any read changes what every later field
     * receives.
     */
    protected StudentLeaveEntity(Parcel in) {
        leaveId = in.readLong();
        studentName = in.readString();
        studentUrl = in.readString();
        className = in.readString();
        status = in.readInt();
        type = in.readString();
        creatTime = in.readString();
        classDate = in.readString();
        finishClassTime = in.readString();
        schoolTime = in.readString();
        dayDate = in.readLong();
        reason = in.readString();
        consumeStatus = in.readInt();
        leaveNumber = in.readInt();
    }

    /**
     * Kept public, static, final and named CREATOR, because Android looks it up by that name when
     * unparceling.
     */
    public static final Creator<StudentLeaveEntity> CREATOR = new Creator<StudentLeaveEntity>() {
        @Override
        public StudentLeaveEntity createFromParcel(Parcel in) {
            return new StudentLeaveEntity(in);
        }

        // Yields an array of nulls of the given size for typed array reads.
        @Override
        public StudentLeaveEntity[] newArray(int size) {
            return new StudentLeaveEntity[size];
        }
    };

    public long getLeaveId() {
        return leaveId;
    }

    public void setLeaveId(long leaveId) {
        this.leaveId = leaveId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentUrl() {
        return studentUrl;
    }

    public void setStudentUrl(String studentUrl) {
        this.studentUrl = studentUrl;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getClassDate() {
        return classDate;
    }

    public void setClassDate(String classDate) {
        this.classDate = classDate;
    }

    public String getFinishClassTime() {
        return finishClassTime;
    }

    public void setFinishClassTime(String finishClassTime) {
        this.finishClassTime = finishClassTime;
    }

    public String getSchoolTime() {
        return schoolTime;
    }

    public void setSchoolTime(String schoolTime) {
        this.schoolTime = schoolTime;
    }

    public long getDayDate() {
        return dayDate;
    }

    public void setDayDate(long dayDate) {
        this.dayDate = dayDate;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getConsumeStatus() {
        return consumeStatus;
    }

    public void setConsumeStatus(int consumeStatus) {
        this.consumeStatus = consumeStatus;
    }

    public int getLeaveNumber() {
        return leaveNumber;
    }

    public void setLeaveNumber(int leaveNumber) {
        this.leaveNumber = leaveNumber;
    }

    /**
     * 0 means no file descriptors are written, which matches the writes, since they are only
     * strings, ints and longs.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is unused. A new field must be appended here and read at the same position in the
     * constructor, otherwise later fields are misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(leaveId);
        dest.writeString(studentName);
        dest.writeString(studentUrl);
        dest.writeString(className);
        dest.writeInt(status);
        dest.writeString(type);
        dest.writeString(creatTime);
        dest.writeString(classDate);
        dest.writeString(finishClassTime);
        dest.writeString(schoolTime);
        dest.writeLong(dayDate);
        dest.writeString(reason);
        dest.writeInt(consumeStatus);
        dest.writeInt(leaveNumber);
    }
}
