/*
 * Exercises leave handling for a signed-in teacher: approving student leave requests by month and
 * class, refusing a second approval, listing the teacher's own leave by day, paging that list, and
 * the apply form's checks and exit prompt. The helpers share one flow. leave() reaches the leave
 * screen, month() and pickTime() set the NumberPicker wheels in the latest dialog, choose() taps
 * an item of a list dialog, and row() scrolls a RecyclerView until a position is bound. Every
 * expected date comes from day(), relative to today, because the seeded requests sit at fixed
 * offsets such as two days ahead.
 */
package com.brabevik.teacher.leave

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.brabevik.teacher.AppTest
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.R
import com.brabevik.teacher.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.LocalDateTime

class LeaveJobsTest : AppTest() {

    private fun leave(): LeaveActivity {
        val main: MainActivity = signIn("13800000002")
        click(main.window.decorView, "请假")
        return next(main)
    }

    /**
     * findViewHolderForAdapterPosition returns null for positions not laid out, so the list is
     * scrolled first and the wait covers the layout pass.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The latest dialog shown in the app; callers rely on it being the one their tap just opened.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun pickers(dialog: Dialog): List<NumberPicker> {
        // Walks the view tree depth first, parent before children, so pickers come back in layout
        // order.
        fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
        // Hidden pickers are dropped so the list lines up with year, month, day, hour, minute in
        // pickTime, and with year, month in month().
        return all(dialog.window!!.decorView).filterIsInstance<NumberPicker>().filter { it.visibility == View.VISIBLE }
    }

    /** Sets the date-time wheels opened by tapping [field] to [time] and confirms. */
    private fun pickTime(screen: ApplyLeaveActivity, field: Int, time: LocalDateTime) {
        screen.findViewById<View>(field).performClick()
        val d = dialog()
        // zip stops at the shorter list, so a dialog with fewer visible wheels gets only the
        // leading values.
        pickers(d).zip(listOf(time.year, time.monthValue, time.dayOfMonth, time.hour, time.minute)).forEach { (p, v) -> p.value = v }
        click(d.window!!.decorView, "确定")
    }

