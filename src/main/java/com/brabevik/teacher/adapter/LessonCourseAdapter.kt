/*
 * Writes each LessonCourseBean's name into an item_re_lesson row. convert takes non-null
 * parameters, unlike the adapters here that accept nullable ones and force-unwrap them.
 */
package com.brabevik.teacher.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.recordlessons.LessonCourseBean

class LessonCourseAdapter(data: List<LessonCourseBean>) : BaseQuickAdapter<LessonCourseBean, BaseViewHolder>(R.layout.item_re_lesson, data) {
    override fun convert(helper: BaseViewHolder, item: LessonCourseBean) {
        helper.setText(R.id.name, item.name)
    }
}
