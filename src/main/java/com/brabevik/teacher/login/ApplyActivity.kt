/*
 * Collects the details of someone applying to use the app: a name, an institution name, a phone
 * number and an SMS code. It sends a code request and the final application through the presenter
 * `p`. The presenter reports back through getCodeSuccess, getApplyMoldel and getDataSuccess. While
 * the keyboard is up, each newly focused field lifts the form's container by 62dp through a shared
 * offset and per-field flags, and closing the keyboard animates it back and resets that state.
 * getDataSuccess saves the returned user fields to SpUtils and picks the next screen from the
 * identity value.
 */
package com.brabevik.teacher.login

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import com.brabevik.headmaster.main.PMainActivity
import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.entity.ApplyCountModel
import com.brabevik.teacher.entity.UserInfo
import com.brabevik.teacher.login.presenterImpl.ApplyPresenterImpl
import com.brabevik.teacher.main.MainActivity
import com.brabevik.teacher.utils.CountDownTimerUtils
import com.brabevik.teacher.utils.RegexUtils
import com.brabevik.teacher.utils.SoftKeyboardStateHelper
import com.brabevik.teacher.utils.SpUtils
import com.brabevik.teacher.utils.ToJsonFactory
import com.brabevik.teacher.utils.Utils
import kotlinx.android.synthetic.main.activity_apply.*

class ApplyActivity : BaseView<ApplyPresenterImpl>() {
    // Pixels the input's parent is currently shifted upward. Each first focus of a field adds
    // 62dp, and closing the keyboard sets it back to 0.
    private var currentPosition: Int = 0
    // Screen y of `input`, filled in by getViewPosition. In this class it is only logged.
    private var oriPosition: Int = 0
    // One flag per field, set once that field has lifted the layout. Focusing the same field again
    // adds no further shift until the keyboard-closed callback clears all four flags.
    private var nameIsTrans: Boolean = false
    private var schoolIsTrans: Boolean = false
    private var phoneTrans: Boolean = false
    private var codeIsTrans: Boolean = false
    // Kept in a field so onDestroy can cancel the countdown started in getCodeSuccess.
    private var countDownTimer: CountDownTimerUtils? = null
    private var anim: ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    // Installs the submit handler. The checks run in order: name, institution, phone present,
    // phone format, then code. The first one that fails shows its toast and stops, so nothing is
    // sent until all of them pass.
    private fun doCommit() {
        apply_commoit.setOnClickListener {
            //提交申请信息
            val username = userNameEt.text.toString()
            val schoolname = schoolNameEt.text.toString()
            val phone = phoneEt.text.toString()

            if (username.isEmpty()) {
                showToast("请输入您的称呼")
                return@setOnClickListener
            }
            if (schoolname.isEmpty()) {
                showToast("请输入机构名称")
                return@setOnClickListener
            }
            if (phone.isEmpty()) {
                showToast("请输入手机号")
                return@setOnClickListener
            }
            if (!RegexUtils.isMobileSimple(phone)) {
                showToast("请输入正确的手机号")
                return@setOnClickListener
            }
            val code = codeEt.text.toString()
            if (code.isEmpty()) {
                showToast("请输入验证码")
                return@setOnClickListener
            }
            //提交申请
            val map = HashMap<String, String>()
            // The entered values plus fixed fields go into a map, and the map is serialized with
            // ToJsonFactory for the request body.
            map["instName"] = schoolname
            map["instPerson"] = username
            map["mobile"] = phone
            map["memo"] = "来自android"
            map["type"] = "2"
            map["channel"] = "Xiaomi"
            map["code"] = codeEt.text.toString()
            // MD5 of the phone number with a fixed suffix, the same derivation used for the code
            // request, so both requests carry matching values for one number.
            map["uuid"] = Utils.getMd5(phoneEt.text.toString() + "!@#$")
            p.commit("+JpRkCNZ1ilKweG7rQF14ul7VJ0xa9WMFBQjf7pxGVBpWrzf\$NQ2E7dd9IpgQI9g", ToJsonFactory.toJson(map))

        }
    }

    // Presenter callback after a successful application. It opens the result screen and does not
    // read `model`. This activity is not finished, so Back returns here.
    fun getApplyMoldel(model: ApplyCountModel) {
        startActivity(Intent(this, ApplyResultActivity::class.java))
    }

    /*
    获取验证码
     */
    fun getCodeSuccess(s: String) {
        // Starts a countdown bound to the get_code view with 60000 ms total and 1000 ms steps. It
        // replaces any earlier timer held in the field.
        countDownTimer = CountDownTimerUtils(get_code, 60000, 1000)
        countDownTimer?.start()
    }

