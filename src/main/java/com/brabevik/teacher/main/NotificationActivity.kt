/*
 * Lists notifications with pull-to-refresh and paged loading. getList picks the page and asks
 * NotificationPresenter for it, and the presenter hands the list to getSuccess. Whether a result
 * replaces or extends the list is decided by refresh.isRefreshing, which getList sets before each
 * request, so the two must stay in step. Opening the screen marks notifications as read in
 * SpUtils.
 */
package com.brabevik.teacher.main

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.NotificationAdapter
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.entity.NotificationItem
import com.brabevik.teacher.main.presenter.NotificationPresenter
import com.brabevik.teacher.utils.EmptyViewHelper
import com.brabevik.teacher.utils.RefreshHelper
import com.brabevik.teacher.utils.SpUtils
import com.brabevik.teacher.utils.Utils

import kotlinx.android.synthetic.main.activity_notification.*

class NotificationActivity : BaseView<NotificationPresenter>() {

    override fun getPresenter(): NotificationPresenter {
        return NotificationPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notification
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initToolbar("通知")

        initRecycle()
    }

    private val adapter: NotificationAdapter = NotificationAdapter(arrayListOf())

    private fun initRecycle() {

        SpUtils.getInstance(this).saveBool("notificationIsRead",true)

        RefreshHelper.initRefresh(refresh)

        refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getList(true)
            }
        })

        // The first page is requested as a refresh, so its result replaces the adapter data.
        getList(true)

        recycle.adapter = adapter
        recycle.layoutManager = LinearLayoutManager(this)
        // Reaching the end of the list requests the next page as a non-refresh load.
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                getList(false)
            }
        }, recycle)

        adapter.setEmptyView(
            EmptyViewHelper.getEmptyView(
                this,
                "暂无通知",
                Utils.dp2px(this, 174f),
                R.mipmap.empty_msg
            )
        )
    }

    private var page = 0
    // Refresh resets page to 0 and load-more increments it: a refresh then two load-mores request
    // pages 0, 1 and 2, sent as strings.
    private fun getList(isRefresh: Boolean) {
        refresh.isRefreshing = isRefresh
        if (isRefresh) {
            page = 0
        } else {
            page++
        }
        p.getNotification("" + page)
    }

    fun getSuccess(data: MutableList<NotificationItem>) {
        // True only for a refresh request, since getList sets it from isRefresh; the spinner is
        // cleared once the new data is in.
        if (refresh.isRefreshing) {
            adapter.setNewData(data)
            refresh.isRefreshing = false
        } else {
            adapter.loadMoreComplete()
            // An empty page calls loadMoreEnd, so no further pages are requested until the next
            // refresh.
            if (data.isEmpty()) {
                adapter.loadMoreEnd()
            }
            adapter.addData(data)
        }
    }

}
