/*
 * Draws the week's header row: one cell per CouseInfo showing weekday and date, plus a badge with
 * that day's number of classes. Cells are sized from scale factors supplied by UIUtils, and
 * today's cell swaps to an inverted colour scheme.
 */
package com.brabevik.teacher.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.brabevik.teacher.R
import com.brabevik.teacher.entity.CouseInfo
import com.brabevik.teacher.utils.UIUtils
import com.brabevik.teacher.utils.Utils
import com.brabevik.teacher.utils.ViewCalculateUtil

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.layout_week_date_item.view.*

class WeekDateAdapter(context: Context, data: MutableList<CouseInfo>) : BaseAdapter<CouseInfo, WeekDateAdapter.WeekDateHolder>(context, data) {
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): WeekDateHolder {
        return WeekDateHolder(
                LayoutInflater.from(context).inflate(
                        R.layout.layout_week_date_item, parent, false
                )
        )
    }


    override fun onBindViewHolder(holder: WeekDateHolder, position: Int) {
        // Scale factors are read on every bind; the width is 210 times the horizontal factor, so a
        // factor of 1.5 gives 315, truncated by toInt.
        val vScaleValue = UIUtils.getInstance(context).verticalScaleValue
        val hScaleValue = UIUtils.getInstance(context).horizontalScaleValue
        // The height starts from Utils.dip2px of 60 and is then multiplied by the vertical factor;
        // if that yields 150 and the factor is 0.8, the height is 120.
        val h = Utils.dip2px(context, 60f)
        ViewCalculateUtil.setViewLayoutParam(holder.itemView.week_date_item, (210 * hScaleValue).toInt(), (h * vScaleValue).toInt(), 0, 0, 0, 0, false)
        holder.itemView.week_date_item.text = "${dataSource[position].week}\n${dataSource[position].date}"
        // Only ifToday == 1 is highlighted: the cell takes the accent colour and the badge shows
        // that same colour on a white circle. Every other cell resets to white with white text on
        // a green circle, which recycled views need.
        if (dataSource[position].ifToday == 1) {
            holder.itemView.setBackgroundColor(Color.parseColor("#08AAA4"))
            holder.itemView.week_date_num.setTextColor(Color.parseColor("#08AAA4"))
            holder.itemView.week_date_num.background = ContextCompat.getDrawable(context, R.drawable.white_solid_circle)
        } else {
            holder.itemView.setBackgroundResource(R.color.white)
            holder.itemView.week_date_num.setTextColor(ContextCompat.getColor(context, R.color.white))
            holder.itemView.week_date_num.background = ContextCompat.getDrawable(context, R.drawable.green_solid_circle)
        }
        // The badge counts syllabusInfoVos entries, so a day with none shows 0.
        holder.itemView.week_date_num.text = "${dataSource[position].syllabusInfoVos.size}"
    }

    class WeekDateHolder(itemView: View) : RecyclerView.ViewHolder(itemView), LayoutContainer {
        override val containerView: View?
            get() = itemView
    }
}
