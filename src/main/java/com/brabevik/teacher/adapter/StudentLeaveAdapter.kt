/*
 * Binds a sectioned list of student leave requests. Header rows show a date string through
 * convertHead. Content rows unwrap the request from the section's t field and show the name,
 * avatar, class, leave type with its creation time, and the approval status.
 * BaseSectionQuickAdapter picks the layout and callback for each row from the section entry.
 */
package com.brabevik.teacher.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.StudentLeaveSection

class StudentLeaveAdapter(dataResource: MutableList<StudentLeaveSection>?) :
    BaseSectionQuickAdapter<StudentLeaveSection, BaseViewHolder>(
        R.layout.layout_student_leave_item,
        R.layout.layout_date_section, dataResource
    ) {
    override fun convertHead(helper: BaseViewHolder?, item: StudentLeaveSection?) {
        helper!!.setText(R.id.date_section, item!!.header)
    }

    override fun convert(helper: BaseViewHolder?, item: StudentLeaveSection?) {
        var leaveItem = item!!.t
        helper!!.setText(R.id.leave_item_name, leaveItem.studentName)

        // The student icon shows while the avatar is loading or when no image arrives.
        Glide.with(mContext).load(leaveItem.studentUrl).placeholder(R.mipmap.student_icon)
            .into(helper.getView(R.id.leave_item_avatar) as ImageView)
        helper.setText(R.id.leave_item_course, "${leaveItem.className}")
        helper.setText(R.id.leave_item_type, "${leaveItem.type}  ${leaveItem.creatTime}")

        var statusTV: TextView = helper.getView(R.id.leave_item_status)
        // Status 1 means approved and 0 means pending, and both are shown in orange; any other
        // value is shown as rejected in red.
        when (leaveItem.status) {
            1 -> {
                statusTV.text = "已通过"
                statusTV.setTextColor(Color.parseColor("#FE8D30"))
            }
            0 -> {
                statusTV.text = "待审批"
                statusTV.setTextColor(Color.parseColor("#FE8D30"))
            }
            else -> {
                statusTV.text ="未通过"
                statusTV.setTextColor(Color.parseColor("#FF4A4A"))
            }
        }

    }
}
