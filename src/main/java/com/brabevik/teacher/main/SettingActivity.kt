/*
 * Builds a settings screen whose rows open other screens, show the user agreement or privacy page
 * in a web fragment, or sign the user out. onCreate sets the toolbar title and then calls
 * initView, which attaches every click handler once. Sign-out goes through a confirmation dialog
 * that blanks the stored session strings through SpUtils and then starts LoginActivity in a fresh
 * task. Both document pages replace the whole content view with a WebTitleFragment pushed onto the
 * back stack, so Back returns to the settings rows.
 */
package com.brabevik.teacher.main

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.brabevik.headmaster.mine.SuggestActivity
import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseActivity
import com.brabevik.teacher.login.LoginActivity
import com.brabevik.teacher.login.ResetPwdActivity
import com.brabevik.teacher.main.fragment.WebTitleFragment
import com.brabevik.teacher.utils.SpUtils

class SettingActivity : BaseActivity() {
    /**
     * Page address passed to WebTitleFragment by loadAgreement; urlPrivacy below is used the same
     * way by loadPrivacy.
     */
    private val url = "http://portal.example/apk/protocol2021.html"
    private val urlPrivacy = "http://portal.example/apk/privacy2021.html"
    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("设置")
        // Runs after super.onCreate, because the findViewById lookups in initView need the content
        // view to be set up first.
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.about_us_tv).setOnClickListener {
            startActivity(
                Intent(
                    this@SettingActivity,
                    AboutUsActivity::class.java
                )
            )
        }
        findViewById<TextView>(R.id.suggest_tv).setOnClickListener {
            startActivity(
                Intent(
                    this@SettingActivity,
                    SuggestActivity::class.java
                )
            )
        }
        findViewById<TextView>(R.id.agreeTv).setOnClickListener {
            loadAgreement()
        }
        findViewById<TextView>(R.id.privacyTv).setOnClickListener {
            loadPrivacy()
        }
        findViewById<Button>(R.id.login_out_btn).setOnClickListener {
            showTipDialog()
        }
        findViewById<TextView>(R.id.reset_pwd).setOnClickListener {
            val intent = Intent(this, ResetPwdActivity::class.java)
            // this.intent is the Intent that launched this activity, not the local intent above.
            // If it was launched with from="main", "main" is passed on; any other value, or a
            // missing extra (null, which compares false), sends "pmain".
            val from = this.intent.getStringExtra("from")
            if ("main" == from) {
                intent.putExtra("from", from)
            } else {
                intent.putExtra("from", "pmain")
            }
            startActivity(intent)
        }
    }

    private fun showTipDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("提示")
        builder.setMessage("是否退出登录")
        builder.setNegativeButton("取消") { dialog, which ->
            dialog.dismiss()
        }
        // FLAG_ACTIVITY_CLEAR_TASK combined with FLAG_ACTIVITY_NEW_TASK removes every activity in
        // the current task, so Back from the login screen cannot return to signed-in screens.
        builder.setPositiveButton("确定") { dialog, which ->
            val intent = Intent(
                this,
                LoginActivity::class.java
            ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Clear the stored session before returning to the login screen
            SpUtils.getInstance(this).saveString("token", "")
            SpUtils.getInstance(this).saveString("identity", "")
            SpUtils.getInstance(this).saveString(
                "avatar", ""
            )
            SpUtils.getInstance(this).saveString(
                "schoolId", ""
            )
            SpUtils.getInstance(this).saveString(
                "teacherId", ""
            )
            SpUtils.getInstance(this).saveString(
                "userName", ""
            )
            SpUtils.getInstance(this).saveString(
                "userId", ""
            )
            SpUtils.getInstance(this).saveString(
                "userAccount", ""
            )
            SpUtils.getInstance(this).saveString(
                "userPwd", ""
            )
            SpUtils.getInstance(this).saveString(
                "role", ""
            )
            startActivity(intent)
            // This activity is finished along with the rest of the cleared task, so dismissing the
            // dialog here only closes it before that happens.
            dialog.dismiss()
        }
        val dialog = builder.create()
        dialog.show()
    }

    private fun loadAgreement() {
        val fragment: Fragment =
            WebTitleFragment.getInstance(url, "用户协议")
        // android.R.id.content is the activity's root container, so the fragment covers the whole
        // settings layout instead of sitting inside it.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(android.R.id.content, fragment)
        // Adding the transaction to the back stack lets Back pop the page and restore the settings
        // view. Each tap adds another entry.
        fragmentTransaction.addToBackStack("web")
        fragmentTransaction.commit()
    }

    private fun loadPrivacy() {
        val fragment: Fragment =
            WebTitleFragment.getInstance(urlPrivacy, "隐私政策")
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(android.R.id.content, fragment)
        fragmentTransaction.addToBackStack("web")
        fragmentTransaction.commit()
    }
}
