/*
 * Fills each teaching-menu cell with the icon and title carried by its TeachBean.
 */
package com.brabevik.teacher.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.TeachBean

class TeachItemRecycleAdapter(list: MutableList<TeachBean>):BaseQuickAdapter<TeachBean,BaseViewHolder>(R.layout.item_teach,list) {
    override fun convert(helper: BaseViewHolder?, item: TeachBean?) {
        // A null item leaves the recycled cell unchanged, and a null holder skips each call.
        if (item != null) {
            helper?.setImageResource(R.id.iv_teach_menu_icon,item.srcId)
            helper?.setText(R.id.iv_teach_menu_title,item.strId)
        }

    }
}
