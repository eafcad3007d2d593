/*
 * Shows a student's class records in a list, loaded once through the presenter, which hands the
 * results back to getListSuccess. The isInit and needLoad flags let whichever of onViewCreated or
 * setUserVisibleHint finds the page both visible and built start that single load. Tapping a child
 * view in an item opens ClassRecordActivity with the student id, that item's classId and the
 * record itself.
 */
package com.brabevik.teacher.student.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.ClassRecordAdapter
import com.brabevik.teacher.base.BaseFragment
import com.brabevik.teacher.entity.ClassRecord
import com.brabevik.teacher.student.ClassRecordActivity
import com.brabevik.teacher.student.presenter.ClassRecordPresenter
import com.brabevik.teacher.utils.EmptyViewHelper
import com.brabevik.teacher.utils.Utils

class ClassRecordFragment : BaseFragment<ClassRecordPresenter>() {
    private var isInit = false
    /**
     * Stays true until the one load has started; because getListSuccess appends, clearing it stops
     * later visibility changes from requesting again and adding duplicates.
     */
    private var needLoad = true
    private lateinit var adapter: ClassRecordAdapter
    override fun getPresenter(): ClassRecordPresenter = ClassRecordPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_class_record, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Set only after initView, so a visibility callback that arrives earlier cannot reach the
        // adapter before it is initialised. A page made visible before its view existed (the
        // pager's first page) loads now.
        isInit = true
        if (userVisibleHint && needLoad) {
            refresh()
            needLoad = false
        }
    }

    private fun initView() {
        adapter = ClassRecordAdapter(mutableListOf())
        requireView().findViewById<RecyclerView>(R.id.class_record_recycle).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.class_record_recycle).layoutManager = LinearLayoutManager(activity)
        // The lambda's own adapter parameter shadows the field, so the classId line reaches the
        // field through this@ClassRecordFragment while the record line casts the parameter's item
        // to ClassRecord.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            activity?.startActivity(Intent(activity, ClassRecordActivity::class.java).apply {
                putExtra("studentId", activity!!.intent.getStringExtra("studentId"))
                putExtra("classId", this@ClassRecordFragment.adapter.data[position].classId.toString())
                putExtra("record", adapter.data[position] as ClassRecord)
            })
        }
        adapter.setEmptyView(EmptyViewHelper.getEmptyView(activity as Context, "暂无报班记录", Utils.dp2px(activity, 25f)))
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint && needLoad && isInit) {
            refresh()
            needLoad = false
        }
    }
    /**
     * Appends to whatever the list already holds rather than replacing it.
     */
    fun getListSuccess(records: List<ClassRecord>) {
        adapter.addData(records)
    }
    private fun refresh(){
        // With no studentId in the hosting activity's intent, no request is made and the empty
        // view stays.
        requireActivity().intent.getStringExtra("studentId")?.let {
            p.getRecordList(AppCach.token, it)
        }
    }

}
