package com.brabevik.teacher.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.VIItem

/**
 * The cell's first child must be the picture (iv_photo): callers take it from the tapped cell.
 */
class PhotoAdapter(layoutResId: Int, data: List<VIItem>) : BaseQuickAdapter<VIItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: VIItem?) {
        Glide.with(mContext).load(item!!.url).into(helper!!.getView<ImageView>(R.id.iv_photo))
        // Type 0 is a video, shown by its cover.
        helper.setGone(R.id.iv_play, item.type == 0)
    }
}
