/*
 * Tests the Me tab of both homes, the teacher's MainActivity and the principal's PMainActivity. It
 * covers account details, role switching, profile pictures from the gallery and camera, settings,
 * password reset, feedback with pictures, the guide and the course catalogue. Screens are reached
 * by clicking visible text and following the Intents each activity starts. Pickers are answered by
 * handing a result back to the activity that asked for it. Native graphics let the tests draw
 * one-colour bitmaps and recognise a saved photo by the pixel at an image's centre. Some tests
 * edit the server store directly, to revoke a right or add courses, and read sent feedback back
 * from it.
 */
package com.brabevik.teacher.main

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brabevik.headmaster.main.LearnDetailActivity
import com.brabevik.headmaster.main.PMainActivity
import com.brabevik.headmaster.mine.SuggestActivity
import com.brabevik.teacher.AppTest
import com.brabevik.teacher.R
import com.brabevik.teacher.other.SignActivity
import com.brabevik.teacher.course.CourseManageActivity
import com.brabevik.teacher.course.SchoolCourseDetailActivity
import com.brabevik.teacher.login.ChooseRoleActivity
import com.brabevik.teacher.login.LoginActivity
import com.brabevik.teacher.login.ResetPwdActivity
import com.brabevik.teacher.login.SetPwdActivity
import com.brabevik.teacher.entity.CourseListItem
import com.brabevik.teacher.utils.FileUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brabevik.teacher.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import schoolserver.SchoolServer
import java.io.File
import java.time.Duration

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
class MeJobsTest : AppTest() {

    /** Like waitUntil, letting frames pass too: lists lay out their rows in a frame. */
    /** Signs a teacher in and waits for the home screen, which fills the session. */
    private fun teacher(account: String = "13800000002", campus: String = "东湖校区"): MainActivity {
        val main: MainActivity = signIn(account)
        // The campus name is awaited anywhere on screen, as a sign that the home data has loaded.
        waitUntil { texts(main).any { it.contains(campus) } }
        return main
    }

    /** Opens the Me tab (the third) of either home screen. */
    private fun meTab(home: Activity): View {
        // The third child of the bottom radio group is the Me tab. lin_setting appears once its
        // content is in place.
        home.findViewById<ViewGroup>(R.id.radioGroup).getChildAt(2).performClick()
        waitUntil { home.findViewById<View?>(R.id.lin_setting) != null }
        return home.window.decorView
    }

    private fun settings(home: Activity): SettingActivity {
        click(meTab(home), "设置")
        return next(home)
    }

    /** The picker or screen [a] started for a result last; the starts not taken yet are dropped. */
    private fun asked(a: Activity): ShadowActivity.IntentForResult {
        while (shadowOf(a).peekNextStartedActivity() != null) shadowOf(a).nextStartedActivity
        return shadowOf(a).nextStartedActivityForResult
    }

    /** Signs in as signIn does, keeping the home screen's controller: the test leaves that screen and comes back. */
    private fun <T : Activity> home(account: String): ActivityController<T> {
        // Goes through the login screen by hand, with the remember box ticked. It then builds
        // whichever activity the login started, so the caller keeps its ActivityController and can
        // pause and resume that screen.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.user_name).setText(account)
        login.findViewById<EditText>(R.id.user_pwd).setText("123456")
        login.findViewById<CheckBox>(R.id.record_camera_led).isChecked = true
        login.findViewById<View>(R.id.btn_login).performClick()
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        val intent = shadowOf(login).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
    }

