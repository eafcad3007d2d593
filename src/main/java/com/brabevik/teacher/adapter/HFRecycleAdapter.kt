/*
 * Binds course schedule entries to rows of the main_item layout. BaseQuickAdapter inflates the
 * layout and calls convert once for each visible position, passing that position's list element.
 * convert writes the time range, class name, room and teacher, and four attendance counts. It then
 * picks the status badge's image and label from the numeric status.
 */
package com.brabevik.teacher.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.CouseInfo

class HFRecycleAdapter(list: MutableList<CouseInfo.SyllabusInfoVosBean>) :
    BaseQuickAdapter<CouseInfo.SyllabusInfoVosBean, BaseViewHolder>(R.layout.main_item, list) {

    override fun convert(helper: BaseViewHolder?, item: CouseInfo.SyllabusInfoVosBean?) {
        // Both parameters are force-unwrapped, so a null from the base class throws
        // NullPointerException. For example, schoolTime 08:00 and finishClassTime 09:30 show as
        // 08:00-09:30.
        helper!!.setText(R.id.classTime, item!!.schoolTime + "-" + item.finishClassTime)
        helper.setText(R.id.CouseName, item.className)
        helper.setText(R.id.courseInfo, item.classRoomName + " | " + item.teacherName)
        helper.setText(R.id.toTheLesson, "应到 " + item.toBeNumber)
        helper.setText(R.id.late, "实到 " + item.actualNumber)
        helper.setText(R.id.leaves, "请假 " + item.leaveNumber)
        helper.setText(R.id.lack, "缺勤 " + item.absentNumber)
        val status: TextView = helper.getView(R.id.main_item_state)
        // Statuses 0, 1 and 2 each get their own badge. Any other value, such as 3 or -1, falls to
        // the last branch, which reuses the status-1 image with a different label.
        if (item.status == 0) {
            status.setBackgroundResource(R.mipmap.daishangke)
            status.setText("待上课")
        } else if (item.status == 1) {
            status.setBackgroundResource(R.mipmap.dmed)
            status.setText("已点名")
        } else if (item.status == 2) {
            status.setBackgroundResource(R.mipmap.not_dm)
            status.setText("未点名")
        } else {
            status.setBackgroundResource(R.mipmap.dmed)
            status.setText("已取消")
        }

    }
}
