/*
 * Fills the nested student grid used by CourseDetailAdapter. Each cell loads the student's picture
 * with Glide, using the default student icon as placeholder, and shows the student's name.
 */
package com.brabevik.teacher.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.CourseDetailDm

class CourseDetailGridAdapter(data: List<CourseDetailDm>) : BaseQuickAdapter<CourseDetailDm, BaseViewHolder>(R.layout.layout_student_grid_item,data) {

    override fun convert(helper: BaseViewHolder?, item: CourseDetailDm?) {
        val imageView=helper!!.getView<ImageView>(R.id.studentIv)
        Glide.with(mContext).load(item!!.pic).placeholder(R.mipmap.student_icon).into(imageView)
        helper.setText(R.id.studentNameTv,item.studentName)
    }
}
