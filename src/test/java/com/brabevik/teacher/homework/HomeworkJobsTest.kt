/*
 * Drives the teacher's homework screens end to end under Robolectric. Each test signs in, opens
 * the homework list from the home menu, and follows taps into the detail, grading and publishing
 * screens. homework() reaches the list and can switch its month. launch() builds whichever screen
 * an activity started last and keeps its controller for later lifecycle calls. answer() feeds a
 * picked file back to a picker request, and drag() replays a full SeekBar gesture. Expected tab
 * counts are worked out from today's date, because the seeded lessons sit a fixed number of days
 * back and may fall in different months.
 */
package com.brabevik.teacher.homework

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brabevik.teacher.AppTest
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.HomeworkItem
import com.brabevik.teacher.main.MainActivity
import com.brabevik.teacher.other.PhotoActivity
import com.brabevik.teacher.other.PreviewVideoActivity
import com.brabevik.teacher.other.VideoPlayActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.time.LocalDate
import java.time.YearMonth

/**
 * A 400 by 1600 dp window gives the lists a tall viewport, so more rows are laid out as children
 * before any scrolling.
 */
@Config(qualifiers = "w400dp-h1600dp")
class HomeworkJobsTest : AppTest() {
    /**
     * Read once per test instance, so every date and month count derived in one test uses the same
     * day.
     */
    private val today = LocalDate.now()
    /**
     * Ids of the five criterion SeekBars on the grading screen, in the same order as the five
     * score labels below; index i of one pairs with index i of the other.
     */
    private val bars = listOf(R.id.seekbar1, R.id.seekbar2, R.id.seekbar3, R.id.seekbar4, R.id.seekbar5)
    /**
     * Read back in bars order, so the list of score texts lines up with the values dragged, 8, 7,
     * 9, 6 and 10.
     */
    private val scores = listOf(R.id.score1, R.id.score2, R.id.score3, R.id.score4, R.id.score5)

    /** The screen [from] started last, opened, with its lifecycle kept in hand. */
    private fun <T : Activity> launch(from: Activity): ActivityController<T> {
        // peekNextStartedActivity looks without consuming, so this wait does not use up the intent
        // that the next line takes with nextStartedActivity.
        waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        // T is erased, so the cast cannot be checked; the real class comes from the intent's
        // component. setup() runs create, start and resume with that same intent, so its extras
        // reach the screen.
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
    }

    /** Signs in as the teacher and opens 作业 from the home menu, on the month of [day] when given. */
    private fun homework(day: LocalDate? = null): ActivityController<HomeworkActivity> {
        val main: MainActivity = signIn("13800000002")
        click(main.window.decorView, "作业")
        // launch rather than next: the controller is returned so tests can later pause and resume
        // the list or hand it a new intent.
        val homework = launch<HomeworkActivity>(main)
        // the tab's static "未布置" gets its count once the server answers; rows say "未布置" too
        waitUntil { (homework.get().findViewById<ViewGroup>(R.id.homework_tab).getChildAt(1) as TextView).text != "未布置" }
        // With no day the list stays on its default month; e.g. a day in March 2025 sets the
        // wheels to 15 and 3, the year counted from 2010.
        if (day != null) {
            homework.get().findViewById<View>(R.id.homework_date).performClick()
            pickWheels(day.year - 2010, day.monthValue)
        }
        return homework
    }

