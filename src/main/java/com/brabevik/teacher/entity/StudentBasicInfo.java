/*
 * Holds a student's overall hour and price totals plus a list of per-course records, each with its
 * own hours, dates, rate and class names. Hours and prices are Strings and courseNum is an int;
 * accessors store and return values, including list references, directly.
 */
package com.brabevik.teacher.entity;

import java.util.List;

public class StudentBasicInfo {

    /**
     * The outer consumHour, totalHour and remainHour are separate strings from the same-named
     * per-course fields; no code here sums the courses into them or checks that consumed plus
     * remaining equals total.
     */
    private String consumHour;
    private String totalHour;
    private String remainPrvice;
    private String totalPrvice;
    private String remainHour;
    /**
     * courseNum is set independently of the list, so nothing here makes it equal
     * studentCourseInfoVos.size(); it is 0 when never set, even if the list has entries.
     */
    private int courseNum;
    private List<StudentCourseInfoVosBean> studentCourseInfoVos;

    public String getRemainPrvice() {
        return remainPrvice;
    }

    public void setRemainPrvice(String remainPrvice) {
        this.remainPrvice = remainPrvice;
    }

    public String getRemainHour() {
        return remainHour;
    }

    public void setRemainHour(String remainHour) {
        this.remainHour = remainHour;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(int courseNum) {
        this.courseNum = courseNum;
    }

    public String getTotalPrvice() {
        return totalPrvice;
    }

    public void setTotalPrvice(String totalPrvice) {
        this.totalPrvice = totalPrvice;
    }

    public String getConsumHour() {
        return consumHour;
    }

    public void setConsumHour(String consumHour) {
        this.consumHour = consumHour;
    }

    public String getTotalHour() {
        return totalHour;
    }

    public void setTotalHour(String totalHour) {
        this.totalHour = totalHour;
    }

    public List<StudentCourseInfoVosBean> getStudentCourseInfoVos() {
        return studentCourseInfoVos;
    }

    public void setStudentCourseInfoVos(List<StudentCourseInfoVosBean> studentCourseInfoVos) {
        this.studentCourseInfoVos = studentCourseInfoVos;
    }

    /**
     * One course entry; besides the hour strings it adds loseHour and a studentHourRate, all
     * unparsed Strings left for callers to convert.
     */
    public static class StudentCourseInfoVosBean {

        private String courseName;
        private String applyTime;
        private String expirationTime;
        private String studentHourRate;
        private String consumHour;
        private String remainHour;
        private String totalHour;
        private String loseHour;
        /**
         * The list of class names is null when never set; the getter returns the stored reference,
         * so edits by a caller change this object's list.
         */
        private List<String> classNames;

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public String getExpirationTime() {
            return expirationTime;
        }

        public void setExpirationTime(String expirationTime) {
            this.expirationTime = expirationTime;
        }

        public String getStudentHourRate() {
            return studentHourRate;
        }

        public void setStudentHourRate(String studentHourRate) {
            this.studentHourRate = studentHourRate;
        }

        public String getConsumHour() {
            return consumHour;
        }

        public void setConsumHour(String consumHour) {
            this.consumHour = consumHour;
        }

        public String getRemainHour() {
            return remainHour;
        }

        public void setRemainHour(String remainHour) {
            this.remainHour = remainHour;
        }

        public String getTotalHour() {
            return totalHour;
        }

        public void setTotalHour(String totalHour) {
            this.totalHour = totalHour;
        }

        public String getLoseHour() {
            return loseHour;
        }

        public void setLoseHour(String loseHour) {
            this.loseHour = loseHour;
        }

        public List<String> getClassNames() {
            return classNames;
        }

        public void setClassNames(List<String> classNames) {
            this.classNames = classNames;
        }
    }
}
