/*
 * Binds homework entries to layout_homework_item rows. Each row shows a date line and the class
 * name, then switches between two layouts depending on the status.
 */
package com.brabevik.teacher.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.HomeworkItem

class HomeworkAdapter(dataResource: MutableList<HomeworkItem>) :
        BaseQuickAdapter<HomeworkItem, BaseViewHolder>(R.layout.layout_homework_item,dataResource){
    override fun convert(helper: BaseViewHolder?, item: HomeworkItem?) {
        helper!!.setText(R.id.homework_item_date,item!!.date+" "+item.week+" "+item.schoolTime+"-"+item.finishClassTime)
        helper.setText(R.id.homework_item_className,item.className)
        // Status 0 shows only the status view and hides the description and progress views. Any
        // nonzero status does the reverse and fills in the task text plus the submit and comment
        // counts out of numberTotal. For example, finishNum 12 with numberTotal 30 shows 12/30.
        if(item.status==0){
            helper.setVisible(R.id.homework_item_status,true)
            helper.setGone(R.id.homework_item_desc,false)
            helper.setGone(R.id.homework_item_progress,false)
        }else{
            helper.setGone(R.id.homework_item_status,false)
            helper.setVisible(R.id.homework_item_desc,true)
            helper.setVisible(R.id.homework_item_progress,true)
            helper.setText(R.id.homework_item_desc,item.task)
            helper.setText(R.id.homework_item_submit,"提交 "+item.finishNum+"/"+item.numberTotal)
            helper.setText(R.id.homework_item_comment,"点评 "+item.remarkNum+"/"+item.numberTotal)
        }
    }

}