    /** Answers the picker [activity] started last with [file]. */
    private fun answer(activity: Activity, file: File) {
        // Consumes the last for-result request, so each answer pairs with exactly one picker
        // launch; replaying its intent keeps the request code the screen expects.
        val asked = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /** A drag of [bar] to [to], ended. */
    private fun drag(bar: SeekBar, to: Int) {
        // Calling the listener's start and stop around the progress change lets code that reacts
        // to the end of a drag run, not only code that reacts to progress changes.
        val listener = shadowOf(bar).onSeekBarChangeListener
        listener.onStartTrackingTouch(bar)
        bar.progress = to
        listener.onStopTrackingTouch(bar)
    }

    @Test
    fun tracksTheHomeworkOfAMonthAndAClass() {
        // Fourteen days back picks the month of the oldest assigned lesson. Early in a month that
        // is the previous month, so some of the four lessons drop out of the counts.
        val month = today.minusDays(14)
        val homework = homework(month).get()
        // Filters the list to one class through the class chooser before the tabs are checked.
        click(homework.window.decorView, "全部班级")
        click(top(), "美术启蒙A班")
        // the teacher's lessons up to today: 14 and 7 days ago assigned, yesterday and today not yet
        fun inMonth(vararg daysAgo: Long) = daysAgo.count { YearMonth.from(today.minusDays(it)) == YearMonth.from(month) }
        // Each tab count is the number of those lessons in the chosen month. On the 20th all four
        // share the month, giving 全部4, 未布置2, 进行中2. On the 5th only the 14- and 7-day ones do,
        // giving 全部2, 未布置0, 进行中2.
        val tabs = listOf("全部" + inMonth(14, 7, 1, 0), "未布置" + inMonth(1, 0), "进行中" + inMonth(14, 7), "已完成0")
        waitUntil { texts(homework).containsAll(tabs) }
        click(homework.window.decorView, tabs[2])
        // Opens the one in-progress row whose submit count reads two of four.
        click(homework.window.decorView, "提交 2/4")
        val detail: HomeworkDetailActivity = next(homework)
        // The first wait is for the student list to bind; the header and per-student texts are
        // then checked together.
        waitUntil { texts(detail).contains("张子涵") }
        waitUntil { texts(detail).containsAll(listOf("美术启蒙A班", "用蜡笔画一幅《我的家》，注意画面的前后关系。", "布置作业老师：李老师", "提交2/4", "点评1/4",
            "王小明", "已提交作业：1      已点评作业:1", "李小红", "未提交作业")) }

        // The first thumbnail opens the photo viewer. Its image list holds the full URL on the
        // local test server at port 18080.
        detail.findViewById<RecyclerView>(R.id.pic_recycle).getChildAt(0).performClick()
        val photo = shadowOf(detail).nextStartedActivity
        assertEquals(PhotoActivity::class.java.name, photo.component!!.className)
        assertEquals(listOf("http://127.0.0.1:18080/files/hw-701.png"), photo.getStringArrayListExtra("imgList"))

        // Granted before the tap, so the asserted result is a started intent carrying a tel: URI
        // rather than a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        val students = detail.findViewById<RecyclerView>(R.id.homeDetail_recycle)
        // The row is found by its text among bound children, not by a fixed position. getChildAt
        // only reaches rows that are laid out, which the tall window makes room for.
        val notHandedIn = (0 until students.childCount).map { students.getChildAt(it) }.first { texts(it).contains("张子涵") }
        notHandedIn.findViewById<View>(R.id.homeDetail_item_img).performClick()
        assertEquals("tel:13900000603", shadowOf(detail).nextStartedActivity.dataString)
    }

    @Test
    fun gradesAHandedInHomeworkThenWithdrawsTheGrade() {
        val homework = homework(today.minusDays(14)).get()
        click(homework.window.decorView, "提交 2/4")
        val detail: HomeworkDetailActivity = next(homework)
        click(detail.window.decorView, "李小红")
        // Tapping a handed-in student opens that student's homework. The controller is kept for
        // the pause and resume cycles that reload it below.
        val handedIn = launch<StudentHomeworkActivity>(detail)
        val own = handedIn.get()
        // Opens grading from the pending-review button; next(own) below takes that screen.
        click(own.window.decorView, "待点评")
        waitUntil { texts(own).containsAll(listOf("李小红的作业", "画好啦")) }

        val grade: CommentHomeworkActivity = next(own)
        // The five scores sum to 40 out of 50, and the rating bar is expected to show 4 stars once
        // all five drags have ended.
        listOf(8, 7, 9, 6, 10).forEachIndexed { i, score -> drag(grade.findViewById(bars[i]), score) }
        assertEquals(4f, grade.findViewById<RatingBar>(R.id.ratingbar).rating)
        waitUntil { texts(grade).contains("再接再厉，保持优异") }
        grade.findViewById<EditText>(R.id.other_comment).setText("画面干净，颜色可以再丰富些")
        click(grade.window.decorView, "提交点评")
        // Finishing the grading screen is the sign that the submit round trip succeeded.
        waitUntil { grade.isFinishing }

        // Pausing and resuming the student screen gives it an onResume, after which the button is
        // expected to read 查看点评.
        handedIn.pause().resume()
        click(own.window.decorView, "查看点评")
        val graded: CommentHomeworkActivity = next(own)
        // The review opens read-only: the comment and scores come back from the server, and the
        // rating bar only displays.
        waitUntil { graded.findViewById<EditText>(R.id.other_comment).text.toString() == "画面干净，颜色可以再丰富些" }
        assertEquals(listOf("8分", "7分", "9分", "6分", "10分"), scores.map { graded.findViewById<TextView>(it).text.toString() })
        assertEquals(4f, graded.findViewById<RatingBar>(R.id.ratingbar).rating)
        assertTrue(graded.findViewById<RatingBar>(R.id.ratingbar).isIndicator)
        click(graded.window.decorView, "撤回点评")
        waitUntil { graded.isFinishing }
        // Withdrawing closes the review screen and shows the toast. After the next resume the
        // button goes back to pending review.
        assertEquals("撤销成功", toast())
        handedIn.pause().resume()
        waitUntil { texts(own).contains("待点评") }

        // stars set directly, with no bar dragged, are the grade given
        click(own.window.decorView, "待点评")
        val stars: CommentHomeworkActivity = next(own)
        // RatingBar.setRating notifies its change listener with fromUser false, as if no bar had
        // been dragged.
        stars.findViewById<RatingBar>(R.id.ratingbar).rating = 3f
        click(stars.window.decorView, "提交点评")
        waitUntil { stars.isFinishing }
        handedIn.pause().resume()
        click(own.window.decorView, "查看点评")
        val regraded: CommentHomeworkActivity = next(own)
        // The re-opened review is expected to carry the 3 stars that were set directly.
        waitUntil { regraded.findViewById<RatingBar>(R.id.ratingbar).rating == 3f }
    }

    /** A class picked before a month holds, and each tab lists all its lessons from its first page, also after another pick. */
    @Test
    fun eachTabPagesItsOwnLessonsOfTheClassAndMonthPicked() {
        val day = today.minusDays(14)
        // The seed lessons are changed before the list screen is opened, so its first load already
        // sees the added rows.
        val lessons = store().getAsJsonArray("lessons")
        // deepCopy gives each added lesson its own JSON object, so changing one copy leaves lesson
        // 703 and the other copies as they were. Each copy is moved to the test day.
        val lesson = { id: Int -> lessons.first { it.asJsonObject["taskId"].asInt == id }.deepCopy().asJsonObject.apply { addProperty("date", day.toString()) } }
        // Eleven copies of lesson 703 with ids 7301 to 7311, all on the test day, so the lists
        // must be scrolled to load every row.
        for (n in 1..11) lessons.add(lesson(703).apply { addProperty("taskId", 7300 + n) })
        // and a lesson of another class that the teacher stands in for
        lessons.add(lesson(711).apply { addProperty("taskId", 7400); addProperty("teacherId", 202) })
        val homework = homework().get()
        val list = homework.findViewById<RecyclerView>(R.id.homework_recycle)
        // Reads the adapter's data, which holds every loaded row, not only those on screen.
        fun rows() = (list.adapter as BaseQuickAdapter<*, *>).data.map { it as HomeworkItem }
        // The refresh indicator going off marks a finished load after each class or month change.
        fun settled() = waitUntil { !homework.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing }
        fun pickClass() { homework.findViewById<View>(R.id.homework_class).performClick(); click(top(), "美术启蒙A班"); settled() }
        settled()
        pickClass()
        homework.findViewById<View>(R.id.homework_date).performClick()
        pickWheels(day.year - 2010, day.monthValue)
        settled()
        fun inMonth(vararg daysAgo: Long) = daysAgo.count { YearMonth.from(today.minusDays(it)) == YearMonth.from(day) }
        val all = 11 + inMonth(14, 7, 1, 0)
        val unassigned = 11 + inMonth(1, 0)
        assertTrue(texts(homework).containsAll(listOf("全部$all", "未布置$unassigned")))
        // Scrolls until the adapter holds every lesson of the month, so later pages must load too.
        scrollUntil(list) { rows().size == all }

        // Switching tab must reload from the first page with only that tab's lessons.
        click(homework.window.decorView, "未布置$unassigned")
        scrollUntil(list) { rows().size == unassigned }
        pickClass()
        // Picking the class again keeps the tab: every row must still have status 0 and the full
        // unassigned count must load again.
        scrollUntil(list) { rows().size == unassigned && rows().all { it.status == 0 } }
    }

    @Test
    fun publishesHomeworkWithAPictureAndAVideoThenEditsIt() {
        // The controller is kept so the list can receive the new intent that publishing starts.
        val list = homework()
        val homework = list.get()
        // The tab's text now carries its count, so this exact text matches an unassigned row,
        // which opens publishing.
        click(homework.window.decorView, "未布置")
        val publish: PublishHomeworkActivity = next(homework)
        waitUntil { texts(publish).containsAll(listOf("美术启蒙A班", "布置作业")) }
        click(publish.window.decorView, "王小明")
        publish.findViewById<EditText>(R.id.content_et).setText("临摹一幅静物画")
        val dir = RuntimeEnvironment.getApplication().filesDir
        val picture = File(dir, "still.png")
        // One 8x8 ARGB bitmap serves as both the picture file's content and the video's frame.
        val frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        picture.outputStream().use { frame.compress(Bitmap.CompressFormat.PNG, 100, it) }
        click(publish.window.decorView, "+ 添加图片")
        answer(publish, picture)
        // The retriever shadow returns frames only for registered paths. The frame is registered
        // at 1 second for video.mp4 in the publishing screen's cache dir, where the picked clip is
        // expected to be read.
        ShadowMediaMetadataRetriever.addFrame(File(publish.cacheDir, "video.mp4").path, 1000000L, frame)
        click(publish.window.decorView, "+ 添加视频")
        // A small non-empty file stands in for the clip; only the registered frame is read from
        // it.
        answer(publish, File(dir, "clip.mp4").apply { writeBytes(ByteArray(64) { it.toByte() }) })
        val preview: PreviewVideoActivity = next(publish)
        click(preview.window.decorView, "完成")
        waitUntil { preview.isFinishing }
        // The preview's result is handed back by hand, because separately built Robolectric
        // activities do not pass results to each other.
        shadowOf(publish).receiveResult(preview.intent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
        click(publish.window.decorView, "发布")
        waitUntil { toast() == "发布成功" }

        // Publishing starts an intent at the list, and delivering it to the kept controller is
        // what makes the list show the new homework.
        list.newIntent(shadowOf(publish).nextStartedActivity)
        waitUntil { texts(homework).contains("临摹一幅静物画") }
        // 0/1 because one student was ticked before publishing.
        waitUntil { texts(homework).contains("提交 0/1") }
        click(homework.window.decorView, "临摹一幅静物画")
        val detail: HomeworkDetailActivity = next(homework)
        val media = detail.findViewById<RecyclerView>(R.id.pic_recycle)
        // Two media items, the picture and the video; the first tapped below opens the video
        // player.
        waitUntil { media.childCount == 2 }
        media.getChildAt(0).performClick()
        val video = shadowOf(detail).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, video.component!!.className)
        // Only the prefix is checked, since the file name is assigned by the server.
        assertTrue(video.getStringExtra("video_url")!!.startsWith("http://127.0.0.1:18080/files/"))
        click(detail.window.decorView, "编辑")
        val edit: PublishHomeworkActivity = next(detail)
        assertEquals("临摹一幅静物画", edit.findViewById<EditText>(R.id.content_et).text.toString())
        // an edit of the text alone keeps the picture and the video
        click(edit.window.decorView, "王小明")
        edit.findViewById<EditText>(R.id.content_et).setText("临摹一幅静物画并上色")
        click(edit.window.decorView, "发布")
        waitUntil { edit.isFinishing }
        // A fresh detail screen from the same intent loads the edited homework again.
        val edited: HomeworkDetailActivity = open(detail.intent)
        waitUntil { texts(edited).contains("临摹一幅静物画并上色") }
        waitUntil { edited.findViewById<RecyclerView>(R.id.pic_recycle).childCount == 2 }
    }

    @Test
    fun publishingWantsContentAndStudents() {
        val homework = homework().get()
        click(homework.window.decorView, "未布置")
        val publish: PublishHomeworkActivity = next(homework)
        waitUntil { texts(publish).contains("王小明") }
        click(publish.window.decorView, "发布")
        // Content is checked before students, so with both missing only the content message shows.
        assertEquals("请输入作业内容", toast())
        publish.findViewById<EditText>(R.id.content_et).setText("临摹一幅静物画")
        click(publish.window.decorView, "发布")
        assertEquals("请选择学员", toast())
    }

}
