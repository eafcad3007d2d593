/*
 * Base RecyclerView adapter whose item count follows a mutable list. addAll either replaces that
 * list or appends to it, then refreshes every row.
 */
package com.brabevik.teacher.adapter

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T, H : RecyclerView.ViewHolder>(var context: Context, var dataSource: MutableList<T>) : RecyclerView.Adapter<H>() {


    override fun getItemCount(): Int = dataSource.size

    fun addAll(list: List<T>, isClear: Boolean) {
        if (isClear)
            dataSource.clear()
        dataSource.addAll(list)
        notifyDataSetChanged()
    }

}
