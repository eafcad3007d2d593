/*
 * Shows one day's classes as tappable tiles in a RecyclerView, built on the project's BaseAdapter,
 * which supplies context and dataSource. Each bind sizes the tile through ViewCalculateUtil,
 * writes the time span and class name, picks a background and forwards taps to the listener
 * registered with setOnItemClickListener.
 */
package com.brabevik.teacher.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.brabevik.teacher.R
import com.brabevik.teacher.entity.CouseInfo
import com.brabevik.teacher.utils.ViewCalculateUtil

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.layout_week_course_item.view.*

class WeekCourseAdapter(context: Context, data: MutableList<CouseInfo.SyllabusInfoVosBean>) : BaseAdapter<CouseInfo.SyllabusInfoVosBean, WeekCourseAdapter.WeekDateHolder>(context, data) {
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): WeekDateHolder {
        return WeekDateHolder(
                LayoutInflater.from(context).inflate(
                        R.layout.layout_week_course_item, parent, false
                )
        )
    }

    override fun onBindViewHolder(holder: WeekDateHolder, position: Int) {
        // The same fixed arguments are applied on every bind, 300, MATCH_PARENT and four zeros, so
        // a reused tile is set up again.
        ViewCalculateUtil.setViewLayoutParam(holder.itemView.week_course_item, 300, LinearLayout.LayoutParams.MATCH_PARENT, 0, 0, 0, 0, false)
        holder.itemView.week_course_item.text = "${dataSource[position].schoolTime}-${dataSource[position].finishClassTime}\n${dataSource[position].className}"
        // A fresh random index in 0..5 matches the six entries of colors, so a tile may change
        // colour each time it is rebound, for example after scrolling.
        val colorIndex = (0..5).random()
        // status 1 always gets the fixed background and never uses the random colour.
        if (dataSource[position].status == 1) {
            holder.itemView.week_course_item.setBackgroundColor(Color.parseColor("#F6F5F5"))
        } else {
            holder.itemView.week_course_item.setBackgroundColor(Color.parseColor(colors[colorIndex]))
        }
        // The position is captured at bind time; with no listener set, the tap does nothing.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(
                    position
            )
        }
    }

    class WeekDateHolder(itemView: View) : RecyclerView.ViewHolder(itemView), LayoutContainer {
        override val containerView: View?
            get() = itemView
    }

    // Must keep six entries to match the 0..5 range used when binding.
    private val colors = arrayOf<String?>(
            "#DAF6F4",
            "#FDF1DB",
            "#CFECFF",
            "#EAE2FE",
            "#FEE1DD",
            "#D9FBE6"
    )

    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {

        fun onItemClick(postion: Int)
    }
}