    /** Taps the item [text] of the latest list dialog. */
    private fun choose(text: String) {
        val list = (dialog() as AlertDialog).listView
        // first throws when no item matches, which fails the test at the chooser.
        val i = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
        list.performItemClick(null, i, i.toLong())
        // Idling the main looper lets the item click and the dialog's dismissal run before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Chooses the month of [day] (or its whole year) in the date wheel: both lists reload for it. */
    private fun month(leave: LeaveActivity, day: LocalDate, wholeYear: Boolean = false) {
        leave.findViewById<View>(R.id.leave_date).performClick()
        val wheels = pickers(dialog())
        // The year wheel counts from 2010; e.g. 2025 sets it to 15.
        wheels[0].value = day.year - 2010
        // The month wheel takes 1 to 12, and 0 selects the whole year.
        wheels[1].value = if (wholeYear) 0 else day.monthValue
        click(dialog().window!!.decorView, "确定")
    }

    private fun apply(leave: LeaveActivity): ApplyLeaveActivity {
        // The apply button sits on the 我的请假 tab, so that tab is opened first.
        click(leave.window.decorView, "我的请假")
        leave.findViewById<View>(R.id.applyLeaveBtn).performClick()
        return next(leave)
    }

    private fun day(offset: Long) = LocalDate.now().plusDays(offset)

    /** Asks for a leave of [type] over the evening two days from now; its lesson list, once the lessons have come. */
    private fun eveningInTwoDays(apply: ApplyLeaveActivity, type: String): RecyclerView {
        apply.findViewById<View>(R.id.typeTv).performClick()
        choose(type)
        pickTime(apply, R.id.startTimeTv, day(2).atTime(18, 0))
        pickTime(apply, R.id.endTimeTv, day(2).atTime(21, 0))
        val lessons = apply.findViewById<RecyclerView>(R.id.recycle)
        // The lesson list fills only after both times are set; the wait is for the lessons to
        // arrive.
        waitUntil { texts(lessons).isNotEmpty() }
        return lessons
    }

    /**
     * dayOfWeek.value runs from 1 for Monday to 7 for Sunday, so value minus 1 indexes the seven
     * characters; Sunday gives index 6 and 周日.
     */
    private fun week(day: LocalDate) = "周" + "一二三四五六日"[day.dayOfWeek.value - 1]

    @Test
    fun studentLeaveOfAMonthAndClassIsApproved() {
        val leave = leave()
        // the month of the pending request's lesson, two days from now, and the class
        month(leave, day(2))
        leave.findViewById<View>(R.id.leave_class).performClick()
        // The class chooser is a PopupWindow, so its items are found in latestPopupWindow's
        // content.
        click(shadowOf(leave.application).latestPopupWindow.contentView, "美术启蒙A班")
        val list = leave.findViewById<RecyclerView>(R.id.leave_recycle)
        waitUntil { texts(list).contains("王小明") }
        // The first text is the date header; the next four are the pending request's row, whose
        // time is the day before today.
        assertEquals(listOf(day(2).toString(), "王小明", "美术启蒙A班", "事假  ${day(-1)} 20:00", "待审批"), texts(list).take(5))
        // Position 0 is the date header, so the request is at position 1.
        row(list, 1).performClick()
        val detail: LeaveDetaiActivity = next(leave)
        waitUntil { texts(detail).contains("妈妈") }
        // drop(3) skips the screen's first three texts; the rest run from the student's fields
        // through the contacts to the approve button.
        assertEquals(listOf("王小明", "待审批", "事假", "家里有事，需要外出。", "美术启蒙A班\n18:30-20:00\n已请假1次",
            "妈妈", "139-0000-0601", "爸爸", "139-0000-1601", "同意"), texts(detail).drop(3))
        // the third contact behind the arrow
        val contacts = detail.findViewById<RecyclerView>(R.id.leave_recycle)
        (row(contacts, 2) as ViewGroup).getChildAt(0).performClick()
        waitUntil { texts(contacts).contains("奶奶") }
        // Approving closes the detail screen, shows the toast and updates the row in the list
        // behind it.
        click(detail.window.decorView, "同意")
        waitUntil { detail.isFinishing }
        assertEquals("成功", toast())
        waitUntil { texts(row(list, 1)).contains("已通过") }
        row(list, 1).performClick()
        val approved: LeaveDetaiActivity = next(leave)
        waitUntil { texts(approved).contains("李老师") }
        // An approved request shows who handled it and offers no approve button.
        assertFalse(texts(approved).contains("同意"))
    }

    @Test
    fun approvingARequestAlreadyHandledIsRefused() {
        val leave = leave()
        month(leave, day(2))
        val list = leave.findViewById<RecyclerView>(R.id.leave_recycle)
        waitUntil { texts(list).contains("王小明") }
        // the same request opened twice, approved in the first
        row(list, 1).performClick()
        row(list, 1).performClick()
        val first: LeaveDetaiActivity = next(leave)
        val second: LeaveDetaiActivity = next(leave)
        click(first.window.decorView, "同意")
        waitUntil { first.isFinishing }
        click(second.window.decorView, "同意")
        waitUntil { toast() == "该请假已处理" }
        // The second approval gets the server's refusal, and its screen stays open.
        assertFalse(second.isFinishing)
        // the whole year, every class: the refused request too
        month(leave, day(-7), wholeYear = true)
        waitUntil { texts(list).contains("王小明") }
        // Each row is scrolled into place in turn, because the refused request may sit below the
        // screen.
        val refused = (0 until list.adapter!!.itemCount).map { texts(row(list, it)) }.first { it.contains("刘一诺") }
        assertEquals(listOf("刘一诺", "美术启蒙A班", "事假  ${day(-8)} 19:00", "未通过"), refused)
    }

    @Test
    fun ownLeaveIsListedWithItsLessonsAndAppliedFor() {
        val leave = leave()
        click(leave.window.decorView, "我的请假")
        val list = leave.findViewById<RecyclerView>(R.id.myLeave_recycle)
        waitUntil { texts(list).contains("待审批") }
        // grouped by the day each was asked for, newest first
        assertEquals(listOf("${day(-1)} ", "事假", "待审批", "${day(7)} 08:00", "${day(7)} 12:00", "请假课次:1次"), texts(list).take(6))
        // Row 2 is the next day's header, holding only the date and a trailing space.
        assertEquals(listOf("${day(-22)} "), texts(row(list, 2)))
        row(list, 1).performClick()
        val detail: MyLeaveDetailActivity = next(leave)
        waitUntil { texts(detail).contains("代课老师：张老师") }
        assertEquals(listOf("事假", "待审批", "${day(7)} 08:00", "${day(7)} 12:00", "参加美术教研活动。",
            "上课时间：${day(7)} ${week(day(7))} 09:00-10:30", "班级名称：美术启蒙A班", "代课老师：张老师"), texts(detail).drop(3))
        // sick leave over the lesson two days from now, taken by 张老师
        val apply = apply(leave)
        val lessons = eveningInTwoDays(apply, "病假")
        // The substitute field reads empty until a teacher is chosen.
        assertEquals(listOf("上课时间：${day(2)} ${week(day(2))} 18:30-20:00", "班级名称：美术启蒙A班", ""), texts(lessons))
        row(lessons, 0).findViewById<View>(R.id.item_replace_teacherName).performClick()
        choose("陈老师")
        waitUntil { texts(lessons).contains("陈老师") }
        // the end time picked again brings the lesson again, with no substitute chosen
        pickTime(apply, R.id.endTimeTv, day(2).atTime(21, 0))
        waitUntil { !texts(lessons).contains("陈老师") }
        row(lessons, 0).findViewById<View>(R.id.item_replace_teacherName).performClick()
        choose("张老师")
        apply.findViewById<EditText>(R.id.reasonTv).setText("复诊")
        click(apply.window.decorView, "提交")
        waitUntil { apply.isFinishing }
        assertEquals("提交成功", toast())
        // Reloading by month brings the new request to the top, under today's date.
        month(leave, day(2))
        waitUntil { texts(list).contains("病假") }
        // Rows 0 and 1 together: today's header, then the request over the evening two days from
        // now.
        assertEquals(listOf("${day(0)} ", "病假", "待审批", "${day(2)} 18:00", "${day(2)} 21:00", "请假课次:1次"), texts(row(list, 0)) + texts(row(list, 1)))
    }

    @Test
    fun aFailedPageOfOwnLeaveIsAskedAgain() {
        val main: MainActivity = signIn("13800000002")
        // nine more applications, from another device, over a morning without lessons: two pages in all
        repeat(9) {
            // Posts straight to the test server with the app's own token and teacher id, so these
            // requests belong to the signed-in teacher.
            OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:18080/api/teacher/leave/${AppCach.teacherID}/teacher/apply").header("token", AppCach.token)
                .post(RequestBody.create(MediaType.parse("application/json"), """{"type":"0","reason":"进修","startTime":"${day(40)} 08:00","endTime":"${day(40)} 09:00"}""")).build()).execute().close()
        }
        click(main.window.decorView, "请假")
        val leave: LeaveActivity = next(main)
        click(leave.window.decorView, "我的请假")
        val list = leave.findViewById<RecyclerView>(R.id.myLeave_recycle)
        waitUntil { texts(list).contains("待审批") }
        // the second page is refused while the session has lapsed, then asked for again: the oldest comes
        refusing {
            // Scrolling to the last row asks for the next page, which fails while the session is
            // refused.
            row(list, list.adapter!!.itemCount - 1)
            waitUntil { toast() == "登录已失效，请重新登录" }
        }
        // After the retry the list ends with its no-more-data footer, so every page has loaded.
        waitUntil { texts(row(list, list.adapter!!.itemCount - 1)).contains("没有更多数据了") }
        // Third from the end is the oldest day's header, just above its request and the footer.
        assertEquals(listOf("${day(-22)} "), texts(row(list, list.adapter!!.itemCount - 3)))
    }

