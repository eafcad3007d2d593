/*
 * Serializable student entry with read-only id, picture and name; isCheck is the one field with a
 * setter, so only the selection changes after loading.
 */
package com.brabevik.teacher.entity;

import java.io.Serializable;

public class ChooseStudentItem implements Serializable {
    private String studentId;
    private String pic;
    private String studentName;
    private boolean isCheck;

    public String getStudentId() { return studentId; }
    public String getPic() { return pic; }
    public String getStudentName() { return studentName; }
    public boolean isCheck() { return isCheck; }
    public void setCheck(boolean isCheck) { this.isCheck = isCheck; }
}
