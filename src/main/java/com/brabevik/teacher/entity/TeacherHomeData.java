/*
 * Holds a teacher's home summary: school name, hour and attendance figures, head counts and a list
 * of class session entries typed as CouseInfo.SyllabusInfoVosBean. It has only getters and
 * setters, with no checks or derived values, and is not Parcelable. The nested static
 * ClassCallVosBean holds per-session fields such as class, room, course, hours, counts and status
 * flags, and can be created without an outer instance.
 */
package com.brabevik.teacher.entity;

import java.util.List;

public class TeacherHomeData {
    /**
     * studentTotalHour is a float while studentConsumHour is a String, so comparing them, say 12.5
     * against "3", needs the string parsed first.
     */
    private float studentTotalHour;
    private String schoolName;
    private String attendance;
    private String classHoured;
    /**
     * No relation between peopleTotal and peopleNumber is enforced; either may hold any int, and
     * each is 0 when unset.
     */
    private int peopleTotal;
    private int peopleNumber;
    /**
     * The getter returns the stored list itself, so edits through it change this object; the field
     * is null until set.
     */
    private List<CouseInfo.SyllabusInfoVosBean> classCallVos;
    private String studentConsumHour;//学员消耗课时

    public String getStudentConsumHour() {
        return studentConsumHour;
    }

    public void setStudentConsumHour(String studentConsumHour) {
        this.studentConsumHour = studentConsumHour;
    }

    public String getClassHoured() {
        return classHoured;
    }

    public void setClassHoured(String classHoured) {
        this.classHoured = classHoured;
    }

    public String getAttendance() {
        return attendance;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public int getPeopleTotal() {
        return peopleTotal;
    }

    public void setPeopleTotal(int peopleTotal) {
        this.peopleTotal = peopleTotal;
    }

    public int getPeopleNumber() {
        return peopleNumber;
    }

    public void setPeopleNumber(int peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public float getStudentTotalHour() {
        return studentTotalHour;
    }

    public void setStudentTotalHour(float studentTotalHour) {
        this.studentTotalHour = studentTotalHour;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public List<CouseInfo.SyllabusInfoVosBean> getClassCallVos() {
        return classCallVos;
    }

    public void setClassCallVos(List<CouseInfo.SyllabusInfoVosBean> classCallVos) {
        this.classCallVos = classCallVos;
    }

    /**
     * Ids are mixed: classId is a long while courseId, schoolId and taskId are Strings. Matching
     * against StudentEvaItem, whose taskId is a long, needs parsing.
     */
    public static class ClassCallVosBean {
        private long classId;
        private String className;
        private String schoolName;
        private String classRoomName;
        private String courseId;
        private String courseName;
        private String schoolId;
        /**
         * Hour values are Strings here, stored and returned without parsing.
         */
        private String teacherHour;
        private String studentHour;
        /**
         * Counts are plain ints that are 0 by default. Nothing checks that actualNumber,
         * leaveNumber and absentNumber add up to toBeNumber.
         */
        private int toBeNumber;
        private int actualNumber;
        private int leaveNumber;
        private int absentNumber;
        /**
         * finishClassTime and schoolTime are kept as strings, as in StudentLeaveEntity, with no
         * format checked.
         */
        private String finishClassTime;
        private String schoolTime;
        private int status;
        /**
         * callStatus and taskStatus are booleans with is-prefixed getters, while status is an int
         * with no listed codes.
         */
        private boolean callStatus;
        private String taskId;
        private boolean taskStatus;
        /**
         * The setter does not limit the value to the listed codes; a bean never set holds 0, which
         * matches none of them.
         */
        private int appointmentStatus;//1 开启预约功能  2 关闭预约功能  3 关闭选课功能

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

        public String getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public String getTeacherHour() {
            return teacherHour;
        }

        public void setTeacherHour(String teacherHour) {
            this.teacherHour = teacherHour;
        }

        public String getStudentHour() {
            return studentHour;
        }

        public void setStudentHour(String studentHour) {
            this.studentHour = studentHour;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isCallStatus() {
            return callStatus;
        }

        public void setCallStatus(boolean callStatus) {
            this.callStatus = callStatus;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public boolean isTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(boolean taskStatus) {
            this.taskStatus = taskStatus;
        }

        public int getAppointmentStatus() {
            return appointmentStatus;
        }

        public void setAppointmentStatus(int appointmentStatus) {
            this.appointmentStatus = appointmentStatus;
        }

    }
}
