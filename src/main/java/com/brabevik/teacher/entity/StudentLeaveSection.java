/*
 * Adapts StudentLeaveEntity to a sectioned list: one constructor makes a titled header row, the
 * other a data row.
 */
package com.brabevik.teacher.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class StudentLeaveSection extends SectionEntity<StudentLeaveEntity> {

    public StudentLeaveSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public StudentLeaveSection(StudentLeaveEntity data) {
        super(data);
    }
}
