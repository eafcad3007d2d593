package com.brabevik.teacher.comment

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brabevik.teacher.AppTest
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.CommentClassSection
import com.brabevik.teacher.main.MainActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.time.LocalDate
import java.time.YearMonth

@Config(qualifiers = "w400dp-h1600dp")
class CommentJobsTest : AppTest() {
    private val week = LocalDate.now().minusDays(7)

    /** Signs in as the teacher, opens 点评 from the home menu, then [tab] when given, and picks the month a week ago if [pick]. */
    private fun comments(tab: String? = null, pick: Boolean = true): ComentActivity {
        val main: MainActivity = signIn("13800000002")
        click(main.window.decorView, "点评")
        val comments: ComentActivity = next(main)
        // the first lists come in before the screen's 500 ms message, as on a device
        loaded(comments)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        loaded(comments)
        if (tab != null) {
            click(comments.window.decorView, tab)
            waitUntil { texts(comments).any { it.startsWith("评分次数：") } }
            loaded(comments)
        }
        if (pick) {
            comments.findViewById<View>(R.id.comment_date).performClick()
            pickWheels(week.year - 2010, week.monthValue)
            loaded(comments)
        }
        return comments
    }

    /** Copies of the lesson a week ago, roll-called and evaluated, on [days]. */
    private fun lessons(vararg days: LocalDate) {
        val db = store()
        val lesson = db.getAsJsonArray("lessons").first { it.asJsonObject["taskId"].asInt == 702 }
        val evaluation = db.getAsJsonArray("evaluations").first { it.asJsonObject["taskId"].asInt == 702 }
        days.forEachIndexed { n, day ->
            db.getAsJsonArray("lessons").add(lesson.deepCopy().asJsonObject.apply { addProperty("taskId", 7030 + n); addProperty("date", day.toString()) })
            db.getAsJsonArray("evaluations").add(evaluation.deepCopy().asJsonObject.apply { addProperty("taskId", 7030 + n) })
        }
    }

    /** Waits for the tabs' lists to come in: one filter change at a time, as a user makes them. */
    private fun loaded(comments: ComentActivity) = waitUntil {
        comments.supportFragmentManager.fragments.all { it.view?.findViewById<SwipeRefreshLayout>(R.id.refresh)?.isRefreshing != true }
    }

    /** The students of the lesson a week ago, where all four came. */
    private fun lesson(): CommentStudentListActivity {
        val comments = comments()
        comments.findViewById<View>(R.id.comment_class).performClick()
        click(top(), "美术启蒙A班")
        loaded(comments)
        click(comments.window.decorView, "实到 4")
        waitUntil { texts(comments).contains(week.toString()) }
        return next(comments)
    }

    /** Hands the result of [dialog] back to [list], as Android does when it finishes. */
    private fun back(list: Activity, dialog: Activity) =
        shadowOf(list).receiveResult(dialog.intent, shadowOf(dialog).resultCode, shadowOf(dialog).resultIntent)

    @Test
    fun commentsOnAStudentOfALessonThenWithdrawsIt() {
        val list = lesson()
        waitUntil { texts(list).count { it == "去点评" } == 4 }
        waitUntil { texts(list).containsAll(listOf("授课老师：李老师", "应到 4人", "实到 4人", "已点评0人", "王小明")) }
        click(list.window.decorView, "去点评")
        val dialog: CommentDialogActivity = next(list)
        waitUntil { texts(dialog).contains("非常棒") }
        assertFalse(dialog.findViewById<View>(R.id.btn_confirm).isEnabled)
        dialog.findViewById<RatingBar>(R.id.ratingbar).rating = 3f
        assertFalse(texts(dialog).contains("非常棒"))
        click(dialog.window.decorView, "积极发言")
        dialog.findViewById<EditText>(R.id.commentEt).setText("上课很专注")
        click(dialog.window.decorView, "提交")
        waitUntil { dialog.isFinishing }
        assertEquals("点评成功", toast())
        back(list, dialog)
        waitUntil { texts(list).contains("点评老师:李老师") }

        click(list.window.decorView, "已点评")
        val given: CommentDialogActivity = next(list)
        waitUntil { given.findViewById<EditText>(R.id.commentEt).text.toString() == "上课很专注" }
        waitUntil { texts(given).containsAll(listOf("王小明", "积极发言", "撤回点评")) }
        assertFalse(texts(given).contains("提交"))
        assertEquals(3f, given.findViewById<RatingBar>(R.id.ratingbar).rating)
        click(given.window.decorView, "撤回点评")
        waitUntil { given.isFinishing }
        assertEquals("撤销成功", toast())
        back(list, given)
        waitUntil { texts(list).count { it == "去点评" } == 4 }
    }

