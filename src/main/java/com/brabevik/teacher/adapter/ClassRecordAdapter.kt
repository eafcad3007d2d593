/*
 * Shows a student's class history, one row per class, with course, class, hours used, join and
 * leave dates, attendance counts and a record button.
 */
package com.brabevik.teacher.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.ClassRecord

class ClassRecordAdapter(dataSource: MutableList<ClassRecord>) : BaseQuickAdapter<ClassRecord, BaseViewHolder>(R.layout.layout_class_record_item, dataSource) {

    override fun convert(helper: BaseViewHolder?, item: ClassRecord) {
        // Taps on record_btn go to the host's child-click listener.
        helper!!.addOnClickListener(R.id.record_btn)
        helper.setText(R.id.class_record_courseName, item.courseName)
        helper.setText(R.id.class_record_className, item.className)
        helper.setText(R.id.class_record_houred, "已消课时：" + item.consumHour)
        helper.setText(R.id.class_record_joinDate, "入班日期：" + item.classDate)
        helper.setText(R.id.class_record_outDate, "退班日期：" + item.endClassDate)
        // Only status 1 shows the leave date and its icon; any other status hides both with GONE,
        // so they take no space.
        if (item.status == 1) {
            helper.setVisible(R.id.class_record_outDate, true)
            helper.setVisible(R.id.tuiban_iv, true)
        } else {
            helper.setGone(R.id.class_record_outDate, false)
            helper.setGone(R.id.tuiban_iv, false)
        }
       // The arrived, leave and absent counts come straight from the record and are shown after
       // fixed labels.
       helper.setText(R.id.class_record_arrvie,"到课 "+item.toBeNum)
       helper.setText(R.id.class_record_leave,"请假 "+item.leaveNum)
       helper.setText(R.id.class_record_absence,"缺勤 "+item.absentNum)
    }
}
