/*
 * First step of a password reset: the user types a phone number, asks for a verification code,
 * then submits number and code through the presenter p. The presenter reports back through
 * getCodeSuccess, which starts a 60-second countdown on the get-code button, and verifySuccess,
 * which opens SetPwdActivity with the phone number and the incoming "from" extra. The verify
 * button starts disabled and is enabled by MyWatcher once both fields hold text.
 */
package com.brabevik.teacher.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.entity.VerifyCodeBean
import com.brabevik.teacher.login.presenterImpl.ResetPresenterImpl
import com.brabevik.teacher.utils.CountDownTimerUtils
import com.brabevik.teacher.utils.RegexUtils
import com.brabevik.teacher.utils.ToJsonFactory

import kotlinx.android.synthetic.main.activity_reset_pwd.*

class ResetPwdActivity : BaseView<ResetPresenterImpl>() {

    private var countDownTimer: CountDownTimerUtils? = null

    override fun getPresenter(): ResetPresenterImpl {
        return ResetPresenterImpl()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reset_pwd
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        back.setOnClickListener { finish() }
        // Stays disabled until MyWatcher sees both the phone and code fields non-empty.
        btn_verify.setEnabled(false)

        get_code.setOnClickListener{
            if(phoneEt.getText().toString().isEmpty()){
                showToast("请输入手机号")
                return@setOnClickListener
            }
            // Only a number that passes RegexUtils.isMobileSimple reaches the presenter; anything
            // else just shows a toast.
            if (RegexUtils.isMobileSimple(phoneEt.getText().toString()))p.getCode(phoneEt.getText().toString())
            else showToast("请输入正确的手机号")
        }
        phoneEt.addTextChangedListener(MyWatcher())
        verifyEt.addTextChangedListener(MyWatcher())

        btn_verify.setOnClickListener {
            val phone: String = phoneEt.getText().toString()
            val verifyCode: String = verifyEt.getText().toString()
            if (phone.isEmpty()) {
                showToast("请输入手机号码")
                return@setOnClickListener
            }
            if (verifyCode.isEmpty()) {
                showToast("请输入验证码")
                return@setOnClickListener
            }
            // Sent as one JSON object with the keys "mobile" and "verifyCode".
            val map = HashMap<String, String>()
            map.put("mobile", phone)
            map.put("verifyCode", verifyCode)
            p.verify(ToJsonFactory.toJson(map))
        }
    }

    fun verifySuccess(s: String) {
        // "from" is passed on unchanged so SetPwdActivity can choose the screen to open after the
        // password is set.
        val from = this.intent.getStringExtra("from")
        startActivity(Intent(this, SetPwdActivity::class.java)
            .putExtra("phone", phoneEt.getText().toString())
            .putExtra("from", from))
    }

    /**
     * 获取验证码成功返回结果
     * @param s
     */
    fun getCodeSuccess(s: VerifyCodeBean) {
        // 60 * 1000 = 60000 ms in total with 1000 ms ticks; each successful code request replaces
        // the stored timer reference.
        countDownTimer = CountDownTimerUtils(get_code, (1000 * 60).toLong(), 1000)
        countDownTimer?.start()
    }

    private inner class MyWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        /**
         * Enables the button once both fields have text but does not disable it again, so the
         * click handler repeats the empty checks.
         */
        override fun afterTextChanged(s: Editable?) {
            if (!phoneEt.getText().toString().isEmpty()) {
                if (verifyEt.getText().toString().isNotEmpty()) {
                    btn_verify.setEnabled(true)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it no longer updates get_code after the screen is gone.
        countDownTimer?.cancle()
    }
}
