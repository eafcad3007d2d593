/*
 * Mutable bean with user id, free text, mobile, a list of URL strings and two int codes, each with
 * a getter and setter; unset objects read null and unset ints read 0.
 */
package com.brabevik.headmaster.entity;

import java.util.List;

public class SuggestEntity {
    private String userId;
    private String detail;
    private String mobile;
    /**
     * The setter stores the caller's list itself, so later changes to that list show through here.
     */
    private List<String> urlList;
    /**
     * feedbackType and terminalType are plain ints; no value is given a meaning in this code.
     */
    private int feedbackType;
    private int terminalType;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getDetail() { return detail; }
    public void setDetail(String detail) { this.detail = detail; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public List<String> getUrlList() { return urlList; }
    public void setUrlList(List<String> urlList) { this.urlList = urlList; }
    public int getFeedbackType() { return feedbackType; }
    public void setFeedbackType(int feedbackType) { this.feedbackType = feedbackType; }
    public int getTerminalType() { return terminalType; }
    public void setTerminalType(int terminalType) { this.terminalType = terminalType; }
}
