/*
 * Mutable bean with start and end times as text, a reason, an int type, and a list of entries that
 * each pair a task id with a teacher id.
 */
package com.brabevik.teacher.entity;

import java.util.List;

public class ApplyLeaveRequest {
    /**
     * Times are plain strings; nothing here parses them or checks that start comes before end.
     */
    private String startTime;
    private String endTime;
    private String reason;
    /**
     * type is a plain int with no value given a meaning in this code.
     */
    private int type;
    /**
     * Null until set; the setter stores the caller's list itself.
     */
    private List<ReplaceTeacherIdInfoBean> replaceTeacherIdInfo;

    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public List<ReplaceTeacherIdInfoBean> getReplaceTeacherIdInfo() { return replaceTeacherIdInfo; }
    public void setReplaceTeacherIdInfo(List<ReplaceTeacherIdInfoBean> replaceTeacherIdInfo) { this.replaceTeacherIdInfo = replaceTeacherIdInfo; }

    /**
     * One entry pairs a taskId with a teacherId, both strings.
     */
    public static class ReplaceTeacherIdInfoBean {
        private String taskId;
        private String teacherId;

        public String getTaskId() { return taskId; }
        public void setTaskId(String taskId) { this.taskId = taskId; }
        public String getTeacherId() { return teacherId; }
        public void setTeacherId(String teacherId) { this.teacherId = teacherId; }
    }
}
