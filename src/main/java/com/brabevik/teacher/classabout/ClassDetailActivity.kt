/*
 * Shows one class's details as three swipeable pages (basic info, course records and students) in
 * a ViewPager kept in step with a TabLayout. Tapping a tab moves the pager, and dragging the pager
 * moves the tab indicator back.
 */
package com.brabevik.teacher.classabout

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.TabPagerAdapter
import com.brabevik.teacher.base.BaseActivity
import com.brabevik.teacher.classabout.fragment.BasicInfoFragment
import com.brabevik.teacher.classabout.fragment.ClassStudentFragment
import com.brabevik.teacher.classabout.fragment.CourseRecordFragment
import kotlinx.android.synthetic.main.activity_class_detail.*

class ClassDetailActivity : BaseActivity() {

    private lateinit var adapter: TabPagerAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_class_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initToolbar("班级详情")
        initView()
        initViewPager()
    }

    private fun initView() {
        // This runs before the listener below is added, so selecting the first tab here does not
        // move the pager.
        classDetailTab.getTabAt(0)?.select()

        classDetailTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab positions map straight onto indices of the fragment list built in
                // initViewPager, so tab 1 shows CourseRecordFragment.
                classDetailVp.currentItem = tab.position
            }
        })
    }

    private fun initViewPager() {
        val list = arrayListOf<Fragment>()
        list.add(BasicInfoFragment())
        list.add(CourseRecordFragment())
        list.add(ClassStudentFragment())

        adapter = TabPagerAdapter(list, supportFragmentManager)
        // With three pages, a limit of 3 keeps every fragment alive off screen, so switching tabs
        // does not rebuild a page.
        classDetailVp.offscreenPageLimit = 3
        classDetailVp.adapter = adapter
        classDetailVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            // For example, position 0 with offset 0.5 puts the indicator halfway between the first
            // and second tab.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // 滚动时改变
                classDetailTab.setScrollPosition(position, positionOffset, true)
            }

            override fun onPageSelected(position: Int) {

            }
        })
    }
}
