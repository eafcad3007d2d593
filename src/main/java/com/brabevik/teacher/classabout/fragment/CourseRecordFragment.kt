/*
 * Shows a class's course records for one day and marks the days that have records on a month
 * calendar. The first load runs once, when the page becomes visible after its views exist. After
 * that, each calendar selection reloads data for the chosen day. refreshData sends two presenter
 * requests for the same date, one for the records and one for the calendar marks.
 * getCourseListSuccess replaces the list, and getCalenderSuccess replaces the day marks.
 */
package com.brabevik.teacher.classabout.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.CourseRecordAdapter
import com.brabevik.teacher.base.BaseFragment
import com.brabevik.teacher.classabout.presenter.CourseRecordPresenter
import com.brabevik.teacher.course.CourseDetailActivity
import com.brabevik.teacher.entity.CouseInfo
import com.brabevik.teacher.utils.EmptyViewHelper
import com.brabevik.teacher.utils.SpUtils
import com.brabevik.teacher.utils.Utils
import kotlinx.android.synthetic.main.fragment_course_record.*
import java.text.SimpleDateFormat
import java.util.Date

class CourseRecordFragment : BaseFragment<CourseRecordPresenter>(), CalendarView.OnCalendarSelectListener {

    /**
     * Cleared after the first visible load, so later reloads come only from calendar selections.
     */
    private var needLoad = true
    /**
     * Set after initView, because setUserVisibleHint can run before onViewCreated, when the
     * lateinit adapter and the views do not exist yet.
     */
    private var isInit = false   // 视图初始化完成后才允许加载数据
    private lateinit var adapter: CourseRecordAdapter

    override fun getPresenter() = CourseRecordPresenter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_course_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        isInit = true
    }

    private fun initView() {
        adapter = CourseRecordAdapter(ArrayList())
        recycler_courseRecord.adapter = adapter
        recycler_courseRecord.layoutManager = LinearLayoutManager(activity)
        adapter.setEmptyView(
            EmptyViewHelper.getEmptyView(
                requireActivity(),
                "暂无上课记录",
                Utils.dp2px(activity, 25F)
            )
        )
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // Items with status 3 do not open; any other item is passed whole under the "item"
                // extra.
                if (this@CourseRecordFragment.adapter.data[position].status != 3)
                    startActivity(
                        Intent(activity, CourseDetailActivity::class.java).putExtra(
                            "item",
                            this@CourseRecordFragment.adapter.data[position]
                        )
                    )
            }

        })

        calendarView.setOnCalendarSelectListener(this)
        calendarLayout.shrink()
        classDetail_scrollCur.setOnClickListener { calendarView.scrollToCurrent() }
        // The header starts at today's date. java.util.Calendar months are zero-based, so January
        // gives 0 and is shown as "1月".
        classDetail_year.text = "/" + java.util.Calendar.getInstance()
            .get(java.util.Calendar.YEAR)
        classDetail_month.text =
            (java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1).toString() + "月"
    }

    private fun refreshData(time: String?) {
        // When the launching intent has no classId, it falls back to 0.
        val classId = requireActivity().intent.getLongExtra("classId", 0)
        val curTime = Utils.timeStamp2Date("" + System.currentTimeMillis(), "yyyy-MM-dd")
        val role = SpUtils.getInstance(activity).getString("role")

        // Role "1" also sends the teacher ID; any other role, or a missing one, uses the
        // class-only call. A null time falls back to today in the form yyyy-MM-dd.
        if (role == "1")
            p.getCourseRecord(AppCach.token, AppCach.teacherID, classId, time ?: curTime)
        else
            p.getCourseRecord(AppCach.token, classId, time ?: curTime)

        if (role == "1")
            p.getCalenderData(AppCach.token, AppCach.teacherID, classId, time ?: curTime)
        else
            p.getCalenderData(AppCach.token, classId, time ?: curTime)
    }

    @SuppressLint("SimpleDateFormat")
    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        // Throws if the library passes null. The month is shown without the +1 that initView
        // applies to java.util.Calendar.
        val year = calendar!!.year
        val month = calendar.month
        classDetail_month.text = month.toString() + "月"
        classDetail_year.text = "/" + year
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // The chosen day is formatted as yyyy-MM-dd and becomes the date for both requests.
        refreshData(sdf.format(Date(calendar.timeInMillis)))
    }

    override fun onCalendarOutOfRange(calendar: Calendar) {}

    fun getCourseListSuccess(records: List<CouseInfo.SyllabusInfoVosBean>) {
        // Clearing first makes the new records replace the old ones instead of being appended.
        adapter.data.clear()
        adapter.addData(records)
    }

    fun getCalenderSuccess(marks: List<Int>) {

        // Each mark is read as a day number within the selected calendar's year and month. Entries
        // are keyed by the calendar's toString, so duplicate days collapse into one. setSchemeDate
        // then applies the marks built here.
        val map: MutableMap<String, Calendar> = HashMap()
        val year = calendarView.selectedCalendar.year
        val month = calendarView.selectedCalendar.month

        marks.forEach {
            val calendar = Calendar()
            calendar.year = year
            calendar.month = month
            calendar.day = it
            calendar.schemeColor = -12526811
            calendar.addScheme(Calendar.Scheme())
            map[calendar.toString()] = calendar
        }
        calendarView.setSchemeDate(map)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // All three must hold, so the first load runs only once, after both initialization and
        // visibility.
        if (userVisibleHint && needLoad && isInit) {
            refreshData(null)
            needLoad = false
        }
    }
}
