/*
 * Models one day of a class schedule: the outer object carries a week label, a date string, an int
 * flag and a list of lesson records, each a SyllabusInfoVosBean. Only the nested lesson type
 * implements Parcelable, so single lessons can go into a Parcel but the outer day object cannot.
 * Each lesson's writeToParcel and its Parcel constructor must walk the fields in exactly the same
 * order and with the same primitive types. The CREATOR ties the two together so the framework can
 * rebuild a lesson, or an array of lessons, from the bytes.
 */
package com.brabevik.teacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Plain holder with no logic: every accessor reads or writes one field directly, so nothing is
 * validated, defaulted or copied, and any field left unset stays null for references or 0 for
 * ifToday.
 */
public class CouseInfo {

    private String week;
    private String date;
    /**
     * Kept as an int rather than a boolean; no code here maps its values, so callers decide which
     * numbers mean today.
     */
    private int ifToday;
    /**
     * The setter stores the caller's list reference itself and the getter hands that same
     * reference back, so changes made through either side are seen by both; it is null until set.
     */
    private List<SyllabusInfoVosBean> syllabusInfoVos;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIfToday() {
        return ifToday;
    }

    public void setIfToday(int ifToday) {
        this.ifToday = ifToday;
    }

    public List<SyllabusInfoVosBean> getSyllabusInfoVos() {
        return syllabusInfoVos;
    }

    public void setSyllabusInfoVos(List<SyllabusInfoVosBean> syllabusInfoVos) {
        this.syllabusInfoVos = syllabusInfoVos;
    }

    /**
     * One lesson entry. Besides plain accessors it implements Parcelable by hand, so the field
     * list below has to stay in lock-step with writeToParcel and the Parcel constructor.
     */
    public static class SyllabusInfoVosBean implements Parcelable{

        /**
         * Declared first, but callTime and finishTime are written and read last, after date, so
         * the Parcel layout follows writeToParcel and not this declaration order.
         */
        private String callTime;
        private long finishTime;
        private long classId;
        private String className;
        private String schoolName;
        private String classRoomName;
        private String courseId;
        private String courseName;
        /**
         * Teacher and student hours are doubles and go through writeDouble and readDouble, while
         * courseHour is a String; changing either type means changing the matching write and read
         * calls too.
         */
        private double teacherHour;
        private double studentHour;
        private String schoolId;
        private String schoolTime;
        private String finishClassTime;
        private int status;
        private long taskId;
        private String yearTime;
        /**
         * Parcel has no boolean call in the set used here, so these two flags travel as one byte
         * each.
         */
        private boolean callStatus;
        private boolean taskStatus;
        private String courseHour;
        private int appointmentStatus;
        private int actualNumber;
        private int leaveNumber;
        private int absentNumber;
        private int toBeNumber;
        private int studentNum;
        private String courseNum;
        private String classRoom;
        private String week;
        private String assistantName;
        private String teacherName;
        private String date;

        public long getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(long finishTime) {
            this.finishTime = finishTime;
        }

        public String getCallTime() {
            return callTime;
        }

