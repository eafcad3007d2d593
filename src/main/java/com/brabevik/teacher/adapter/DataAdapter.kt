/*
 * Shows per-class statistics rows: the class name, the day and start time joined by a space, and
 * the attendance and class-hour rates with their labels and unit suffixes.
 */
package com.brabevik.teacher.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.DataEntity

class DataAdapter (data: List<DataEntity.DataStatisticCourseVosBean>) : BaseQuickAdapter<DataEntity.DataStatisticCourseVosBean, BaseViewHolder>(R.layout.layout_data_item,data){

    override fun convert(helper: BaseViewHolder?, item: DataEntity.DataStatisticCourseVosBean?) {
        helper!!.setText(R.id.class_name,item!!.className)
        helper.setText(R.id.class_time,item.dayTime+" "+item.schoolTime)
        // The rate values are inserted unchanged between the label and the 人 or 课时 unit.
        helper.setText(R.id.arriveTv,"出勤："+item.studentNumRate+"（人)")
        helper.setText(R.id.courseTv,"课时："+item.studentHourRate+"（课时)")
    }
}
