/*
 * Renders one row per student in a comment list. Each row loads the student's avatar with Glide
 * and switches between an uncommented and a commented look based on the item's status.
 */
package com.brabevik.teacher.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.CommentStudentItem

class CommentStudentListAdapter(dataSource:List<CommentStudentItem>) : BaseQuickAdapter<CommentStudentItem, BaseViewHolder>(R.layout.layout_comment_student_list,dataSource) {

    override fun convert(helper: BaseViewHolder?, item: CommentStudentItem?) {
        helper!!.setText(R.id.stuList_item_name,item!!.studentName)
        // Loads the avatar as a bitmap into the row's ImageView, showing the default student icon
        // until the image arrives.
        Glide.with(mContext).asBitmap().load(item.studentUrl).placeholder(R.mipmap.student_icon).into(helper.getView<ImageView>(R.id.stuList_item_avatar))
        val teacherT=helper.getView<TextView>(R.id.stuList_item_teacher)
        val timeT= helper.getView<TextView>(R.id.stuList_item_time)
        val commentT=helper.getView<TextView>(R.id.stuList_item_comment)
        // Status 0 hides the teacher and time lines and shows the highlighted prompt, and any
        // other value counts as commented. Both branches set visibility and colour explicitly
        // because row views are reused, so a row reused for an uncommented student must lose the
        // teacher and time shown for the previous student.
        if (item.status==0){
            teacherT.visibility=View.GONE
            timeT.visibility=View.GONE
            commentT.setTextColor(ContextCompat.getColor(mContext,R.color.toolbarBg))
            commentT.text="去点评"
        }else{
            teacherT.visibility=View.VISIBLE
            timeT.visibility=View.VISIBLE
            teacherT.text="点评老师:"+item.teacherName
            timeT.text="点评时间："+item.commentTime
            commentT.setTextColor(Color.parseColor("#9F9F9F"))
            commentT.text="已点评"
        }
    }
}
