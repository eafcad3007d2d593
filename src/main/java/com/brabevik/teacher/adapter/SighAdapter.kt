/*
 * Binds each sign-in record to a timeline row. Connector lines above and below the dot are hidden
 * at the two ends of the list. The status label depends on whether the record is a leave-school or
 * an arrive-at-school sign-in, and the time and address collapse when no sign-in time exists.
 * BaseQuickAdapter calls convert for every row it binds, passing a possibly recycled holder and
 * the record at that position.
 */
package com.brabevik.teacher.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.SighEntity

class SighAdapter(dataResource: MutableList<SighEntity>?) :
    BaseQuickAdapter<SighEntity, BaseViewHolder>(R.layout.layout_sighed_item, dataResource) {
    override fun convert(helper: BaseViewHolder?, item: SighEntity?) {
        item!!
        helper!!
        // The first row hides the upper connector with setVisible(false), which makes it INVISIBLE
        // so the row keeps its height; every other row must restore it, because holders are
        // reused.
        if (helper?.adapterPosition == 0) {
            helper.setVisible(R.id.line1, false)
        } else {
            helper?.setVisible(R.id.line1, true)
        }
        helper?.setText(R.id.sigh_time, item?.sighTime)
        helper?.setText(R.id.sigh_address, item?.sighAdrress)

        // With three records, only position 2 takes this branch; setGone(false) removes the lower
        // line entirely instead of leaving blank space.
        if (helper?.adapterPosition == data.size - 1) {
            helper.setGone(R.id.line2, false)
        } else {
            helper?.setVisible(R.id.line2, true)
        }
        if (item!!.isLeave) {
            helper?.setText(R.id.sigh_status, "离校签到")
        } else {
            helper?.setText(R.id.sigh_status, "到校签到")
        }
        // A null or empty sign-in time collapses both time and address; the else branch restores
        // them for reused holders.
        if (item!!.sighTime.isNullOrEmpty()) {
            helper?.setGone(R.id.sigh_time, false)
            helper?.setGone(R.id.sigh_address, false)
        } else {
            helper?.setVisible(R.id.sigh_time, true)
            helper?.setVisible(R.id.sigh_address, true)
        }
    }


}
