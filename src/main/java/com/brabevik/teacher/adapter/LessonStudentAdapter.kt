/*
 * Binds students into item_record_lessons_student rows, where an entry whose name is null or empty
 * acts as the add cell. That entry gets the ic_lesson_add image and a hidden delete icon. Every
 * named entry gets its avatar loaded from pic and a visible delete icon.
 */
package com.brabevik.teacher.adapter

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.LessonChooseStudentItem
import com.brabevik.teacher.view.CircleImageView

class LessonStudentAdapter(data: List<LessonChooseStudentItem>) : BaseQuickAdapter<LessonChooseStudentItem, BaseViewHolder>(R.layout.item_record_lessons_student, data) {
    override fun convert(helper: BaseViewHolder, item: LessonChooseStudentItem) {
        helper.setText(R.id.tv_name, item.name)
        val ivAvatar = helper.getView<CircleImageView>(R.id.iv_avatar)
        val ivDel = helper.getView<ImageView>(R.id.iv_del)
        Log.i(TAG, "LessonStudentAdapter " + TextUtils.isEmpty(item.name))
        // An item without a name is the "add student" placeholder
        if (TextUtils.isEmpty(item.name)) {
            Glide.with(mContext).load(R.mipmap.ic_lesson_add).into(ivAvatar)
            ivDel.visibility = View.GONE
        } else {
            Glide.with(mContext)
                    .load(item.pic)
                    .placeholder(R.mipmap.student_icon)
                    .into(ivAvatar)
            // Visibility is set in both branches because rows are recycled. Without this, a row
            // that once showed the add cell would keep its delete icon hidden after being rebound
            // to a named student.
            ivDel.visibility = View.VISIBLE
        }
    }
}
