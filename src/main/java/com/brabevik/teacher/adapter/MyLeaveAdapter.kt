/*
 * Shows the leave list as a sectioned list in which date header rows and leave rows come from the
 * same list of MyLeaveEntitySection. BaseSectionQuickAdapter inflates layout_date_section for
 * header entries and sends them to convertHead. Every other entry gets layout_my_leave_item and
 * goes to convert. convert takes the wrapped entity from the section, fills its text fields, and
 * colours the status label by the approval code.
 */
package com.brabevik.teacher.adapter

import android.graphics.Color
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.MyLeaveEntitySection

class MyLeaveAdapter (dataResource:List<MyLeaveEntitySection>) :
        BaseSectionQuickAdapter<MyLeaveEntitySection,BaseViewHolder>(R.layout.layout_my_leave_item,
                R.layout.layout_date_section,dataResource){
    override fun convertHead(helper: BaseViewHolder?, item: MyLeaveEntitySection?) {
       // Header rows carry only the section's header string, shown as the date title.
       helper!!.setText(R.id.date_section,item!!.header)
    }

    override fun  convert(helper: BaseViewHolder?, item: MyLeaveEntitySection?) {
        // The leave record is wrapped in the section's t field, which is only meaningful for
        // non-header entries.
        val entity = item!!.t
        helper!!.setText(R.id.myLeave_item_type,entity.type)
        helper.setText(R.id.myLeave_item_start,entity.startDate)
        helper.setText(R.id.myLeave_item_end,entity.endTDate)
        // With teacherHour 3, the label shows the lesson count as 3 followed by the unit.
        helper.setText(R.id.myLeave_item_course,"请假课次:${entity.teacherHour}次")

//        0:待审批 1 未通过 2 已经通过
        val statusView = helper.getView<TextView>(R.id.myLeave_item_status)
        // Status 0 is orange and 1 is red. Any other value shows as approved in the app's toolbar
        // colour.
        when(entity.status){
            0 ->{
                statusView.text = "待审批"
                statusView.setTextColor(Color.parseColor("#FE8D30"))
            }
            1 ->{
                statusView.text = "未通过"
                statusView.setTextColor(Color.parseColor("#FF4A4A"))
            }
            else ->{
                statusView.text = "已通过"
                statusView.setTextColor(ContextCompat.getColor(mContext,R.color.toolbarBg))
            }
        }
    }
}
