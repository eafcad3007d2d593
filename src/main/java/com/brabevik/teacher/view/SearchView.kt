/*
 * Wraps an inflated search layout and exposes its EditText for reading the text, setting the hint
 * and direct access. It can also recolour the container background.
 */
package com.brabevik.teacher.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.brabevik.teacher.R

class SearchView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Inflating with this as root attaches the layout and returns this view, so the lookups below
     * search its children.
     */
    private val mView = View.inflate(context, R.layout.layout_search_view, this)
    private val mInputView = mView.findViewById<EditText>(R.id.searchViewEt)
    fun getInputText(): String {
        return mInputView.text.toString()
    }
    fun setInputHint(hint: String){
        mInputView.setHint(hint)
    }
    fun getInputView(): EditText {
        return mInputView
    }
    fun setBgColor() {
        val bg = mView.findViewById<LinearLayout>(R.id.search_container).background
        // The cast throws ClassCastException unless the container's background is a
        // GradientDrawable.
        val dra = bg as GradientDrawable
        dra.setColor(ContextCompat.getColor(mView.context, R.color.recycle_color))
    }
}
