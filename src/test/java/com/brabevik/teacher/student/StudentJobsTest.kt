/*
 * Checks the student screens for teacher and principal accounts: filtered student lists, a profile
 * with contacts and class records, and a student's per-class history with its month chart. Each
 * test signs in, walks the menus with click and next, and waits on the texts shown; drop-down
 * choices are read from the application's latest popup window. Two tests reach further: one sends
 * raw touch events to the contacts arrow and to the chart, and one reads the chart's private month
 * list by reflection.
 */
package com.brabevik.teacher.student

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brabevik.headmaster.main.PMainActivity
import com.brabevik.teacher.AppTest
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.ItemEntity
import com.brabevik.teacher.main.MainActivity
import com.brabevik.teacher.view.TimeCountChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.time.YearMonth

/**
 * A tall 400 by 2400 dp screen, so more rows are laid out at once.
 */
@Config(qualifiers = "w400dp-h2400dp")
class StudentJobsTest : AppTest() {

    /**
     * Always the newest popup, so it must be read after the tap that opens it.
     */
    private fun popup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView

    /** The teacher's student list, from the home menu. */
    private fun students(account: String): StudentListActivity {
        val main: MainActivity = signIn(account)
        click(main.window.decorView, "学员")
        return next(main)
    }

    /** A student's attendance history in the class of the profile's first class row. */
    private fun history(student: StudentDetailActivity): ClassRecordActivity {
        // The class records tab is opened first, so that the class history entry can be clicked in
        // it.
        click(student.window.decorView, "班级记录")
        click(student.window.decorView, "上课记录")
        return next(student)
    }

    /** J10 and J11 as the teacher: 学员 from the home menu, a filter, a profile, the student's classes and growth, and one class's history. */
    @Test
    fun teacherStudentProfileAndHistory() {
        val list = students("13800000002")
        waitUntil { texts(list).containsAll(listOf("王小明", "李小红", "张子涵", "刘一诺")) }
        click(list.window.decorView, "家校")
        click(popup(), "未绑定艺步app")
        // The filter must drop bound students and keep the others, with their remaining hours
        // shown.
        waitUntil { !texts(list).contains("王小明") && texts(list).containsAll(listOf("张子涵", "刘一诺", "剩余9.0课时")) }
        click(list.window.decorView, "刘一诺")
        val student: StudentDetailActivity = next(list)
        waitUntil { texts(student).contains("总交费：1440") }
        waitUntil { texts(student).containsAll(listOf("学号 XS2024005", "总课时：12", "已上课时：3", "妈妈", "139-0000-0604", "少儿美术", "剩余课时：9课时")) }
        click(student.window.decorView, "成长记录")
        waitUntil { texts(student).contains("一诺今天的线条练习进步很大。") }

        val history = history(student)
        waitUntil { texts(student).containsAll(listOf("美术启蒙A班", "已消课时：3", "到课 1", "缺勤 1")) }
        assertFalse(texts(student).contains("已退班"))
        waitUntil { texts(history).contains("剩余9课时") }
        click(history.window.decorView, "累计")
        val total = history.findViewById<View>(R.id.total_class_recycle)
        // The legend must show exactly arrived then absent, with no leave entry, against a total
        // of 12 hours.
        waitUntil { texts(total).filter { it == "到课" || it == "缺勤" || it == "请假" } == listOf("到课", "缺勤") && texts(total).contains("/12.0") }
        waitUntil { total.findViewById<TextView>(R.id.total_class_houred).text.isNotEmpty() }
        // In order: hours used, arrived, on leave and absent, read from the totals view.
        assertEquals(listOf("3", "1", "0", "1"), listOf(R.id.total_class_houred, R.id.total_class_arrive, R.id.total_class_leave, R.id.total_class_absence).map { total.findViewById<TextView>(it).text.toString() })
    }

