/*
 * Binds one of a student's purchased courses to a card. The card shows the course name, the first
 * class name, the enrolment and expiry dates, a progress bar with its percentage text, and four
 * hour counts: consumed, total, remaining and expired.
 */
package com.brabevik.teacher.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.StudentBasicInfo

class StudentInfoAdapter(dataResource: MutableList<StudentBasicInfo.StudentCourseInfoVosBean>?) :
    BaseQuickAdapter<StudentBasicInfo.StudentCourseInfoVosBean, BaseViewHolder>(
        R.layout.layout_student_info_item,
        dataResource
    ) {
    override fun convert(helper: BaseViewHolder?, item: StudentBasicInfo.StudentCourseInfoVosBean) {
        helper!!.setText(R.id.studentInfo_item_courseName, "${item.courseName}")
        // Only the first class name is shown; an empty list shows an empty string instead of
        // throwing on get(0).
        helper?.setText(
            R.id.studentInfo_item_classType, if (!item.classNames.isEmpty()) {
                item.classNames.get(0)
            } else {
                ""
            }
        )

        helper?.setText(R.id.studentInfo_item_payTime, "报名时间：${item.applyTime}")
        helper?.setText(R.id.studentInfo_item_payInfo, "有效日期：${item.expirationTime}")
        // studentHourRate is a percent string: "45%" becomes 45 for the progress bar, while the
        // unchanged string is shown as text. It must hold a whole number, or toInt throws
        // NumberFormatException.
        helper?.setProgress(
            R.id.courseProgress,
            item.studentHourRate.replace("%", "").toInt()
        )
        helper?.setText(R.id.course_pg_tv, "${item.studentHourRate}")
        helper?.setText(R.id.studentInfo_item_buyCourse, "已上课时：${item.consumHour}课时")
        helper?.setText(R.id.studentInfo_item_giveCourse, "总共课时：${item.totalHour}课时")
        helper?.setText(R.id.studentInfo_item_inCourse, "剩余课时：${item.remainHour}课时")
        helper?.setText(R.id.studentInfo_item_outCourse, "失效课时：${item.loseHour}课时")
    }
}
