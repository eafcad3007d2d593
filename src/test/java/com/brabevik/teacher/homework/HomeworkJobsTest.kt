package com.brabevik.teacher.homework

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brabevik.teacher.AppTest
import com.brabevik.teacher.main.MainActivity
import org.junit.Test

class HomeworkJobsTest : AppTest() {

    private fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    private fun tap(activity: Activity, text: String) {
        waitUntil { find(activity.window.decorView, text) != null }
        var v: View = find(activity.window.decorView, text)!!
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    @Test
    fun explore() {
        val main: MainActivity = signIn("13800000002")
        tap(main, "作业")
        val hw: HomeworkActivity = next(main)
        Thread.sleep(1500)
        waitUntil { true }
        println("HW: " + texts(hw))
    }
}
