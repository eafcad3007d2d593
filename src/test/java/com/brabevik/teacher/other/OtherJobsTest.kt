/*
 * Drives the teacher app's other screens end to end under Robolectric: recording a lesson, the
 * monthly teaching data and attendance clock-in. Each test signs in through home(), moves between
 * screens with the inherited next and open helpers, and checks what is shown through texts, toasts
 * and the latest dialog or popup. Results between screens are passed by hand: asked() takes the
 * start-for-result intent, and receiveResult hands the chooser's answer back. Location comes from
 * standAt, whose counter fixes stamps each fix one minute after the one before.
 */
package com.brabevik.teacher.other

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brabevik.teacher.AppTest
import com.brabevik.teacher.R
import com.brabevik.teacher.main.MainActivity
import com.brabevik.teacher.view.CircleProgress
import com.github.mikephil.charting.charts.BarChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The qualifier sets the emulated screen to 360 by 760 dp for every test here.
 */
@Config(qualifiers = "w360dp-h760dp")
class OtherJobsTest : AppTest() {

    /** Like waitUntil, letting frames pass too: lists lay out their rows in a frame. */
    /** Signs [account] in and waits for the home screen, which fills the session. */
    private fun home(account: String = "13800000002"): MainActivity {
        val main: MainActivity = signIn(account)
        waitUntil { texts(main).any { it.contains("校区") } }
        return main
    }

    /** The picker or screen [a] started for a result last; the starts not taken yet are dropped. */
    private fun asked(a: Activity): ShadowActivity.IntentForResult {
        // Draining the started-intent queue means a later peekNextStartedActivity, as in the
        // refusal test, sees only starts made after this call; the for-result entry is then taken
        // from its own queue.
        while (shadowOf(a).peekNextStartedActivity() != null) shadowOf(a).nextStartedActivity
        return shadowOf(a).nextStartedActivityForResult
    }

