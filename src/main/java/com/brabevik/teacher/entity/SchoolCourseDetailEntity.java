/*
 * A course's fee entries, picture list and memo, all read-only. Each list may be null if it was
 * never filled.
 */
package com.brabevik.teacher.entity;

import java.util.List;

public class SchoolCourseDetailEntity {
    private List<CourseFeeBean> courseFee;
    private List<String> picList;
    private String memo;

    public List<CourseFeeBean> getCourseFee() { return courseFee; }
    public List<String> getPicList() { return picList; }
    public String getMemo() { return memo; }

    /**
     * One fee entry. totalHour is a double while unitPrice and totalPrice are strings, so working
     * a price out from the hours means parsing those strings first.
     */
    public static class CourseFeeBean {
        private String chargintType;
        private double totalHour;
        private String unitPrice;
        private String totalPrice;
        private String classType;
        private String remark;

        public String getChargintType() { return chargintType; }
        public double getTotalHour() { return totalHour; }
        public String getUnitPrice() { return unitPrice; }
        public String getTotalPrice() { return totalPrice; }
        public String getClassType() { return classType; }
        public String getRemark() { return remark; }
    }
}
