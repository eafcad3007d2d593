/*
 * Renders a course's lesson schedule, one row per syllabus entry. Each row has a state badge, the
 * lesson number, and the session's time, room, teacher and attendance counts. The badge and the
 * lesson line depend on status, while every other field is set the same way for each row.
 */
package com.brabevik.teacher.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.CouseInfo

class CourseRecordAdapter (dataResourse:MutableList<CouseInfo.SyllabusInfoVosBean>):BaseQuickAdapter<CouseInfo.SyllabusInfoVosBean, BaseViewHolder>(R.layout.layout_course_record_item,dataResourse){

    override fun convert(helper: BaseViewHolder?, item: CouseInfo.SyllabusInfoVosBean?) {
        val stateView=helper!!.getView<TextView>(R.id.course_item_state)
        // Status 0 is waiting, 1 is called, 2 is not called, and any other value is treated as
        // cancelled. Only status 1 appends the call time to the lesson line.
        if (item!!.status==0){
            stateView.text="待上课"
            // The lesson number comes from the row's layout position, so the third row reads 第3课;
            // it follows list order rather than any field of the item.
            helper.setText(R.id.course_item_time,"第"+(helper.layoutPosition+1)+"课")
            stateView.setBackgroundResource(R.mipmap.daishangke)
        }else if (item.status==1){
            stateView.text="已点名"
            stateView.setBackgroundResource(R.mipmap.dmed)
            helper.setText(R.id.course_item_time,"第"+(helper.layoutPosition+1)+"课 | 点名时间 "+item.callTime)
        }else if (item.status==2){
            stateView.text="未点名"
            helper.setText(R.id.course_item_time,"第"+(helper.layoutPosition+1)+"课")
            stateView.setBackgroundResource(R.mipmap.not_dm)
        }else{
            stateView.text="已取消"
            stateView.setBackgroundResource(R.mipmap.dmed)
            helper.setText(R.id.course_item_time,"第"+(helper.layoutPosition+1)+"课")
        }
        helper.setText(R.id.course_item_classTime,"上课时间："+item.schoolTime+"-"+item.finishClassTime)
        helper.setText(R.id.course_item_room,"教室："+item.classRoomName)
        helper.setText(R.id.course_item_teacherName,"老师："+item.teacherName)
        helper.setText(R.id.course_item_shouldArrive,"应到 "+item.toBeNumber)
        helper.setText(R.id.course_item_realArrive,"到课 "+item.actualNumber)
        helper.setText(R.id.course_item_leave,"请假 "+item.leaveNumber)
        helper.setText(R.id.course_item_absence,"缺勤 "+item.absentNumber)
    }
}
