/*
 * Shows a student's basic info, class records and growth records as three pages of a ViewPager
 * tied to a TabLayout. Each side drives the other: pager scrolling moves the tab indicator through
 * setScrollPosition, and selecting a tab sets the pager's current item.
 */
package com.brabevik.teacher.student

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.TabPagerAdapter
import com.brabevik.teacher.base.BaseActivity
import com.brabevik.teacher.student.fragment.ClassRecordFragment
import com.brabevik.teacher.student.fragment.GrowthRecordFragment
import com.brabevik.teacher.student.fragment.StudentBasicInfoFragment
import kotlinx.android.synthetic.main.activity_student_detail.*

class StudentDetailActivity : BaseActivity() {

    private lateinit var adapter : TabPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("学员详情")
        initView()
    }

    private fun initView() {
        // The list order sets the page indices: 0 is basic info, 1 is class records and 2 is
        // growth records. Tab positions map onto these indices directly.
        adapter = TabPagerAdapter(
                mutableListOf(
                        StudentBasicInfoFragment(),
                        ClassRecordFragment(),
                        GrowthRecordFragment()
                ), supportFragmentManager)
        // ViewPager keeps this many pages alive on each side of the current one. With three pages,
        // the farthest page is two away, so all three fragments stay created and none is rebuilt
        // while switching.
        student_pager.offscreenPageLimit = 3
        student_pager.adapter = adapter
        student_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // The fractional offset makes the indicator follow the finger. Position 1 with
                // offset 0.25, for example, puts it a quarter of the way from the second tab to
                // the third.
                student_tab.setScrollPosition(position,positionOffset,true)
            }

            override fun onPageSelected(position: Int) {

            }
        })

        student_tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // This pager change loops back through onPageScrolled, which keeps the indicator
                // at the chosen tab.
                student_pager.currentItem = tab!!.position
            }
        })
    }

    override fun getLayoutId() = R.layout.activity_student_detail
}
