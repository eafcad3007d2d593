/*
 * Shows each class name in a layout_homework_class_item row and colours the selected entry. The
 * colour is set only in convert, so a change to isSelected appears only after that row is rebound.
 */
package com.brabevik.teacher.adapter

import android.graphics.Color
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.HomeworkClassItem

class HomeworkClassAdapter(dataResource: MutableList<HomeworkClassItem>) :
        BaseQuickAdapter<HomeworkClassItem, BaseViewHolder>(R.layout.layout_homework_class_item, dataResource) {
    override fun convert(helper: BaseViewHolder?, item: HomeworkClassItem?) {
        helper!!.setText(R.id.class_item, item!!.className)
        // Both branches set a colour so that a recycled row never keeps the previous item's
        // colour. toolbarBg is resolved through the adapter's mContext.
        if (item.isSelected) {
            helper.setTextColor(R.id.class_item, ContextCompat.getColor(mContext, R.color.toolbarBg))
        } else {
            helper.setTextColor(R.id.class_item, Color.BLACK)
        }
    }
}
