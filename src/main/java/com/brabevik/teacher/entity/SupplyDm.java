/*
 * A task id with a list of CallOrdersBean entries, each holding an id, a student id, a status
 * string and two int counters. Every field on both types has a setter, so callers fill in the list
 * and its entries themselves. getCallOrders returns the stored list itself, not a copy.
 */
package com.brabevik.teacher.entity;

import java.util.List;

public class SupplyDm {
    private String taskId;
    private List<CallOrdersBean> callOrders;

    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public List<CallOrdersBean> getCallOrders() { return callOrders; }
    public void setCallOrders(List<CallOrdersBean> callOrders) { this.callOrders = callOrders; }

    public static class CallOrdersBean {
        private String id;
        private String studentId;
        /**
         * status is a string while consumeStatus is an int, so the two are compared in different
         * ways.
         */
        private String status;
        private int consumeStatus;
        private int leaveNumber;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getStudentId() { return studentId; }
        public void setStudentId(String studentId) { this.studentId = studentId; }
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
        public int getConsumeStatus() { return consumeStatus; }
        public void setConsumeStatus(int consumeStatus) { this.consumeStatus = consumeStatus; }
        public int getLeaveNumber() { return leaveNumber; }
        public void setLeaveNumber(int leaveNumber) { this.leaveNumber = leaveNumber; }
    }
}
