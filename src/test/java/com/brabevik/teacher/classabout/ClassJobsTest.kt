package com.brabevik.teacher.classabout

import android.os.Looper
import android.view.View
import android.widget.RadioGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brabevik.headmaster.main.PMainActivity
import com.brabevik.teacher.AppTest
import com.brabevik.teacher.R
import com.brabevik.teacher.course.CourseDetailActivity
import com.brabevik.teacher.main.MainActivity
import com.brabevik.teacher.student.StudentDetailActivity
import com.brabevik.teacher.view.SearchView
import com.haibin.calendarview.CalendarView
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import schoolserver.SchoolServer
import java.time.LocalDate

@Config(qualifiers = "w400dp-h2400dp")
class ClassJobsTest : AppTest() {

    /** The teacher's class list, from the home menu, and her class [name] opened from it. */
    private fun teachersClass(name: String = "美术启蒙A班"): Pair<ClassListActivity, ClassDetailActivity> {
        val main: MainActivity = signIn("13800000002")
        click(main.window.decorView, "班级")
        val list: ClassListActivity = next(main)
        click(list.window.decorView, name)
        return Pair(list, next(list))
    }

    /** Picks a day on the lesson-record calendar. */
    private fun pick(detail: ClassDetailActivity, daysFromToday: Long) {
        // today's lessons first, so that their answer can't land after the picked day's
        waitUntil { texts(detail).any { it.startsWith("上课时间") } }
        val day = LocalDate.now().plusDays(daysFromToday)
        detail.findViewById<CalendarView>(R.id.calendarView).scrollToCalendar(day.year, day.monthValue, day.dayOfMonth)
    }

    /** J9 as the teacher: 班级 from the home menu, her class's facts, a day's lessons and one's detail, its students and one's profile. */
    @Test
    fun teacherClassDetail() {
        val detail = teachersClass().second
        waitUntil { texts(detail).contains("/24 次") }
        waitUntil { texts(detail).containsAll(listOf("班级课程：少儿美术", "2", "4", "/8 人", "8%", "在读", "开班日期  ${LocalDate.now().minusDays(60)}", "进度：2/24", "助教：张老师(记课)")) }
        // the class name lies within its row, and each count shows once
        waitUntil { detail.findViewById<View>(R.id.classInfo_className).let { it.height > 0 && it.bottom <= (it.parent as View).height } }
        assertFalse(texts(detail).any { it.trim() == "/" || it.trim() == "人" })

        click(detail.window.decorView, "上课记录")
        pick(detail, -7)
        waitUntil { texts(detail).contains("到课 4") }
        waitUntil { texts(detail).containsAll(listOf("第1课 | 点名时间 ${LocalDate.now().minusDays(7)} 09:10", "已点名", "应到 4", "请假 0", "缺勤 0")) }
        click(detail.window.decorView, "已点名")
        val lesson: CourseDetailActivity = next(detail)
        waitUntil { texts(lesson).contains("王小明") }

        click(detail.window.decorView, "班级学员")
        waitUntil { texts(detail).contains("王小明") }
        waitUntil { texts(detail).containsAll(listOf("剩余课时：45", "已消课时：3", "到课2", "请假0", "缺勤0", "刘一诺", "剩余课时：9")) }
        click(detail.window.decorView, "王小明")
        val student: StudentDetailActivity = next(detail)
        waitUntil { texts(student).contains("学号 XS2024001") }
    }

    /** J9 as the principal, from EducationFragment: the school's classes, searched as one types, and a class's lessons of today. */
    @Test
    fun principalSearchesTheSchoolsClasses() {
        val home: PMainActivity = signIn("13800000001")
        home.findViewById<RadioGroup>(R.id.radioGroup).getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<View>(R.id.lin_class).performClick()
        val list: ClassListActivity = next(home)
        waitUntil { texts(list).containsAll(listOf("美术启蒙A班", "钢琴小组课")) }
        assertFalse(texts(list).contains("街舞入门班"))
        // typed quickly: both first pages are asked before either answers, and the class shows once
        val input = list.findViewById<SearchView>(R.id.searchView).getInputView()
        input.setText("钢")
        input.setText("钢琴")
        waitUntil { !texts(list).contains("美术启蒙A班") }
        val end = System.currentTimeMillis() + 1000
        waitUntil { System.currentTimeMillis() > end }
        assertEquals(1, texts(list).count { it == "钢琴小组课" })
        click(list.window.decorView, "钢琴小组课")
        val detail: ClassDetailActivity = next(list)
        waitUntil { texts(detail).contains("/16 次") }
        click(detail.window.decorView, "上课记录")
        waitUntil { texts(detail).contains("上课时间：16:00-17:00") }
        waitUntil { texts(detail).containsAll(listOf("教室：琴房2", "老师：张老师", "应到 2")) }
    }

    /** A class not started yet, of no hours at all, shows its facts and no progress. */
    @Test
    fun classOfNoHoursYet() {
        val classes = store().getAsJsonArray("classes")
        classes.add(classes[0].deepCopy().asJsonObject.apply {
            addProperty("classId", 504); addProperty("className", "美术启蒙B班"); addProperty("lessonTotal", 0); addProperty("status", 0); add("studentIds", JsonArray()) })
        val detail = teachersClass("美术启蒙B班").second
        waitUntil { texts(detail).contains("/0 次") }
        waitUntil { texts(detail).containsAll(listOf("0%", "预开班")) }
    }

    /** A cancelled lesson opens nothing; once the session is gone the server's refusal is shown and the list stops loading. */
    @Test
    fun cancelledLessonAndRefusal() {
        val (list, detail) = teachersClass()
        click(detail.window.decorView, "上课记录")
        pick(detail, 1)
        click(detail.window.decorView, "已取消")
        assertNull(shadowOf(detail).nextStartedActivity)

        server.stop()
        server = SchoolServer.start(18080)
        list.findViewById<SearchView>(R.id.searchView).getInputView().setText("美术")
        waitUntil { toast() == "登录已失效，请重新登录" }
        assertFalse(list.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing)
        waitUntil { texts(list).contains("美术启蒙A班") }
    }
}
