/*
 * Shows each chosen picture path in a grid cell through Glide and makes the cell's delete area
 * tappable.
 */
package com.brabevik.teacher.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R

/**
 * 已选的本地图片，每张带删除按钮（发布作业、成长记录）
 */
class GridImageAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.gv_filter_image, data) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        Glide.with(mContext).load(item).into(helper!!.getView<ImageView>(R.id.fiv))
        // Registering ll_del routes its taps to the owner's child-click listener;
        // PublishMediaActivity removes the tapped position there.
        helper.addOnClickListener(R.id.ll_del)
    }

    /**
     * pos is the index of the deleted picture.
     */
    interface onDeletePicClickListener {
        fun onDeletePicClick(pos: Int)
    }
}
