package com.brabevik.teacher.growth

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.brabevik.teacher.AppTest
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.R
import com.brabevik.teacher.main.MainActivity
import com.brabevik.teacher.other.PhotoActivity
import com.brabevik.teacher.other.PhotoViewAdapter
import com.brabevik.teacher.other.PreviewVideoActivity
import com.brabevik.teacher.other.VideoPlayActivity
import com.xiao.nicevideoplayer.NiceVideoPlayer
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.time.LocalDate

private const val BASE = "http://127.0.0.1:18080/"

class GrowthJobsTest : AppTest() {

    /**
     * Defaults to a fresh sign-in as the teacher; waiting for 李老师 makes sure the first page of
     * posts is shown before a test reads any rows.
     */
    private fun feed(main: MainActivity = signIn("13800000002")): GrowthActivity {
        click(main.window.decorView, "成长记录")
        val growth: GrowthActivity = next(main)
        waitUntil { texts(growth).contains("李老师") }
        return growth
    }

    /** The row at [position] of [list], laid out. */
    private fun row(list: RecyclerView, position: Int): View {
        // RecyclerView lays rows out lazily, so the row is scrolled into view and the looper run
        // until its holder exists; a position past the loaded rows times out in waitUntil.
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Opens the screen [from] started for a result, lets [act] work in it, and hands its result back to [from]. */
    private fun <T : Activity> answer(from: Activity, act: (T) -> Unit) {
        // Taking the pending start consumes it, so a second call for the same screen finds
        // nothing.
        val started = shadowOf(from).nextStartedActivityForResult
        val screen: T = open(started.intent)
        act(screen)
        waitUntil { screen.isFinishing }
        // The original intent carries the request code the starting screen used, so receiveResult
        // reaches the matching result branch.
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** Answers the picker [from] started (gallery, file chooser) with [file]. */
    private fun pick(from: Activity, file: File) {
        val started = shadowOf(from).nextStartedActivityForResult
        // Fails at once if the screen started something other than a content picker, before any
        // result is faked.
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
        shadowOf(from).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /**
     * An 8 by 8 PNG makes a real, decodable image file for the picker to return.
     */
    private fun picture(dir: File, name: String) = File(dir, name).also { f ->
        f.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun day(offset: Long) = LocalDate.now().plusDays(offset).toString()

    /** Posts a growth record straight to the server, as another device of the signed-in teacher would. */
    private fun post(json: String) {
        // The token comes from the app's cache after signIn, so the record lands under the
        // signed-in teacher as if sent by the app; the response is only closed.
        OkHttpClient().newCall(Request.Builder().url(BASE + "api/teacher/grow/student/record/add").header("token", AppCach.token)
            .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().close()
    }

    @Test
    fun feedShowsPostsTheirDetailAndTaggedStudents() {
        val growth = feed()
        val first = row(growth.findViewById(R.id.recycle), 0)
        assertEquals(listOf("李老师", day(-3) + " 15:20", "更多", "小朋友们第一次尝试水彩，画出了自己心中的春天。", "@王小明 李小红 "), texts(first))
        assertEquals(2, first.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        first.performClick()
        val detail: GrowthDetailActivity = next(growth)
        assertEquals(listOf("返回", "详情", "", "李老师", day(-3) + " 15:20", "小朋友们第一次尝试水彩，画出了自己心中的春天。", "王小明、李小红、"), texts(detail))
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.recycle).adapter!!.itemCount)
        // The detail joins tagged names with 、 after each one, the last included, unlike the
        // feed's spaces.
        click(detail.window.decorView, "王小明、李小红、")
        val tagged: ChooseStudentListActivity = next(detail)
        waitUntil { texts(tagged).contains("李小红") }
        assertEquals(listOf("返回", "全部@", "", "王小明", "美术启蒙A班", "李小红", "美术启蒙A班"), texts(tagged))
    }

    @Test
    fun publishedRecordWithPictureVideoAndStudentsShowsInTheFeed() {
        val growth = feed()
        growth.findViewById<View>(R.id.publish_record).performClick()
        val publish: PublishGrowthActivity = next(growth)
        publish.findViewById<EditText>(R.id.content_et).setText("第一次用水粉画了向日葵")
        publish.findViewById<View>(R.id.add_pic).performClick()
        pick(publish, picture(publish.filesDir, "sunflower.png"))
        // a three-second video with a first frame, previewed and "compressed"
        val copy = File(publish.cacheDir, "video.mp4").path
        val frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888)
        // The shadow retriever answers only for registered paths, here the copy under cacheDir and
        // not the picked file: a duration of 3000 ms and the same 16 by 9 frame at time -1, which
        // a call without a time uses, and at 1,000,000 µs, one second in.
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")
        ShadowMediaMetadataRetriever.addFrame(copy, -1, frame)
        ShadowMediaMetadataRetriever.addFrame(copy, 1000000, frame)
        publish.findViewById<View>(R.id.add_video).performClick()
        // The picked clip is 64 arbitrary bytes; its duration and frames come from what was
        // registered above.
        pick(publish, File(publish.filesDir, "clip.mp4").apply { writeBytes(ByteArray(64) { it.toByte() }) })
        // 完成 finishes the preview with its result, which answer hands back so the video section
        // turns visible.
        answer<PreviewVideoActivity>(publish) { click(it.window.decorView, "完成") }
        assertEquals(View.VISIBLE, publish.findViewById<View>(R.id.video_layout).visibility)
        publish.findViewById<View>(R.id.choose_student).performClick()
        answer<ChooseStudentActivity>(publish) {
            click(it.window.decorView, "王小明")
            click(it.window.decorView, "刘一诺")
            // The confirm label counts the chosen students, so after two taps it reads 确认(2).
            click(it.window.decorView, "确认(2)")
        }
        assertEquals("王小明、刘一诺", publish.findViewById<TextView>(R.id.student_names).text.toString())
        click(publish.window.decorView, "发布")
        waitUntil { toast() == "发布成功" }
        // Publishing starts a new feed screen, so the post is looked for there and not in growth.
        val feed: GrowthActivity = next(publish)
        waitUntil { texts(feed).contains("第一次用水粉画了向日葵") }
        val first = row(feed.findViewById(R.id.recycle), 0)
        assertEquals("@王小明 刘一诺 ", texts(first).last())
        val grid = first.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(2, grid.adapter!!.itemCount)
        // The video takes grid position 0, marked by its play icon; the picture follows without
        // one.
        assertEquals(View.VISIBLE, row(grid, 0).findViewById<View>(R.id.iv_play).visibility)
        assertEquals(View.GONE, row(grid, 1).findViewById<View>(R.id.iv_play).visibility)
    }

    @Test
    fun publishingNeedsTextAndChosenStudents() {
        val growth = feed()
        growth.findViewById<View>(R.id.publish_record).performClick()
        val publish: PublishGrowthActivity = next(growth)
        click(publish.window.decorView, "发布")
        assertEquals("请输入成长记录内容", toast())
        publish.findViewById<EditText>(R.id.content_et).setText("合奏练习")
        click(publish.window.decorView, "发布")
        assertEquals("请选择学员", toast())
        publish.findViewById<View>(R.id.choose_student).performClick()
        // Opened by hand instead of through answer, since the chooser never finishes here and
        // nothing is handed back.
        val choose: ChooseStudentActivity = open(shadowOf(publish).nextStartedActivityForResult.intent)
        waitUntil { texts(choose).contains("刘一诺") }
        click(choose.window.decorView, "确认(0)")
        assertEquals("没选中任何学生，不能提交", toast())
        assertFalse(choose.isFinishing)
        click(choose.window.decorView, "全选")
        // 全选 picks all 4 students of the class; the summary cuts the names short and ends with the
        // count.
        waitUntil { texts(choose).containsAll(listOf("美术启蒙A班", "王小明、李小红、张子...等4人", "确认(4)")) }
    }

    @Test
    fun photoViewerOpensAtTheTappedPictureAndSwipes() {
        val growth = feed()
        val grid = row(growth.findViewById(R.id.recycle), 0).findViewById<RecyclerView>(R.id.recycler_view)
        // The second picture, at position 1, is tapped, so the viewer should open on page 1.
        row(grid, 1).performClick()
        val photos: PhotoActivity = next(growth)
        val pager = photos.findViewById<ViewPager>(R.id.photoVp)
        assertEquals(2, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        pager.beginFakeDrag()
        // A positive drag of 0.8 page widths pulls the previous page in, so the pager settles on 0
        // once the looper runs.
        pager.fakeDragBy(pager.width * 0.8f)
        pager.endFakeDrag()
        waitUntil { pager.currentItem == 0 }
        val page = (pager.adapter as PhotoViewAdapter).getItem(0)
        assertTrue(page.requireArguments().getString("url")!!.endsWith("files/growth-9401a.png"))
        waitUntil { (page.view as ImageView).drawable != null }
    }

    @Test
    fun feedLoadsTenAtATimeAsksAFailedPageAgainUntilAPageComesBackEmpty() {
        val main: MainActivity = signIn("13800000002")
        // With these 9 records the feed holds 11 posts, so the first page shows ten of them.
        for (i in 1..9) post("""{"content":"练习$i","classId":"501","studentIds":["601"],"photo":[]}""")
        val list = feed(main).findViewById<RecyclerView>(R.id.recycle)
        // the second page is refused while the session has lapsed, then asked for again
        refusing {
            // Position 10 is the row after the first ten posts; laying it out asks for the second
            // page while every session is refused.
            row(list, 10)
            waitUntil { toast() == "登录已失效，请重新登录" }
        }
        // the eleventh, oldest post comes with the second page; the third is empty
        waitUntil { texts(row(list, list.adapter!!.itemCount - 1)).contains("没有更多数据了") }
        // itemCount includes the trailing load-more row, so 12 rows mean 11 posts: ten from the
        // first page, one from the second, then an empty third.
        assertEquals(11, list.adapter!!.itemCount - 1)
        waitUntil { texts(row(list, 10)).contains("一诺今天的线条练习进步很大。") }
    }

    @Test
    fun videoPlayerPlaysTheGivenAddressOverItsCoverAndIsReleasedOnStop() {
        val main: MainActivity = signIn("13800000002")
        post("""{"content":"汇报演出","classId":"501","studentIds":["601"],"photo":[],"view":"${BASE}files/show.mp4","viewPhoto":"${BASE}files/growth-9402.png"}""")
        val growth = feed(main)
        val grid = row(growth.findViewById(R.id.recycle), 0).findViewById<RecyclerView>(R.id.recycler_view)
        row(grid, 0).performClick()
        val intent = shadowOf(growth).nextStartedActivity
        assertEquals(BASE + "files/show.mp4", intent.getStringExtra("video_url"))
        assertEquals(BASE + "files/growth-9402.png", intent.getStringExtra("frame"))
        // Built from the captured intent so the player gets exactly the extras the feed sent.
        val play = Robolectric.buildActivity(VideoPlayActivity::class.java, intent).setup()
        val player = play.get().findViewById<NiceVideoPlayer>(R.id.player)
        // single() fails on no VideoView or several, so exactly one must sit in the player while
        // it plays.
        val video = (0 until player.childCount).map { player.getChildAt(it) }.filterIsInstance<VideoView>().single()
        assertTrue(video.isPlaying)
        // The cover is found by position: first child of the player's second child.
        val cover = (player.getChildAt(1) as ViewGroup).getChildAt(0) as ImageView
        waitUntil { cover.drawable != null }
        // Pausing and then stopping the screen must release the player, which takes its VideoView
        // out.
        play.pause().stop()
        assertTrue((0 until player.childCount).none { player.getChildAt(it) is VideoView })
    }
}
