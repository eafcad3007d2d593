/*
 * Mutable per-student record with a string id and three int fields, status, consumeStatus and
 * leaveNumber, whose values this code does not interpret; unset ints read 0.
 */
package com.brabevik.teacher.entity;

public class CallOrders {
    private String studentId;
    private int status;
    private int consumeStatus;
    private int leaveNumber;

    public String getStudentId() { return studentId; }
    public void setStudentId(String studentId) { this.studentId = studentId; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getConsumeStatus() { return consumeStatus; }
    public void setConsumeStatus(int consumeStatus) { this.consumeStatus = consumeStatus; }
    public int getLeaveNumber() { return leaveNumber; }
    public void setLeaveNumber(int leaveNumber) { this.leaveNumber = leaveNumber; }
}
