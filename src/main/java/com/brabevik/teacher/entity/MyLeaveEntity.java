/*
 * Represents one leave record with status, dates, reason, school, approval details and applicant
 * name, and implements Parcelable so a record can pass through a Parcel. writeToParcel writes the
 * fields in declaration order and the Parcel constructor reads them back in that same order, while
 * the static CREATOR hands that constructor to the framework. The two methods must change
 * together, and since the Parcel constructor is the only one declared, Java gives the class no
 * no-arg constructor.
 */
package com.brabevik.teacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MyLeaveEntity implements Parcelable {

    private String leaveId;
    private String createTime;
    /**
     * status (int) and dayDate (long) are the only non-String fields; they use writeInt/readInt
     * and writeLong/readLong, so their types and positions must match on both sides.
     */
    private int status;
    private String type;
    private String reason;
    private String teacherHour;
    private String startDate;
    private String endTDate;
    private String schoolName;
    private long dayDate;
    private String approvalPersonName;
    private String approvalTime;
    private String applyTime;
    private String teacherName;

    public String getLeaveId() {
        return leaveId;
    }

    public void setLeaveId(String leaveId) {
        this.leaveId = leaveId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getTeacherHour() {
        return teacherHour;
    }

    public void setTeacherHour(String teacherHour) {
        this.teacherHour = teacherHour;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndTDate() {
        return endTDate;
    }

    public void setEndTDate(String endTDate) {
        this.endTDate = endTDate;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public long getDayDate() {
        return dayDate;
    }

    public void setDayDate(long dayDate) {
        this.dayDate = dayDate;
    }

    public String getApprovalPersonName() {
        return approvalPersonName;
    }

    public void setApprovalPersonName(String approvalPersonName) {
        this.approvalPersonName = approvalPersonName;
    }

    public String getApprovalTime() {
        return approvalTime;
    }

    public void setApprovalTime(String approvalTime) {
        this.approvalTime = approvalTime;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    /**
     * Returns 0 since the record holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fourteen values, one per field in declaration order; Strings may be null and flags is
     * not used. Adding a field anywhere but the end means inserting the matching read at the same
     * spot in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.leaveId);
        dest.writeString(this.createTime);
        dest.writeInt(this.status);
        dest.writeString(this.type);
        dest.writeString(this.reason);
        dest.writeString(this.teacherHour);
        dest.writeString(this.startDate);
        dest.writeString(this.endTDate);
        dest.writeString(this.schoolName);
        dest.writeLong(this.dayDate);
        dest.writeString(this.approvalPersonName);
        dest.writeString(this.approvalTime);
        dest.writeString(this.applyTime);
        dest.writeString(this.teacherName);
    }

    /**
     * Public, so any code holding a Parcel can build a record; it must read exactly the sequence
     * writeToParcel wrote, or later fields receive the wrong bytes.
     */
    public MyLeaveEntity(Parcel in) {
        this.leaveId = in.readString();
        this.createTime = in.readString();
        this.status = in.readInt();
        this.type = in.readString();
        this.reason = in.readString();
        this.teacherHour = in.readString();
        this.startDate = in.readString();
        this.endTDate = in.readString();
        this.schoolName = in.readString();
        // The single long sits tenth in the sequence, after schoolName; reading it as an int or
        // out of place would misalign every field after it.
        this.dayDate = in.readLong();
        this.approvalPersonName = in.readString();
        this.approvalTime = in.readString();
        this.applyTime = in.readString();
        this.teacherName = in.readString();
    }

    /**
     * The Parcelable framework looks this up by name; newArray returns an array of null slots of
     * the requested size.
     */
    public static final Creator<MyLeaveEntity> CREATOR = new Creator<MyLeaveEntity>() {
        @Override
        public MyLeaveEntity createFromParcel(Parcel source) {
            return new MyLeaveEntity(source);
        }

        @Override
        public MyLeaveEntity[] newArray(int size) {
            return new MyLeaveEntity[size];
        }
    };
}
