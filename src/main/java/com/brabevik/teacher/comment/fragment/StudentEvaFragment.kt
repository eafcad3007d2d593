/*
 * Shows a paged list of student evaluations under a summary header, filtered by a date range and
 * an optional class. On creation it sets the range to the current month, asks the presenter for
 * list page 0 and the header statistics, and gets the answers back through getListSuccess,
 * getDataSuccess or onGetFail. A DateMessage received through EventBus replaces the range and
 * class, and the list starts again from page 0. startTime, endTime, classId and page are shared by
 * every request, so the range has to be set before the first request goes out.
 */
package com.brabevik.teacher.comment.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.StudentEvaAdapter
import com.brabevik.teacher.base.BaseFragment
import com.brabevik.teacher.comment.StudentEvaDetailActivity
import com.brabevik.teacher.comment.presenter.StudentEvaPresenter
import com.brabevik.teacher.entity.DateMessage
import com.brabevik.teacher.entity.StudentEvaItem
import com.brabevik.teacher.entity.TeacherEvaEntity
import com.brabevik.teacher.utils.RefreshHelper
import com.brabevik.teacher.view.SportProgressView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_student_eva.*
import kotlinx.android.synthetic.main.layout_comment_student_header.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
* 宝宝评价
*
* */

class StudentEvaFragment : BaseFragment<StudentEvaPresenter>() {
    override fun getPresenter(): StudentEvaPresenter {
        return StudentEvaPresenter()
    }

