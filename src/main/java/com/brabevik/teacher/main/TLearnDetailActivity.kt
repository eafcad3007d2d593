/*
 * Shows a plain screen that inflates activity_tlearn_detail through getLayoutId and sets its
 * toolbar title, with no handlers of its own.
 */
package com.brabevik.teacher.main

import android.os.Bundle

import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseActivity

class TLearnDetailActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_tlearn_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("使用指南")
    }
}