    private fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /**
     * 60 by 60 pixels of one colour, so the centre pixel alone identifies the picture.
     */
    private fun bitmap(color: Int): Bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    /** A picture of one colour, as the gallery would hand it over. */
    private fun picture(context: Context, color: Int): Uri {
        // nanoTime keeps each picture's file name distinct within a test.
        val file = File(context.cacheDir, "pick-${System.nanoTime()}.png")
        file.outputStream().use { bitmap(color).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /**
     * Null while the view holds no bitmap drawable, so a waitUntil on it keeps polling until the
     * picture arrives.
     */
    private fun centre(view: ImageView): Int? = (view.drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) }

    @Test
    fun meTabShowsTheAccountAndItsCampuses() {
        val main = teacher("13800000005", "西山校区")
        val me = meTab(main)
        // 2校区 is this account's campus count, shown once its campuses have loaded.
        waitUntil { texts(me).contains("2校区") }
        waitUntil { texts(me).containsAll(listOf("陈老师", "晨光艺术培训中心（西山校区）", "课程管理", "考勤打卡")) }
        assertFalse(texts(me).contains("切换为校长端"))
        // Tapped again until the campuses have come in.
        waitUntil { click(me, "全部校区"); ShadowDialog.getLatestDialog()?.let { texts(it.window!!.decorView) }.orEmpty().contains("晨光艺术培训中心（东湖校区）\n晨光艺术培训中心（西山校区）") }
        val pmain: PMainActivity = signIn("13800000001")
        val pme = meTab(pmain)
        waitUntil { texts(pme).containsAll(listOf("王校长", "晨光艺术培训中心（东湖校区）", "设置", "使用指南")) }
        assertFalse(texts(pme).contains("切换为教师端"))
    }

    @Test
    fun meTabSwitchesRolesForPandTAndSendsARevokedAccountToSignIn() {
        // This account has both roles, so sign-in lands on the role chooser.
        val choose: ChooseRoleActivity = signIn("13800000003")
        choose.findViewById<View>(R.id.teacher).performClick()
        choose.findViewById<View>(R.id.go_main).performClick()
        val main: MainActivity = next(choose)
        click(meTab(main), "切换为校长端")
        // The role is stored as "0" for principal and "1" for teacher. The teacher home finishes
        // as it switches.
        assertEquals("0", SpUtils.getInstance(main).getString("role"))
        assertTrue(main.isFinishing)
        val pmain: PMainActivity = next(main)
        click(meTab(pmain), "切换为教师端")
        assertEquals("1", SpUtils.getInstance(pmain).getString("role"))
        next<MainActivity>(pmain)
        // The school takes the teacher's rights away: the next read of the Me tab sends back to sign-in.
        val revoked = teacher()
        // The stored identity is changed. The next Me tab read then clears the token and starts
        // the login screen.
        objects("teachers").first { it.get("account").asString == "13800000002" }.addProperty("identity", "noAuthority")
        meTab(revoked)
        waitUntil { shadowOf(revoked).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(revoked).nextStartedActivity.component!!.className)
        assertEquals("", SpUtils.getInstance(revoked).getString("token"))
    }

    /**
     * Gson's asJsonObject casts rather than copies, so edits to these objects change the store
     * itself.
     */
    private fun objects(coll: String) = store().getAsJsonArray(coll).map { it.asJsonObject }

    @Test
    fun teacherTakesAPhotoFromTheGalleryAndTheMeTabShowsIt() {
        val ctl = home<MainActivity>("13800000002")
        val main = ctl.get()
        waitUntil { texts(main).any { it.contains("东湖校区") } }
        val me = meTab(main)
        waitUntil { texts(me).contains("1校区") }
        me.findViewById<View>(R.id.user_portrait).performClick()
        val profile: TMineActivity = next(main)
        waitUntil { texts(profile).contains("美术专业毕业，擅长儿童绘画") }
        waitUntil { texts(profile).containsAll(listOf("女", "138-0000-0002", "晨光艺术培训中心（东湖校区）", "正式教师")) }
        profile.findViewById<View>(R.id.avatar_iv).performClick()
        click(dialog(), "相册")
        // Choosing the gallery first shows the photo-permission explanation. The permission is
        // granted before confirming, so the gallery starts next.
        waitUntil { texts(dialog()).contains("相册权限说明") }
        shadowOf(profile.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        click(dialog(), "去授权")
        val gallery = asked(profile)
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.action)
        // A red picture comes back as the gallery result. Saving it shows a toast and finishes the
        // profile screen.
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(picture(profile, Color.RED)))
        click(profile.window.decorView, "保存")
        waitUntil { toast() == "保存成功" }
        assertTrue(profile.isFinishing)
        // Pausing and resuming the home is what the test does before the Me tab shows the red
        // avatar.
        ctl.pause().resume()
        waitUntil { centre(me.findViewById(R.id.user_portrait)) == Color.RED }
        // The next read of the profile shows the new picture.
        val again: TMineActivity = open(profile.intent)
        waitUntil { centre(again.findViewById(R.id.avatar_iv)) == Color.RED }
        // and so does the clock-in screen
        click(me, "考勤打卡")
        val sign: SignActivity = next(main)
        waitUntil { centre(sign.findViewById(R.id.sigh_avatar)) == Color.RED }
    }

