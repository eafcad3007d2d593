/*
 * Shows one student's monthly class record in a list whose scrolling header holds a month chart
 * and attendance totals. The student and class ids come from the hosting activity's intent, and
 * the presenter p is asked for chart data, the month list and header figures. Results arrive
 * through the three public Success methods, which fill the chart, the list rows and the header
 * views. The views must be bound before any request is made, because those methods write straight
 * into them.
 */
package com.brabevik.teacher.student.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.MonthClassAdapter
import com.brabevik.teacher.base.BaseFragment
import com.brabevik.teacher.entity.ItemEntity
import com.brabevik.teacher.entity.MonthClassHeaderEntity
import com.brabevik.teacher.entity.MonthClassItem
import com.brabevik.teacher.entity.MonthRecordItem
import com.brabevik.teacher.student.presenter.MonthClassPresenter
import com.brabevik.teacher.utils.Utils
import com.brabevik.teacher.view.TimeCountChart

class MonthClassFragment: BaseFragment<MonthClassPresenter>() {
    override fun getPresenter() = MonthClassPresenter()

    private lateinit var studentId: String
    private lateinit var classId: String
    /**
     * Holds only the most recent chart batch; it is lateinit, so it must be assigned by
     * getMonthDataSuccess before onLoadMore reads it.
     */
    private lateinit var chartData:MutableList<MonthRecordItem>

    private lateinit var adapter: MonthClassAdapter
    private lateinit var headerView: View

    private lateinit var courseAvaTv: TextView
    private lateinit var remainCourseTv: TextView
    private lateinit var houredCourseTv: TextView
    private lateinit var arriveTv: TextView
    private lateinit var leaveTv: TextView
    private lateinit var absenceTv: TextView
    private lateinit var chartView: TimeCountChart

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_month_class, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first so the lateinit adapter and header views exist before any request can deliver
        // a result.
        initRecycle()
        // A string template is used, so a missing extra becomes the text "null" rather than a null
        // reference.
        studentId = "${activity!!.intent.getStringExtra("studentId")}"
        classId = "${activity!!.intent.getStringExtra("classId")}"
        getChartData(null)
        getMonthList(null)
        p.getMonthClassHeaderData(studentId, classId, Utils.timeStamp2Date("${System.currentTimeMillis()}", "yyyy-MM-dd"))
    }

    /**
     * A null date means the current time; otherwise the string is treated as a timestamp and
     * formatted as yyyy-MM-dd.
     */
    private fun getChartData(date: String?) {
        if(date == null) {
            p.getMonthData(studentId, classId, Utils.timeStamp2Date("${System.currentTimeMillis()}", "yyyy-MM-dd"))
        }else {
            p.getMonthData(studentId, classId, Utils.timeStamp2Date(date, "yyyy-MM-dd"))
        }
    }

    /**
     * Unlike getChartData, a non-null date is passed through unchanged, because here it is the
     * chart item's content rather than a timestamp.
     */
    private fun getMonthList(date: String?) {
        if(date == null) {
            p.getMonthList(studentId, classId, Utils.timeStamp2Date("${System.currentTimeMillis()}", "yyyy-MM-dd"))
        }else {
            p.getMonthList(studentId, classId, date)
        }
    }

    private fun initRecycle() {
        adapter = MonthClassAdapter(mutableListOf())
        requireView().findViewById<RecyclerView>(R.id.month_class_recycle).apply {
            adapter = this@MonthClassFragment.adapter
        }
        requireView().findViewById<RecyclerView>(R.id.month_class_recycle).layoutManager = LinearLayoutManager(activity)
        // The header is inflated without a parent and handed to the adapter, so it scrolls with
        // the rows.
        headerView = View.inflate(activity, R.layout.layout_month_class_header, null)
        adapter.addHeaderView(headerView)
        initHeader()
    }

    private fun initHeader() {
        courseAvaTv = headerView.findViewById(R.id.course_available)
        remainCourseTv =headerView.findViewById(R.id.course_remain)
        houredCourseTv = headerView.findViewById(R.id.month_class_houred)
        arriveTv = headerView.findViewById(R.id.month_class_arrive)
        leaveTv = headerView.findViewById(R.id.month_class_leave)
        absenceTv = headerView.findViewById(R.id.month_class_absence)
        chartView = headerView.findViewById(R.id.month_class_chart)
        chartView.setMode(TimeCountChart.Mode.CENTER_TO_LEFT)
        chartView.setOnItemSelectedListener(object : TimeCountChart.OnItemSelectedListener<ItemEntity> {
            // Selecting a bar reloads both the list and the header for that bar's content, which
            // is the yyyy-MM label built in getMonthDataSuccess.
            override fun onSelected(t: ItemEntity?, index: Int) {
                getMonthList(t!!.content)
                p.getMonthClassHeaderData(studentId, classId, t.content)
            }

            override fun onLoadMore() {
                // Request the months before the oldest one loaded (the last entry)
                if (chartData.isNotEmpty()) {
                    // If the oldest timestamp is T, the request uses T - 1, which asks for the
                    // period just before the loaded range.
                    getChartData("${chartData.last().date - 1}")
                }
            }
        })
    }

    fun getMonthDataSuccess(datas: MutableList<MonthRecordItem>) {
        // Only the latest batch is kept, so onLoadMore pages from the last entry of the most
        // recent response.
        chartData = datas
        val list = ArrayList<ItemEntity>()
        for (item in datas) {
            // Each record's timestamp becomes a yyyy-MM label paired with its count, and that pair
            // is one chart item.
            val date = Utils.timeStamp2Date("${item.date}", "yyyy-MM")
            list.add(ItemEntity(date, item.num))
        }
        chartView.addData(list)
    }

    fun getMonthListSuccess(datas: List<MonthClassItem>) {
        // Clearing before adding replaces the rows instead of appending to the previous month's
        // list.
        adapter.data.clear()
        adapter.addData(datas)
    }

    fun getMonthHeaderSuccess(entity: MonthClassHeaderEntity) {
        courseAvaTv.text = "课程有效期 | ${entity.expirationDate}"
        remainCourseTv.text = "剩余${entity.remainHour}课时"
        // These last four views show the raw numbers without any label text.
        houredCourseTv.text = "${entity.consumHour}"
        arriveTv.text = "${entity.toBeNum}"
        leaveTv.text = "${entity.leaveNum}"
        absenceTv.text = "${entity.absentNum}"
    }
}