    @Test
    fun theStarsChooseTheTagsAndAStudentIsCommentedOnce() {
        val list = lesson()
        click(list.window.decorView, "去点评")
        val dialog: CommentDialogActivity = next(list)
        click(list.window.decorView, "去点评")
        val again: CommentDialogActivity = next(list)
        waitUntil { texts(dialog).contains("非常棒") }
        val tags = listOf("注意力不集中", "课堂走神", "有进步", "认真听讲", "表现优秀", "非常棒")
        val words = listOf("别灰心，你已经很努力了", "别灰心，你已经很努力了", "不错！再努力点会更棒", "真棒！作业完成的无可挑剔", "再接再厉，保持优异", "太棒啦！你是大家学习的榜样")
        for (stars in 5 downTo 0) {
            dialog.findViewById<RatingBar>(R.id.ratingbar).rating = stars.toFloat()
            waitUntil { texts(dialog).containsAll(listOf(tags[stars], words[stars])) }
            // a tag picked at five stars goes with them
            if (stars == 5) click(dialog.window.decorView, "非常棒")
        }
        dialog.findViewById<EditText>(R.id.commentEt).setText("上课很专注")
        click(dialog.window.decorView, "提交")
        waitUntil { dialog.isFinishing }
        waitUntil { texts(again).contains("非常棒") }
        again.findViewById<EditText>(R.id.commentEt).setText("上课很专心")
        click(again.window.decorView, "提交")
        waitUntil { toast() == "该学员已点评" }
        assertFalse(again.isFinishing)
        // the comment of no stars reads back
        back(list, dialog)
        click(list.window.decorView, "已点评")
        val given: CommentDialogActivity = next(list)
        waitUntil { given.findViewById<EditText>(R.id.commentEt).text.toString() == "上课很专注" }
        assertFalse(texts(given).contains("非常棒"))
    }

    /** A class picked before any month is confirmed keeps to the month shown. */
    @Test
    fun aClassPickedFirstKeepsToTheMonthShown() {
        val old = LocalDate.now().minusMonths(2)
        lessons(old)
        val comments = comments(pick = false)
        comments.findViewById<View>(R.id.comment_class).performClick()
        click(top(), "美术启蒙A班")
        loaded(comments)
        assertFalse(texts(comments).contains(old.toString()))
    }

    /** Fourteen lessons take two pages: the second comes whole after a failed try, and again after a class is picked. */
    @Test
    @Config(qualifiers = "w400dp-h600dp")
    fun bothPagesComeAfterAFailureAndAfterAClassPick() {
        lessons(*Array(12) { week })
        val inMonth = 13 + (if (YearMonth.from(week.minusDays(7)) == YearMonth.from(week)) 1 else 0)
        val comments = comments()
        val given = comments.findViewById<RecyclerView>(R.id.commentStu_recycle)
        refusing { scrollUntil(given) { toast() == "登录已失效，请重新登录" } }
        scrollUntil(given) { texts(given).contains("没有更多数据了") }
        assertEquals(inMonth, (given.adapter as BaseQuickAdapter<*, *>).data.count { (it as CommentClassSection).t != null })

        click(comments.window.decorView, "学员评价")
        val evaluated = comments.findViewById<RecyclerView>(R.id.studentEva_recycle)
        scrollUntil(evaluated) { texts(evaluated).contains("没有更多数据了") }
        comments.findViewById<View>(R.id.comment_class).performClick()
        click(top(), "美术启蒙A班")
        loaded(comments)
        scrollUntil(evaluated) { texts(evaluated).contains("没有更多数据了") }
        assertEquals(inMonth, (evaluated.adapter as BaseQuickAdapter<*, *>).data.size)
    }

    @Test
    fun showsTheEvaluationsReceivedInAMonthAndForALesson() {
        val comments = comments("学员评价")
        // evaluated lessons: two weeks ago (5 and 4 stars, two of two who came), a week ago (5 stars, one of four)
        val both = YearMonth.from(week) == YearMonth.from(week.minusDays(7))
        val header = if (both) listOf("评分学员：3", "评分次数：3", "评分率：50%") else listOf("评分学员：1", "评分次数：1", "评分率：25%")
        waitUntil { texts(comments).containsAll(header) }
        click(comments.window.decorView, "1人评价   综合得分:100分")
        val detail: StudentEvaDetailActivity = next(comments)
        waitUntil { texts(detail).contains("课堂气氛很好。") }
        waitUntil { texts(detail).containsAll(listOf("上课班级 美术启蒙A班 | 授课老师 李老师", "301画室", "应到4人 | 到课4人 | 已点评1人",
            "评分学员：1", "评分次数：1", "评分率：25%", "张子涵", "表现优秀")) }
        assertEquals(5f, detail.findViewById<RatingBar>(R.id.ratingbar).rating)
        // a month picked on 点评学员 before 学员评价 is first opened holds there too: none were evaluated two months back
        val other = comments()
        other.findViewById<View>(R.id.comment_date).performClick()
        pickWheels(week.minusMonths(2).year - 2010, week.minusMonths(2).monthValue)
        click(other.window.decorView, "学员评价")
        waitUntil { texts(other).containsAll(listOf("评分学员：0", "评分次数：0")) }
    }
}
