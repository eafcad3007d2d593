/*
 * Lists classes that need a replacement, showing each class's time and name, and a tappable field
 * for the chosen teacher.
 */
package com.brabevik.teacher.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.LeaveClassInfo

class ChooseReplaceAdapter(data:MutableList<LeaveClassInfo>) : BaseQuickAdapter<LeaveClassInfo, BaseViewHolder>(R.layout.layout_choose_replace_item,data) {

    override fun convert(helper: BaseViewHolder?, item: LeaveClassInfo?) {
         helper!!.setText(R.id.item_replace_time,"上课时间："+item!!.date+" "+item.week+" "+item.schoolTime+"-"+item.finishClassTime)
         helper.setText(R.id.item_replace_className,"班级名称："+item.className)
        // Taps on the teacher field go to the host's child-click listener, which can set
        // selectedName and refresh the row.
        helper.addOnClickListener(R.id.item_replace_teacherName)
        val view = helper.getView<TextView>(R.id.item_replace_teacherName)
        // With no selection the text is cleared so the hint "请选择" shows; otherwise selectedName becomes the text.
        if (item.selectedName ==null || item.selectedName.isEmpty()){
            // Rows are reused, so the text must be cleared explicitly; otherwise an earlier row's
            // teacher name would stay on screen.
            view!!.text=""
            view.hint="请选择"
        }else {
            view!!.text=item.selectedName
        }
    }
}