    @Test
    fun applyingNeedsEachFieldAtMostThirtyDaysAndASubstituteForEachLesson() {
        val apply = apply(leave())
        fun submit(): String? { click(apply.window.decorView, "提交"); return toast() }
        // The toasts fix the order of checks: type, start time, end time, reason, the thirty-day
        // span, then a substitute for each lesson.
        assertEquals("请选择请假类型", submit())
        apply.findViewById<View>(R.id.typeTv).performClick()
        choose("事假")
        assertEquals("请选择开始时间", submit())
        pickTime(apply, R.id.startTimeTv, day(1).atTime(9, 0))
        assertEquals("请选择结束时间", submit())
        // Forty-four days from the start, past the thirty-day limit, which is reported only once
        // the reason is filled in.
        pickTime(apply, R.id.endTimeTv, day(45).atTime(9, 0))
        assertEquals("请输入请假事由", submit())
        apply.findViewById<EditText>(R.id.reasonTv).setText("外出进修")
        assertEquals("请假时间不能超过30天", submit())
        // Shortening to the next evening brings up a lesson, which has no substitute yet.
        pickTime(apply, R.id.endTimeTv, day(2).atTime(21, 0))
        val lessons = apply.findViewById<RecyclerView>(R.id.recycle)
        waitUntil { texts(lessons).contains("班级名称：美术启蒙A班") }
        assertEquals("请选择代课老师", submit())
    }

    @Test
    fun aRefusedApplicationCanBeSentAgainAndLeavingWithInputAsksFirst() {
        val apply = apply(leave())
        val lessons = eveningInTwoDays(apply, "调休")
        row(lessons, 0).findViewById<View>(R.id.item_replace_teacherName).performClick()
        choose("陈老师")
        apply.findViewById<EditText>(R.id.reasonTv).setText("调休")
        // an end before the start: the server refuses the lessons and the application
        pickTime(apply, R.id.endTimeTv, day(2).atTime(17, 0))
        waitUntil { toast() == "结束时间需晚于开始时间" }
        // Cleared so the next wait needs a new toast rather than passing on the identical earlier
        // one.
        ShadowToast.reset()
        click(apply.window.decorView, "提交")
        waitUntil { toast() == "结束时间需晚于开始时间" }
        // After the refused submit the confirm button is enabled again, so the form can be sent
        // once more.
        assertTrue(apply.findViewById<View>(R.id.confirmBtn).isEnabled)
        // With input on the form, back opens a prompt: 继续编辑 keeps the screen, 离开 finishes it.
        apply.onBackPressed()
        click(dialog().window!!.decorView, "继续编辑")
        assertFalse(apply.isFinishing)
        apply.onBackPressed()
        click(dialog().window!!.decorView, "离开")
        assertTrue(apply.isFinishing)
    }
}
