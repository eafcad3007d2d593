package com.brabevik.teacher.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.ClassList

/**
 * The layout passed in must contain class_item_name and class_item_course.
 */
class ClassListAdapter(layoutResId: Int, data: List<ClassList>) : BaseQuickAdapter<ClassList, BaseViewHolder>(layoutResId, data) {

    /**
     * Writes the item's class name and course name into those two views.
     */
    override fun convert(helper: BaseViewHolder?, item: ClassList?) {
        helper!!.setText(R.id.class_item_name, item!!.className)
        helper.setText(R.id.class_item_course, item.courseName)
    }
}
