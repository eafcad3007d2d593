/*
 * Shows the students of a lesson with avatar, name and a coloured attendance badge, plus a check
 * mark for selected students. convert sets the badge text and tints the badge's GradientDrawable
 * background by status code 0 to 5. It shows or hides the select view from the item's isSelected
 * flag. While isDefaultChoose is true, binding a student with status 1 also marks that student as
 * selected in the data list. So the adapter writes back into the items it displays.
 */
package com.brabevik.teacher.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.StudentBean

class PickStudentAdapter(data: List<StudentBean>) : BaseQuickAdapter<StudentBean,BaseViewHolder>
    (R.layout.layout_pick_student_item,data) {

    /**
     * Setting this to false stops later binds from selecting present students. It does not clear
     * flags that earlier binds already set.
     */
    var isDefaultChoose = true

    override fun convert(helper: BaseViewHolder?, item: StudentBean?) {
        Glide.with(mContext).load(item!!.pic).placeholder(R.mipmap.student_icon)
            .into(helper!!.getView<ImageView>(R.id.student_avatar))
        helper.setText(R.id.student_name,item.name)
        val view = helper.getView<TextView>(R.id.absent_status)
        // The badge background must be a GradientDrawable, or this cast throws ClassCastException.
        val drawable = view.background as GradientDrawable
        // A status outside 0 to 5 changes neither text nor colour, so the badge keeps whatever the
        // reused view last showed.
        when(item.status){
            0 -> {
                view.text = "未点名"
                drawable.setColor(Color.parseColor("#FF932A"))
            }
            1 -> {
                view.text = "到课"
                // This runs before the isSelected check below, so a present student shows the
                // check mark on its very first bind.
                if (isDefaultChoose){
                    item.isSelected = true
                }
                drawable.setColor(ContextCompat.getColor(mContext,R.color.toolbarBg))
            }
            2 -> {
                view.text = "请假"
                drawable.setColor(Color.parseColor("#ff8763f5"))
            }
            3 -> {
                view.text = "缺勤"
                drawable.setColor(Color.parseColor("#4A97DB"))
            }
            4 -> {
                view.text = "欠费"
                drawable.setColor(Color.parseColor("#CE3434"))
            }
            5 -> {
                view.text = "到期"
                drawable.setColor(Color.parseColor("#D3D5D5"))
            }
        }
        if (item.isSelected){
            helper.setVisible(R.id.select,true)
        }else{
            // setGone with false makes the check mark GONE rather than INVISIBLE.
            helper.setGone(R.id.select,false)
        }
    }
}
