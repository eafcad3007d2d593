/*
 * One lesson with its task id, date, weekday, start and end times, class name and a list of
 * teachers to choose from. Only selectedName and selectedId have setters, so a picked teacher is
 * recorded on the same object while the rest stays as created.
 */
package com.brabevik.teacher.entity;

import java.util.List;

public class LeaveClassInfo {
    private String taskId;
    private String date;
    private String week;
    private String schoolTime;
    private String finishClassTime;
    private String className;
    private List<TeacherInfoBean> teacherInfo;
    /**
     * The selection is stored as strings, but TeacherInfoBean holds the id as a long. A caller
     * copying a pick across must convert it.
     */
    private String selectedName;
    private String selectedId;

    public String getTaskId() { return taskId; }
    public String getDate() { return date; }
    public String getWeek() { return week; }
    public String getSchoolTime() { return schoolTime; }
    public String getFinishClassTime() { return finishClassTime; }
    public String getClassName() { return className; }
    public List<TeacherInfoBean> getTeacherInfo() { return teacherInfo; }
    public String getSelectedName() { return selectedName; }
    public void setSelectedName(String selectedName) { this.selectedName = selectedName; }
    public String getSelectedId() { return selectedId; }
    public void setSelectedId(String selectedId) { this.selectedId = selectedId; }

    public static class TeacherInfoBean {
        private long teacherId;
        private String teacherName;

        public long getTeacherId() { return teacherId; }
        public String getTeacherName() { return teacherName; }
    }
}
