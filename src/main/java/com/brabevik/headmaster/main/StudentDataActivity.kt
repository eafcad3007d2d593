/*
 * Shows four student data web pages under tabs, and each page is a WebViewFragment whose URL
 * carries the stored schoolId and token. initView builds all four pages and shows the first. The
 * tab listener then switches pages by hiding the current one and showing or adding the chosen one
 * in web_container, so a loaded page stays alive while hidden.
 */
package com.brabevik.headmaster.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.brabevik.headmaster.main.fragment.WebViewFragment
import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseActivity
import com.brabevik.teacher.utils.SpUtils
import kotlinx.android.synthetic.main.activity_student_data.*

class StudentDataActivity : BaseActivity() {

    // Set in initView to a placeholder that matches no page, so the first showFragment hides it
    // and adds the first page.
    private lateinit var currentFragment: Fragment
    private lateinit var webFragment1: WebViewFragment
    private lateinit var webFragment2: WebViewFragment
    private lateinit var webFragment3: WebViewFragment
    private lateinit var webFragment4: WebViewFragment

    override fun getLayoutId(): Int  =R.layout.activity_student_data

    override fun onCreate(savedInstanceState: Bundle?) {
        // initView makes the pages anew on every create, so the fragment manager gets no saved
        // state: pages it put back would lie under the new ones.
        super.onCreate(null)
        initToolbar("学员数据")
        initView()
    }

    private fun initView() {
        val schoolId= SpUtils.getInstance(this).getString("schoolId")
        val token= SpUtils.getInstance(this).getString("token")
        currentFragment=Fragment()
        webFragment1= WebViewFragment.getInstance("https://teacher.example/#/studentData?schoolId=$schoolId&token=$token")
        webFragment2= WebViewFragment.getInstance("https://teacher.example/#/studentData2?schoolId=$schoolId&token=$token")
        webFragment3= WebViewFragment.getInstance("https://teacher.example/#/studentData3?schoolId=$schoolId&token=$token")
        webFragment4= WebViewFragment.getInstance("https://teacher.example/#/studentData4?schoolId=$schoolId&token=$token")
        showFragment(webFragment1)
        tab_layout.addOnTabSelectedListener(object:TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Positions 0 to 3 map to the four pages in order, and any other position changes
                // nothing.
                val position = tab!!.position
                when (position) {
                    0 -> showFragment(webFragment1)
                    1 -> showFragment(webFragment2)
                    2 -> showFragment(webFragment3)
                    3 -> showFragment(webFragment4)
                }
            }
            // Reselecting the visible tab needs no work, since its page is already shown.
            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }
        })
    }

    private fun showFragment(fragment: Fragment) {
        // A page added once is only shown again on later switches and is never added twice;
        // choosing the visible page does nothing.
        if (currentFragment != fragment) {
            val beginTransaction = supportFragmentManager.beginTransaction()
            beginTransaction.hide(currentFragment)
            currentFragment = fragment
            if (fragment.isAdded) {
                beginTransaction.show(fragment).commitAllowingStateLoss()
            } else {
                beginTransaction.add(R.id.web_container, fragment).commitAllowingStateLoss()
            }
        }
    }
}
