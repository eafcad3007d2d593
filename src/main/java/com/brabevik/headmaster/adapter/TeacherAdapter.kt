/*
 * Binds each teacher entry to one list row, showing the name, a sex icon, a Glide-loaded avatar
 * with a matching placeholder, a "level | status" line, the days served and a call button. A
 * single `when` on sex picks the icon and the placeholder together, so the two always agree.
 */
package com.brabevik.headmaster.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.headmaster.entity.TeacherListEntity
import com.brabevik.teacher.R
import com.brabevik.teacher.utils.CallPhoneClickListener

/**
 * 老师列表适配器
 */
class TeacherAdapter(data: List<TeacherListEntity>) :BaseQuickAdapter<TeacherListEntity, BaseViewHolder>
(R.layout.layout_teacher_item,data) {
    override fun convert(helper: BaseViewHolder?, item: TeacherListEntity?) {
        item!!
        helper!!
        helper.setText(R.id.teacherName,item.name)
        // Only sex 0 gets the woman icon and placeholder. Any other value, including unknown
        // codes, falls to the man branch.
        val headPic=when(item.sex){
            0-> {
                helper.getView<ImageView>(R.id.sexIv).setImageResource(R.mipmap.woman)
                R.mipmap.teacher_icon_woman
            }
            else -> {
                helper.getView<ImageView>(R.id.sexIv).setImageResource(R.mipmap.man)
                R.mipmap.teacher_icon_man
            }

        }
        // The placeholder stays in view until imagePath loads. It also appears if imagePath is
        // null or fails to load.
        Glide.with(mContext).load(item.imagePath).placeholder(headPic).into(helper.getView<ImageView>(R.id.teacherAva))
        helper.setText(R.id.teacherClass, "${item.teacherLevel} | ${item.workStatus}")
        helper.setText(R.id.teacherWork,"已服务${item.workDays}天")
        // A new listener is set on each bind, so a recycled row always calls the mobile number of
        // its current item.
        helper.getView<View>(R.id.callIv).setOnClickListener(CallPhoneClickListener(mContext,item.mobile))
    }
}
