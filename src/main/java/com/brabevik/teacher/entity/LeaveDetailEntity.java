/*
 * A teacher's name, teacherUrl and approval time, plus a contact list that reuses
 * StudentInfo.ContactsBean for each entry. All of it is read-only.
 */
package com.brabevik.teacher.entity;

import java.util.List;

public class LeaveDetailEntity {
    private List<StudentInfo.ContactsBean> contactList;
    private String teacherName;
    private String teacherUrl;
    private String approvalTime;

    public List<StudentInfo.ContactsBean> getContactList() { return contactList; }
    public String getTeacherName() { return teacherName; }
    public String getTeacherUrl() { return teacherUrl; }
    public String getApprovalTime() { return approvalTime; }
}
