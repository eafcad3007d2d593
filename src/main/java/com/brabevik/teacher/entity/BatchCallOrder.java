/*
 * Mutable bean bundling string ids of school, class, teacher, task and course with two hour values
 * and four head counts.
 */
package com.brabevik.teacher.entity;

public class BatchCallOrder {
    /**
     * All ids are strings here, unlike the long ids in ClassList and CommentStudentItem.
     */
    private String schoolId;
    private String classId;
    private String teacherId;
    private String taskId;
    private String courseId;
    /**
     * teacherHour is text while studentHour is a float, so the two hour values are set in
     * different forms.
     */
    private String teacherHour;
    private float studentHour;
    /**
     * total, actual, leave and absent are independent ints; nothing makes the parts add up, e.g.
     * 30, 27, 2 and 1 are kept exactly as set.
     */
    private int total;
    private int actual;
    private int leave;
    private int absent;

    public String getSchoolId() { return schoolId; }
    public void setSchoolId(String schoolId) { this.schoolId = schoolId; }
    public String getClassId() { return classId; }
    public void setClassId(String classId) { this.classId = classId; }
    public String getTeacherId() { return teacherId; }
    public void setTeacherId(String teacherId) { this.teacherId = teacherId; }
    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getCourseId() { return courseId; }
    public void setCourseId(String courseId) { this.courseId = courseId; }
    public String getTeacherHour() { return teacherHour; }
    public void setTeacherHour(String teacherHour) { this.teacherHour = teacherHour; }
    public float getStudentHour() { return studentHour; }
    public void setStudentHour(float studentHour) { this.studentHour = studentHour; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public int getActual() { return actual; }
    public void setActual(int actual) { this.actual = actual; }
    public int getLeave() { return leave; }
    public void setLeave(int leave) { this.leave = leave; }
    public int getAbsent() { return absent; }
    public void setAbsent(int absent) { this.absent = absent; }
}
