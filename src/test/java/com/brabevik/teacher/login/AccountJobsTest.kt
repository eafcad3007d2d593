/*
 * Covers the account flows: first launch through splash and guide, sign-in with role routing and
 * remembered credentials, refused sign-ins, applying for an account, and resetting a password with
 * an SMS code read from the test server. The tests check stored state through SpUtils preferences,
 * such as the saved account, role, splash image path and site, instead of only through screens.
 * launch() builds SplashActivity as a cold start would and confirms the consent dialog when it is
 * showing.
 */
package com.brabevik.teacher.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.brabevik.headmaster.main.PMainActivity
import com.brabevik.teacher.AppTest
import com.brabevik.teacher.R
import com.brabevik.teacher.download.DownloadService
import com.brabevik.teacher.main.MainActivity
import com.brabevik.teacher.main.fragment.WebTitleFragment
import com.brabevik.teacher.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import schoolserver.SchoolServer
import java.io.File
import java.time.Duration

class AccountJobsTest : AppTest() {

    /**
     * A getter, so each use asks SpUtils.getInstance again rather than keeping one instance.
     */
    private val sp get() = SpUtils.getInstance(RuntimeEnvironment.getApplication())

    /**
     * Id-based helpers, alongside the text-based click of the base class.
     */
    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    /** Launches the app as the launcher does, agreeing to the consent dialog if it shows. */
    private fun launch(): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The consent dialog shows only on some launches; the null-checked chain skips the tap
        // when none is showing.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.tv_sure)?.performClick()
        return splash
    }

    @Test
    fun splashPageFetchedAfterSignInIsShownOnNextLaunchAndOpensTheSite() {
        val main: MainActivity = signIn("13800000002")
        // Sign-in starts DownloadService. Robolectric only records started services, so the test
        // builds it and runs its command by hand.
        waitUntil { shadowOf(main).peekNextStartedService() != null }
        val download = shadowOf(main).nextStartedService
        assertEquals(DownloadService::class.java.name, download.component!!.className)
        Robolectric.buildService(DownloadService::class.java, download).create().startCommand(0, 1)
        waitUntil { sp.getString("splashPPath").isNotEmpty() }
        assertTrue(File(sp.getString("splashPPath")).length() > 0)
        // The stored splash version after the download is 1.
        assertEquals(1, sp.getInt("splashVersion"))

        val splash = launch()
        // With a splash page on disk, the next launch shows the continue button and loads the
        // saved image.
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.continuBtn).visibility)
        waitUntil { splash.findViewById<ImageView>(R.id.splashImg).drawable != null }
        click(splash, R.id.splashImg)
        val site = shadowOf(splash).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, site.action)
        assertEquals("http://127.0.0.1:18080/notice/9701", site.dataString)

        // This account's sign-in clears the stored site, after which a launch hides the continue
        // button.
        signIn<MainActivity>("13800000005")
        waitUntil { sp.getString("webSite").isEmpty() }
        assertEquals(View.INVISIBLE, launch().findViewById<View>(R.id.continuBtn).visibility)
    }

    @Test
    fun guideLastPageSignsInAndTheNextLaunchGoesToLogin() {
        // The splash hands off after a delay, so a longer wait bound is given before the guide is
        // taken.
        val guide: GuideActivity = next(launch().also { waitUntil(6000) { shadowOf(it).peekNextStartedActivity() != null } })
        val pager = guide.findViewById<ViewPager>(R.id.vp_guide)
        assertEquals(4, pager.adapter!!.count)
        pager.currentItem = 3
        waitUntil { guide.findViewById<View>(R.id.go_login) != null }
        // On the last of the four pages the ll view is gone and the sign-in button is shown.
        assertEquals(View.GONE, guide.findViewById<View>(R.id.ll).visibility)
        click(guide, R.id.go_login)
        assertEquals(LoginActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)

        // A launch after the guide goes straight to login, so the guide is expected to be marked
        // as seen.
        val splash = launch()
        waitUntil(6000) { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun teacherSignsInToMainAndIsSignedInAgainOnNextStart() {
        val main: MainActivity = signIn("13800000002")
        waitUntil { texts(main).contains("晨光艺术培训中心（东湖校区）") }
        // The stored password must not contain the typed one in plain text.
        assertFalse(sp.getString("userPwd").contains("123456"))
        // A new login screen fills in the saved account and, after a second of looper time, opens
        // MainActivity without a tap.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals("13800000002", login.findViewById<TextView>(R.id.user_name).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(MainActivity::class.java.name, next<Activity>(login).javaClass.name)
        // A third start signs in again the same way.
        val third = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(MainActivity::class.java.name, next<Activity>(third).javaClass.name)

        // Tapping the agreement text puts a WebTitleFragment into the login screen's content.
        click(login, R.id.agreeTv)
        waitUntil { login.supportFragmentManager.findFragmentById(android.R.id.content) is WebTitleFragment }
    }

    @Test
    fun principalAndTeacherPrincipalAreRoutedByRole() {
        // This account lands on the role chooser; picking teacher stores role "1" and opens
        // MainActivity.
        val choose: ChooseRoleActivity = signIn("13800000003")
        click(choose, R.id.teacher)
        click(choose, R.id.go_main)
        assertEquals(MainActivity::class.java.name, shadowOf(choose).nextStartedActivity.component!!.className)
        assertEquals("1", sp.getString("role"))
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(MainActivity::class.java.name, next<Activity>(login).javaClass.name)
        // Another account is routed to the principal's main screen.
        assertTrue(signIn<Activity>("13800000001") is PMainActivity)
    }

    @Test
    fun signInRefusals() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        type(login, R.id.user_name, "13800000002")
        type(login, R.id.user_pwd, "654321")
        click(login, R.id.btn_login)
        // With the agreement unticked, sign-in stops at an alert before any request.
        assertEquals("请勾选同意隐私政策", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // This view is the agreement tick here; after it the sign-in request goes out and gets the
        // wrong-password toast.
        click(login, R.id.record_camera_led)
        click(login, R.id.btn_login)
        waitUntil { toast() == "账号或密码错误" }
        type(login, R.id.user_name, "13800000004")
        type(login, R.id.user_pwd, "123456")
        click(login, R.id.btn_login)
        waitUntil { toast() == "没有权限，不能登录" }
        // Neither refusal starts a screen or saves the account.
        assertNull(shadowOf(login).nextStartedActivity)
        assertEquals("", sp.getString("userAccount"))
    }

    @Test
    fun applyForAnAccountFromLogin() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        click(login, R.id.go_apply)
        val apply: ApplyActivity = next(login)
        type(apply, R.id.userNameEt, "孙女士")
        type(apply, R.id.schoolNameEt, "小星星舞蹈")
        type(apply, R.id.phoneEt, "13900000009")
        click(apply, R.id.get_code)
        // The code must exist on the server and the button must show its countdown text before the
        // code is typed.
        waitUntil { server.smsCode("13900000009") != null && apply.findViewById<TextView>(R.id.get_code).text.endsWith("秒后重新获取") }
        type(apply, R.id.codeEt, server.smsCode("13900000009"))
        click(apply, R.id.apply_commoit)
        val result: ApplyResultActivity = next(apply)
        shadowOf(result.application).grantPermissions(android.Manifest.permission.CALL_PHONE)
        click(result, R.id.call_btn)
        // The result screen's call button dials the number in the asserted tel: URI, with
        // CALL_PHONE granted first.
        assertEquals("tel:10000000000", shadowOf(result).nextStartedActivity.dataString)
    }

    @Test
    fun applyChecksTheMobileAndTheCode() {
        // Reaching apply from the guide does not clear the isFirst flag.
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        guide.findViewById<ViewPager>(R.id.vp_guide).currentItem = 3
        waitUntil { guide.findViewById<View>(R.id.go_apply) != null }
        click(guide, R.id.go_apply)
        val apply: ApplyActivity = next(guide)
        assertTrue(sp.getBool("isFirst", true))
        type(apply, R.id.phoneEt, "1390000")
        click(apply, R.id.get_code)
        // Seven digits are refused locally with a toast, before any code is requested.
        assertEquals("请输入正确的手机号", toast())
        type(apply, R.id.userNameEt, "孙女士")
        type(apply, R.id.schoolNameEt, "小星星舞蹈")
        type(apply, R.id.phoneEt, "13900000009")
        type(apply, R.id.codeEt, "000000")
        click(apply, R.id.apply_commoit)
        waitUntil { toast() == "验证码错误" }
        // A wrong code keeps the applicant on the form.
        assertNull(shadowOf(apply).nextStartedActivity)
    }

    @Test
    fun resetPasswordThenTheNewOneSignsInAndTheOldIsRefused() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        click(login, R.id.login_forget)
        val reset: ResetPwdActivity = next(login)
        type(reset, R.id.phoneEt, "13800000002")
        click(reset, R.id.get_code)
        waitUntil { server.smsCode("13800000002") != null }
        type(reset, R.id.verifyEt, server.smsCode("13800000002"))
        click(reset, R.id.btn_verify)
        val set: SetPwdActivity = next(reset)
        type(set, R.id.pwdEt, "abc888")
        type(set, R.id.pwdAgainEt, "abc999")
        click(set, R.id.btn_confirm)
        // Mismatched entries are refused on the spot with a toast, with no request needed.
        assertEquals("密码不一致，请重新输入", toast())
        type(set, R.id.pwdEt, "abc888")
        type(set, R.id.pwdAgainEt, "abc888")
        click(set, R.id.btn_confirm)
        waitUntil { toast() == "设置成功" }
        assertEquals(LoginActivity::class.java.name, shadowOf(set).nextStartedActivity.component!!.className)

        val old = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        type(old, R.id.user_name, "13800000002")
        type(old, R.id.user_pwd, "123456")
        click(old, R.id.record_camera_led)
        click(old, R.id.btn_login)
        // The old password is refused after the reset, and the new one reaches MainActivity.
        waitUntil { toast() == "账号或密码错误" }
        assertTrue(signIn<Activity>("13800000002", "abc888") is MainActivity)
    }

    @Test
    fun resetRefusesAWrongCode() {
        val reset = open<ResetPwdActivity>(Intent(RuntimeEnvironment.getApplication(), ResetPwdActivity::class.java).putExtra("from", "login"))
        type(reset, R.id.phoneEt, "13800000002")
        // The server is stopped to make the code request fail, then restarted on the same port;
        // the server field is replaced so later calls reach the new instance.
        server.stop()
        click(reset, R.id.get_code)
        waitUntil { toast() == "网络连接失败，请稍后重试" }
        server = SchoolServer.start(18080)
        click(reset, R.id.get_code)
        waitUntil { server.smsCode("13800000002") != null }
        type(reset, R.id.verifyEt, "000000")
        click(reset, R.id.btn_verify)
        waitUntil { toast() == "验证码错误" }
        // A wrong code leaves the reset screen without starting the next step.
        assertNull(shadowOf(reset).nextStartedActivity)
    }
}
