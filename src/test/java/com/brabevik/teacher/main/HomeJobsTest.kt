package com.brabevik.teacher.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brabevik.teacher.AppTest
import com.brabevik.teacher.R
import org.junit.Test

class HomeJobsTest : AppTest() {

    @Test
    fun probe() {
        val main: MainActivity = signIn("13800000002")
        waitUntil { texts(main).any { it.contains("东湖校区") } }
        println("HOME: " + texts(main))
        val list = main.findViewById<RecyclerView>(R.id.main_recycle)
        println("count " + list.adapter!!.itemCount)
        main.findViewById<View>(R.id.radioGroup).let { (it as android.view.ViewGroup).getChildAt(1).performClick() }
        waitUntil(5000) { false }
    }
}
