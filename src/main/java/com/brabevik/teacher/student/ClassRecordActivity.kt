/*
 * Shows monthly and total class records as two pages of a ViewPager and keeps the pager and the
 * TabLayout in step in both directions. Scrolling the pager moves the tab indicator, and selecting
 * a tab switches the pager page.
 */
package com.brabevik.teacher.student

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.TabPagerAdapter
import com.brabevik.teacher.base.BaseActivity
import com.brabevik.teacher.student.fragment.MonthClassFragment
import com.brabevik.teacher.student.fragment.TotalClassFragment
import kotlinx.android.synthetic.main.activity_class_record.*

class ClassRecordActivity : BaseActivity() {

    private lateinit var adapter: TabPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("上课记录")
        initFragment()
    }

    private fun initFragment() {
        // The list order fixes the page indices: 0 is MonthClassFragment and 1 is
        // TotalClassFragment, so the tab positions must follow the same order.
        adapter = TabPagerAdapter(
                mutableListOf(
                        MonthClassFragment(),
                        TotalClassFragment()
                ), supportFragmentManager)
        class_record_vp.adapter = adapter
        class_record_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Passing the fractional offset lets the indicator slide with the swipe. For
                // example, halfway from page 0 to page 1 gives position 0 and offset 0.5. Passing
                // true also updates which tab's text is shown as selected.
                class_record_tab.setScrollPosition(position, positionOffset, true)
            }

            override fun onPageSelected(position: Int) {

            }
        })

        class_record_tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Setting currentItem scrolls the pager. That scroll then reaches onPageScrolled
                // above, which moves the indicator to match.
                class_record_vp.currentItem = tab!!.position
            }
        })
    }

    override fun getLayoutId() = R.layout.activity_class_record
}
