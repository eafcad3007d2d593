/*
 * Robolectric tests, built on AppTest, of the principal's side of the app. Each test signs in,
 * then walks the home screen's tabs, the report screens or the teacher directory. It checks the
 * texts, the loaded pages, the activities and services started, and the preferences saved as a
 * result. Server answers come from store(), which a test edits beforehand to change them. Steps
 * placed inside refusing see their requests refused, which shows as the login-expired toast. The
 * helpers tab, pages, days and directory are the steps these tests share.
 */
package com.brabevik.headmaster

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.brabevik.headmaster.main.PMainActivity
import com.brabevik.headmaster.main.StudentDataActivity
import com.brabevik.headmaster.main.TimeTableActivity
import com.brabevik.headmaster.teacherabout.TeacherActivity
import com.brabevik.headmaster.teacherabout.TeacherDetailActivity
import com.brabevik.teacher.AppTest
import com.brabevik.teacher.R
import com.brabevik.teacher.classabout.ClassListActivity
import com.brabevik.teacher.course.CourseManageActivity
import com.brabevik.teacher.main.NotificationActivity
import com.brabevik.teacher.student.StudentListActivity
import com.brabevik.teacher.download.DownloadService
import com.brabevik.teacher.utils.SpUtils
import com.brabevik.teacher.view.SearchView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.temporal.ChronoUnit

class PrincipalJobsTest : AppTest() {

    /**
     * This is a getter, so SpUtils is looked up again on every use rather than held from before
     * the app starts.
     */
    private val sp get() = SpUtils.getInstance(RuntimeEnvironment.getApplication())


    private fun tab(home: Activity, i: Int) {
        // Index 1 is the tab holding the school's entries and index 2 the one holding settings, as
        // the tests below show.
        home.findViewById<ViewGroup>(R.id.radioGroup).getChildAt(i).performClick()
        waitUntil { true }
    }

