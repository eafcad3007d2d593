/*
 * Adapts leave records to SectionEntity rows: one constructor builds a titled header row, the
 * other an item row wrapping a MyLeaveEntity.
 */
package com.brabevik.teacher.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MyLeaveEntitySection extends SectionEntity<MyLeaveEntity> {

    public MyLeaveEntitySection(boolean isHeader, String header) {
        super(isHeader, header);
    }
    public  MyLeaveEntitySection(MyLeaveEntity myLeaveEntity) {
        super(myLeaveEntity);
    }

}
