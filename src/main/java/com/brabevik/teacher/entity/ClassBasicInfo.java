/*
 * Read-only bean of class summary fields plus a list of nested schedule entries; with no setters,
 * values come only from reflective filling.
 */
package com.brabevik.teacher.entity;

import java.util.List;

public class ClassBasicInfo {
    private String className;
    private String courseName;
    /**
     * classHoured and classHourTotal are separate ints; any remainder such as 20 - 12 = 8 is left
     * to the reader.
     */
    private int classHoured;
    private int classHourTotal;
    private String actualDate;
    private String schoolName;
    /**
     * reportedNumber and studentTotal also stand apart; nothing checks one against the other.
     */
    private int reportedNumber;
    private int studentTotal;
    private int status;
    /**
     * Null, not empty, when the source has no such list.
     */
    private List<CourseTimeVosBean> courseTimeVos;

    public String getClassName() { return className; }
    public String getCourseName() { return courseName; }
    public int getClassHoured() { return classHoured; }
    public int getClassHourTotal() { return classHourTotal; }
    public String getActualDate() { return actualDate; }
    public String getSchoolName() { return schoolName; }
    public int getReportedNumber() { return reportedNumber; }
    public int getStudentTotal() { return studentTotal; }
    public int getStatus() { return status; }
    public List<CourseTimeVosBean> getCourseTimeVos() { return courseTimeVos; }

    /**
     * One schedule entry: week and times as strings, consume and total as ints, and room, teacher
     * and assistant names.
     */
    public static class CourseTimeVosBean {
        private String week;
        private String beginTime;
        private String endTime;
        private String schoolTime;
        private String finishClassTime;
        private int consume;
        private int total;
        private String classRoomName;
        private String teacherName;
        private String assistantType;
        private String assistantName;

        public String getWeek() { return week; }
        public String getBeginTime() { return beginTime; }
        public String getEndTime() { return endTime; }
        public String getSchoolTime() { return schoolTime; }
        public String getFinishClassTime() { return finishClassTime; }
        public int getConsume() { return consume; }
        public int getTotal() { return total; }
        public String getClassRoomName() { return classRoomName; }
        public String getTeacherName() { return teacherName; }
        public String getAssistantType() { return assistantType; }
        public String getAssistantName() { return assistantName; }
    }
}
