/*
 * Shows two finance web pages under tabs, each a WebViewFragment whose URL holds the stored
 * schoolId and token. initView builds both pages, shows the first, then routes tab positions 0 and
 * 1 to showFragment. showFragment hides the current page and adds or reshows the chosen one, and
 * it tracks the visible page in currentFragment. Each page is created once and kept while it is
 * hidden.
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

class FinanceActivity : BaseActivity() {
    private lateinit var currentFragment: Fragment
    private lateinit var webFragment1: WebViewFragment
    private lateinit var webFragment2: WebViewFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // initView makes the pages anew on every create, so the fragment manager gets no saved
        // state: pages it put back would lie under the new ones.
        super.onCreate(null)
        initToolbar("财务数据")
        initView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_finance
    }

    private fun initView() {
        val schoolId = SpUtils.getInstance(this).getString("schoolId")
        val token = SpUtils.getInstance(this).getString("token")

        // This placeholder is never added to the manager. Because it never equals a page, the
        // first showFragment call is not skipped.
        currentFragment = Fragment()
        webFragment1 = WebViewFragment.getInstance("https://teacher.school-portal.example/#/financeData?schoolId=$schoolId&token=$token")
        webFragment2 = WebViewFragment.getInstance("https://teacher.school-portal.example/#/financeData2?schoolId=$schoolId&token=$token")

        showFragment(webFragment1)

        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Only positions 0 and 1 are handled; any other position leaves the current page
                // in place.
                when (tab!!.position) {
                    0 -> {
                        showFragment(webFragment1)
                    }
                    1 -> {
                        showFragment(webFragment2)
                    }
                }
            }

        })

    }

    private fun showFragment(fragment: Fragment) {
        // Selecting the page already on screen does nothing.
        if (currentFragment === fragment) return

        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()

        // The outgoing page is hidden while currentFragment still points to it; the field then
        // moves to the new page.
        transaction.hide(currentFragment)
        currentFragment = fragment

        if (fragment.isAdded) {
            // commitAllowingStateLoss lets a tab switch go through even after the activity's state
            // is saved. In that case the change may not survive a restore.
            transaction.show(fragment).commitAllowingStateLoss()
        } else {
            transaction.add(R.id.web_container, fragment).commitAllowingStateLoss()
        }


    }

}
