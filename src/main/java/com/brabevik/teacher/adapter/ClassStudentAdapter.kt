/*
 * Shows a class's students, one row per student, with an avatar, the hours used and left,
 * attendance counts, join date and expiry date.
 */
package com.brabevik.teacher.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.ClassStudentItem
import com.brabevik.teacher.utils.Utils
import com.brabevik.teacher.utils.ViewCalculateUtil

class ClassStudentAdapter(dataResource: MutableList<ClassStudentItem>) : BaseQuickAdapter<ClassStudentItem, BaseViewHolder>
(R.layout.layout_class_student_item, dataResource) {

    override fun convert(helper: BaseViewHolder?, item: ClassStudentItem?) {
        // The remaining-hours view gets fresh layout parameters on every bind, with wrap-content
        // size and a 19dp value converted to pixels, so each row lays it out the same way.
        val view = helper!!.getView<TextView>(R.id.student_item_surplus)
        ViewCalculateUtil.setViewLayoutParam(view, ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, Utils.dp2px(helper.itemView.context, 19f), 0, true)
        val imageView = helper.getView<ImageView>(R.id.iv)
        helper.setText(R.id.student_item_name, item!!.studentName)
        // asBitmap decodes the avatar as a still image, and the student icon shows until it loads.
        Glide.with(mContext)
                .asBitmap()
                .load(item.studentUrl)
                .placeholder(R.mipmap.student_icon)
                .into(imageView)

        helper.setText(R.id.student_item_usedHour, "已消课时：" + item.consumeHour)
        // The text goes straight onto the view taken above, not through helper.setText, because
        // that view is already in hand.
        view.text = ("剩余课时：" + item.remainHour)
        // The attendance labels have no separator before the number, so 5 arrivals shows as "到课5".
        helper.setText(R.id.student_item_arrive, "到课" + item.toBeNumber)
        helper.setText(R.id.student_item_leave, "请假" + item.leaveNumber)
        helper.setText(R.id.student_item_absence, "缺勤" + item.absenceNumber)
        helper.setText(R.id.student_item_joinTime, "入班时间：" + item.classDate)
        helper.setText(R.id.student_item_availableTime, "有效日期：" + item.expirationDate)

    }
}
