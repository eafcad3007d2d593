/*
 * Shows the static usage guide screen: it sets the layout and the toolbar title and holds no other
 * logic.
 */
package com.brabevik.headmaster.main

import android.os.Bundle

import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseActivity

class LearnDetailActivity:BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("使用指南")

    }
    override fun getLayoutId() =R.layout.activity_learn_detail

}
