/*
 * Tests the teacher's home tab, timetable, lesson detail with roll call and make-up, the
 * notification list and the in-app web page, all through what the screens render. Most steps find
 * a visible view by its exact text, tap the nearest ancestor that has a click listener, then check
 * the Intent the activity started next. Asynchronous loads are awaited with waitUntil polling.
 * Roll calls change the lesson data the screens read, so home figures are checked relative to
 * values read earlier rather than as fixed numbers.
 */
package com.brabevik.teacher.main

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brabevik.headmaster.main.PMainActivity
import com.brabevik.headmaster.main.TimeTableActivity
import com.brabevik.teacher.AppTest
import com.brabevik.teacher.R
import com.brabevik.teacher.classabout.ClassListActivity
import com.brabevik.teacher.comment.ComentActivity
import com.brabevik.teacher.comment.CommentStudentListActivity
import com.brabevik.teacher.course.CourseDetailActivity
import com.brabevik.teacher.course.DmActivity
import com.brabevik.teacher.growth.GrowthActivity
import com.brabevik.teacher.homework.HomeworkActivity
import com.brabevik.teacher.homework.HomeworkDetailActivity
import com.brabevik.teacher.homework.PublishHomeworkActivity
import com.brabevik.teacher.leave.LeaveActivity
import com.brabevik.teacher.other.DataActivity
import com.brabevik.teacher.other.RecordingLessonsActivity
import com.brabevik.teacher.student.StudentListActivity
import com.brabevik.teacher.utils.SpUtils
import com.brabevik.teacher.view.WeekView
import com.haibin.calendarview.CalendarView
import com.tbruyelle.rxpermissions.RxPermissions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayInputStream
import java.time.LocalDate

/** J6 teacher home, J7 timetable, J8 lesson detail and roll call, J24 notifications, J36 in-app web page (a tall screen shows whole lists). */
@Config(qualifiers = "h1600dp")
class HomeJobsTest : AppTest() {
    /**
     * Read once per test instance. Every expected date and marked calendar day below is computed
     * from it rather than fixed.
     */
    private val today = LocalDate.now()