    /** The pages the shown web views hold. */
    private fun pages(v: View): List<String> = when {
        // A hidden view counts for nothing, together with all its children, so only the web view
        // actually on screen is listed; the shadow gives the URL it last loaded.
        !v.isShown -> emptyList()
        v is WebView -> listOf(shadowOf(v).lastLoadedUrl)
        v is ViewGroup -> (0 until v.childCount).flatMap { pages(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Counts whole days from the date to today; a date ten days back gives 10. The expected
     * service-day texts use it, so they hold on any run date.
     */
    private fun days(since: String) = ChronoUnit.DAYS.between(LocalDate.parse(since), LocalDate.now())

    private fun directory(): TeacherActivity {
        val home: PMainActivity = signIn("13800000001")
        tab(home, 1)
        click(home.window.decorView, "教师管理")
        return next(home)
    }

    /** J31: the three tabs, the data page of the school, the education menu, the update check and start-up refresh, back. */
    @Test
    fun principalHomeShowsTheSchoolAndOpensEachEntry() {
        // Raising the version in the store makes sign-in find a newer release and show the update
        // dialog.
        store().getAsJsonObject("version").apply { addProperty("versionCode", 2); addProperty("versionName", "1.1.0") }
        val home: PMainActivity = signIn("13800000001")
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        waitUntil { texts(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView).containsAll(listOf("发现新版本 1.1.0", "首个版本")) }
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        waitUntil { texts(home).containsAll(listOf("Hi, 王校长", "教务数据", "财务数据", "学员数据", "招生数据")) }
        // The home tab must show exactly one web page, carrying school id 101 and the token saved
        // at sign-in.
        assertEquals(listOf("https://teacher.host.example/#/nav?schoolId=101&token=" + sp.getString("token")), pages(home.window.decorView))
        waitUntil { shadowOf(home).peekNextStartedService() != null }
        // The start-up page is downloaded by DownloadService.
        assertEquals(DownloadService::class.java.name, shadowOf(home).nextStartedService.component!!.className)
        assertEquals("http://127.0.0.1:18080/notice/9701", sp.getString("webSite"))

        tab(home, 1)
        waitUntil { texts(home).contains("晨光艺术培训中心（东湖校区）") }
        // nextStartedActivity is read right after each click, so each entry maps to the activity
        // that it alone started.
        val opened = listOf("教师管理", "班级管理", "学员管理", "课表", "课程管理", "通知").map {
            click(home.window.decorView, it)
            shadowOf(home).nextStartedActivity.component!!.className
        }
        assertEquals(listOf(TeacherActivity::class, ClassListActivity::class, StudentListActivity::class, TimeTableActivity::class,
            CourseManageActivity::class, NotificationActivity::class).map { it.java.name }, opened)
        tab(home, 2)
        waitUntil { texts(home).contains("设置") }

        // One back press only shows the press-again toast, and the activity keeps running.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("再按一次退出应用", toast())
        assertFalse(home.isFinishing)
    }

    /** PMainActivity's start-up refresh: no second download of a page it has, and a school without one clears the saved site. */
    @Test
    fun startUpPageIsFetchedOnlyWhenNewAndForgottenWhenTheSchoolHasNone() {
        // With splashVersion already 1, the page counts as held, so sign-in starts no service but
        // still saves the site.
        sp.saveInt("splashVersion", 1)
        val home: PMainActivity = signIn("13800000001")
        waitUntil { sp.getString("webSite") == "http://127.0.0.1:18080/notice/9701" }
        assertNull(shadowOf(home).peekNextStartedService())
        // Removing the first campus's splash and then opening the home screen again must clear the
        // saved site to an empty string.
        store().getAsJsonArray("campuses")[0].asJsonObject.remove("splash")
        open<PMainActivity>(home.intent)
        waitUntil { sp.getString("webSite") == "" }
    }

    /** J32: each tile's report, each tab with this school's page and the signed-in token. */
    @Test
    fun eachReportTabLoadsThisSchoolsPageWithTheToken() {
        val home: PMainActivity = signIn("13800000001")
        val query = "?schoolId=101&token=" + sp.getString("token")
        val reports = mapOf(
            "教务数据" to listOf("https://teacher.school-portal.example/#/eduData", "https://teacher.school-portal.example/#/eduData2", "https://teacher.school-portal.example/#/eduData3"),
            "财务数据" to listOf("https://teacher.school-portal.example/#/financeData", "https://teacher.school-portal.example/#/financeData2"),
            "学员数据" to listOf("https://teacher.example/#/studentData", "https://teacher.example/#/studentData2", "https://teacher.example/#/studentData3", "https://teacher.example/#/studentData4"),
            "招生数据" to listOf("https://teacher.example/#/recuruitData"))
        for ((tile, urls) in reports) {
            click(home.window.decorView, tile)
            val report: Activity = next(home)
            waitUntil { texts(report).contains(tile) }
            // A report without a TabLayout counts as one tab; the null-safe calls then skip
            // selection and check its single page.
            val tabs = report.findViewById<TabLayout?>(R.id.tab_layout)
            assertEquals(urls.size, tabs?.tabCount ?: 1)
            urls.forEachIndexed { i, url ->
                tabs?.getTabAt(i)?.select()
                waitUntil { true }
                assertEquals(listOf(url + query), pages(report.window.decorView))
            }
        }
    }

    /** J33: the school's teachers, searched, called, and one teacher's detail as the server counts it. */
    @Test
    fun teacherDirectorySearchesCallsAndShowsATeachersDetail() {
        val list = directory()
        waitUntil { texts(list).containsAll(listOf("王校长", "校长 | 在职", "已服务${days("2015-03-01")}天")) }
        list.findViewById<SearchView>(R.id.searchView).getInputView().setText("李")
        waitUntil { !texts(list).contains("王校长") && texts(list).containsAll(listOf("李老师", "高级教师 | 在职", "已服务${days("2020-07-15")}天")) }
        // The permission is granted before the click, so the check below can expect the dial
        // intent.
        shadowOf(list.application).grantPermissions(Manifest.permission.CALL_PHONE)
        click(list.window.decorView, "拨打")
        val call = shadowOf(list).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:13800000002", call.dataString)
        click(list.window.decorView, "李老师")
        val detail: TeacherDetailActivity = next(list)
        waitUntil { texts(detail).contains("手机号 138-0000-0002") }
        // The detail screen's texts are compared whole and in order, so any added, missing or
        // moved label fails the test.
        assertEquals(listOf("返回", "老师详情", "", "李老师", "2020-07-15 | 女 | 29", "手机号 138-0000-0002", "在校服务 ${days("2020-07-15")}天", "1260元", "1次", "10课时",
            "学员", "所带学员 4人", "4人", "0人", "班级", "所带班级 1个", "1个", "0个", "档案", "全职", "美术部", "主讲老师", "教学", "在职", "2020-07-15"), texts(detail))
    }

    /** The list's paging: pages come as one scrolls, a search starts again from the first page, a refusal stops the spinner. */
    @Test
    fun teacherListPagesOnScrollSearchesFromTheFirstPageAndShowsARefusal() {
        val teachers = store().getAsJsonArray("teachers")
        // Ten copies of the second teacher, with ids 901–910 and names 老师01 to 老师10, bring the
        // list to 16 entries, so it needs more than one page.
        for (n in 1..10) teachers.add(teachers[1].deepCopy().asJsonObject.apply { addProperty("teacherId", 900 + n); addProperty("username", "老师%02d".format(n)) })
        val list = directory()
        val recycle = list.findViewById<RecyclerView>(R.id.recycle)
        fun end() = scrollUntil(recycle) { texts(list).contains("没有更多数据了") }
        // The second page is refused once: it is asked for again, not skipped.
        waitUntil { texts(list).contains("王校长") }
        refusing { scrollUntil(recycle) { toast() == "登录已失效，请重新登录" } }
        end()
        assertEquals(16, recycle.adapter!!.itemCount)
        list.findViewById<SearchView>(R.id.searchView).getInputView().setText("老师")
        // A search drops the pages already loaded; the count falling below 16 shows that the list
        // restarted.
        waitUntil { recycle.adapter!!.itemCount < 16 }
        end()
        waitUntil { texts(list).contains("老师10") }
        // Fifteen of the 16 teachers match the search.
        assertEquals(15, recycle.adapter!!.itemCount)

        // The reset keeps the earlier, identical toast from satisfying the wait below.
        ShadowToast.reset()
        refusing {
            list.findViewById<SearchView>(R.id.searchView).getInputView().setText("张")
            waitUntil { toast() == "登录已失效，请重新登录" }
            // The refused search must leave the pull-to-refresh spinner stopped.
            assertFalse(list.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refresh).isRefreshing)
        }
    }

    /** A home or report screen made again (its state saved and given back) shows the one page it opens on. */
    @Test
    fun recreatedHomeAndReportShowOnePageEach() {
        // buildActivity with the signed-in intent gives a controller whose recreate() saves and
        // restores the activity's state.
        val home = Robolectric.buildActivity(PMainActivity::class.java, signIn<PMainActivity>("13800000001").intent).setup()
        for (i in listOf(1, 2, 1)) tab(home.get(), i)
        home.recreate()
        waitUntil { texts(home.get()).contains("学员数据") }
        // After recreation the home tab's content shows, not that of the entries tab chosen last.
        assertFalse(texts(home.get()).contains("教师管理"))
        click(home.get().window.decorView, "学员数据")
        val report = Robolectric.buildActivity(StudentDataActivity::class.java, shadowOf(home.get()).nextStartedActivity).setup()
        // Tab 2 is chosen before recreating, so the check below shows that the report comes back
        // on its first page alone.
        report.get().findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        waitUntil { true }
        report.recreate()
        waitUntil { true }
        assertEquals(listOf("https://teacher.example/#/studentData?schoolId=101&token=" + sp.getString("token")), pages(report.get().window.decorView))
    }
}
