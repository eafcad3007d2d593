package com.brabevik.teacher.leave

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brabevik.teacher.AppTest
import com.brabevik.teacher.R
import com.brabevik.teacher.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime

class LeaveJobsTest : AppTest() {

    private fun leave(): LeaveActivity {
        val main: MainActivity = signIn("13800000002")
        click(main.window.decorView, "请假")
        return next(main)
    }

    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun pickers(dialog: Dialog): List<NumberPicker> {
        fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
        return all(dialog.window!!.decorView).filterIsInstance<NumberPicker>().filter { it.visibility == View.VISIBLE }
    }

    /** Sets the date-time wheels opened by tapping [field] to [time] and confirms. */
    private fun pickTime(screen: ApplyLeaveActivity, field: Int, time: LocalDateTime) {
        screen.findViewById<View>(field).performClick()
        val d = dialog()
        pickers(d).zip(listOf(time.year, time.monthValue, time.dayOfMonth, time.hour, time.minute)).forEach { (p, v) -> p.value = v }
        click(d.window!!.decorView, "确定")
    }

    /** Taps the item [text] of the latest list dialog. */
    private fun choose(text: String) {
        val list = (dialog() as AlertDialog).listView
        val i = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
        list.performItemClick(null, i, i.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Pulls [refresh] down as a finger does, until it reloads. */
    private fun pull(refresh: SwipeRefreshLayout) {
        val t = SystemClock.uptimeMillis()
        val x = refresh.width / 2f
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10f, 0))
        for (i in 1..10) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 10f + i * 80f, 0))
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 810f, 0))
        println("PULL " + refresh.isRefreshing + " " + refresh.width + "x" + refresh.height + " " + refresh.isEnabled + " " + refresh.canChildScrollUp())
        // the spinner's animation moves as the screen is drawn; when it ends, the list reloads
        val canvas = Canvas(Bitmap.createBitmap(refresh.width, refresh.height, Bitmap.Config.ARGB_8888))
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            refresh.draw(canvas)
        }
        println("PULL2 " + refresh.isRefreshing)
    }

    private fun day(offset: Long) = LocalDate.now().plusDays(offset)

    @Test
    fun studentLeaveOfAMonthAndClassIsApproved() {
        val leave = leave()
        // the month of the pending request's lesson, two days from now, and the class
        val lessonDay = day(2)
        leave.findViewById<View>(R.id.leave_date).performClick()
        val wheels = pickers(dialog())
        wheels[0].value = lessonDay.year - 2010
        wheels[1].value = lessonDay.monthValue
        click(dialog().window!!.decorView, "确定")
        leave.findViewById<View>(R.id.leave_class).performClick()
        click(shadowOf(leave.application).latestPopupWindow.contentView, "美术启蒙A班")
        val list = leave.findViewById<RecyclerView>(R.id.leave_recycle)
        waitUntil { texts(list).contains("王小明") }
        println("LIST " + texts(list))
        assertEquals(listOf(lessonDay.toString(), "王小明", "美术启蒙A班", "事假  ${day(-1)} 20:00", "待审批"), texts(list).take(5))
        row(list, 1).performClick()
        val detail: LeaveDetaiActivity = next(leave)
        waitUntil { texts(detail).contains("妈妈") }
        println("DETAIL " + texts(detail))
        assertEquals(listOf("妈妈", "139-0000-0601", "爸爸", "139-0000-1601"), texts(detail.findViewById<View>(R.id.leave_recycle)))
        click(detail.window.decorView, "同意")
        waitUntil { detail.isFinishing }
        assertEquals("成功", toast())
        waitUntil { texts(list).contains("已通过") }
        println("LIST2 " + texts(list))
        row(list, 1).performClick()
        val approved: LeaveDetaiActivity = next(leave)
        waitUntil { texts(approved).contains("李老师") }
        println("APPROVED " + texts(approved))
    }

    @Test
    fun ownLeaveIsListedWithItsLessonsAndAppliedFor() {
        val leave = leave()
        click(leave.window.decorView, "我的请假")
        val list = leave.findViewById<RecyclerView>(R.id.myLeave_recycle)
        waitUntil { texts(list).contains("待审批") }
        println("MINE " + texts(list))
        row(list, 1).performClick()
        val detail: MyLeaveDetailActivity = next(leave)
        waitUntil { texts(detail).any { it.contains("张老师") } }
        println("MYDETAIL " + texts(detail))
        leave.findViewById<View>(R.id.applyLeaveBtn).performClick()
        val apply: ApplyLeaveActivity = next(leave)
        apply.findViewById<View>(R.id.typeTv).performClick()
        choose("病假")
        val lesson = day(2)
        pickTime(apply, R.id.startTimeTv, lesson.atTime(18, 0))
        pickTime(apply, R.id.endTimeTv, lesson.atTime(21, 0))
        val lessons = apply.findViewById<RecyclerView>(R.id.recycle)
        waitUntil { texts(lessons).isNotEmpty() }
        println("LESSONS " + texts(lessons))
        row(lessons, 0).findViewById<View>(R.id.item_replace_teacherName).performClick()
        println("TEACHERS " + (0 until (dialog() as AlertDialog).listView.adapter.count).map { (dialog() as AlertDialog).listView.adapter.getItem(it) })
        choose("张老师")
        apply.findViewById<EditText>(R.id.reasonTv).setText("复诊")
        click(apply.window.decorView, "提交")
        waitUntil { apply.isFinishing }
        assertEquals("提交成功", toast())
        pull(list.parent as SwipeRefreshLayout)
        waitUntil { texts(list).contains("病假") }
        println("MINE2 " + texts(list))
    }
}
