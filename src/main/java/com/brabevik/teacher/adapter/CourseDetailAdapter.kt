/*
 * Shows attendance groups for a course session, with one item per status bucket. Each item has a
 * labelled, coloured badge and a nested three-column grid of the students in that bucket. convert
 * maps the status code to a label plus count and a background shape. It then builds a grid adapter
 * for the item's students and attaches it to the nested RecyclerView with a fixed layout and
 * divider.
 */
package com.brabevik.teacher.adapter

import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.CourseDetailAdapateBean
import com.brabevik.teacher.tools.RecycleViewDivider
import com.brabevik.teacher.utils.Utils

class CourseDetailAdapter(data: MutableList<CourseDetailAdapateBean>) : BaseQuickAdapter<CourseDetailAdapateBean, BaseViewHolder>(R.layout.layout_course_detail_item,data) {

    override fun convert(helper: BaseViewHolder?, item: CourseDetailAdapateBean?) {
        val statusTv = helper!!.getView<TextView>(R.id.item_statusTv)
        // Codes 0 to 5 and 200 each get a label followed by the student count, for example status
        // 1 with 4 students shows 到课4. Any other code leaves the badge text and background
        // untouched.
        when (item!!.status){
            0 -> {
                statusTv.text="未点名"+item.students.size
                statusTv.setBackgroundResource(R.drawable.course_orange_shape)
            }
            1 -> {
                statusTv.text="到课"+item.students.size
                statusTv.setBackgroundResource(R.drawable.course_green_shape)
            }
            2 -> {
                statusTv.text="请假"+item.students.size
                statusTv.setBackgroundResource(R.drawable.course_lignht_blue_shape)
            }
            3 -> {
                statusTv.text="缺勤"+item.students.size
                statusTv.setBackgroundResource(R.drawable.course_blue_shape)
            }
            4 -> {
                statusTv.text="欠费"+item.students.size
                statusTv.setBackgroundResource(R.drawable.course_red_shape)
            }
            5 -> {
                statusTv.text="到期"+item.students.size
                statusTv.setBackgroundResource(R.drawable.course_gray_shape)
            }
            200 ->{
                statusTv.text="补课"+item.students.size
                statusTv.setBackgroundResource(R.drawable.course_orange_shape_2)
            }
        }

        val recycle=helper.getView<RecyclerView>(R.id.grid_recycle)
        // A new grid adapter is created on every bind, so the nested list reflects the current
        // item's students.
        val courseDetailGrid=CourseDetailGridAdapter(item.students)
        recycle.adapter=courseDetailGrid
        // The grid reports that it cannot scroll vertically, and nested scrolling is turned off
        // below, so vertical scrolling is left to the outer list.
        recycle.layoutManager=object : GridLayoutManager(mContext,3){
            override fun canScrollVertically()=false
        }
        recycle.isNestedScrollingEnabled=false
        // The divider is 17dp converted to pixels and drawn in white.
        val itemDecoration=RecycleViewDivider(mContext,GridLayoutManager.VERTICAL
            , Utils.dip2px(mContext,17F),Color.WHITE)
        // a recycled item view already carries its divider
        if (recycle.itemDecorationCount==0) {
            recycle.addItemDecoration(itemDecoration)
        }
    }

}