    @Test
    fun principalTakesAPhotoWithTheCameraOnceItIsAllowed() {
        val ctl = home<PMainActivity>("13800000001")
        val pmain = ctl.get()
        val me = meTab(pmain)
        me.findViewById<View>(R.id.user_portrait).performClick()
        val profile: UserInfoActivity = next(pmain)
        waitUntil { texts(profile).contains("从事艺术教育二十年") }
        waitUntil { texts(profile).containsAll(listOf("男", "138-0000-0001")) }
        profile.findViewById<View>(R.id.avatar_iv).performClick()
        val chooser = dialog()
        click(chooser, "拍照")
        waitUntil { texts(dialog()).contains("相机权限说明") }
        // Cancelling the camera-permission explanation must start nothing.
        click(dialog(), "取消")
        assertNull(shadowOf(profile).peekNextStartedActivity())
        shadowOf(profile.application).grantPermissions(Manifest.permission.CAMERA)
        // Once the permission is granted, the same chooser goes straight to the camera.
        click(chooser, "拍照")
        val camera = asked(profile)
        val photo: Uri = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        // The camera writes into the EXTRA_OUTPUT Uri. The test writes a blue picture under the
        // app's image folder, using that Uri's last segment, then returns RESULT_OK without data.
        File(FileUtils.getImageSavePath(profile), photo.lastPathSegment!!).outputStream().use { bitmap(Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null)
        click(profile.window.decorView, "保存")
        waitUntil { toast() == "保存成功" }
        ctl.pause().resume()
        waitUntil { centre(me.findViewById(R.id.user_portrait)) == Color.BLUE }
    }

    @Test
    fun settingsShowAboutAndTheLegalPagesAndLogOutAfterConfirming() {
        val settings = settings(teacher())
        val root = settings.window.decorView
        click(root, "关于我们")
        val about: AboutUsActivity = next(settings)
        waitUntil { texts(about).contains("Version 1.0.0") }
        shadowOf(about.application).grantPermissions(Manifest.permission.CALL_PHONE)
        click(about.window.decorView, "联系我们")
        val dial = shadowOf(about).nextStartedActivity
        // Contact opens the dialer with ACTION_DIAL and the service number as a tel: Uri.
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:05550100000", dial.dataString)
        // Each legal page opens as a fragment over android.R.id.content, titled with its row and
        // loading its page. Back removes it, and the loop waits for that before opening the next
        // row.
        for ((row, page) in listOf("用户协议" to "protocol2021.html", "隐私政策" to "privacy2021.html")) {
            click(root, row)
            waitUntil { settings.supportFragmentManager.findFragmentById(android.R.id.content)?.view != null }
            val web = settings.supportFragmentManager.findFragmentById(android.R.id.content)!!.requireView()
            assertEquals(row, web.findViewById<TextView>(R.id.toolbar_title).text.toString())
            assertEquals("http://portal.example/apk/$page", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
            web.findViewById<View>(R.id.back).performClick()
            waitUntil { settings.supportFragmentManager.findFragmentById(android.R.id.content) == null }
        }
        click(root, "退出登录")
        // Log-out asks first: cancel starts nothing, while confirm starts login and blanks the
        // stored session keys.
        click(dialog(), "取消")
        assertNull(shadowOf(settings).peekNextStartedActivity())
        click(root, "退出登录")
        click(dialog(), "确定")
        val login = shadowOf(settings).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        val fresh = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        // Masking with both flags checks that both are set, whatever other flags the Intent
        // carries.
        assertEquals(fresh, login.flags and fresh)
        assertEquals(listOf("", "", "", ""), listOf("token", "teacherId", "userPwd", "role").map { SpUtils.getInstance(settings).getString(it) })
    }

    /** Resets [account]'s password from [settings]; gives the screen it goes to then. */
    private fun resetPassword(settings: SettingActivity, account: String): String {
        click(settings.window.decorView, "修改密码")
        val reset: ResetPwdActivity = next(settings)
        reset.findViewById<EditText>(R.id.phoneEt).setText(account)
        reset.findViewById<View>(R.id.get_code).performClick()
        // The code is read back from the server once it has been sent, as the user would read the
        // SMS.
        waitUntil { server.smsCode(account) != null }
        reset.findViewById<EditText>(R.id.verifyEt).setText(server.smsCode(account))
        reset.findViewById<View>(R.id.btn_verify).performClick()
        val set: SetPwdActivity = next(reset)
        set.findViewById<EditText>(R.id.pwdEt).setText("654321")
        set.findViewById<EditText>(R.id.pwdAgainEt).setText("654321")
        set.findViewById<View>(R.id.btn_confirm).performClick()
        waitUntil { shadowOf(set).peekNextStartedActivity() != null }
        return shadowOf(set).nextStartedActivity.component!!.className
    }

    @Test
    fun passwordResetFromSettingsReturnsToTheHomeOfTheRole() {
        // The reset ends on the home of the signed-in role: the teacher home for the teacher, the
        // principal home for the principal.
        assertEquals(MainActivity::class.java.name, resetPassword(settings(teacher()), "13800000002"))
        assertEquals(PMainActivity::class.java.name, resetPassword(settings(signIn("13800000001")), "13800000001"))
    }

    @Test
    fun feedbackNeedsItsTextAndPostsUpToThreePictures() {
        val settings = settings(teacher())
        click(settings.window.decorView, "意见反馈")
        val suggest: SuggestActivity = next(settings)
        val root = suggest.window.decorView
        // Empty text is refused with a toast before anything is sent.
        click(root, "提交")
        assertEquals("请填写问题或意见", toast())
        // This choice sets the feedback type, which is sent as "1".
        click(root, "问题反馈")
        suggest.findViewById<EditText>(R.id.content_et).setText("打卡页面偶尔卡顿")
        suggest.findViewById<EditText>(R.id.qq_input).setText("13900009999")
        shadowOf(suggest.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Two picks, first of two pictures and then of one, fill three slots. At three slots the
        // add cell disappears, and deleting one brings it back, so two pictures are sent.
        for (colors in listOf(listOf(Color.RED, Color.GREEN), listOf(Color.BLUE))) {
            click(root, "＋ 添加图片")
            click(dialog(), "相册")
            val gallery = asked(suggest)
            // ClipData holds several picked items, as a multi-select gallery returns them.
            val picked = ClipData.newRawUri("", picture(suggest, colors[0]))
            colors.drop(1).forEach { picked.addItem(ClipData.Item(picture(suggest, it))) }
            shadowOf(suggest).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().apply { clipData = picked })
        }
        waitUntil { texts(root).count { it == "删除" } == 3 }
        assertFalse(texts(root).contains("＋ 添加图片"))
        click(root, "删除")
        waitUntil { texts(root).contains("＋ 添加图片") }
        click(root, "提交")
        waitUntil { toast() == "提交成功" }
        assertTrue(suggest.isFinishing)
        val sent = objects("feedback").single()
        // Expected: user id 202 for this teacher, the text, type 1, the contact number, and two
        // picture URLs.
        assertEquals(listOf("202", "打卡页面偶尔卡顿", "1", "13900009999", "2"),
            listOf("userId", "detail", "feedbackType", "mobile").map { sent.get(it).asString } + sent.getAsJsonArray("urlList").size().toString())
        // The principal sends one without pictures.
        val pSuggest = settings(signIn<PMainActivity>("13800000001")).let { click(it.window.decorView, "意见反馈"); next<SuggestActivity>(it) }
        pSuggest.findViewById<EditText>(R.id.content_et).setText("希望增加导出报表")
        click(pSuggest.window.decorView, "提交")
        waitUntil { objects("feedback").size == 2 }
        // The principal's feedback carries user id 201 and has no pictures.
        assertEquals("201", objects("feedback")[1].get("userId").asString)
    }

    @Test
    fun feedbackSentAgainAfterAPictureFailedToUploadCarriesEachPictureOnce() {
        val suggest = settings(teacher()).let { click(it.window.decorView, "意见反馈"); next<SuggestActivity>(it) }
        val root = suggest.window.decorView
        // Before any pick, the only item is the add cell.
        assertEquals(1, suggest.findViewById<RecyclerView>(R.id.pic_recycle).adapter!!.itemCount)
        suggest.findViewById<EditText>(R.id.content_et).setText("打卡页面偶尔卡顿")
        shadowOf(suggest.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        click(root, "＋ 添加图片")
        click(dialog(), "相册")
        val picked = ClipData.newRawUri("", picture(suggest, Color.RED)).apply { addItem(ClipData.Item(picture(suggest, Color.GREEN))) }
        shadowOf(suggest).receiveResult(asked(suggest).intent, Activity.RESULT_OK, Intent().apply { clipData = picked })
        // The next upload request is refused, so one of the two pictures fails.
        server.refuseNext = "POST api/teacher/image/upload"
        click(root, "提交")
        // one picture refused, the other one uploaded and counted
        waitUntil { toast() == "服务器繁忙，请稍后重试" && ShadowLog.getLogsForTag("==").any { it.msg == "picsize=1" } }
        // Reflection reads the server's files map. The keys are copied under the server's lock to
        // get the URLs uploaded in the failed attempt.
        @Suppress("UNCHECKED_CAST") val files = SchoolServer::class.java.getDeclaredField("files").apply { isAccessible = true }.get(server) as Map<String, ByteArray>
        val before = synchronized(server) { files.keys.map { "http://127.0.0.1:18080/files/$it" } }
        click(root, "提交")
        waitUntil { toast() == "提交成功" }
        val sent = objects("feedback").single().getAsJsonArray("urlList").map { it.asString }
        assertEquals(2, sent.size)
        // The resend uploads both pictures again: exactly two URLs are sent, and none of them
        // comes from the first attempt.
        assertTrue(sent.none { it in before })
    }

    @Test
    fun userGuideOpensFromTheMeTabOfEachRole() {
        val main = teacher()
        click(meTab(main), "使用指南")
        val guide: TLearnDetailActivity = next(main)
        waitUntil { texts(guide).contains("使用指南") }
        // The teacher guide's content begins with its first numbered step.
        waitUntil { texts(guide).any { it.startsWith("1. 首页查看今日课程") } }
        val pmain: PMainActivity = signIn("13800000001")
        click(meTab(pmain), "使用指南")
        val pguide: LearnDetailActivity = next(pmain)
        waitUntil { texts(pguide).contains("使用指南") }
        // For the principal, the check is only for more texts than the title.
        waitUntil { texts(pguide).size > 1 }
    }

    @Test
    fun courseCatalogueListsTheSchoolsCoursesAndACoursesFacts() {
        val main = teacher()
        click(meTab(main), "课程管理")
        val list: CourseManageActivity = next(main)
        // This is the load-more footer's end text, shown once every page has come in.
        waitUntil { texts(list).contains("没有更多数据了") }
        waitUntil { texts(list).containsAll(listOf("少儿美术", "科目:美术", "模式:班课", "钢琴基础", "科目:音乐")) }
        // The dance course in the data is left out of this list.
        assertFalse(texts(list).contains("少儿街舞"))
        click(list.window.decorView, "钢琴基础")
        val course: SchoolCourseDetailActivity = next(list)
        waitUntil { texts(course).contains("识谱、指法与简单乐曲弹奏。") }
        // Total 4800 is 24 lessons at 200 each. The second class type is 2 lessons at 220, noted
        // as a trial.
        waitUntil { texts(course).containsAll(listOf("钢琴基础", "科目：音乐", "模式：小组课", "24课时", "单价：200", "总价：4800", "班型：小组课",
            "2课时", "单价：220", "备注：试听")) }
        assertEquals(1, course.findViewById<RecyclerView>(R.id.photo_recycle).adapter!!.itemCount)
        // The principal reaches the same catalogue from the education tab.
        val pmain: PMainActivity = signIn("13800000001")
        // Child 1 of the radio group is the education tab.
        pmain.findViewById<ViewGroup>(R.id.radioGroup).getChildAt(1).performClick()
        click(pmain.window.decorView, "课程管理")
        val plist: CourseManageActivity = next(pmain)
        waitUntil { texts(plist).containsAll(listOf("少儿美术", "钢琴基础")) }
    }

    /** Fourteen courses take two pages: the second comes whole after a failed try, and a pull while it comes keeps the first page first. */
    @Test
    fun courseCataloguePagesThroughAFailureAndAPull() {
        val courses = store().getAsJsonArray("courses")
        // Twelve copies of the first course get ids 901 to 912 and names 课程01 to 课程12. That makes
        // fourteen courses: a first page of ten and a second page of four.
        for (n in 1..12) courses.add(courses[0].deepCopy().asJsonObject.apply { addProperty("courseId", 900 + n); addProperty("courseName", "课程%02d".format(n)) })
        val main = teacher()
        click(meTab(main), "课程管理")
        val list: CourseManageActivity = next(main)
        val recycle = list.findViewById<RecyclerView>(R.id.recycle)
        // Reads the adapter's data rather than views, so rows scrolled off screen still count.
        fun names() = (recycle.adapter as BaseQuickAdapter<*, *>).data.map { (it as CourseListItem).courseName }
        val refresh = list.findViewById<SwipeRefreshLayout>(R.id.refresh)
        // a pull is made at the top of the list
        fun pull() { recycle.scrollToPosition(0); pull(refresh) }
        waitUntil { names().size == 10 }
        // While requests are refused, the second-page request fails with the expired-login toast.
        // Scrolling again afterwards brings the whole second page, for fourteen.
        refusing { scrollUntil(recycle) { toast() == "登录已失效，请重新登录" } }
        scrollUntil(recycle) { names().size == 14 }

        pull()
        // A pull resets the list to the first page of ten.
        waitUntil { names().size == 10 }
        // the next page is asked while the stand-in holds its answers; that answer then waits in the main looper's queue while a pull asks again
        synchronized(server) { scrollUntil(recycle) { texts(recycle).contains("正在加载...") }; shadowOf(Looper.getMainLooper()).idle() }
        // The lock is released once the loading footer shows. The pause lets the held second-page
        // answer queue up before the pull asks again.
        Thread.sleep(500)
        pull()
        scrollUntil(recycle) { texts(recycle).contains("没有更多数据了") }
        // The two original courses come first, then 01 to 12, each once and in order. So the late
        // second page was neither dropped nor put before the refreshed first page.
        assertEquals(listOf("少儿美术", "钢琴基础") + (1..12).map { "课程%02d".format(it) }, names())
    }
}
