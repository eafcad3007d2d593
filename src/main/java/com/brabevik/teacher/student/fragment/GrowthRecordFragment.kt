/*
 * Shows a student's growth records in a paged, pull-to-refresh list filled by the presenter. page
 * holds the index of the latest request: a pull resets it to 0 and replaces the list, while
 * load-more increments it and appends. getListSuccess tells the two apart by whether the
 * SwipeRefreshLayout is refreshing, which refreshData switches on before each request, and
 * onGetFail takes back the page step of a failed load-more. The isInit and needLoad flags make the
 * first load run once, from whichever of onViewCreated or setUserVisibleHint sees the page visible
 * with its view ready.
 */
package com.brabevik.teacher.student.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.GrowthRecordFragmentAdapter
import com.brabevik.teacher.base.BaseFragment
import com.brabevik.teacher.entity.GrowthRecord
import com.brabevik.teacher.student.presenter.GrowthRecordPresenter
import com.brabevik.teacher.utils.EmptyViewHelper
import com.brabevik.teacher.utils.RefreshHelper
import com.brabevik.teacher.utils.Utils

class GrowthRecordFragment : BaseFragment<GrowthRecordPresenter>() {
    override fun getPresenter(): GrowthRecordPresenter = GrowthRecordPresenter()
    private lateinit var adapter: GrowthRecordFragmentAdapter
    /**
     * Zero-based and sent as a string; after the first load and two load-mores it is 2.
     */
    private var page = 0
    private var needLoad = true
    private var isInit = false
    private var studentId = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_growth_record, container, false)

    private fun initRecycle() {
        // Read once here and reused by every request, for both refresh and load-more.
        studentId = requireActivity().intent.getStringExtra("studentId").toString()
        adapter = GrowthRecordFragmentAdapter(mutableListOf())
        adapter.setEmptyView(EmptyViewHelper.getEmptyView(activity as Context, "暂无成长记录", Utils.dp2px(activity, 101f)))
        requireView().findViewById<RecyclerView>(R.id.growth_recycle).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.growth_recycle).layoutManager = LinearLayoutManager(activity)
        // page is incremented before asking, so the request is for the next page; if it fails,
        // onGetFail steps page back.
        adapter.setOnLoadMoreListener({
            page++
            p.getRecordList(studentId, page = page.toString())
        },
            requireView().findViewById(R.id.growth_recycle)
        )
        // Resets to the first page; refreshData turns the spinner on, so the reply replaces the
        // list.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener {
            page = 0
            refreshData()
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isInit = true
        initRecycle()
        RefreshHelper.initRefresh(requireView().findViewById(R.id.refresh))
        // A page made visible before its view existed (the pager's first page) loads now.
        if (userVisibleHint && needLoad) {
            refreshData()
            needLoad = false
        }
    }

    fun getListSuccess(records: List<GrowthRecord>) {
        // A visible spinner means this reply answers a refresh, so the list is replaced; otherwise
        // it answers load-more and is appended.
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
            adapter.setNewData(records)
        } else {
            adapter.loadMoreComplete()
            // An empty page ends load-more so no further pages are requested; for example, if page
            // 3 comes back empty, the footer stops asking for page 4.
            if (records.isEmpty()) {
                adapter.loadMoreEnd()
            }
            adapter.addData(records)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint && needLoad && isInit) {
            refreshData()
            needLoad = false
        }
    }

    private fun refreshData() {
        // Must come before the request, since getListSuccess and onGetFail read this flag to
        // decide how to treat the reply.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = true
        p.getRecordList(studentId, page = page.toString())
    }

    override fun onGetFail() {
        // Stops both the refresh spinner and the load-more indicator, so either gesture can be
        // tried again; a failed load-more gives its page back, so the next one asks for it again.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh)?.let {
            if (!it.isRefreshing) page--
            it.isRefreshing = false
        }
        if (adapter!=null) {
            adapter.loadMoreComplete()
        }
    }
}