        public void setCallTime(String callTime) {
            this.callTime = callTime;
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

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getClassRoomName() {
            return classRoomName;
        }

        public void setClassRoomName(String classRoomName) {
            this.classRoomName = classRoomName;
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

        public double getTeacherHour() {
            return teacherHour;
        }

        public void setTeacherHour(double teacherHour) {
            this.teacherHour = teacherHour;
        }

        public double getStudentHour() {
            return studentHour;
        }

        public void setStudentHour(double studentHour) {
            this.studentHour = studentHour;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public String getSchoolTime() {
            return schoolTime;
        }

        public void setSchoolTime(String schoolTime) {
            this.schoolTime = schoolTime;
        }

        public String getFinishClassTime() {
            return finishClassTime;
        }

        public void setFinishClassTime(String finishClassTime) {
            this.finishClassTime = finishClassTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getTaskId() {
            return taskId;
        }

        public void setTaskId(long taskId) {
            this.taskId = taskId;
        }

        public String getYearTime() {
            return yearTime;
        }

        public void setYearTime(String yearTime) {
            this.yearTime = yearTime;
        }

        public boolean isCallStatus() {
            return callStatus;
        }

        public void setCallStatus(boolean callStatus) {
            this.callStatus = callStatus;
        }

        public boolean isTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(boolean taskStatus) {
            this.taskStatus = taskStatus;
        }

        public String getCourseHour() {
            return courseHour;
        }

        public void setCourseHour(String courseHour) {
            this.courseHour = courseHour;
        }

        public int getAppointmentStatus() {
            return appointmentStatus;
        }

        public void setAppointmentStatus(int appointmentStatus) {
            this.appointmentStatus = appointmentStatus;
        }

        public int getActualNumber() {
            return actualNumber;
        }

        public void setActualNumber(int actualNumber) {
            this.actualNumber = actualNumber;
        }

        public int getLeaveNumber() {
            return leaveNumber;
        }

        public void setLeaveNumber(int leaveNumber) {
            this.leaveNumber = leaveNumber;
        }

        public int getAbsentNumber() {
            return absentNumber;
        }

        public void setAbsentNumber(int absentNumber) {
            this.absentNumber = absentNumber;
        }

        public int getToBeNumber() {
            return toBeNumber;
        }

        public void setToBeNumber(int toBeNumber) {
            this.toBeNumber = toBeNumber;
        }

        public int getStudentNum() {
            return studentNum;
        }

        public void setStudentNum(int studentNum) {
            this.studentNum = studentNum;
        }

        public String getCourseNum() {
            return courseNum;
        }

        public void setCourseNum(String courseNum) {
            this.courseNum = courseNum;
        }

        public String getClassRoom() {
            return classRoom;
        }

        public void setClassRoom(String classRoom) {
            this.classRoom = classRoom;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getAssistantName() {
            return assistantName;
        }

        public void setAssistantName(String assistantName) {
            this.assistantName = assistantName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        /**
         * Returns 0 because no field is a file descriptor, so the Parcel needs no special content
         * flags for this object.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Flattens the lesson field by field; flags is ignored because nothing nested is written,
         * and String fields may be null. A new field should be appended here and read at the same
         * point in the constructor, otherwise every later read shifts and picks up bytes meant for
         * another field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.classId);
            dest.writeString(this.className);
            dest.writeString(this.schoolName);
            dest.writeString(this.classRoomName);
            dest.writeString(this.courseId);
            dest.writeString(this.courseName);
            dest.writeDouble(this.teacherHour);
            dest.writeDouble(this.studentHour);
            dest.writeString(this.schoolId);
            dest.writeString(this.schoolTime);
            dest.writeString(this.finishClassTime);
            dest.writeInt(this.status);
            dest.writeLong(this.taskId);
            dest.writeString(this.yearTime);
            // true becomes byte 1 and false byte 0, e.g. callStatus true is written as 1.
            dest.writeByte(this.callStatus ? (byte) 1 : (byte) 0);
            dest.writeByte(this.taskStatus ? (byte) 1 : (byte) 0);
            dest.writeString(this.courseHour);
            dest.writeInt(this.appointmentStatus);
            dest.writeInt(this.actualNumber);
            dest.writeInt(this.leaveNumber);
            dest.writeInt(this.absentNumber);
            dest.writeInt(this.toBeNumber);
            dest.writeInt(this.studentNum);
            dest.writeString(this.courseNum);
            dest.writeString(this.classRoom);
            dest.writeString(this.week);
            dest.writeString(this.assistantName);
            dest.writeString(this.teacherName);
            dest.writeString(this.date);
            // callTime and finishTime go last, matching the final two reads in the constructor.
            dest.writeString(this.callTime);
            dest.writeLong(this.finishTime);
        }

        /**
         * The only declared constructor, so Java supplies no no-arg one, and being protected it is
         * reachable only from this package and subclasses. It must consume values in the sequence
         * writeToParcel produced them: a long, five strings, two doubles, and so on down to the
         * closing string and long.
         */
        protected SyllabusInfoVosBean(Parcel in) {
            this.classId = in.readLong();
            this.className = in.readString();
            this.schoolName = in.readString();
            this.classRoomName = in.readString();
            this.courseId = in.readString();
            this.courseName = in.readString();
            this.teacherHour = in.readDouble();
            this.studentHour = in.readDouble();
            this.schoolId = in.readString();
            this.schoolTime = in.readString();
            this.finishClassTime = in.readString();
            this.status = in.readInt();
            this.taskId = in.readLong();
            this.yearTime = in.readString();
            // Any byte other than 0 reads back as true, so 1 gives true and 0 gives false.
            this.callStatus = in.readByte() != 0;
            this.taskStatus = in.readByte() != 0;
            this.courseHour = in.readString();
            this.appointmentStatus = in.readInt();
            this.actualNumber = in.readInt();
            this.leaveNumber = in.readInt();
            this.absentNumber = in.readInt();
            this.toBeNumber = in.readInt();
            this.studentNum = in.readInt();
            this.courseNum = in.readString();
            this.classRoom = in.readString();
            this.week = in.readString();
            this.assistantName = in.readString();
            this.teacherName = in.readString();
            this.date = in.readString();
            this.callTime = in.readString();
            this.finishTime = in.readLong();
        }

        /**
         * The Parcelable framework looks this factory up by its public static name to recreate
         * lessons; renaming or removing it breaks unparceling.
         */
        public static final Parcelable.Creator<SyllabusInfoVosBean> CREATOR = new Parcelable.Creator<SyllabusInfoVosBean>() {
            // Delegates to the Parcel constructor, which reads the next lesson's fields from the
            // source's current position.
            @Override
            public SyllabusInfoVosBean createFromParcel(Parcel source) {
                return new SyllabusInfoVosBean(source);
            }

            // Allocates an array of the requested size with every slot null; the framework fills
            // it when reading arrays of lessons.
            @Override
            public SyllabusInfoVosBean[] newArray(int size) {
                return new SyllabusInfoVosBean[size];
            }
        };
    }
}
