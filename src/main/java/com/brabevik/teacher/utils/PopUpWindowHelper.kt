/*
 * Builds a new PopupWindow on each call around the given content view. The window is full width
 * and 300 dp tall, with the height converted through Utils.dp2px.
 */
package com.brabevik.teacher.utils

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

class PopUpWindowHelper {


    companion object {

        fun getInstance(context: Context,contentView:View):PopupWindow{

             var mPopupWindow = PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(context,300f))
            // A background drawable, together with isOutsideTouchable, lets a touch outside the
            // window dismiss it.
            mPopupWindow.setBackgroundDrawable(ColorDrawable())
            mPopupWindow.isOutsideTouchable = true
            return mPopupWindow

        }

    }


}
