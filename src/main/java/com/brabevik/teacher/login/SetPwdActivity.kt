/*
 * Second step of a password reset, where the user types a new password twice. The confirm button
 * is enabled only while both fields hold text. On click the two entries must match; the password
 * is then hashed with Utils.getMd5 and sent with the phone number from the "phone" extra to the
 * presenter's confrm. The presenter reports back through setPwdSuccess, which opens the next
 * screen chosen by the "from" extra.
 */
package com.brabevik.teacher.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.brabevik.headmaster.main.PMainActivity
import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.login.presenterImpl.SetPwdPresenter
import com.brabevik.teacher.main.MainActivity
import com.brabevik.teacher.utils.ToJsonFactory
import com.brabevik.teacher.utils.Utils

import kotlinx.android.synthetic.main.activity_set_pwd.*

class SetPwdActivity : BaseView<SetPwdPresenter>() {

    override fun getPresenter(): SetPwdPresenter {
        return SetPwdPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_set_pwd
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        back.setOnClickListener { finish() }
        // MyTextWatcher turns this on and off as the two password fields change.
        btn_confirm.setEnabled(false)

        pwdEt.addTextChangedListener(MyTextWatcher())
        pwdAgainEt.addTextChangedListener(MyTextWatcher())

        btn_confirm.setOnClickListener(View.OnClickListener {
            val pwd: String = pwdEt.getText().toString()
            val pwdAgain: String = pwdAgainEt.getText().toString()
            if (pwd.isEmpty()) {
                showToast("请输入密码")
                return@OnClickListener
            }
            if (pwdAgain.isEmpty()) {
                showToast("请再次输入密码")
                return@OnClickListener
            }
            // On a mismatch both fields are cleared, which also makes the watcher disable the
            // button again.
            if (pwd != pwdAgain) {
                showToast("密码不一致，请重新输入")
                pwdEt.setText("")
                pwdAgainEt.setText("")
                return@OnClickListener
            }
            val map = HashMap<String, String>()
            // Kotlin's toString() on a missing extra yields the text "null" rather than throwing.
            map.put("mobile", intent.getStringExtra("phone").toString())
            // Only the MD5 digest goes into the request, not the typed password.
            val md5Pwd: String = Utils.getMd5(pwd)
            map.put("password", md5Pwd)
            p.confrm(ToJsonFactory.toJson(map))
        })
    }

    /**
     * 更新密码成功返回结果
     * @param s
     */
    fun setPwdSuccess(s: String) {
        showToast("设置成功")
        val from = this.intent.getStringExtra("from")
        // "login" opens LoginActivity, "pmain" opens PMainActivity, and any other value, including
        // a missing extra, opens MainActivity; this screen itself is not finished.
        if ("login" == from) {
            startActivity(Intent(this, LoginActivity::class.java))
        } else if ("pmain" == from) {
            startActivity(Intent(this, PMainActivity::class.java))
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    private inner class MyTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // Recomputed on every edit, so emptying either field disables the button again.
            btn_confirm.setEnabled(pwdEt.getText().toString().isNotEmpty() && pwdAgainEt.getText().toString().isNotEmpty())
        }
    }
}
