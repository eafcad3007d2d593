/*
 * Shows each student's name and a Glide-loaded avatar from pic in item_record_lessons_student
 * rows, with student_icon as the placeholder. Unlike LessonStudentAdapter, it has no branch for
 * unnamed entries and never touches the delete icon.
 */
package com.brabevik.teacher.adapter

import android.text.TextUtils
import android.util.Log

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.LessonChooseStudentItem
import com.brabevik.teacher.view.CircleImageView

class LessonStudent2Adapter(data: List<LessonChooseStudentItem>) : BaseQuickAdapter<LessonChooseStudentItem, BaseViewHolder>(R.layout.item_record_lessons_student, data) {
    override fun convert(helper: BaseViewHolder, item: LessonChooseStudentItem) {
        helper.setText(R.id.tv_name, item.name)
        val ivAvatar = helper.getView<CircleImageView>(R.id.iv_avatar)
        // Logs on every bind whether the name is empty or null, using TAG.
        Log.i(TAG, "LessonStudentAdapter " + TextUtils.isEmpty(item.name))
        Glide.with(mContext)
                .load(item.pic)
                .placeholder(R.mipmap.student_icon)
                .into(ivAvatar)
    }
}
