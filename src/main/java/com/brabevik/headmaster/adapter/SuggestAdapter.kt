package com.brabevik.headmaster.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R

class SuggestAdapter (data: List<String>): BaseQuickAdapter<String, BaseViewHolder>
    (R.layout.gv_filter_image, data) {

    /**
     * One row for each URL, bound as an image, besides the add button below them.
     */
    override fun getItemCount(): Int {
        return super.getItemCount()
    }

    override fun convert(helper: BaseViewHolder?, item: String?) {
        Glide.with(mContext).load(item).into(helper!!.getView<ImageView>(R.id.fiv))
        helper.addOnClickListener(R.id.ll_del)
    }
}
