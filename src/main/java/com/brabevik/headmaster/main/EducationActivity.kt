/*
 * Shows three web pages under tabs, each a WebViewFragment whose URL carries the stored schoolId
 * and token. initView builds all three pages, shows the first one, then maps tab positions 0 to 2
 * onto showFragment. showFragment keeps one page visible at a time by hiding the current page and
 * then adding or showing the chosen one. A page that has been hidden keeps its fragment and view,
 * so switching back does not rebuild it. currentFragment is the shared state here and must be set
 * before the first showFragment call.
 */
package com.brabevik.headmaster.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.tabs.TabLayout
import com.brabevik.headmaster.main.fragment.WebViewFragment
import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseActivity
import com.brabevik.teacher.utils.SpUtils

class EducationActivity :BaseActivity(){
    private lateinit var currentFragment: Fragment
    private lateinit var webFragment1: WebViewFragment
    private lateinit var webFragment2: WebViewFragment
    private lateinit var webFragment3: WebViewFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // initView makes the pages anew on every create, so the fragment manager gets no saved
        // state: pages it put back would lie under the new ones.
        super.onCreate(null)
        initToolbar("教务数据")
        initView()
    }

    override fun getLayoutId(): Int{
        return R.layout.activity_education
    }

    private fun initView(){
        val schoolId = SpUtils.getInstance(this).getString("schoolId")
        val token = SpUtils.getInstance(this).getString("token")

        // This is a bare Fragment that never goes into the manager. It differs from every page, so
        // the identity check in showFragment lets the first call through.
        currentFragment = Fragment()
        webFragment1 = WebViewFragment.getInstance("https://teacher.school-portal.example/#/eduData?schoolId=$schoolId&token=$token")
        webFragment2 = WebViewFragment.getInstance("https://teacher.school-portal.example/#/eduData2?schoolId=$schoolId&token=$token")
        webFragment3 = WebViewFragment.getInstance("https://teacher.school-portal.example/#/eduData3?schoolId=$schoolId&token=$token")

        // The page for tab 0 is put up here. The listener below reacts only when the selection
        // changes.
        showFragment(webFragment1)

        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A position outside 0 to 2 matches no branch, so the visible page stays.
                when(tab!!.position){
                    0 -> {
                        showFragment(webFragment1)
                    }
                    1 -> {
                        showFragment(webFragment2)
                    }
                    2 -> {
                        showFragment(webFragment3)
                    }
                }
            }

        })

    }

    private fun showFragment(fragment: Fragment){
        // Reselecting the visible page returns early, so no empty transaction is built.
        if(currentFragment === fragment) return

        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()

        // The hide must come before the reassignment below, because after it the outgoing page is
        // no longer referenced.
        transaction.hide(currentFragment)
        currentFragment = fragment

        // A page's first visit adds it to web_container. Later visits only show the instance that
        // was hidden.
        if (fragment.isAdded){
            transaction.show(fragment).commitAllowingStateLoss()
        }else{
            transaction.add(R.id.web_container,fragment).commitAllowingStateLoss()
        }


    }
}
