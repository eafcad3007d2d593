/*
 * Shows selectable students in item_lesson_choose rows. Each row gets an avatar loaded from url
 * with Glide, the name, and a check image that reflects isCheck.
 */
package com.brabevik.teacher.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.LessonChooseStudentItem

class LessonChooseAdapter(data: List<LessonChooseStudentItem>) : BaseQuickAdapter<LessonChooseStudentItem, BaseViewHolder>(R.layout.item_lesson_choose, data) {
    override fun convert(helper: BaseViewHolder, item: LessonChooseStudentItem) {
        Glide.with(mContext)
                .load(item.url)
                .placeholder(R.mipmap.student_icon)
                .into(helper.getView<ImageView>(R.id.head))
        helper.setText(R.id.name,item.name)
        val ivCheck=helper.getView<ImageView>(R.id.check)
        // Both branches set an image so that a recycled row never shows the previous item's check
        // state. A change to isCheck appears only after the row is rebound.
        if(item.isCheck){
            ivCheck.setImageResource(R.mipmap.choose)
        }else{
            ivCheck.setImageResource(R.mipmap.not_choose)
        }
    }


}
