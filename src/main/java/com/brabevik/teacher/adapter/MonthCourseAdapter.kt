/*
 * Binds each scheduled lesson of a month to one row of the main_item layout, reaching its views
 * through synthetic properties on the row's itemView. BaseQuickAdapter inflates the layout,
 * creates a CourseViewHolder for it and calls convert for each visible position. convert writes
 * the time range, class, room and four attendance counts, then picks the state label and
 * background from the numeric status. Because the holder implements LayoutContainer, the synthetic
 * lookups can be cached per holder instead of searched on every bind.
 */
package com.brabevik.teacher.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.CouseInfo

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.main_item.view.*

import android.view.View

class MonthCourseAdapter (data : List<CouseInfo.SyllabusInfoVosBean>)
    : BaseQuickAdapter<CouseInfo.SyllabusInfoVosBean,MonthCourseAdapter.CourseViewHolder>(R.layout.main_item,data) {

    override fun convert(helper: CourseViewHolder?, item: CouseInfo.SyllabusInfoVosBean?) {
        // Both arguments are force-unwrapped, so a null holder or item throws here. The time shows
        // as start and finish joined by a dash, e.g. "08:00-09:30".
        helper!!.itemView.main_item_time.text = item!!.schoolTime + "-" + item.finishClassTime
        helper.itemView.main_item_className.text = item.className
        helper.itemView.main_item_roomName.text = item.classRoomName
        helper.itemView.main_item_shouldArrive.text = "应到 " + item.toBeNumber
        helper.itemView.main_item_realArrive.text = "实到 " + item.actualNumber
        helper.itemView.main_item_leave.text = "请假 " + item.leaveNumber
        helper.itemView.main_item_absence.text = "缺勤 " + item.absentNumber
        // Only 0, 1 and 2 have their own labels. Every other status value, including negatives,
        // falls into the cancelled branch.
        when (item.status) {
            //0代表待上课
            0 -> {
                helper.itemView.main_item_state.setBackgroundResource(R.mipmap.daishangke)
                helper.itemView.main_item_state.text = "待上课"
            }
            //1代表已点
            1 -> {
                helper.itemView.main_item_state.setBackgroundResource(R.mipmap.dmed)
                helper.itemView.main_item_state.text = "已点名"
            }
            //2代表未点
            2 -> {
                helper.itemView.main_item_state.setBackgroundResource(R.mipmap.not_dm)
                helper.itemView.main_item_state.text = "未点名"
            }
            //其余代表已取消
            else -> {
                // Cancelled rows use the same background image as status 1, so only the label
                // tells the two apart.
                helper.itemView.main_item_state.setBackgroundResource(R.mipmap.dmed)
                helper.itemView.main_item_state.text = "已取消"
            }
        }
    }

    /**
     * Passing itemView as containerView is what lets the synthetic view accessors in convert work
     * against this row.
     */
    class CourseViewHolder(itemView: View) : BaseViewHolder(itemView), LayoutContainer {
        override val containerView: View = itemView
    }


}
