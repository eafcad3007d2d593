/*
 * Binds each student's homework state to a layout_homework_detail_item row: the name, a
 * Glide-loaded avatar, an action icon and a summary line. The icon image and its click handling
 * depend on the submission status. For status 0, the icon's visibility also depends on an auth
 * value read through SpUtils.
 */
package com.brabevik.teacher.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.HomeworkDetailEntity
import com.brabevik.teacher.utils.CallPhoneClickListener
import com.brabevik.teacher.utils.SpUtils

class HomeworkDetailAdapter(dataSource: MutableList<HomeworkDetailEntity.StudentsBean>) :
        BaseQuickAdapter<HomeworkDetailEntity.StudentsBean, BaseViewHolder>(R.layout.layout_homework_detail_item, dataSource) {
    override fun convert(helper: BaseViewHolder?, item: HomeworkDetailEntity.StudentsBean?) {
        helper!!.setText(R.id.homeDetail_item_name, item!!.studentName)
        val imageView: ImageView = helper.getView(R.id.homeDetail_item_img)
        // Visibility is reset first because rows are recycled. Without the reset, a row hidden for
        // one student would stay hidden when rebound to a student in the other branch.
        imageView.visibility = View.VISIBLE
        if (item.status == 0) {
            imageView.setImageResource(R.mipmap.homework_phone)
            // An auth value of 0 hides the phone icon, but the click listener below is still
            // attached.
            if(SpUtils.getInstance(mContext).getInt("auth")==0){
                imageView.visibility=View.GONE
            }
            imageView.setOnClickListener(CallPhoneClickListener(mContext, item.telephone))
            helper.setText(R.id.homeDetail_item_info, "未提交作业")
        } else {
            imageView.setImageResource(R.mipmap.right_arrow)
            // Clearing the listener and clickability stops a recycled row from keeping the
            // previous student's call handler.
            imageView.setOnClickListener(null)
            imageView.isClickable = false
            helper.setText(R.id.homeDetail_item_info, "已提交作业：${item.total}      已点评作业:${item.commentNum}")
        }
        // The avatar is loaded as a bitmap, with student_icon shown until the load completes.
        Glide.with(mContext)
                .asBitmap()
                .load(item.headURL)
                .placeholder(R.mipmap.student_icon)
                .into(helper.getView<ImageView>(R.id.homeDetail_item_header))


    }

}
