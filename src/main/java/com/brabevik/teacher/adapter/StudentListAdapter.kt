/*
 * Binds each StudentItem into a recycled student row: name, photo, remaining hours with a warning
 * colour, formatted expiry date, binding label and an overdue marker. Each condition sets both
 * outcomes because BaseQuickAdapter reuses holders, so a row would otherwise keep the previous
 * student's text, colour or visibility.
 */
package com.brabevik.teacher.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.StudentItem
import com.brabevik.teacher.utils.Utils

class StudentListAdapter(dataResource: MutableList<StudentItem>) : BaseQuickAdapter<StudentItem, BaseViewHolder>(R.layout.layout_student_list_item, dataResource) {
    override fun convert(helper: BaseViewHolder?, item: StudentItem?) {

        // Both parameters are force-unwrapped, so a null holder or item throws instead of leaving
        // the row blank.
        helper!!.setText(R.id.student_item_name, item!!.name)
        Glide.with(mContext).asBitmap()
            .load(item.pic)
            .placeholder(R.mipmap.student_icon)
            .into(helper.getView<ImageView>(R.id.iv))
        // Exact float comparison: only a value of exactly 0 shows the used-up text, while 12.5
        // shows the count with its decimal kept.
        if (item.remainHour == 0f) {
            helper.setText(R.id.student_item_surplusCourse, "课时已消完")
        } else {
            helper.setText(R.id.student_item_surplusCourse, "剩余${item.remainHour}课时")
        }
        // Independent of the text branch, so zero and any value below 10, such as 3 or 9.5, get
        // the warning colour.
        if (item.remainHour < 10) {
            helper.setTextColor(R.id.student_item_surplusCourse, Color.parseColor("#ffff4948"))
        } else {
            helper.setTextColor(R.id.student_item_surplusCourse, Color.parseColor("#666666"))
        }

        // expirationDate is turned into a string and handed to Utils.timeStamp2Date with a
        // year-month-day pattern.
        helper.setText(R.id.student_item_available, "课程有效期 | " + "${Utils.timeStamp2Date(item.expirationDate.toString(), "yyyy-MM-dd")}")
        if (item.bindCount == 0) {
            helper.getView<TextView>(R.id.student_item_bind).text = "未绑定艺步App"
            helper.getView<TextView>(R.id.student_item_bind).setTextColor(Color.parseColor("#FE8D30"))
        } else {
            helper.getView<TextView>(R.id.student_item_bind).text = "已绑定艺步App"
            helper.getView<TextView>(R.id.student_item_bind).setTextColor(Color.parseColor("#D0D1D1"))
        }
        // Only the exact value 1 shows the overdue label; GONE rather than INVISIBLE also frees
        // its space.
        if (item.overdue == 1) {
            helper.getView<TextView>(R.id.overdue_tv).visibility = View.VISIBLE
        } else {
            helper.getView<TextView>(R.id.overdue_tv).visibility = View.GONE
        }
    }


}
