/*
 * Lists students with a name, an avatar and one class name that is fixed for the whole adapter.
 */
package com.brabevik.teacher.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.GrowthRecord

class ChooseStudentListAdapter(val className:String,data:List<GrowthRecord.StudentListBean>) : BaseQuickAdapter<GrowthRecord.StudentListBean, BaseViewHolder>(R.layout.layout_choose_student_item,data) {

    override fun convert(helper: BaseViewHolder?, item: GrowthRecord.StudentListBean?) {
        helper!!.setText(R.id.studentName,item!!.studentName)
        helper.setText(R.id.classname,className)
        // Glide shows the default student icon while the photo loads.
        Glide.with(mContext)
                .load(item.studentPhoto)
                .placeholder(R.mipmap.student_icon)
                .into(helper.getView<ImageView>(R.id.student_avatar))
    }
}
