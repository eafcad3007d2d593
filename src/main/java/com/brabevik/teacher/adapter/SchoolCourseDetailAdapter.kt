/*
 * Fills one row for each fee option of a school course. It shows the charging type, the lesson
 * count, the unit and total price, the class type and the remark, each after its label.
 */
package com.brabevik.teacher.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.SchoolCourseDetailEntity

class SchoolCourseDetailAdapter (data:List<SchoolCourseDetailEntity.CourseFeeBean>) :
        BaseQuickAdapter<SchoolCourseDetailEntity.CourseFeeBean,BaseViewHolder>(R.layout.layout_school_course_detail_item,data){
    override fun convert(helper: BaseViewHolder?, item: SchoolCourseDetailEntity.CourseFeeBean?) {
        helper!!.setText(R.id.sort_type,item!!.chargintType)
        // toFloat and then toInt drops any fraction, so a total of 12.5 is shown as 12.
        helper.setText(R.id.course_num,"${item.totalHour.toFloat().toInt()}课时")
        // Concatenating a null price or remark shows the text "null" after the label.
        helper.setText(R.id.price_tv,"单价："+item.unitPrice)
        helper.setText(R.id.total_price,"总价："+item.totalPrice)
        helper.setText(R.id.class_type,"班型："+item.classType)
        helper.setText(R.id.remark_tv,"备注："+item.remark)

    }
}
