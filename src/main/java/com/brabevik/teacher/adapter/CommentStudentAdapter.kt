/*
 * Binds a sectioned list of class comment summaries. Header entries show a date label in the
 * section layout. Ordinary entries show the wrapped CommentClassItem's time, class name and its
 * expected, actual and commented counts.
 */
package com.brabevik.teacher.adapter

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.CommentClassItem
import com.brabevik.teacher.entity.CommentClassSection

class CommentStudentAdapter(dataSource:List<CommentClassSection>) : BaseSectionQuickAdapter<CommentClassSection, BaseViewHolder>(R.layout.layout_comment_student_item,R.layout.layout_date_section,dataSource) {

    override fun convert(helper: BaseViewHolder?, item: CommentClassSection?) {
        // Item rows carry their data in t. The week and dateTime are joined with a single space.
        val commentClassItem: CommentClassItem =item!!.t
        helper!!.setText(R.id.commentStu_item_time, commentClassItem.week+" "+commentClassItem.dateTime)
        helper.setText(R.id.commentStu_item_className,"班级名称："+commentClassItem.className)
        helper.setText(R.id.commentStu_item_total,"应到 "+commentClassItem.toBeNumber)
        helper.setText(R.id.commentStu_item_arrive,"实到 "+commentClassItem.actualNumber)
        helper.setText(R.id.commentStu_item_comment,"点评 "+commentClassItem.actualCommentNumber)
    }

    /**
     * The base adapter calls this for header entries instead of convert, and only the header text
     * is set.
     */
    override fun convertHead(helper: BaseViewHolder?, item: CommentClassSection?) {
        helper!!.setText(R.id.date_section,item!!.header)
    }

}
