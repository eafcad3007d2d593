/*
 * Lists teaching entries, each pairing a string resource id with a mipmap image resource id, both
 * fixed at compile time. values() returns the constants in declared order, so moving a constant
 * moves it within anything built from that array.
 */
package com.brabevik.teacher.entity;

import com.brabevik.teacher.R;

public enum TeachBean {

    TEACH_CLASS(R.string.itme_teach_class, R.mipmap.layers),
    STUDENT(R.string.itme_teach_student, R.mipmap.graduation_cap),
    HOMEWORK(R.string.itme_teach_homework, R.mipmap.pen),
    COMMENT(R.string.itme_teach_comment, R.mipmap.doc),
    GROWTH(R.string.itme_teach_growth, R.mipmap.flag),
    LESSONS(R.string.itme_teach_lessons, R.mipmap.graph_bar_lesson),
    DATA_TV(R.string.itme_teach_dataTv, R.mipmap.graph_bar),
    PUNCH_IN(R.string.itme_teach_punch_in, R.mipmap.icon_punch_in),
    TEACH_LEAVE(R.string.itme_teach_leave, R.mipmap.newspaper);

    private final int strId;
    private final int srcId;

    TeachBean(int strId, int srcId) {
        this.strId = strId;
        this.srcId = srcId;
    }

    public int getSrcId() {
        return srcId;
    }

    public int getStrId() {
        return strId;
    }
}
