/*
 * A LinearLayout whose addChild gives each child an equal weighted share of the width. A private
 * list tracks the children added through addView(View) and is cleared with removeAllViews.
 */
package com.brabevik.teacher.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import java.util.ArrayList

class ExbandableView(context: Context, attr: AttributeSet) : LinearLayout(context, attr) {

    private val views = ArrayList<View>()

    fun addChild(view: View) {
        // Width 0 with weight 1 splits the space evenly, so three children each get a third.
        val params = LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        params.weight = 1F
        view.layoutParams = params
        addView(view)
    }

    override fun addView(child: View) {
        super.addView(child)
        views.add(child)
    }

    override fun removeAllViews() {
        super.removeAllViews()
        views.clear()
    }
}
