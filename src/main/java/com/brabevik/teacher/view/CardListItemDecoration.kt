package com.brabevik.teacher.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CardListItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val top = if (parent.getChildAdapterPosition(view) == 0) space else 0
        outRect.set(space, top, space, space)
    }
}
