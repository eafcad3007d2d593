/*
 * Binds one student's evaluation of a course. The row shows the name or an anonymity placeholder,
 * a star rating and a hint text from the same score, the time, an avatar loaded with Glide, the
 * comment text and a flow layout of label tags. The tags come from commentCourseLabels, are mapped
 * to their text and are passed to a new TagAdapter on each bind, which inflates one TextView per
 * label.
 */
package com.brabevik.teacher.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.StudentEvaDetailItem
import com.brabevik.teacher.tag.FlowLayout
import com.brabevik.teacher.tag.TagAdapter
import com.brabevik.teacher.tag.TagFlowLayout
import com.brabevik.teacher.utils.RatingbarHintUtils

class StudentEvaDetailAdapter(dataResource: MutableList<StudentEvaDetailItem>?) :
    BaseQuickAdapter<StudentEvaDetailItem, BaseViewHolder>(
        R.layout.layout_student_eva_detail_item,
        dataResource
    ) {
    override fun convert(helper: BaseViewHolder?, item: StudentEvaDetailItem?) {
        // 匿名为1时隐藏姓名
        if (item!!.anonymous == 1) {
            helper!!.setText(R.id.stuEva_item_name, "匿名")
        } else {
            helper!!.setText(R.id.stuEva_item_name, item!!.studentName)
        }
        // The same comment value drives both the stars, as a Float, and the hint text, as an Int.
        helper?.setRating(R.id.stuEva_item_ratingbar, item!!.comment.toFloat())
        RatingbarHintUtils.setTeacherText(
            item!!.comment.toInt(),
            helper?.getView(R.id.stuEva_item_evaluateTV) as TextView
        )
        helper?.setText(R.id.stuEva_item_time, item!!.commentTime)
        Glide.with(mContext).load(item!!.studentUrl)
            .into(helper.getView(R.id.stuEva_item_header) as ImageView)
        helper?.setText(R.id.stuEva_item_content, item!!.commentInfo)

        var tagFlowLayout = helper.getView(R.id.flowLayout) as TagFlowLayout

        var listVal = mutableListOf<String>()
        // Only the label text is kept; an empty label list produces no tags.
        for (value in item!!.commentCourseLabels) {
            listVal.add(value.commentLabel)
        }
        // Replacing the adapter on every bind clears tags left over from a reused row.
        tagFlowLayout.adapter = object : TagAdapter<String>(listVal) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                // Inflating against tagFlowLayout with attachToRoot false gives the tag its
                // parent's layout params while leaving the flow layout to add it.
                var v =
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.layout_flowlayout_eva_item, tagFlowLayout, false) as TextView
                v.setText(t)
                return v
            }

        }

    }

}
