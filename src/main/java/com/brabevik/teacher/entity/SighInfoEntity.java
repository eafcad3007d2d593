/*
 * Holds an int type, either a list of schools or a single school, and a list of signs. Each school
 * carries its own list of SignDetailsBean points, and each point is a pair of coordinates with a
 * validRange. Each entry in signs holds its own type, a long clockTime and an address.
 */
package com.brabevik.teacher.entity;

import java.util.List;

public class SighInfoEntity {
    private int type;
    private List<SchoolsBean> schools;
    private SchoolsBean school;
    private List<SignsBean> signs;

    public int getType() { return type; }
    public List<SchoolsBean> getSchools() { return schools; }
    public SchoolsBean getSchool() { return school; }
    public List<SignsBean> getSigns() { return signs; }

    public static class SchoolsBean {
        private String schoolId;
        private String schoolName;
        private List<SignDetailsBean> signDetails;

        public String getSchoolId() { return schoolId; }
        public String getSchoolName() { return schoolName; }
        public List<SignDetailsBean> getSignDetails() { return signDetails; }
    }

    public static class SignDetailsBean {
        /**
         * The coordinates and range are doubles, and no bounds are checked here.
         */
        private double dimension;
        private double longitude;
        private double validRange;

        public double getDimension() { return dimension; }
        public double getLongitude() { return longitude; }
        public double getValidRange() { return validRange; }
    }

    public static class SignsBean {
        private int type;
        private long clockTime;
        private String address;

        public int getType() { return type; }
        public long getClockTime() { return clockTime; }
        public String getAddress() { return address; }
    }
}
