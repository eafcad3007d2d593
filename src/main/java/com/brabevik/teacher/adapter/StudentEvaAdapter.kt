/*
 * Binds a class evaluation summary to a row: a date line joining day, weekday and time with
 * spaces, the class name, a star rating, and a line with the rating count and the composite score.
 */
package com.brabevik.teacher.adapter

import android.widget.RatingBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.StudentEvaItem

class StudentEvaAdapter(dataSource: MutableList<StudentEvaItem>?)
    : BaseQuickAdapter<StudentEvaItem, BaseViewHolder>(R.layout.layout_student_eva_item, dataSource) {
    override fun convert(helper: BaseViewHolder?, item: StudentEvaItem?) {
        item!!
        helper!!
        helper?.setText(
            R.id.eva_item_time,
            item?.dateDay + " " + item?.week + " " + item?.dateTime
        )
        helper?.setText(R.id.eva_item_className, item?.className)
        var ratingbar = helper?.getView(R.id.eva_item_ratingbar) as RatingBar
        // The score is converted to Float for the RatingBar; a null comment makes the !! throw.
        ratingbar.rating = item?.comment?.toFloat()!!
        // The count comes first, then its suffix, then the composite score placed inside the score
        // text.
        helper?.setText(
            R.id.eva_item_commentNum,
            item?.actualCommentNumber.toString() + "人评价   " + "综合得分:${item?.commentGrep}分"
        )
    }
}