    private fun initView() {
        // Measures the input position after a 500 ms delay, giving the layout time to be placed on
        // screen before its location is read.
        Handler().postDelayed({
            getViewPosition()
        }, 500)
        back.setOnClickListener {
            finish()
        }
        //申请
        doCommit()
        // Repeats the submit handler's phone checks (non-empty, then RegexUtils format) before
        // asking the presenter to send a code.
        get_code.setOnClickListener {
            val phone = phoneEt.text.toString()
            if (phone.isEmpty()) {
                showToast("请输入手机号")
                return@setOnClickListener

            }
            //校验手机号
            if (!RegexUtils.isMobileSimple(phoneEt.text.toString())) {
                showToast("请输入正确的手机号")
                return@setOnClickListener
            }
            //获取验证码
            p.getCode(phoneEt.text.toString(), Utils.getMd5(phoneEt.text.toString() + "!@#$"))
        }

        // Watches the keyboard on `input`'s parent, the same view the focus listeners translate.
        SoftKeyboardStateHelper(input.getParent() as View).addSoftKeyboardStateListener(object : SoftKeyboardStateHelper.SoftKeyboardStateListener {
            override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {

            }

            override fun onSoftKeyboardClosed() { //恢复位置

                // Animates from the current lifted offset back to 0 over 400 ms. Clearing the
                // offset and flags afterwards lets each field lift the form again the next time
                // the keyboard opens.
                val anim = ObjectAnimator.ofFloat(input.getParent() as View, "translationY", -currentPosition.toFloat(), 0f)
                anim.interpolator = AccelerateDecelerateInterpolator()
                anim.duration = 400
                anim.start()
                currentPosition = 0
                nameIsTrans = false
                schoolIsTrans = false
                phoneTrans = false
                codeIsTrans = false

            }
        })

        userNameEt.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                Log.e("==", "ppp=$currentPosition")
                // Lifts only on gaining focus, once per field, and while the offset is below four
                // steps. For example, if dip2px returns 186 the limit is 744; the first field
                // moves 0 to -186, and a second field moves -186 to -372.
                if (hasFocus && !nameIsTrans && currentPosition < 4 * Utils.dip2px(this@ApplyActivity, 62f)) {

                    // The animation starts from the current offset, so successive lifts chain
                    // smoothly instead of jumping back to 0.
                    val fromY = (-currentPosition).toFloat()
                    currentPosition += Utils.dip2px(this@ApplyActivity, 62f)
                    nameIsTrans = true

                    val anim = ObjectAnimator.ofFloat(input.getParent() as View, "translationY", fromY, (-currentPosition).toFloat())
                    anim.interpolator = AccelerateDecelerateInterpolator()
                    anim.duration = 400
                    anim.start()


                }
            }
        }
        // Same lifting logic as the name field, guarded by its own flag.
        schoolNameEt.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                Log.e("==", "ppp=$currentPosition")
                if (hasFocus && !schoolIsTrans && currentPosition < 4 * Utils.dip2px(this@ApplyActivity, 62f)) {
                    val fromY = (-currentPosition).toFloat()
                    currentPosition += Utils.dip2px(this@ApplyActivity, 62f)
                    schoolIsTrans = true
                    Log.e("==", "ppp=" + currentPosition + "llll=" + fromY)
                    val anim = ObjectAnimator.ofFloat(input.getParent() as View, "translationY", fromY, (-currentPosition).toFloat())
                    anim.interpolator = AccelerateDecelerateInterpolator()
                    anim.duration = 400
                    anim.start()
                }
            }
        }
        // Same lifting logic for the phone field, guarded by phoneTrans.
        phoneEt.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                Log.e("==", "ppp=$currentPosition")
                if (hasFocus && !phoneTrans && currentPosition < 4 * Utils.dip2px(this@ApplyActivity, 62f)) {
                    val fromY = (-currentPosition).toFloat()
                    currentPosition += Utils.dip2px(this@ApplyActivity, 62f)
                    phoneTrans = true

                    val anim = ObjectAnimator.ofFloat(input.getParent() as View, "translationY", fromY, (-currentPosition).toFloat())
                    anim.interpolator = AccelerateDecelerateInterpolator()
                    anim.duration = 400
                    anim.start()
                }
            }
        }
        // Same lifting logic for the code field, guarded by codeIsTrans.
        codeEt.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                Log.e("==", "ppp=$currentPosition")
                if (hasFocus && !codeIsTrans && currentPosition < 4 * Utils.dip2px(this@ApplyActivity, 62f)) {
                    val fromY = (-currentPosition).toFloat()
                    currentPosition += Utils.dip2px(this@ApplyActivity, 62f)
                    codeIsTrans = true
                    Log.e("==", "ppp=" + currentPosition + "llll=" + fromY)
                    val anim = ObjectAnimator.ofFloat(input.getParent() as View, "translationY", fromY, (-currentPosition).toFloat())
                    anim.interpolator = AccelerateDecelerateInterpolator()
                    anim.duration = 400
                    anim.start()
                }
            }
        }
    }
    //记录输入区域在屏幕上的纵向位置

    fun getViewPosition() {
        // getLocationOnScreen fills [x, y], and only y is kept.
        val location = IntArray(2)
        input.getLocationOnScreen(location)
        oriPosition = location[1]
        Log.e("==", "old=$oriPosition")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null-safe call skips this when no code was ever requested.
        countDownTimer?.cancle()
    }

    // Stores each returned user field as a string in SpUtils. Then it routes on identity:
    // "teacher" and "principal" open their main screens and close this one.
    fun getDataSuccess(userInfo: UserInfo.DataBean) {
        //将用户信息保存到sp
        SpUtils.getInstance(this).saveString("token", userInfo.token)
        SpUtils.getInstance(this).saveString("teacherId", userInfo.teacherId.toString())
        SpUtils.getInstance(this).saveString("userName", userInfo.username)
        SpUtils.getInstance(this).saveString("userId", userInfo.id.toString())
        SpUtils.getInstance(this).saveString("avatar", userInfo.teacherPic)
        SpUtils.getInstance(this).saveString("schoolId", userInfo.schoolId.toString())
        SpUtils.getInstance(this).saveString("identity", userInfo.identity.toString())
        if (userInfo.identity == "teacher") {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else if (userInfo.identity == "principal") {
            startActivity(Intent(this, PMainActivity::class.java))
            finish()
        } else {
            // Any other identity goes to role selection without calling finish, so this screen
            // stays beneath it.
            startActivity(Intent(this, ChooseRoleActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_apply
    }

    override fun getPresenter(): ApplyPresenterImpl {
        return ApplyPresenterImpl()
    }
}