    private lateinit var adapter: StudentEvaAdapter
    private var header: View? = null
    /**
     * Range bounds in yyyy-MM-dd form; the presenter gets them with each list and header request.
     */
    private var startTime: String = ""
    private var endTime: String = ""
    private lateinit var sprotView: SportProgressView
    private lateinit var ratingbar: RatingBar
    private lateinit var evaStudentTv: TextView
    private lateinit var evaTimesTv: TextView
    private lateinit var evaRateTv: TextView
    /**
     * Null means no class filter; header requests send it as an empty string instead.
     */
    private var classId: String? = null
    /**
     * Zero-based page index: load-more increments it, a refresh or filter change resets it, and a
     * failed load-more steps it back.
     */
    private var page = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.fragment_student_eva, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycle()
        getData("")
    }

    private fun initRecycle() {
        getCureentTime()
        RefreshHelper.initRefresh(refresh)
        // Shows the spinner for the first list request; getListSuccess hides it when page 0
        // arrives.
        refresh.isRefreshing = true
        getList()
        refresh.setOnRefreshListener {
            // A pull-to-refresh reloads the header for the current class and restarts the list at
            // page 0 with the current range.
            getData(classId ?: "")
            page = 0
            getList()
        }
        adapter = StudentEvaAdapter(ArrayList())
        studentEva_recycle.adapter = adapter
        studentEva_recycle.layoutManager = LinearLayoutManager(activity)
        header = View.inflate(activity, R.layout.layout_comment_student_header, null)
        // The header sits above the evaluation rows; initHeader then caches its child views for
        // later stat updates.
        adapter.addHeaderView(header)
        initHeader()
        adapter.setOnLoadMoreListener({
            page++
            getList()
        }, studentEva_recycle)
        adapter.setOnItemClickListener { adapter, view, i ->
            val item = adapter.getItem(i) as StudentEvaItem
            startActivity(Intent(activity, StudentEvaDetailActivity::class.java)
                    .putExtra("item", item))
        }

    }

    /**
     * Fills the cached header views with the statistics; commentGrep is passed as both arguments
     * of setProgress.
     */
    private fun initHeader(data: TeacherEvaEntity) {
        sprotView.setProgress(data.commentGrep, data.commentGrep)
        ratingbar.setProgress(data.comment.toInt())
        evaStudentTv.text = "评分学员：" + data.studentNum
        evaTimesTv.text = "评分次数：" + data.commentNum
        evaRateTv.text = "评分率：" + data.commentRate

    }

    private fun initHeader() {
        // The header must already be inflated by initRecycle, or this throws.
        header!!.run {
            sprotView = findViewById<SportProgressView>(R.id.sportview)
            ratingbar = findViewById<RatingBar>(R.id.ratingbar)
            evaStudentTv = findViewById<TextView>(R.id.evaStudent)
            evaTimesTv = findViewById<TextView>(R.id.evaTimes)
            evaRateTv = findViewById<TextView>(R.id.evaRate)
        }
    }

    /**
     * month is 1-based while Calendar.MONTH is zero-based, hence month - 1; for example, (2024, 3)
     * gives "2024-03-01".
     */
    private fun getFirstDayofMonth(year: Int, month: Int): String {
        val calendar = Calendar.getInstance()
        //设置年份
        calendar.set(Calendar.YEAR, year)
        //设置月份
        calendar.set(Calendar.MONTH, month - 1)
        //获取某月最小天数
        val firstDay = calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
        //设置日历中月份的最小天数
        calendar.set(Calendar.DAY_OF_MONTH, firstDay)
        //格式化日期
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(calendar.time)
    }

    /**
     * month is 1-based, and the result is the first day of the following month. For (2024, 2),
     * MONTH is set to 2, which is March, so it returns "2024-03-01"; for (2024, 12) it wraps to
     * "2025-01-01".
     */
    private fun getLastDayOfMonth(year: Int, month: Int): String {
        val cal = Calendar.getInstance()
        var day = 1
        if (month == 12) {
            cal.set(Calendar.YEAR, year + 1)
            cal.set(Calendar.MONTH, 0)
            cal.set(Calendar.DAY_OF_MONTH, day)
        } else {
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, month)
            cal.set(Calendar.DAY_OF_MONTH, day)
        }

        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        return dateFormat.format(cal.time)
    }

    //初始化时间
    private fun getCureentTime() {
        // In May 2024 this sets startTime to "2024-05-01". Calendar.MONTH is zero-based (4), so
        // month + 1 passes 5, and endTime becomes "2024-06-01".
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)

        calendar.set(Calendar.DATE, 1)
        val mDateFormat = SimpleDateFormat("yyyy-MM-dd")
        startTime = mDateFormat.format(calendar.time)
        endTime = getLastDayOfMonth(year, month + 1)
    }

    private fun getList() {
        // Always sends the stored filter and page, so load-more keeps the range and class of the
        // last filter change.
        p.getClassList(startTime, endTime, classId, page)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(message: DateMessage) {
        // Shows the refresh spinner while the filtered page 0 replaces the rows. The new filter
        // is also stored for later refreshes and load-more calls, which go on from page 0.
        refresh.isRefreshing = true
        page = 0
        classId = message.classId
        // The message must carry both times, or the !! throws before any request is made.
        startTime = message.startTime!!
        endTime = message.endTime!!
        p.getClassList(message.startTime!!, message.endTime!!, message.classId, 0)
        getData(classId ?: "")
    }

    private fun getData(classId: String) {
        p.getTeacherData(classId, startTime, endTime)
    }

    /**
     * Presenter callback for the header statistics request.
     */
    fun getDataSuccess(data: TeacherEvaEntity) {
        initHeader(data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    fun getListSuccess(datas: List<StudentEvaItem>, first: Boolean) {
        // The page picks the mode: page 0 (a refresh or filter change) replaces the rows, and a
        // load-more page is appended. An empty appended page ends load-more.
        if (first) {
            adapter.setNewData(datas)
            refresh.isRefreshing = false
        } else {
            adapter.addData(datas)
            adapter.loadMoreComplete()
            if (datas.isEmpty()) {
                adapter.loadMoreEnd()
            }
        }
    }

    /**
     * Stops both the pull-to-refresh and the load-more indicators so the user can retry; a failed
     * load-more asks for the same page again.
     */
    override fun onGetFail() {
        // Only a failed load-more steps the page back, which is the case where no refresh is
        // running and page is above 0. For example, a failure on page 3 returns page to 2, so the
        // next load-more increments it back to 3. A refresh failure leaves page at 0.
        if (!refresh.isRefreshing && page > 0) page--
        refresh.isRefreshing = false
        adapter.loadMoreComplete()
    }
}
