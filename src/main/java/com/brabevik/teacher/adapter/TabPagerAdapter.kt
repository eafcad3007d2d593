/*
 * Pages a ViewPager through a given fragment list by index.
 */
package com.brabevik.teacher.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabPagerAdapter(
    var fragments: List<Fragment>,
    fm: FragmentManager
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount() = fragments.size

    /**
     * Left empty so pages scrolled out of range are not torn down and keep their views.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        //不销毁页面
    }

}
