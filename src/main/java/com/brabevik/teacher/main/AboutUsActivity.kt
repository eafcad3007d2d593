/*
 * Shows the app version from CretinAutoUpdateUtils and a control that dials the number shown in
 * the layout.
 */
package com.brabevik.teacher.main

import android.os.Bundle

import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseActivity
import com.brabevik.teacher.update.CretinAutoUpdateUtils
import com.brabevik.teacher.utils.CallPhoneClickListener

import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initToolbar("")

        initView()
    }

    private fun initView() {
        version_tv.text = "Version ${CretinAutoUpdateUtils.getVersionName(this)}"

        // The number is read from phone_tv once here, so later text changes are not seen by the
        // listener.
        call_us_tv.setOnClickListener(CallPhoneClickListener(this,phone_tv.text.toString()))
    }
}
