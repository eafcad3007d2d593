package com.brabevik.teacher.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.ClassBasicInfo

/**
 * Shows a class's course sessions, one row per session, with its time, progress, classroom,
 * teacher, assistant and start and end times.
 */
class BasicInfoAdapter(dataResource: MutableList<ClassBasicInfo.CourseTimeVosBean>) : BaseQuickAdapter<ClassBasicInfo.CourseTimeVosBean, BaseViewHolder>(R.layout.layout_basic_info_item, dataResource) {

    override fun convert(helper: BaseViewHolder?, item: ClassBasicInfo.CourseTimeVosBean?) {
        val view = helper!!.getView<TextView>(R.id.classInfo_item_time)
        // With no week set, the row starts with beginTime instead. For example, week "Mon",
        // schoolTime "9:00" and finishClassTime "10:00" give "Mon 9:00-10:00".
        if (null == item!!.week || item.week.isEmpty()) {
            view.text = (item.beginTime + " " + item.schoolTime + "-" + item.finishClassTime)
        } else {
            view.text = (item.week + " " + item.schoolTime + "-" + item.finishClassTime)
        }
        // Progress reads consumed over total, so consume 3 and total 10 show as 3/10.
        helper.setText(R.id.classInfo_item_progress, "进度：" + item.consume + "/" + item.total)
        helper.setText(R.id.classInfo_item_className, "教室：" + item.classRoomName)
        helper.setText(R.id.classInfo_item_teacherName, "老师：" + item.teacherName)
        val assistantType = item.assistantType
        var string: String? = null
        // assistantType must be a numeric string, or parseInt throws. A value of 0 picks the "不记课"
        // label, and any other number picks "记课".
        if (Integer.parseInt(assistantType) == 0) {
            string = "不记课"
        } else {
            string = "记课"
        }
        // With no assistant name, a placeholder takes its place, and the counting label is still
        // added in brackets.
        if (null == item.assistantName || item.assistantName.isEmpty()) {
            helper.setText(R.id.classInfo_item_assistant, "助教：暂无(" + string + ")")
        } else {
            helper.setText(R.id.classInfo_item_assistant, "助教：" + item.assistantName + "(" + string + ")")
        }
        helper.setText(R.id.class_startTime, "开始时间：" + item.beginTime)
        helper.setText(R.id.class_endTime, "结束时间：" + item.endTime)
    }

}