    /** J10 as the principal, from EducationFragment: the school's students filtered by class and age band. */
    @Test
    fun principalFiltersTheSchoolsStudents() {
        val home: PMainActivity = signIn("13800000001")
        home.findViewById<RadioGroup>(R.id.radioGroup).getChildAt(1).performClick()
        // Running the main looper lets the second tab's fragment attach before its view is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<View>(R.id.lin_student).performClick()
        val list: StudentListActivity = next(home)
        waitUntil { texts(list).contains("王小明") }
        click(list.window.decorView, "班级")
        click(popup(), "钢琴小组课")
        waitUntil { !texts(list).contains("王小明") && texts(list).containsAll(listOf("张子涵", "陈思远", "课时已消完")) }
        click(list.window.decorView, "年龄")
        // The age row sits far down the popup list; scrolling lays it out so it can be clicked.
        popup().findViewById<RecyclerView>(R.id.popup_recycle).scrollToPosition(5)
        click(popup(), "18岁已上")
        waitUntil { !texts(list).contains("张子涵") }
        click(list.window.decorView, "陈思远")
        val student: StudentDetailActivity = next(list)
        waitUntil { texts(student).contains("总交费：440") }
        click(student.window.decorView, "班级记录")
        waitUntil { texts(student).contains("钢琴小组课") }
    }

    /** Parents' numbers follow the account's rights: two and a "more" row for one with them, none for one without. */
    @Test
    fun contactsFollowRights() {
        val list = students("13800000002")
        click(list.window.decorView, "王小明")
        val student: StudentDetailActivity = next(list)
        waitUntil { texts(student).contains("爸爸") }
        assertFalse(texts(student).contains("奶奶"))
        val contacts = student.findViewById<RecyclerView>(R.id.contacts_recycle)
        // a tap on the footer's arrow shows them all
        val more = (contacts.getChildAt(contacts.childCount - 1) as ViewGroup).getChildAt(0) as ViewGroup
        val arrow = more.getChildAt(0)
        // A down and an up at the arrow's centre, in coordinates of the footer group, make a tap
        // that goes through the group's own touch handling.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) more.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, arrow.left + arrow.width / 2f, arrow.top + arrow.height / 2f, 0))
        waitUntil { texts(student).contains("奶奶") }

        val other = students("13800000005")
        click(other.window.decorView, "孙浩然")
        val profile: StudentDetailActivity = next(other)
        waitUntil { texts(profile).contains("学号 XS2023003") && texts(profile).contains("总交费：4000") }
        assertFalse(texts(profile).any { it.contains("联系人") || it == "爸爸" })
    }

    /** J11's chart: dragging back past the loaded months loads the ones before them, and a month picked shows its own lessons. */
    @Test
    fun chartScrollsBackToOlderMonths() {
        val list = students("13800000002")
        click(list.window.decorView, "刘一诺")
        val history = history(next(list))
        val chart = history.findViewById<TimeCountChart>(R.id.month_class_chart)
        // The chart keeps its loaded months in a private field named datas, read by reflection.
        val field = TimeCountChart::class.java.getDeclaredField("datas").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        fun months() = (field.get(chart) as List<ItemEntity>).map { it.content }
        // The first load holds 12 months.
        waitUntil { months().size == 12 }
        // Up to 30 tries: each drags 195 px to the right in steps 50 ms apart, then runs 400 ms of
        // looper time, and the loop stops once 24 months are loaded.
        for (i in 0 until 30) {
            if (months().size == 24) break
            val y = chart.height / 2f
            val t = SystemClock.uptimeMillis()
            listOf(MotionEvent.ACTION_DOWN to 200f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_MOVE to 395f, MotionEvent.ACTION_UP to 395f)
                .forEachIndexed { k, (action, x) -> chart.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 50, action, x, y, 0)) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        }
        waitUntil { months().size == 24 }
        // Newest first, from the current month back to 23 months ago.
        assertEquals((0L until 24).map { YearMonth.now().minusMonths(it).toString() }, months())
        val header = history.findViewById<View>(R.id.month_class_recycle)
        waitUntil { header.findViewById<TextView>(R.id.month_class_arrive).text == "0" && header.findViewById<TextView>(R.id.month_class_absence).text == "0" }
        // A real 300 ms pause and one more pass of waitUntil let late updates land before the
        // legend labels are checked to be gone.
        Thread.sleep(300)
        waitUntil { true }
        assertFalse(texts(header).any { it == "到课" || it == "缺勤" })
    }
}
