/*
 * Shows a list of students, each row with an avatar, a name and a tick icon that reflects the
 * item's isCheck flag.
 */
package com.brabevik.teacher.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.ChooseStudentItem

class ChooseStuentAdapter(data:List<ChooseStudentItem>) : BaseQuickAdapter<ChooseStudentItem,BaseViewHolder>(R.layout.choose_student_item_view,data) {


    override fun convert(helper: BaseViewHolder?, item: ChooseStudentItem?) {
        Glide.with(mContext)
                .load(item!!.pic)
                .placeholder(R.mipmap.student_icon)
                .into(helper!!.getView<ImageView>(R.id.head))
        helper.setText(R.id.name,item.studentName)
        val view = helper.getView<ImageView>(R.id.check)
        // Both branches set the icon, so a reused row never keeps the checked state of the item it
        // showed before.
        if (item.isCheck){
            view.setImageResource(R.mipmap.choose)
        }else {
            view.setImageResource(R.mipmap.not_choose)
        }
    }
}
