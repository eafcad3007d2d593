/*
 * Holds a statistics summary: aggregate totals and rates kept as Strings, a list of String values
 * under teacherHour, and a list of per-class rows, each with a class name, two time strings and
 * two rate strings. Every accessor reads or writes its field directly with no parsing, validation
 * or copying, so any numeric work on these values falls to the caller, and unset fields stay null.
 */
package com.brabevik.teacher.entity;

import java.util.List;

public class DataEntity {

    /**
     * All summary figures, including counts such as totalStudentNum and the rates, are Strings;
     * compare or add them only after parsing, since string order puts "10" before "9".
     */
    private String totalTeacherHour;
    private String actualStudentNum;
    private String consumStudentHour;
    private String studentNumRate;
    private String studentHourRate;
    private String totalStudentNum;
    private String totalStudentHour;
    private List<DataStatisticCourseVosBean> dataStatisticCourseVos;

    public String getTotalTeacherHour() {
        return totalTeacherHour;
    }

    public void setTotalTeacherHour(String totalTeacherHour) {
        this.totalTeacherHour = totalTeacherHour;
    }

    /**
     * Declared between the accessors but an ordinary field; unlike the single totalTeacherHour
     * string it holds a list, and its getter returns the stored reference itself.
     */
    private List<String> teacherHour;

    public String getActualStudentNum() {
        return actualStudentNum;
    }

    public void setActualStudentNum(String actualStudentNum) {
        this.actualStudentNum = actualStudentNum;
    }

    public String getConsumStudentHour() {
        return consumStudentHour;
    }

    public void setConsumStudentHour(String consumStudentHour) {
        this.consumStudentHour = consumStudentHour;
    }

    public String getStudentNumRate() {
        return studentNumRate;
    }

    public void setStudentNumRate(String studentNumRate) {
        this.studentNumRate = studentNumRate;
    }

    public String getStudentHourRate() {
        return studentHourRate;
    }

    public void setStudentHourRate(String studentHourRate) {
        this.studentHourRate = studentHourRate;
    }

    public String getTotalStudentNum() {
        return totalStudentNum;
    }

    public void setTotalStudentNum(String totalStudentNum) {
        this.totalStudentNum = totalStudentNum;
    }

    public String getTotalStudentHour() {
        return totalStudentHour;
    }

    public void setTotalStudentHour(String totalStudentHour) {
        this.totalStudentHour = totalStudentHour;
    }

    public List<String> getTeacherHour() {
        return teacherHour;
    }

    public void setTeacherHour(List<String> teacherHour) {
        this.teacherHour = teacherHour;
    }

    public List<DataStatisticCourseVosBean> getDataStatisticCourseVos() {
        return dataStatisticCourseVos;
    }

    public void setDataStatisticCourseVos(List<DataStatisticCourseVosBean> dataStatisticCourseVos) {
        this.dataStatisticCourseVos = dataStatisticCourseVos;
    }

    /**
     * One row of the per-class list; its studentNumRate and studentHourRate are separate from the
     * same-named summary fields on the outer object, since no code here links or recomputes them.
     */
    public static class DataStatisticCourseVosBean {

        private String className;
        private String dayTime;
        private String schoolTime;
        private String studentNumRate;
        private String studentHourRate;

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getDayTime() {
            return dayTime;
        }

        public void setDayTime(String dayTime) {
            this.dayTime = dayTime;
        }

        public String getSchoolTime() {
            return schoolTime;
        }

        public void setSchoolTime(String schoolTime) {
            this.schoolTime = schoolTime;
        }

        public String getStudentNumRate() {
            return studentNumRate;
        }

        public void setStudentNumRate(String studentNumRate) {
            this.studentNumRate = studentNumRate;
        }

        public String getStudentHourRate() {
            return studentHourRate;
        }

        public void setStudentHourRate(String studentHourRate) {
            this.studentHourRate = studentHourRate;
        }
    }
}
