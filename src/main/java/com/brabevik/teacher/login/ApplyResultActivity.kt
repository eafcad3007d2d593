/*
 * Shown after an application is submitted. Back closes it, and call_btn hands a fixed number to
 * CallPhoneClickListener.
 */
package com.brabevik.teacher.login

import android.os.Bundle

import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseActivity
import com.brabevik.teacher.utils.CallPhoneClickListener
import kotlinx.android.synthetic.main.activity_apply_result.*

//申请结果页面
class ApplyResultActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        back.setOnClickListener {
            finish()
        }
        call_btn.setOnClickListener(CallPhoneClickListener(this, "10000000000"))

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_apply_result
    }
}
