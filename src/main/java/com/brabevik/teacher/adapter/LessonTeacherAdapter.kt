/*
 * Binds each LessonTeacherBean to an item_re_lesson row showing only its name, the same binding
 * used by the class and course adapters.
 */
package com.brabevik.teacher.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.recordlessons.LessonTeacherBean

class LessonTeacherAdapter(data: List<LessonTeacherBean>) : BaseQuickAdapter<LessonTeacherBean, BaseViewHolder>(R.layout.item_re_lesson, data) {
    override fun convert(helper: BaseViewHolder, item: LessonTeacherBean) {
        helper.setText(R.id.name, item.name)
    }
}
