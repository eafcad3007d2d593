/*
 * Lists the school names in a chooser dialog, writing each school's schoolName straight into the
 * row view.
 */
package com.brabevik.teacher.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.SighInfoEntity

class SchoolDialogAdapter (data:List<SighInfoEntity.SchoolsBean>) :
        BaseQuickAdapter<SighInfoEntity.SchoolsBean,BaseViewHolder>(R.layout.layout_school_dialog_item,data){

    override fun convert(helper: BaseViewHolder?, item: SighInfoEntity.SchoolsBean?) {
        // The row layout's root view must be a TextView, since itemView is cast to one directly.
        val view = helper!!.itemView as TextView
        view.text = item!!.schoolName
    }

}
