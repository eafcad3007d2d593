/*
 * Shows menu entries in the same layout_homework_class_item rows as HomeworkClassAdapter, using
 * content as the text.
 */
package com.brabevik.teacher.adapter

import android.graphics.Color
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.MenuItem

class MenuAdapter(data: List<MenuItem>):
        BaseQuickAdapter<MenuItem,BaseViewHolder>(R.layout.layout_homework_class_item,data){
    override fun convert(helper: BaseViewHolder?, item: MenuItem?) {
        helper!!.setText(R.id.class_item, item!!.content)
        // Selected entries take the toolbarBg colour and all others black. Because this runs only
        // on bind, a change to isSelected needs the row to be rebound before it shows.
        if (item.isSelected) {
            helper.setTextColor(R.id.class_item, ContextCompat.getColor(mContext, R.color.toolbarBg))
        } else {
            helper.setTextColor(R.id.class_item, Color.BLACK)
        }
    }
}
