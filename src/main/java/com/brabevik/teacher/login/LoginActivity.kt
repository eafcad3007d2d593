/*
 * Signs a user in, either by hand from the form or at start from a stored account and password
 * MD5, and sends a JSON map through the presenter p. On success, loginSucess stores the returned
 * profile and permission flags in SpUtils and opens the main screen for the user's identity,
 * clearing the task. The form accepts a sign-in only with the consent box checked and both fields
 * filled, and the login button is enabled only while both fields hold text. The agreement and
 * privacy pages open as a WebTitleFragment over the whole content view.
 */
package com.brabevik.teacher.login

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import com.brabevik.headmaster.main.PMainActivity
import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.entity.UserInfo
import com.brabevik.teacher.login.presenterImpl.LoginPresenterImpl
import com.brabevik.teacher.main.MainActivity
import com.brabevik.teacher.main.fragment.WebTitleFragment
import com.brabevik.teacher.utils.SpUtils
import com.brabevik.teacher.utils.ToJsonFactory
import com.brabevik.teacher.utils.Utils
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseView<LoginPresenterImpl>() {

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun getPresenter(): LoginPresenterImpl = LoginPresenterImpl()

    private var TAG = "LoginActivity"

    // Privacy consent checkbox, bound in initView; the login click handler asserts it is non-null,
    // so initView must run before any click.
    private var mRecordLed: CheckBox? = null

    // The password's MD5 as last sent; a sign-in that it passes keeps it
    private var pwdMd5 = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        autoLogin()
    }

    // Runs after initView, so the name field exists. With no stored account nothing happens.
    // Otherwise the name field is filled and the stored MD5 is sent as it is, without hashing
    // again, after a 1000 ms delay on the current thread's looper.
    private fun autoLogin() {
        val userAccount = SpUtils.getInstance(this).getString("userAccount")
        val userPwd = SpUtils.getInstance(this).getString("userPwd")
        if (!userAccount.isNullOrEmpty()) {
            user_name.setText(userAccount)
            val paramsMap = HashMap<String, String>()
            paramsMap["account"] = userAccount
            // Only the password's MD5 is kept, as the server takes it
            pwdMd5 = userPwd
            paramsMap["password"] = pwdMd5

            Handler().postDelayed({
                p.doLogin(ToJsonFactory.toJson(paramsMap))
            }, 1000)
        }
    }


    /**
     * 用户信息保存
     * 跳转
     */
    fun loginSucess(userInfo: UserInfo.DataBean) {

        val user = userInfo
        // A noAuthority identity stops here with a message, leaving stored data and the current
        // screen as they were.
        if (user.identity == "noAuthority") {
            showToast("没有权限，不能登录")
            return
        }
        // The account saved is the name field's text as it stands, untrimmed, not a value from the
        // reply.
        SpUtils.getInstance(this).saveString("userAccount", user_name.text.toString())
        SpUtils.getInstance(this).saveString("userPwd", pwdMd5)
        SpUtils.getInstance(this).saveString("token", user.token)
        SpUtils.getInstance(this).saveString("teacherId", user.teacherId.toString())
        SpUtils.getInstance(this).saveString("userName", user.username)
        SpUtils.getInstance(this).saveString("avatar", user.teacherPic)
        SpUtils.getInstance(this).saveString("userId", user.id.toString())
        SpUtils.getInstance(this).saveString("schoolId", user.schoolId.toString())
        SpUtils.getInstance(this).saveString("identity", user.identity.toString())
        SpUtils.getInstance(this).saveString("schoolName", user.schoolName)
        SpUtils.getInstance(this).saveInt("auth", user.ifAuth)
        SpUtils.getInstance(this).saveInt("ifHandHour", user.ifHandHour)
        SpUtils.getInstance(this).saveInt("ifCourseTeacher", user.ifCourseTeacher)
        // Reset first, so that an empty roleResourceList, where the loop body never runs, still
        // leaves clock-in off; in that case the other two flags are not written and keep any
        // earlier stored values.
        SpUtils.getInstance(this).saveBool("PERMISSIONS_CLOCK_IN", false)
        var recordingLessonsLimits = false
        var checkPhoneLimits = false
        var clock: Boolean = false
        // Each matching resource id turns on one flag: 271 for clock-in, 247 for recording lessons
        // and 250 for phone check. The flags are written once, on the last index, so a list [247,
        // 271] stores recording and clock-in as true and phone check as false.
        user.roleResourceList.indices.forEach {
            if(user.roleResourceList[it] == 271){
                clock = true
            }
            if(user.roleResourceList[it] == 247){
                recordingLessonsLimits = true
            }
            if(user.roleResourceList[it] == 250){
                checkPhoneLimits = true
            }
            if (it == user.roleResourceList.size - 1) {
                SpUtils.getInstance(this).saveBool("recordingLessonsLimits", recordingLessonsLimits)
                SpUtils.getInstance(this).saveBool("checkPhoneLimits", checkPhoneLimits)
                SpUtils.getInstance(this).saveBool("PERMISSIONS_CLOCK_IN",clock)

            }
        }
        // Only used for the ChooseRoleActivity launch below.
        val intent = Intent()
        // Each launch clears the task and starts it anew, so this screen is not left under the
        // main screen. Identities other than the three handled here store the data but open
        // nothing.
        if (user.identity == "teacher") {
            startActivity(Intent(this@LoginActivity, MainActivity::class.java).setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

            SpUtils.getInstance(this).saveString("role", "1")

            this.finish()
        }
        // 园长角色
        else if (user.identity == "principal") {


            startActivity(Intent(this@LoginActivity, PMainActivity::class.java).setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            SpUtils.getInstance(this).saveString("role", "0")
            finish()
        }
        // 老师兼园长角色
        else if (user.identity == "PandT") {
            // For PandT, the role saved by an earlier sign-in picks the screen, with 0 for
            // principal and 1 for teacher; with no role saved, the user picks in
            // ChooseRoleActivity.
            when (SpUtils.getInstance(this).getString("role")) {
                "0" -> {
                    startActivity(Intent(this@LoginActivity, PMainActivity::class.java).setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
                "1" -> {
                    startActivity(Intent(this@LoginActivity, MainActivity::class.java).setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
                else -> {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.setClass(this@LoginActivity, ChooseRoleActivity::class.java)
                    startActivity(intent)
                }
            }
            finish()
        }


    }

    private fun initView() {
        back.setOnClickListener {
            finish()
        }

        agreeTv.setOnClickListener {
            loadAgreement()
        }

        privacyTv.setOnClickListener {
            loadPrivacy()
        }

        user_name.addTextChangedListener(MyTextWatcher())
        user_pwd.addTextChangedListener((MyTextWatcher()))
        mRecordLed = findViewById<View>(R.id.record_camera_led) as CheckBox


        btn_login.setOnClickListener {
            // Checks run in order: consent, then account, then password, and each failed check
            // stops the click with a prompt.
            if (!mRecordLed!!.isChecked) {
                AlertDialog.Builder(this@LoginActivity).setTitle("提示")
                    .setMessage("请勾选同意隐私政策")
                    .setPositiveButton("确定", null)
                    .show()
                return@setOnClickListener
            }



            val userAccount = user_name.text.toString()
            if (userAccount.isEmpty()) {
                showToast("请输入账号")
                return@setOnClickListener
            }

            val userPwd = user_pwd.text.toString()
            if (userPwd.isEmpty()) {
                showToast("请输入密码")
                return@setOnClickListener
            }

            val paramsMap = HashMap<String, String>()

            paramsMap["account"] = user_name.text.toString().trim()
            // Only the MD5 of the trimmed password is sent and kept in pwdMd5, which loginSucess
            // later stores for autoLogin.
            pwdMd5 = Utils.getMd5(user_pwd.text.toString().trim())
            paramsMap["password"] = pwdMd5

            p.doLogin(ToJsonFactory.toJson(paramsMap))
        }

        go_apply.setOnClickListener {
            startActivity(Intent(this@LoginActivity, ApplyActivity::class.java))
        }

        login_forget.setOnClickListener {
            startActivity(Intent(this@LoginActivity, ResetPwdActivity::class.java).putExtra("from","login"))
        }



    }

    private fun loadAgreement(){

        val fragment = WebTitleFragment.getInstance(url,"用户协议")

        // Adding the transaction to the back stack lets Back remove the page and show the form
        // again instead of closing the activity.
        supportFragmentManager.beginTransaction().run {
            replace(android.R.id.content,fragment)
            addToBackStack("web")
            commit()
        }

    }

    private fun loadPrivacy(){

        val fragment = WebTitleFragment.getInstance(urlPrivacy,"隐私政策")

        supportFragmentManager.beginTransaction().run {
            replace(android.R.id.content,fragment)
            addToBackStack("web")
            commit()
        }

    }

    // One watcher class serves both fields and rereads both on every change, so the button state
    // does not depend on which field changed.
    inner class MyTextWatcher : TextWatcher {

        override fun afterTextChanged(s: Editable?) {
            val userName = user_name.text.toString()
            val userPwd = user_pwd.text.toString()
            btn_login.isEnabled = userName.isNotEmpty() && userPwd.isNotEmpty()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }


        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    // Page addresses for loadAgreement and loadPrivacy; they are declared last but set when the
    // activity is constructed, before any click reads them.
    private val url = "http://docs.example/apk/protocol2021.html"
    private val urlPrivacy = "http://docs.example/apk/privacy2021.html"

}
