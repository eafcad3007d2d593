/*
 * Binds each LessonClassBean to an item_re_lesson row by writing its name into the name view. The
 * course and teacher adapters use the same layout and binding.
 */
package com.brabevik.teacher.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.recordlessons.LessonClassBean

class LessonClassAdapter(data: List<LessonClassBean>) : BaseQuickAdapter<LessonClassBean, BaseViewHolder>(R.layout.item_re_lesson, data) {
    override fun convert(helper: BaseViewHolder, item: LessonClassBean) {
        helper.setText(R.id.name, item.name)
    }
}
