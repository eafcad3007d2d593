/*
 * Lists courses as cards, one row per CourseListItem, each with a rounded cover image, title,
 * subject and mode.
 */
package com.brabevik.teacher.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.CourseListItem
import com.brabevik.teacher.utils.GlideRoundTransform

class CourseManageAdapter(data: List<CourseListItem>) : BaseQuickAdapter<CourseListItem, BaseViewHolder>(R.layout.layout_course_manage_item,data) {
    override fun convert(helper: BaseViewHolder?, item: CourseListItem?) {
        // Only the first picture is used as the cover, rounded with a radius argument of 12. When
        // pic is empty, no Glide request is made for the row.
        if (!item!!.pic.isEmpty()) {
            Glide.with(mContext).load(item.pic[0]).transform(GlideRoundTransform(mContext, 12)).placeholder(R.mipmap.default_course)
                .into(helper!!.getView<ImageView>(R.id.course_photo))
        }
        helper!!.setText(R.id.course_title, item.courseName)
        helper.setText(R.id.course_subject,"科目:"+item.subject)
        helper.setText(R.id.course_model,"模式:"+item.mode)
    }
}
