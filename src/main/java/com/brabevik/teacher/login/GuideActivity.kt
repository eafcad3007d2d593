/*
 * Shows a paged intro of four images. One GuideFragment per entry in pics feeds the ViewPager
 * through GuideViewAdapter. A row of dot ImageViews marks the page on show by its enabled state,
 * and the page listener moves the enabled dot on each page change, with currentIndex remembering
 * which dot is on.
 */
package com.brabevik.teacher.login

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.GuideViewAdapter
import com.brabevik.teacher.base.BaseActivity
import kotlinx.android.synthetic.main.activity_guide.*

class GuideActivity : BaseActivity() {

    // Index of the one enabled dot; setCurDot turns this dot off before it moves the mark.
    private var currentIndex: Int = 0
    private lateinit var fragments : MutableList<Fragment>
    private val pics: IntArray =
        intArrayOf(R.mipmap.guide1,R.mipmap.guide2,R.mipmap.guide3,R.mipmap.guide4)
    private lateinit var dots: Array<ImageView?>

    override fun getLayoutId(): Int = R.layout.activity_guide

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
    }

    private fun initView() {
        //初始化Fragment列表
        fragments = ArrayList<Fragment>()
        for (i in pics.indices) {
            val fragment = GuideFragment.newInstance(pics[i])
            fragments.add(fragment)
        }
        val adapter = GuideViewAdapter(supportFragmentManager,fragments)
        vp_guide.adapter = adapter
        vp_guide.addOnPageChangeListener(PageChangeListener())

        //底部小点的初始化
        initDots()

    }

    private fun initDots(){
        val ll = findViewById<LinearLayout>(R.id.ll)
        // Takes the first pics.size children of ll as dots; the cast throws if ll has fewer
        // children or one of them is not an ImageView.
        dots = arrayOfNulls(pics.size)

        for (i in pics.indices){
            dots[i] = ll.getChildAt(i) as ImageView
            dots[i]?.isEnabled = false
            dots[i]?.tag = i;
        }
        currentIndex = 0
        // All dots start disabled, then the first dot is enabled to match the page the pager opens
        // on.
        dots[currentIndex]?.isEnabled = true
    }


    private fun setCurView(position: Int) {
        if (position < 0 || position >= pics.size) {
            return
        }
        vp_guide.currentItem = position
    }

    /**
     * 设置当前页面的小点
     */
    private fun setCurDot(position: Int) {
        // Selecting the page already marked returns early, so no dot is both enabled and disabled
        // in one call. For example, from currentIndex 0, page 2 enables dot 2, disables dot 0 and
        // sets currentIndex to 2.
        if (position < 0 || position > pics.size || currentIndex == position) {
            return
        }
        dots[position]?.isEnabled = true
        dots[currentIndex]?.isEnabled = false
        currentIndex = position
    }

    private inner class PageChangeListener : ViewPager.OnPageChangeListener{
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {}

        override fun onPageSelected(position: Int) {
            // Index 3 is the last of the four images in pics, and that page carries its own
            // buttons, so the dot row is hidden there; this number does not follow a change in the
            // length of pics.
            if(position == 3){
                ll.visibility = View.GONE
            }
            else{
                ll.visibility = View.VISIBLE
            }

            setCurDot(position)

        }
    }

}
