/*
 * One entry in a sectioned list: either a header row carrying a title string, or a row that wraps
 * one CommentClassItem.
 */
package com.brabevik.teacher.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class CommentClassSection extends SectionEntity<CommentClassItem> {
    public CommentClassSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public CommentClassSection(CommentClassItem commentClassItem) {
        super(commentClassItem);
    }
}
