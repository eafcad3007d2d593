/*
 * Builds a standalone empty-state view from layout_empty_data_view. It sets the given text, the
 * given icon (empty_data by default) and a top margin on the icon.
 */
package com.brabevik.teacher.utils

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.brabevik.teacher.R

class EmptyViewHelper {

    companion object{

        fun getEmptyView(context: Context,emptyText:String,topMargin:Int,emptyIcon:Int= R.mipmap.empty_data):View{
            // The view is inflated with no parent, so the caller must attach it.
            var   view = View.inflate(context,R.layout.layout_empty_data_view,null)
            var  iv = view.findViewById<ImageView>(R.id.empty_iv)
            iv.setImageResource(emptyIcon)
            var  layoutParams =  iv.layoutParams
            (layoutParams as LinearLayout.LayoutParams).topMargin = topMargin
            iv.layoutParams = layoutParams
            var tv = view.findViewById<TextView>(R.id.empty_text)
            tv.text = emptyText
            return view
        }

    }

}
