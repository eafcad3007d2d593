/*
 * Shows a student's whole-course summary: a circular progress chart and counters in a list header,
 * followed by class items in a RecyclerView. onViewCreated reads studentId and classId from the
 * host activity's intent and builds the list and its header. It then fetches, or
 * setUserVisibleHint does so, whichever first sees the page visible with its view in place. The
 * presenter's three requests feed getChartSuccess, getTotalHeaderSuccess and getTotalListSuccess,
 * which write into the header views and the adapter. The header views must be bound by initHeader
 * before any of those callbacks run.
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
import com.brabevik.teacher.entity.MonthClassHeaderEntity
import com.brabevik.teacher.entity.MonthClassItem
import com.brabevik.teacher.entity.TotalChartEntity
import com.brabevik.teacher.student.presenter.TotalClassPresenter
import com.brabevik.teacher.view.CircleProgressView

/**
 * 总课程
 */
class TotalClassFragment : BaseFragment<TotalClassPresenter>() {

    override fun getPresenter(): TotalClassPresenter?= TotalClassPresenter()
    private lateinit var headerView: View
    private lateinit var barView: CircleProgressView
    private lateinit var consumeBarTv:TextView
    private lateinit var totalBarTv:TextView
    private lateinit var courseAvaTv:TextView
    private lateinit var remainCourseTv:TextView
    private lateinit var houredCourseTv:TextView
    private lateinit var arriveTv:TextView
    private lateinit var leaveTv:TextView
    private lateinit var absenceTv:TextView
    private lateinit var adapter: MonthClassAdapter
    /**
     * True until the first fetch starts; nothing here sets it back, so each fragment instance
     * fetches at most once through these two paths.
     */
    private  var needLoad = true
    private lateinit var studentId:String
    private lateinit var classId:String
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_total_class, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing extra makes getStringExtra return null, and Kotlin's nullable toString turns
        // that into the text "null" rather than throwing; activity!! throws if the fragment is
        // detached.
        studentId =activity!!.intent.getStringExtra("studentId").toString()
        classId =activity!!.intent.getStringExtra("classId").toString()

        initRecycle()
        // A page made visible before its view existed (the pager's first page) loads now.
        if (userVisibleHint && needLoad) {
            getChartData()
            needLoad = false
        }
    }


    private fun initRecycle(){
        adapter  = MonthClassAdapter(ArrayList())
        view!!.findViewById<RecyclerView>(R.id.total_class_recycle).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.total_class_recycle).layoutManager = LinearLayoutManager(activity)
        // Inflated without a parent because the adapter, not this layout, attaches it as a header
        // row above the data items.
        headerView= View.inflate(activity, R.layout.layout_total_class_header,null)
        adapter.addHeaderView(headerView)

        // Must follow the inflate above, since every header field is looked up inside headerView.
        initHeader()
    }

    private fun initHeader(){
        barView = headerView.findViewById(R.id.circle_view)
        consumeBarTv = headerView.findViewById(R.id.consume)
        totalBarTv = headerView.findViewById(R.id.total)
        courseAvaTv = headerView.findViewById(R.id.course_available)
        remainCourseTv = headerView.findViewById(R.id.course_remain)
        houredCourseTv =headerView.findViewById(R.id.total_class_houred)
        arriveTv =headerView.findViewById(R.id.total_class_arrive)
        leaveTv =headerView.findViewById(R.id.total_class_leave)
        absenceTv =headerView.findViewById(R.id.total_class_absence)
    }



    /**
     * Starts the chart, list and header requests, all keyed by the same studentId and classId read
     * in onViewCreated, so it must not run before them.
     */
    private fun getChartData(){
        p.getChartData(studentId,classId)
        p.getTotalList(studentId,classId)
        p.getTotalClassHeaderData(studentId,classId)
    }


    fun getChartSuccess(entity: TotalChartEntity){
        // For example, consum 12 and total 40 show "12" beside "/40"; the third argument is passed
        // unchanged to the progress view.
        barView.setValue(entity.consum,entity.total,-1)
        consumeBarTv.text = entity.consum.toString()
        totalBarTv.text="/${entity.total}"
    }

    fun getTotalHeaderSuccess(data: MonthClassHeaderEntity?){
        // data!! throws on a null header; remainHour 8 renders as "剩余8课时".
        courseAvaTv.text ="${"课程有效期"} | ${data!!.expirationDate}"
        remainCourseTv.text ="${"剩余"}${data.remainHour}${"课时"}"
        houredCourseTv.text = data.consumHour.toString()
        arriveTv.text= data.toBeNum.toString()
        leaveTv.text = data.leaveNum.toString()
        absenceTv.text = data.absentNum.toString()
    }


    fun getTotalListSuccess(data:List<MonthClassItem>?){
        // Clearing first makes each reply replace the list instead of appending; the header view
        // is kept separately and survives. A null list throws at data!!.
        adapter.data.clear()
        adapter.addData(data!!)
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Data loads only the first time the page becomes visible with its view created (the ids
        // are read in onViewCreated); needLoad stays false afterwards, so later visibility does
        // not reload.
        if (userVisibleHint&&needLoad&&view!=null){
            getChartData()
            needLoad=false
        }
    }
}
