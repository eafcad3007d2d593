/*
 * Lists classes for student comments within a date range and class chosen elsewhere, which arrive
 * as a DateMessage over EventBus while the view exists. Each message stores the filter and reloads
 * from page 0; scrolling to the end requests the next page, and pull-to-refresh reloads. Presenter
 * results come back through getListSuccess, which regroups each page into day-header and item
 * sections, or through onGetFail, which clears the indicators and undoes the page step.
 */
package com.brabevik.teacher.comment.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.CommentStudentAdapter
import com.brabevik.teacher.base.BaseFragment
import com.brabevik.teacher.comment.CommentStudentListActivity
import com.brabevik.teacher.comment.presenter.CommentStudentPresenter
import com.brabevik.teacher.entity.CommentClassItem
import com.brabevik.teacher.entity.CommentClassSection
import com.brabevik.teacher.entity.DateMessage
import com.brabevik.teacher.utils.EmptyViewHelper
import com.brabevik.teacher.utils.RefreshHelper
import com.brabevik.teacher.utils.Utils

import kotlinx.android.synthetic.main.fragment_comment_student.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommentStudentFragment : BaseFragment<CommentStudentPresenter>() {
    /**
     * The filter stays empty, and classId stays null, until the first DateMessage arrives; a null
     * classId is passed to the presenter unchanged.
     */
    private var startTime: String = ""
    private var endTime: String = ""
    private var classId: String? = null
    /**
     * Zero-based page index; it is stepped forward before each load-more request and stepped back
     * by onGetFail.
     */
    private var page: Int = 0
    private lateinit var adapter: CommentStudentAdapter

    override fun getPresenter() = CommentStudentPresenter()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registration here is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.fragment_comment_student, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycle()
    }

    private fun initRecycle() {
        RefreshHelper.initRefresh(refresh)
        adapter = CommentStudentAdapter(arrayListOf())
        commentStu_recycle.adapter = adapter
        commentStu_recycle.layoutManager = LinearLayoutManager(activity)
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(activity, CommentStudentListActivity::class.java).putExtra("item", adapter.data[position].t))
        }
        adapter.emptyView = EmptyViewHelper.getEmptyView(activity as Context, "暂无数据", Utils.dp2px(activity as Context, 100f))
        refresh.setOnRefreshListener {
            getList(true)
        }
        adapter.setOnLoadMoreListener({ getList(false) }, commentStu_recycle)
    }

    /**
     * With isRefresh false the page advances first, so after a refresh (page 0) two load-mores
     * request "1" and then "2".
     */
    private fun getList(isRefresh: Boolean) {
        refresh.isRefreshing = isRefresh
        if (isRefresh) page = 0
        else page++
        p.getClassList(startTime, endTime, classId, page.toString())
    }

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getTime(message: DateMessage) {
        // The !! operators throw NullPointerException if the message lacks either time; classId
        // alone may be null.
        startTime = message.startTime!!
        endTime = message.endTime!!
        classId = message.classId
        getList(true)
    }

    fun getListSuccess(data: List<CommentClassItem>, first: Boolean) {
        // group items by day, each group led by a date header section
        val mData = data.groupBy { it.dateDay }.mapValues {
            val list = mutableListOf<CommentClassSection>()
            it.value.forEach { item ->
                list.add(CommentClassSection(item))
            }
            list
        }
        val tempData = mutableListOf<CommentClassSection>()
        mData.forEach { (day, sections) ->
            tempData.add(
                CommentClassSection(
                    true,
                    day
                )
            )
            tempData.addAll(sections)
        }
        if (first) {
            adapter.setNewData(tempData)
            refresh.isRefreshing = false
        } else {
            adapter.loadMoreComplete()
            // An empty page marks paging as finished; loadMoreComplete runs first to clear the
            // loading state.
            if (data.isEmpty()) adapter.loadMoreEnd()
            adapter.addData(tempData)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Clearing both indicators lets a later pull or scroll start a new request; a failed load-more
     * asks for the same page again.
     */
    override fun onGetFail() {
        // getList sets isRefreshing only for refreshes, so a flag that is still set means a
        // refresh failed, and page stays at 0.
        if (!refresh.isRefreshing && page > 0) page--
        refresh.isRefreshing = false
        adapter.loadMoreComplete()
    }
}
