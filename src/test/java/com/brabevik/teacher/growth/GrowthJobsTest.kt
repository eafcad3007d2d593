package com.brabevik.teacher.growth

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.brabevik.teacher.AppTest
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.TeachBean
import com.brabevik.teacher.main.MainActivity
import org.junit.Test

class GrowthJobsTest : AppTest() {

    private fun clickRow(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun <T : Activity> menu(item: TeachBean): T {
        val main = signIn<MainActivity>("13800000002")
        val menu = main.findViewById<RecyclerView>(R.id.ll1)
        waitUntil { menu.adapter!!.itemCount > 0 }
        clickRow(menu, (menu.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.indexOf(item))
        return next(main)
    }

    @Test
    fun feed() {
        val growth = menu<GrowthActivity>(TeachBean.GROWTH)
        val list = growth.findViewById<RecyclerView>(R.id.recycle)
        waitUntil { list.adapter!!.itemCount > 1 }
        println("TEXTS " + texts(growth))
    }
}
