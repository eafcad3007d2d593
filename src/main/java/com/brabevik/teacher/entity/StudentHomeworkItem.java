/*
 * One student's work on a task: ids, student name, time, text, status, an optional ViewBean and
 * picture URLs. The class and its nested ViewBean both implement Serializable, so the whole item,
 * including view, can be passed as an Intent extra.
 */
package com.brabevik.teacher.entity;

import java.io.Serializable;
import java.util.List;

public class StudentHomeworkItem implements Serializable {
    private String taskId;
    /**
     * taskDetailid is a String here but a long in HomeWorkUploadItem, so copying it from one to
     * the other needs a conversion.
     */
    private String taskDetailid;
    private String studentId;
    private String studentName;
    private String taskTime;
    private String taskDetails;
    private int status;
    private ViewBean view;
    private List<String> pictureUrls;

    public String getTaskId() { return taskId; }
    public String getTaskDetailid() { return taskDetailid; }
    public String getStudentId() { return studentId; }
    public String getStudentName() { return studentName; }
    public void setStudentName(String studentName) { this.studentName = studentName; }
    public String getTaskTime() { return taskTime; }
    public String getTaskDetails() { return taskDetails; }
    public int getStatus() { return status; }
    public ViewBean getView() { return view; }
    public List<String> getPictureUrls() { return pictureUrls; }

    public static class ViewBean implements Serializable {
        private String view;
        private String viewPicture;

        public String getView() { return view; }
        public String getViewPicture() { return viewPicture; }
    }
}
