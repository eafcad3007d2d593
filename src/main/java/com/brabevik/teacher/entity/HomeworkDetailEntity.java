/*
 * A read-only view of one homework: the class name, the task's text, its image URLs, view and
 * viewPicture, and one row per student. There are only getters, so every value is whatever the
 * object was created with, and any list may be null.
 */
package com.brabevik.teacher.entity;

import java.util.List;

public class HomeworkDetailEntity {
    private String className;
    private TaskInfoBean taskInfo;
    private List<StudentsBean> students;

    public String getClassName() { return className; }
    public TaskInfoBean getTaskInfo() { return taskInfo; }
    public List<StudentsBean> getStudents() { return students; }

    public static class TaskInfoBean {
        private String taskInfo;
        private List<String> pictureUrls;
        private String view;
        private String viewPicture;

        public String getTaskInfo() { return taskInfo; }
        public List<String> getPictureUrls() { return pictureUrls; }
        public String getView() { return view; }
        public String getViewPicture() { return viewPicture; }
    }

    /**
     * One student's row under the homework. status, total and commentNum are plain ints, and no
     * range is checked here.
     */
    public static class StudentsBean {
        private String studentId;
        private String studentName;
        private String telephone;
        private String headURL;
        private int status;
        private int total;
        private int commentNum;

        public String getStudentId() { return studentId; }
        public String getStudentName() { return studentName; }
        public String getTelephone() { return telephone; }
        public String getHeadURL() { return headURL; }
        public int getStatus() { return status; }
        public int getTotal() { return total; }
        public int getCommentNum() { return commentNum; }
    }
}
