/*
 * Binds monthly attendance records to layout_month_class_item rows: the date and week joined with
 * no separator, the time range, an attendance label, and a summary line.
 */
package com.brabevik.teacher.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.MonthClassItem

class MonthClassAdapter(dataResource: MutableList<MonthClassItem>) :
        BaseQuickAdapter<MonthClassItem, BaseViewHolder>(R.layout.layout_month_class_item, dataResource) {
    override fun convert(helper: BaseViewHolder?, item: MonthClassItem) {
        helper!!.setText(R.id.month_class_date,item.date+item.week)
        helper.setText(R.id.month_class_time,item.schoolTime+"-"+item.finishClassTime)
        // Statuses 1 and 2 each get their own label. Every other value, including 0, gets the
        // third label.
        helper.setText(R.id.month_class_status,if(item.status==1) "到课" else if (item.status==2) "请假" else "缺勤")
        // Joins the class, the teacher and consumHour with vertical bars. For example, consumHour
        // 2 ends the line with 2 followed by the unit label.
        helper.setText(R.id.mont_class_info,item.className+" | "+item.teacherName+" | "+item.consumHour+"课时")
    }
}
