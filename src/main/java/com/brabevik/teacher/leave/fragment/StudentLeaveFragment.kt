/*
 * Lists student leave requests for a date range and an optional class, grouped under one header
 * row per class date, with pull-to-refresh and load-more paging. The filter fields and the page
 * counter are shared by the initial load, the refresh and load-more listeners, and the two
 * EventBus handlers, which all go through getList to the presenter. Results come back through
 * getListSuccess or onGetFail. The refresh indicator's state at that point decides whether the
 * list is replaced or appended to.
 */
package com.brabevik.teacher.leave.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.StudentLeaveAdapter
import com.brabevik.teacher.base.BaseFragment
import com.brabevik.teacher.entity.DateMessage
import com.brabevik.teacher.entity.RefreshMessage
import com.brabevik.teacher.entity.StudentLeaveEntity
import com.brabevik.teacher.entity.StudentLeaveSection
import com.brabevik.teacher.leave.LeaveDetaiActivity
import com.brabevik.teacher.leave.presenter.StudentLeavePresenter
import com.brabevik.teacher.utils.EmptyViewHelper
import com.brabevik.teacher.utils.RefreshHelper
import com.brabevik.teacher.utils.Utils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.fragment_student_leave.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StudentLeaveFragment : BaseFragment<StudentLeavePresenter>() {

    override fun getPresenter() = StudentLeavePresenter()

    /**
     * Zero-based page index: a refresh resets it to 0 and a load-more increments it before the
     * request.
     */
    private var page = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with the unregister in onDestroy; the subscriber methods below only receive
        // events while registered.
        EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.fragment_student_leave, container, false)

    }

    /**
     * Last filter used, kept so refresh and load-more repeat the same query; classId stays null
     * until a DateMessage sets it.
     */
    private var startDay: String? = null
    private var endDay: String? = null
    private var classId: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycle()
        startDay = getCurentMonth()
        endDay = getNextMonth()
        getList(true, startDay, endDay, null)

    }

    private fun getList(isRefresh: Boolean, startDay: String?, endDay: String?, classId: String?) {
        // Also serves as the mode flag that getListSuccess and onGetFail read to tell a refresh
        // from a load-more.
        refresh.isRefreshing = isRefresh
        if (isRefresh) {
            page = 0
        } else {
            page++
        }
        p.getStudentLeaveList(page.toString() + "", startDay, endDay, classId)
    }

    private fun initRecycle() {
        RefreshHelper.initRefresh(refresh)
        refresh.setOnRefreshListener {
            getList(true, startDay, endDay, classId)
        }
        adapter = StudentLeaveAdapter(ArrayList<StudentLeaveSection>())
        leave_recycle.adapter = adapter
        leave_recycle.layoutManager = LinearLayoutManager(activity as Context)
        // Load-more requests the next page with the current filter.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            getList(false, startDay, endDay, classId)
        }, leave_recycle)
        adapter.setOnItemClickListener { adapter, view, i ->
            startActivity(Intent(activity as Context, LeaveDetaiActivity::class.java).putExtra("item", (adapter.data[i] as StudentLeaveSection).t))
        }

        adapter.emptyView = EmptyViewHelper.getEmptyView(activity as Context, "暂无请假", Utils.dp2px(activity as Context, 100f))

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(message: DateMessage) {
        // A DateMessage replaces all three filters and restarts from page 0.
        startDay = message.startTime
        endDay = message.endTime
        classId = message.classId
        getList(true, startDay, endDay, classId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(message: RefreshMessage) {
        if (message.needRefresh) {
            getList(true, startDay, endDay, classId)
        }
    }

    private fun getCurentMonth(): String {
        // Setting the day to 1 gives the first day of the current month as yyyy-MM-dd.
        val cal = Calendar.getInstance()
        cal.set(Calendar.DAY_OF_MONTH, 1)
        val format =SimpleDateFormat("yyyy-MM-dd")
        val time = format.format(cal.time)
        return time
    }

    /**
     * 获取下个月
     */
    private fun getNextMonth(): String {

        val year = Calendar.getInstance().get(Calendar.YEAR)

        // MONTH is zero-based, so adding 1 yields the index of the following month. For example,
        // MONTH 4 becomes 5, and the date is set to the first day of month index 5. December (11 +
        // 1 = 12) wraps to index 0 of the next year.
        val month = Calendar.getInstance().get(Calendar.MONTH) + 1

        val cal = Calendar.getInstance()

        if (month == 12) {
            cal.set(Calendar.YEAR, year + 1)
            cal.set(Calendar.MONTH, 0) //注意,Calendar对象默认一月为0
            cal.set(Calendar.DAY_OF_MONTH, 1)
        } else {
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, month)//注意,Calendar对象默认一月为0
            cal.set(Calendar.DAY_OF_MONTH, 1)
        }
        val format =SimpleDateFormat("yyyy-MM-dd")
        val time = format.format(cal.time)
        return time
    }

    fun getListSuccess(dataResource: List<StudentLeaveEntity>) {
        val sections = ArrayList<StudentLeaveSection>()
        if (!dataResource.isEmpty()) {
            // A LinkedHashMap keeps dates in first-seen order, so groups follow the server's
            // order; entries with a repeated date join that date's existing group even when not
            // adjacent.
            val beginLeaes = LinkedHashMap<String, ArrayList<StudentLeaveEntity>?>()
            dataResource.forEach {
                val key = it.classDate
                var value = beginLeaes?.get(key)
                if (value == null) {
                    value = ArrayList()
                    beginLeaes[key] = value
                }
                value?.add(it)
            }

            // Each date emits one header section followed by its entries.
            for ((key, value) in beginLeaes) {
                sections.add(StudentLeaveSection(true, key))
                value?.forEach {
                    sections.add(StudentLeaveSection(it))
                }
            }


        }
        // On a refresh the list is replaced, and an empty result leaves only the empty view. On a
        // load-more the page is appended, and an empty page ends further loading.
        if (refresh.isRefreshing) {
            adapter.setNewData(sections)
            refresh.isRefreshing = false
        } else {
            adapter.loadMoreComplete()
            if (dataResource.isEmpty()) {
                adapter.loadMoreEnd()
            }
            adapter.addData(sections)
        }
    }

    /**
     * Assigned in initRecycle, which runs before any request can be made.
     */
    private lateinit var adapter: StudentLeaveAdapter
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onGetFail() {
        // Clears both loading indicators so neither keeps spinning after a failure; a failed
        // load-more gives its page back, so the next load-more asks for it again.
        if (!refresh.isRefreshing) page--
        refresh.isRefreshing = false
        adapter.loadMoreComplete()
    }
}
