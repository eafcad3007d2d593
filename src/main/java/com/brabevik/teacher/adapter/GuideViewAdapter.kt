/*
 * Serves a fixed list of fragments to a pager, where each page position indexes the list directly
 * and the page count equals its size.
 */
package com.brabevik.teacher.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class GuideViewAdapter(var fm:FragmentManager, var fragments:List<Fragment>) : FragmentPagerAdapter(fm){
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