    /** Signs in as [account] and waits for the home tab's lessons of today. */
    private fun home(account: String = "13800000002"): MainActivity {
        val main: MainActivity = signIn(account)
        // Waits for both the greeting built from the stored user name and today's lesson with four
        // expected pupils, so callers can read the home tab's figures straight away.
        waitUntil { texts(main).contains("Hi," + SpUtils.getInstance(main).getString("userName")) && find(main.window.decorView, "应到 4") != null }
        return main
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text. A view that is not
     * VISIBLE hides its entire subtree, and the first match in child order wins. Returns null when
     * nothing matches, which the tests use to wait for a view to appear or disappear.
     */
    private fun find(v: View, text: String): View? = when {
        v.visibility != View.VISIBLE -> null
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /** Taps the shown text [text] under [root] (the nearest view that listens for taps). */
    private fun tap(root: View, text: String) {
        var v = find(root, text) ?: error("not on screen: $text in ${texts(root)}")
        // The matched label is often a child of the clickable row, so the loop climbs parents
        // until one listens. If none does, the cast fails once the climb passes the decor view.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    private fun tap(a: Activity, text: String) = tap(a.window.decorView, text)

    /**
     * Pops the next started Intent, so consecutive calls check consecutive starts.
     */
    private fun started(a: Activity): Intent = shadowOf(a).nextStartedActivity

    /**
     * Only rows the RecyclerView has attached are included, which is why the class asks for a tall
     * screen.
     */
    private fun rows(list: RecyclerView): List<List<String>> = (0 until list.childCount).map { texts(list.getChildAt(it)) }

    private fun calendar(a: Activity) = a.findViewById<CalendarView>(R.id.calendarView)

    /**
     * scrollToCalendar takes a month from 1 to 12, the same range as LocalDate.monthValue.
     */
    private fun showDay(a: Activity, day: LocalDate) = calendar(a).scrollToCalendar(day.year, day.monthValue, day.dayOfMonth)

    @Test
    fun teacherHomeShowsTheServersDayAndOpensItsScreens() {
        val main = home()
        waitUntil { texts(main).containsAll(listOf("晨光艺术培训中心（东湖校区）", "18:30-20:00", "美术启蒙A班", "301画室 | 李老师")) }
        assertEquals(listOf("班级", "学员", "作业", "点评", "成长记录", "记课", "打卡", "请假"), texts(main.findViewById<View>(R.id.ll1)))
        val menu = listOf("班级" to ClassListActivity::class.java, "学员" to StudentListActivity::class.java, "作业" to HomeworkActivity::class.java,
            "点评" to ComentActivity::class.java, "成长记录" to GrowthActivity::class.java, "记课" to RecordingLessonsActivity::class.java,
            "打卡" to WebActivity::class.java, "请假" to LeaveActivity::class.java, "本月课消" to DataActivity::class.java, "今日出勤" to DataActivity::class.java)
        // Each tap's start is consumed before the next tap. The menu text is passed as the
        // assertion message, so a failure names the entry.
        for ((text, screen) in menu) {
            tap(main, text)
            assertEquals(text, screen.name, started(main).component!!.className)
        }
        main.findViewById<View>(R.id.notification_iv).performClick()
        assertEquals(NotificationActivity::class.java.name, started(main).component!!.className)
        // CALL_PHONE is granted before the tap. The start checked next is then the tel: Intent for
        // the shown service number.
        shadowOf(main.application).grantPermissions(Manifest.permission.CALL_PHONE)
        tap(main, "联系客服：05550100000")
        assertEquals("tel:05550100000", started(main).dataString)

        tap(main, "美术启蒙A班")
        val detail: CourseDetailActivity = next(main)
        assertEquals("美术启蒙A班", detail.findViewById<TextView>(R.id.classNameTv).text.toString())

        tap(main, "课表")
        // The month-view toggle marks the timetable tab. After switching to the Me tab it must
        // leave the visible tree, which find checks because it skips hidden views.
        waitUntil { find(main.window.decorView, "月视图") != null }
        tap(main, "我的")
        waitUntil { find(main.window.decorView, "月视图") == null }

        // Back is sent straight to onKeyDown. The first press only shows the press-again toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("再按一次退出应用", toast())
    }

    @Test
    fun homeMenuFollowsTheAccountsRightsAndAFreshStartChecksForUpdates() {
        // Putting version code 2 and name 1.1.0 into the store makes start-up show an update
        // dialog that quotes that name.
        store().getAsJsonObject("version").addProperty("versionCode", 2)
        store().getAsJsonObject("version").addProperty("versionName", "1.1.0")
        val main: MainActivity = signIn("13800000005")
        // Searches every shown dialog rather than only the latest one, so a dialog opened
        // afterwards cannot hide the match.
        waitUntil { ShadowDialog.getShownDialogs().any { it.isShowing && texts(it.window!!.decorView).contains("发现新版本 1.1.0") } }
        waitUntil { find(main.window.decorView, "街舞入门班") != null }
        // This account's menu has seven entries: the lesson-recording entry of the default account
        // is missing, because the menu follows the account's rights.
        assertEquals(listOf("班级", "学员", "作业", "点评", "成长记录", "打卡", "请假"), texts(main.findViewById<View>(R.id.ll1)))
        tap(main, "打卡")
        // The clock-in page's query carries this account's teacher id, 205.
        assertEquals("https://clock.example?teacherId=205#/teacher", started(main).getStringExtra("url"))
    }

    @Test
    fun rollCallAndMakeUpShowInTheDetailTheHomeAndTheTimetable() {
        val main = home()
        // Attendance and total are read before the roll call. Later checks add to these values
        // instead of comparing with fixed numbers.
        val attended = main.findViewById<TextView>(R.id.attendance).text.toString().toInt()
        val total = main.findViewById<TextView>(R.id.totalNum).text.toString()
        tap(main, "美术启蒙A班")
        val detail: CourseDetailActivity = next(main)
        waitUntil { texts(detail).contains("未点名4") }
        // Expected label: the ISO date, then 周 plus the weekday character at dayOfWeek.value - 1.
        // For example, a Wednesday has value 3 and index 2, giving 周三.
        waitUntil { texts(detail).containsAll(listOf("$today ${"一二三四五六日"[today.dayOfWeek.value - 1].let { "周$it" }} 18:30-20:00",
            "授课：李老师 助教：张老师", "课程：少儿美术", "班级人数：4人", "教室：301画室", "王小明", "刘一诺")) }

        detail.findViewById<View>(R.id.dmButton).performClick()
        val dm: DmActivity = next(detail)
        val list = dm.findViewById<RecyclerView>(R.id.recycle)
        waitUntil { list.childCount == 4 }
        assertEquals(listOf("王小明", "李小红", "张子涵", "刘一诺"), rows(list).map { it[0] })
        // Rows 0 and 3 keep their default and rows 1 and 2 get other marks. The counts checked
        // next (two present, one on leave, one absent) show that iv2 marks leave and iv3 marks
        // absence.
        list.getChildAt(1).findViewById<View>(R.id.iv2).performClick()
        list.getChildAt(2).findViewById<View>(R.id.iv3).performClick()
        dm.findViewById<View>(R.id.confirmDm).performClick()
        waitUntil { dm.isFinishing }
        waitUntil { texts(detail).containsAll(listOf("到课2", "请假1", "缺勤1")) }

        // The home figures are read again after a pull on the home refresh layout.
        pull(main.findViewById(R.id.refresh))
        waitUntil { find(main.window.decorView, "实到 2") != null }
        // Worked example: if the home showed 10 and "/30" before, it now shows 12 and "/34". The
        // two present pupils are added to attendance and all four pupils are added to the total.
        assertEquals((attended + 2).toString(), main.findViewById<TextView>(R.id.attendance).text.toString())
        assertEquals("/" + (total.substring(1).toInt() + 4), main.findViewById<TextView>(R.id.totalNum).text.toString())
        waitUntil { texts(main).containsAll(listOf("已点名", "请假 1", "缺勤 1")) }

        // Make-up opens the same DmActivity, listing only the pupils not marked present: the one
        // on leave and the one absent.
        detail.findViewById<View>(R.id.bdTv).performClick()
        val makeUp: DmActivity = next(detail)
        val absent = makeUp.findViewById<RecyclerView>(R.id.recycle)
        waitUntil { absent.childCount == 2 }
        assertEquals(listOf("李小红", "张子涵"), rows(absent).map { it[0] })
        // iv1 marks each of the two as present, so the lesson ends with four attended.
        for (i in 0..1) absent.getChildAt(i).findViewById<View>(R.id.iv1).performClick()
        makeUp.findViewById<View>(R.id.confirmDm).performClick()
        waitUntil { makeUp.isFinishing && texts(detail).contains("到课4") }

        // The timetable shows the roll call too: its lesson card reads 实到 4 with the roll-called
        // label.
        tap(main, "课表")
        waitUntil { find(main.window.decorView, "实到 4") != null }
        waitUntil { texts(main).contains("已点名") }
    }

    @Test
    fun lessonRulesCancelledLessonsStayShutMakeUpEndsAfterADayAndASecondRollCallIsRefused() {
        val main = home()
        tap(main, "课表")
        waitUntil { find(main.window.decorView, "18:30-20:00") != null }
        // Tomorrow's lesson is cancelled, and tapping its label must start nothing.
        showDay(main, today.plusDays(1))
        waitUntil { find(main.window.decorView, "已取消") != null }
        tap(main, "已取消")
        assertNull(shadowOf(main).peekNextStartedActivity())

        // The lesson a week ago already has full attendance. Its make-up button is disabled, and
        // its homework entry opens the existing task 702.
        showDay(main, today.minusDays(7))
        waitUntil { find(main.window.decorView, "实到 4") != null }
        tap(main, "实到 4")
        val old: CourseDetailActivity = next(main)
        waitUntil { texts(old).contains("到课4") }
        assertFalse(old.findViewById<View>(R.id.bdTv).isEnabled)
        tap(old, "作业")
        started(old).let { assertEquals(HomeworkDetailActivity::class.java.name, it.component!!.className); assertEquals("702", it.getStringExtra("taskId")) }
        tap(old, "点评")
        assertEquals(CommentStudentListActivity::class.java.name, started(old).component!!.className)

        showDay(main, today)
        waitUntil { find(main.window.decorView, "18:30-20:00") != null }
        // The same lesson is opened in two detail screens. Each then starts its own roll-call
        // screen, so both confirm a lesson that looked uncalled when opened.
        tap(main, "18:30-20:00")
        val detail: CourseDetailActivity = next(main)
        tap(main, "18:30-20:00")
        val again: CourseDetailActivity = next(main)
        waitUntil { texts(detail).contains("未点名4") && texts(again).contains("未点名4") }
        detail.findViewById<View>(R.id.dmButton).performClick()
        val first: DmActivity = next(detail)
        again.findViewById<View>(R.id.dmButton).performClick()
        val second: DmActivity = next(again)
        first.findViewById<View>(R.id.confirmDm).performClick()
        waitUntil { first.isFinishing && texts(detail).contains("到课4") }
        // After the roll call, the homework entry publishes new homework for this class instead of
        // opening an existing task.
        tap(detail, "作业")
        started(detail).let { assertEquals(PublishHomeworkActivity::class.java.name, it.component!!.className); assertEquals("美术启蒙A班", it.getStringExtra("className")) }
        // The second confirmation arrives after the lesson has been called. It is refused with a
        // toast and its screen stays open.
        second.findViewById<View>(R.id.confirmDm).performClick()
        waitUntil { toast() == "该课程已点名" }
        assertFalse(second.isFinishing)
    }

    @Test
    fun timetableMarksLessonDaysAndTheMonthPickerMovesMonthAndWeek() {
        val main = home()
        tap(main, "课表")
        waitUntil { find(main.window.decorView, "美术启蒙A班") != null }
        // The title pads the month to two digits and leaves the day unpadded.
        assertEquals("%02d月%d日".format(today.monthValue, today.dayOfMonth), main.findViewById<TextView>(R.id.monthTitle).text.toString())
        // Lesson days in the data lie at these offsets from today. Only the ones in the current
        // month are expected as calendar marks, keyed as year, two-digit month and two-digit day
        // run together.
        val marked = listOf(-14L, -7, -1, 0, 1, 2, 7).map { today.plusDays(it) }.filter { it.month == today.month }
            .map { "%d%02d%02d".format(it.year, it.monthValue, it.dayOfMonth) }.toSet()
        // mSchemeDate is a non-public CalendarView field, so reflection is used to read its keys
        // and compare them with the expected set.
        val marks = CalendarView::class.java.getDeclaredField("mSchemeDate").apply { isAccessible = true }
        waitUntil { (marks.get(calendar(main)) as Map<*, *>).keys == marked }

        tap(main, "月视图")
        // In the week grid, a lesson cell shows its time and class name on two lines.
        waitUntil { find(main.window.decorView, "18:30-20:00\n美术启蒙A班") != null }
        val week = main.findViewById<WeekView>(R.id.weekView)
        // Week-grid day headers end with a newline and MM-dd, so today's column is found by that
        // suffix.
        waitUntil { texts(week).any { it.endsWith("\n%02d-%02d".format(today.monthValue, today.dayOfMonth)) } }
        tap(main, "18:30-20:00\n美术启蒙A班")
        assertEquals(CourseDetailActivity::class.java.name, started(main).component!!.className)
        tap(main, "日视图")
        waitUntil { find(main.window.decorView, "月视图") != null }

        val next = today.plusMonths(1)
        main.findViewById<View>(R.id.title).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Tapping the title opened this DatePickerDialog. updateDate takes a month from 0 to 11,
        // hence monthValue - 1, and day 1 picks the first of the month.
        picker.datePicker.updateDate(next.year, next.monthValue - 1, 1)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the dialog's callback before the title is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val month = "%d-%02d".format(next.year, next.monthValue)
        assertEquals(month, main.findViewById<TextView>(R.id.title).text.toString())
        waitUntil { main.findViewById<TextView>(R.id.monthTitle).text.toString() == "%02d月1日".format(next.monthValue) }
        tap(main, "月视图")
        // substring(5) drops the year and hyphen, leaving the two-digit month, so the week grid
        // must show the 1st of the picked month.
        waitUntil { texts(week).any { it.endsWith("\n" + month.substring(5) + "-01") } }
    }

    /** The home made again (its state saved and given back) shows one tab, and the timetable one view. */
    @Test
    fun recreatedHomeShowsOneTabAndTheTimetableOneView() {
        // A second MainActivity is built from the signed-in one's Intent so that its controller
        // can recreate it. The tab sequence ends on the timetable after visiting the month view
        // and the Me tab.
        val ctl = Robolectric.buildActivity(MainActivity::class.java, home().intent).setup()
        for (tab in listOf("课表", "月视图", "我的", "课表")) { waitUntil { find(ctl.get().window.decorView, tab) != null }; tap(ctl.get(), tab) }
        // After recreation, the home tab's lesson is shown without the month toggle, so only one
        // tab is visible. Reopening the timetable must show the day view, with no week header.
        ctl.recreate()
        waitUntil { find(ctl.get().window.decorView, "美术启蒙A班") != null }
        assertNull(find(ctl.get().window.decorView, "月视图"))
        tap(ctl.get(), "课表")
        waitUntil { find(ctl.get().window.decorView, "月视图") != null }
        assertNull(find(ctl.get().window.decorView, "第1周"))
    }

    @Test
    fun principalTimetableShowsTheWholeSchool() {
        // This account lands on the principal home.
        val pm: PMainActivity = signIn("13800000001")
        tap(pm, "教务")
        // The education tab's content appears after the tap, so the timetable entry is awaited
        // before it is clicked.
        waitUntil { pm.findViewById<View>(R.id.lin_timetable) != null }
        pm.findViewById<View>(R.id.lin_timetable).performClick()
        val table: TimeTableActivity = next(pm)
        // Lessons of more than one class are listed, but the class seen by the other teacher
        // account is not.
        waitUntil { texts(table).containsAll(listOf("美术启蒙A班", "钢琴小组课")) }
        assertFalse(texts(table).contains("街舞入门班"))
        // the week grid shows each of today's two lessons as a cell of today's row
        tap(table, "月视图")
        // The container may not exist until the week grid is built, so a missing container counts
        // as not yet.
        waitUntil { val rows = table.findViewById<ViewGroup?>(R.id.recycler_container) ?: return@waitUntil false
            (0 until rows.childCount).any { texts(rows.getChildAt(it)).containsAll(listOf("16:00-17:00\n钢琴小组课", "18:30-20:00\n美术启蒙A班")) } }
    }

    @Test
    fun notificationsListTheSchoolsNoticesAndOpenOneInTheWebPage() {
        val main = home()
        main.findViewById<View>(R.id.notification_iv).performClick()
        val notes: NotificationActivity = next(main)
        // Opening the list stores the notifications as read straight away, before any data loads.
        assertTrue(SpUtils.getInstance(notes).getBool("notificationIsRead", false))
        val list = notes.findViewById<RecyclerView>(R.id.recycle)
        waitUntil { texts(list).contains("安全检查提醒") }
        // The texts are filtered to four known titles. This checks that three appear in this order
        // and that the fourth is left out.
        assertEquals(listOf("关于期末汇报演出的通知", "教师培训安排", "安全检查提醒"), texts(list).filter { it in listOf("关于期末汇报演出的通知", "教师培训安排", "安全检查提醒", "西山校区舞蹈室维修") })
        list.getChildAt(0).findViewById<View>(R.id.look_detail).performClick()
        val web: WebActivity = next(notes)
        // The page shows the notice's title, campus and publish time, two days before today at
        // 10:00.
        waitUntil { texts(web).containsAll(listOf("关于期末汇报演出的通知", "晨光艺术培训中心（东湖校区）", "${today.minusDays(2)} 10:00")) }
        assertEquals("http://127.0.0.1:18080/notice/9701", shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun webPageWithoutPictureHidesItsBarAndAnswersAFileInputThroughThePicker() {
        val main = home()
        tap(main, "打卡")
        val web: WebActivity = next(main)
        assertEquals("打卡", web.findViewById<TextView>(R.id.toolbar_title).text.toString())
        // This page has no picture, so its bottom bar stays gone.
        assertEquals(View.GONE, web.findViewById<View>(R.id.ll_web_bottom).visibility)
        val page = web.findViewById<WebView>(R.id.webView)
        assertEquals("https://clock.example?teacherId=202#/teacher", shadowOf(page).lastLoadedUrl)

        // Starts non-null so that assertNull proves the callback was called with null. Each
        // choose() resets it to an empty array.
        var answer: Array<Uri>? = arrayOf()
        // A minimal multi-image input. createIntent returns a blank Intent, so the
        // ACTION_GET_CONTENT Intent checked later is built by the app.
        val input = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN_MULTIPLE
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent()
        }
        // Calls the WebChromeClient installed on the page, as the WebView would. The lambda stores
        // whatever the app passes back.
        fun choose() { answer = arrayOf(); shadowOf(page).webChromeClient.onShowFileChooser(page, { answer = it }, input) }
        choose()
        val explain = ShadowDialog.getLatestDialog() as AlertDialog
        waitUntil { texts(explain.window!!.decorView).contains("相册权限说明") }
        // Declining the permission explanation must close the input with null.
        explain.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(answer)
        // allowed, then refused in the system's prompt: the input closes too
        choose()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // RxPermissions requests through a fragment, so feeding that fragment a denied result acts
        // as a refusal in the system prompt.
        web.supportFragmentManager.fragments.filterIsInstance<RxPermissions.RequestFragment>().single()
            .onRequestPermissionsResult(1, arrayOf(Manifest.permission.READ_MEDIA_IMAGES), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertNull(answer)

        // With the permission granted, the next choose() goes straight to the gallery without the
        // explanation dialog.
        shadowOf(web.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // backing out of the gallery closes it as well
        choose()
        // Returning RESULT_CANCELED with no data must also answer null.
        shadowOf(web).receiveResult(shadowOf(web).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertNull(answer)
        choose()
        val gallery = shadowOf(web).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.action)
        val picked = Uri.parse("content://gallery.example/picked/1")
        // The picked Uri is given three bytes of content for the app to read. The answer must be a
        // Uri of the app's own FileProvider, not the gallery Uri.
        shadowOf(web.contentResolver).registerInputStream(picked, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        shadowOf(web).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(picked))
        assertTrue(answer!!.single().toString().startsWith("content://com.brabevik.teacher.fileprovider/"))
    }
}