    /**
     * Throws if no dialog has been shown yet, since the window is unwrapped with !!.
     */
    private fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun tapRow(list: RecyclerView, position: Int) {
        // A row has no view holder until it is laid out, so the wait lets frames run before the
        // click.
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Opens the drop-down of [field] and picks [item] in it. */
    private fun pick(rec: RecordingLessonsActivity, field: Int, item: String) {
        val app = shadowOf(rec.application)
        // The popup seen before the click is kept so that the wait passes only when a different
        // popup has replaced it, not on one left from an earlier pick.
        val before = app.latestPopupWindow
        rec.findViewById<View>(field).performClick()
        waitUntil { app.latestPopupWindow != null && app.latestPopupWindow !== before }
        click(app.latestPopupWindow.contentView, item)
    }

    private fun recordingLessons(): RecordingLessonsActivity {
        val main = home()
        click(main.window.decorView, "记课")
        return next(main)
    }

    /** Picks the day and time (now) and adds the students named, through the chooser; gives the chooser's intent. */
    private fun dayTimeAndStudents(rec: RecordingLessonsActivity, vararg names: String): android.content.Intent {
        // Each picker is accepted as it opens, so the day and time stay at the current moment.
        rec.findViewById<View>(R.id.tv_start_day).performClick()
        click(dialog(), "确定")
        rec.findViewById<View>(R.id.tv_start_time).performClick()
        click(dialog(), "确定")
        val students = rec.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The last row of the student list is the one that starts the chooser for a result.
        tapRow(students, students.adapter!!.itemCount - 1)
        val asked = asked(rec)
        val chooser: RecordingLessonsChooseActivity = open(asked.intent)
        // Waiting for a known name makes sure the chooser's list has loaded before any name is
        // clicked.
        waitUntil { texts(chooser).contains("王小明") }
        names.forEach { click(chooser.window.decorView, it) }
        chooser.findViewById<View>(R.id.btn_confirm).performClick()
        // Robolectric does not deliver the result by itself, so the chooser's code and data are
        // handed back to the recording screen here.
        shadowOf(rec).receiveResult(asked.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        waitUntil { texts(rec).containsAll(names.toList()) }
        return asked.intent
    }

    @Test
    fun recordLessonByHandPostsItAndTheSummaryShowsIt() {
        val rec = recordingLessons()
        assertEquals("李老师", text(rec.window.decorView, R.id.tv_teacherId))
        pick(rec, R.id.tv_courseId, "少儿美术")
        pick(rec, R.id.tv_class, "美术启蒙A班")
        // The class picked brings a default of 1.5 hours.
        assertEquals("1.5", text(rec.window.decorView, R.id.tv_hour))
        // Seven steps of 0.5 take 1.5 to 5.0, the figure the summary must show.
        repeat(7) { rec.findViewById<View>(R.id.hour_add).performClick() }
        val chooser = dayTimeAndStudents(rec, "刘一诺")
        rec.findViewById<View>(R.id.btn_confirm).performClick()
        // The lesson is posted and the summary opened only after this confirmation dialog is
        // accepted.
        click(dialog(), "确定")
        val summary: RecordingLessonsDetailsActivity = next(rec)
        waitUntil { texts(summary).containsAll(listOf("少儿美术", "美术启蒙A班", "5.0", "李老师", "刘一诺")) }
        // The next read: of 刘一诺's 9 hours left 4 remain, too few for another 5-hour lesson.
        val again: RecordingLessonsChooseActivity = open(chooser)
        waitUntil { texts(again).contains("王小明") }
        assertFalse(texts(again).contains("刘一诺"))
        // The search finds students by name.
        again.findViewById<EditText>(R.id.searchViewEt).setText("李")
        waitUntil { !texts(again).contains("王小明") && texts(again).contains("李小红") }
    }

    @Test
    fun recordLessonAsksForEachFieldInTurnAndShowsTheServersRefusal() {
        val rec = recordingLessons()
        val root = rec.window.decorView
        // Each confirm with a field still missing toasts about the first missing one, so these
        // steps pin down the order of the checks.
        rec.findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals("请选择课程信息", toast())
        tapRow(rec.findViewById(R.id.mRecyclerView), 0)
        assertEquals("请选择记课课时", toast())
        pick(rec, R.id.tv_courseId, "少儿美术")
        rec.findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals("请选择记课类型", toast())
        // 钢琴小组课 (1 hour) is not this teacher's class; the hours stop at 0.
        pick(rec, R.id.tv_class, "钢琴小组课")
        // From 1 hour, two steps of 0.5 reach 0.0; the third changes nothing, and the minus button
        // ends up disabled.
        repeat(3) { rec.findViewById<View>(R.id.hour_minus).performClick() }
        assertEquals("0.0", text(root, R.id.tv_hour))
        assertFalse(rec.findViewById<View>(R.id.hour_minus).isEnabled)
        // One step up leaves 0.5 hours, enough to pass the hours check.
        rec.findViewById<View>(R.id.hour_add).performClick()
        rec.findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals("请选择上课日期", toast())
        dayTimeAndStudents(rec, "王小明", "李小红")
        // Tapping an added student takes them off again.
        tapRow(rec.findViewById(R.id.mRecyclerView), 0)
        waitUntil { !texts(rec).contains("王小明") }
        waitUntil { texts(rec).contains("李小红") }
        rec.findViewById<View>(R.id.btn_confirm).performClick()
        click(dialog(), "确定")
        // The refusal arrives later as a toast, so it is awaited rather than read at once.
        waitUntil { toast() == "没有该班级的权限" }
        // A refused posting must not start the summary screen.
        assertNull(shadowOf(rec).peekNextStartedActivity())
        // With the last one taken off too, there is no student to record.
        tapRow(rec.findViewById(R.id.mRecyclerView), 0)
        waitUntil { !texts(rec).contains("李小红") }
        rec.findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals("请选择上课学员", toast())
    }

    @Test
    fun teachingDataFollowsTheMonthChosen() {
        val main = home()
        main.findViewById<View>(R.id.current_month_tv).performClick()
        val data: DataActivity = next(main)
        val root = data.window.decorView
        // The teacher's roll calls: 美术启蒙A班 14 and 7 days ago (4 pupils, 1.5 hours each; the first one 2 came, 1 on leave, 1 absent).
        val today = LocalDate.now()
        val lessons = listOf(today.minusDays(14), today.minusDays(7))
        val ymd = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        val chart = data.findViewById<BarChart>(R.id.barchart)
        // Holds the chart data of the previous answer, so that shows() only passes on newly drawn
        // data.
        var last: Any? = null
        // Waits for a new answer (each one draws a new chart) listing the lessons of [month].
        fun shows(month: LocalDate) = waitUntil {
            // Rows starting with a yyyy-MM-dd date are the lesson rows; their dates, in order,
            // must equal the seeded lessons in the chosen month, so a month without lessons must
            // list none.
            chart.data != null && chart.data !== last && texts(root).filter { it.matches(Regex("\\d{4}-\\d{2}-\\d{2} .*")) }.map { it.substring(0, 10) } ==
                    lessons.filter { it.withDayOfMonth(1) == month.withDayOfMonth(1) }.map { it.format(ymd) }
        }.also { last = chart.data }
        shows(today)
        // Back, forward and back again: each move must bring its own fresh answer.
        data.findViewById<View>(R.id.lastMonthTv).performClick()
        shows(today.minusMonths(1))
        data.findViewById<View>(R.id.nextMonthTv).performClick()
        shows(today)
        data.findViewById<View>(R.id.lastMonthTv).performClick()
        shows(today.minusMonths(1))
        // The picker: the month of the lesson 7 days ago.
        val month = lessons[1]
        data.findViewById<View>(R.id.dateTv).performClick()
        // Wheel positions count from 2010 for the year and from 0 for January; for example, March
        // 2025 is (15, 2).
        pickWheels(month.year - 2010, month.monthValue - 1)
        shows(month)
        assertEquals("${month.year}-${month.monthValue}", text(root, R.id.dateTv))
        // Whether the lesson of 14 days ago falls in the same month as the one of 7 days ago
        // depends on today's date.
        val both = lessons[0].month == month.month
        // With both lessons, 2 lessons of 4 pupils at 1.5 hours give 12 hours due and 8 pupils;
        // with the later one only, 4 × 1.5 gives 6.
        val (should, got, pupils, came, hours) = if (both) listOf("12", "10.5", "8", "6", "3") else listOf("6", "6", "4", "4", "1.5")
        waitUntil { texts(root).containsAll(listOf("应消： $should 课时", "实消： $got 课时", "应到： $pupils 人 ", "实到： $came 人 ", "本月完成课时：共计${hours}课时")) }
        // The rings keep their label in a private field named text, read here by reflection.
        val rings = listOf(R.id.cirview1, R.id.cirview2).map { id ->
            CircleProgress::class.java.getDeclaredField("text").apply { isAccessible = true }.get(root.findViewById<View>(id))
        }
        // Both lessons: 10.5 of 12 hours rounds to 88%, and 6 of 8 pupils is 75%; the single full
        // lesson gives 100% for both.
        assertEquals(if (both) listOf("88%", "75%") else listOf("100%", "100%"), rings)
        val bars = chart.data.dataSets[0]
        // The bar heights must add up to the month's completed hours, within 0.01.
        assertEquals(hours.toFloat(), (0 until bars.entryCount).map { bars.getEntryForIndex(it).y }.sum(), 0.01f)
        waitUntil { texts(root).contains("出勤：4/4（人)") }
    }

    /**
     * JUnit makes a new instance for each test, so this count starts at 0 in every test.
     */
    private var fixes = 0L

    /** A location fix (a minute after the last one: closer ones are dropped, as asked by the 2 s interval). */
    private fun standAt(context: Context, latitude: Double, longitude: Double) {
        val fix = Location(LocationManager.GPS_PROVIDER)
        // Fix n is stamped at n minutes of elapsed time; the third, for example, is at 180 s, far
        // beyond the 2 s interval.
        fix.elapsedRealtimeNanos = ++fixes * 60_000_000_000L
        fix.latitude = latitude
        fix.longitude = longitude
        fix.time = System.currentTimeMillis()
        shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(fix)
    }

    private fun signScreen(main: MainActivity): SignActivity {
        // The third tab of the bottom bar holds the clock-in entry.
        main.findViewById<ViewGroup>(R.id.radioGroup).getChildAt(2).performClick()
        click(main.window.decorView, "考勤打卡")
        val sign: SignActivity = next(main)
        waitUntil { texts(sign).contains("切换校区") }
        return sign
    }

    @Test
    fun clockInAndOutAtTheCampusThenSeeAPastDay() {
        val main = home()
        // Location permission is granted before the screen opens, so no explanation dialog comes
        // up, unlike in the next test.
        shadowOf(main.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val sign = signScreen(main)
        val root = sign.window.decorView
        waitUntil { texts(root).containsAll(listOf("李老师", LocalDate.now().toString())) }
        standAt(sign, 30.5735, 104.0671)
        waitUntil { texts(root).contains("已进入考勤范围") }
        sign.findViewById<View>(R.id.rl).performClick()
        waitUntil { texts(dialog()).contains("到校签到成功") }
        // One clock time and the label for signing out show that the arrival was recorded.
        waitUntil { texts(root).count { it.startsWith("打卡时间") } == 1 && texts(root).contains("离校签到") }
        sign.findViewById<View>(R.id.rl).performClick()
        // A second tap right away falls within the 15 seconds and is refused with a toast.
        assertEquals("打卡间隔需超过15秒", toast())
        // Opened again, the screen signs the way out.
        val again: SignActivity = open(sign.intent)
        waitUntil { texts(again).contains("离校签到") }
        // The new screen is given its own fix before its range message is awaited.
        standAt(again, 30.5735, 104.0671)
        waitUntil { texts(again).contains("已进入考勤范围") }
        again.findViewById<View>(R.id.rl).performClick()
        waitUntil { texts(dialog()).contains("离校签到成功") }
        waitUntil { texts(again).count { it.startsWith("打卡时间") } == 2 }
        // Yesterday's two seeded records, read only.
        again.findViewById<View>(R.id.dateTv).performClick()
        val day = LocalDate.now().minusDays(1)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog counts months from 0, hence the minus one.
        picker.updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        waitUntil { texts(again).containsAll(listOf("打卡时间08:55", "打卡时间20:10")) }
        assertEquals(day.toString(), text(again.window.decorView, R.id.dateTv))
        // For a past day the range message is not shown.
        assertFalse(texts(again).contains("已进入考勤范围"))
    }

    @Test
    fun clockInAsksForLocationAndFollowsTheCampusRange() {
        // A second account, for which location has not been granted.
        val main = home("13800000005")
        val sign = signScreen(main)
        val root = sign.window.decorView
        // No permission yet: an explanation, then Android's request.
        waitUntil { texts(dialog()).contains("位置权限说明") }
        // Granting before tapping the dialog's button means the platform request that follows is
        // already satisfied.
        shadowOf(sign.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        click(dialog(), "去授权")
        // At the 西山 campus, while the first campus (东湖) is chosen.
        standAt(sign, 30.6590, 104.0330)
        waitUntil { texts(root).contains("未进入考勤范围") }
        sign.findViewById<View>(R.id.rl).performClick()
        assertEquals("未进入考勤范围，不能打卡", toast())
        click(root, "切换校区")
        click(dialog(), "晨光艺术培训中心（西山校区）")
        // A fresh fix after switching makes the range be checked against the newly chosen campus.
        standAt(sign, 30.6590, 104.0330)
        waitUntil { texts(root).contains("已进入考勤范围") }
        sign.findViewById<View>(R.id.rl).performClick()
        waitUntil { texts(dialog()).contains("到校签到成功") }
        // Signed in at 西山, the screen follows that campus; walking away leaves its range.
        waitUntil { texts(root).any { it.startsWith("打卡时间") } }
        // These coordinates are away from the second campus, so the range is left.
        standAt(sign, 30.5728, 104.0668)
        waitUntil { texts(root).contains("未进入考勤范围") }
    }
}
