package com.brabevik.teacher.classabout

import android.widget.EditText
import com.brabevik.headmaster.main.PMainActivity
import com.brabevik.teacher.AppTest
import com.brabevik.teacher.R
import com.brabevik.teacher.course.CourseDetailActivity
import com.brabevik.teacher.main.MainActivity
import com.brabevik.teacher.student.StudentDetailActivity
import com.haibin.calendarview.CalendarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

class ClassJobsTest : AppTest() {

    /** J9 as the teacher: 班级 from the home menu, her class's facts, a day's lessons and one's detail, its students and one's profile. */
    @Test
    fun teacherClassDetail() {
        val main: MainActivity = signIn("13800000002")
        click(main.window.decorView, "班级")
        val list: ClassListActivity = next(main)
        click(list.window.decorView, "美术启蒙A班")
        val detail: ClassDetailActivity = next(list)
        waitUntil { texts(detail).contains("/24 次") }
        println("BASIC " + texts(detail))

        click(detail.window.decorView, "上课记录")
        val day = LocalDate.now().minusDays(7)
        detail.findViewById<CalendarView>(R.id.calendarView).scrollToCalendar(day.year, day.monthValue, day.dayOfMonth)
        waitUntil { texts(detail).contains("到课 4") }
        println("RECORD " + texts(detail))
        click(detail.window.decorView, "已点名")
        val lesson: CourseDetailActivity = next(detail)
        waitUntil { texts(lesson).contains("王小明") }

        click(detail.window.decorView, "班级学员")
        waitUntil { texts(detail).contains("刘一诺") }
        println("STUDENTS " + texts(detail))
        click(detail.window.decorView, "王小明")
        val student: StudentDetailActivity = next(detail)
        waitUntil { texts(student).contains("学号 XS2024001") }
    }

    /** J9 as the principal, from EducationFragment: the school's classes, searched as one types. */
    @Test
    fun principalSearchesTheSchoolsClasses() {
        val home: PMainActivity = signIn("13800000001")
        home.findViewById<android.widget.RadioGroup>(R.id.radioGroup).getChildAt(1).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        home.findViewById<android.view.View>(R.id.lin_class).performClick()
        val list: ClassListActivity = next(home)
        waitUntil { texts(list).containsAll(listOf("美术启蒙A班", "钢琴小组课")) }
        list.findViewById<com.brabevik.teacher.view.SearchView>(R.id.searchView).getInputView().setText("钢琴")
        waitUntil { !texts(list).contains("美术启蒙A班") }
        println("SEARCH " + texts(list))
        click(list.window.decorView, "钢琴小组课")
        val detail: ClassDetailActivity = next(list)
        waitUntil { texts(detail).contains("/16 次") }
        click(detail.window.decorView, "上课记录")
        waitUntil { texts(detail).any { it.startsWith("上课时间") } }
        println("PRECORD " + texts(detail))
    }
}
