/*
 * Gives every RecyclerView item a gap of width dp on its right and bottom, and paints those gaps
 * in one fill color, so a grid shows lines between its cells.
 */
package com.brabevik.teacher.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridDivider(context: Context, width: Int) : RecyclerView.ItemDecoration() {

    private val size = (width * context.resources.displayMetrics.density).toInt()
    private val paint = Paint().apply { color = Color.parseColor("#EEEEEE") }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, size, size)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The right strip runs size past the bottom, filling the corner square that the bottom
            // strip leaves out.
            c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + size).toFloat(), (child.bottom + size).toFloat(), paint)
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + size).toFloat(), paint)
        }
    }
}
