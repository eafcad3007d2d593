/*
 * Opens the timetable screen under a toolbar titled 课表 and puts a CourseFragment into the
 * container on create.
 */
package com.brabevik.headmaster.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseActivity
import com.brabevik.teacher.main.fragment.CourseFragment

/**
 * Shows a single CourseFragment in container. The placeholder currentFragment makes the first
 * showFragment call add courseFragment.
 */
class TimeTableActivity : BaseActivity() {
    private var currentFragment: Fragment=Fragment()
    /**
     * Created with the activity, so each new activity instance adds its own CourseFragment on
     * create.
     */
    private var courseFragment= CourseFragment()
    override fun getLayoutId(): Int =R.layout.activity_time_table

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("课表")
        showFragment(courseFragment)
    }

    private fun initFragment() {
        CourseFragment()
    }

    private fun showFragment(fragment: Fragment) {
        // After the first call currentFragment is courseFragment, so calling again with it does
        // nothing.
        if (currentFragment != fragment) {
            val  beginTransaction = supportFragmentManager.beginTransaction()
            beginTransaction.hide(currentFragment)
            currentFragment = fragment
            if (fragment.isAdded) {
                beginTransaction.show(fragment).commitAllowingStateLoss()
            } else {
                beginTransaction.add(R.id.container, fragment).commitAllowingStateLoss()
            }
        }
    }
}
