/*
 * Shows a paged list of growth records that it fetches through the presenter, with
 * pull-to-refresh, load-more, and taps that open the detail screen or the publish screen. getList
 * picks the page and sets the refresh indicator, and the presenter then answers with
 * getListSuccess or onGetFail. Both of those read the same indicator to tell a refresh reply from
 * a load-more reply, so the spinner state also acts as the request-kind flag. The page counter is
 * shared by these three methods.
 */
package com.brabevik.teacher.growth

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.GrowthAdapter
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.entity.GrowthRecord
import com.brabevik.teacher.growth.presenter.GrowthPresenter
import com.brabevik.teacher.utils.EmptyViewHelper
import com.brabevik.teacher.utils.RefreshHelper
import com.brabevik.teacher.utils.Utils
import kotlinx.android.synthetic.main.activity_growth.*

/**
 * describe: 成长记录列表
 */
class GrowthActivity : BaseView<GrowthPresenter>() {

    // Zero-based number of the page last requested. It is reset to 0 on refresh, raised by one on
    // load-more, and lowered again when a load-more fails.
    private var page = 0
    private lateinit var adapter: GrowthAdapter

    private fun initRecycle() {
        RefreshHelper.initRefresh(refresh)
        refresh.setOnRefreshListener {
            getList(true)
        }
        getList(true)
        adapter = GrowthAdapter(arrayListOf())
        recycle.adapter = adapter
        recycle.layoutManager = LinearLayoutManager(this)
        adapter.emptyView = EmptyViewHelper.getEmptyView(this, "暂无成长记录", Utils.dp2px(this, 101f))
        adapter.setOnLoadMoreListener({
            getList(false)
        }, recycle)
        // Passes the tapped record as the "item" extra, which is the key GrowthDetailActivity
        // reads it back from.
        adapter.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(this, GrowthDetailActivity::class.java).putExtra("item", this.adapter.data[position]))
        }
        publish_record.setOnClickListener {
            startActivity(Intent(this, PublishGrowthActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("成长记录")
        initRecycle()
    }


    // With isRefresh true, this shows the spinner and asks for page 0. With false, it leaves the
    // spinner off and asks for the next page, so after pages 0 and 1 it sends "2". The reply
    // handlers read the spinner state set here.
    private fun getList(isRefresh: Boolean) {
        refresh.isRefreshing = isRefresh
        if (isRefresh) {
            page = 0
        } else {
            page++
        }
        p.getGrowthList("$page")
    }

    override fun getPresenter(): GrowthPresenter = GrowthPresenter()
    override fun getLayoutId(): Int = R.layout.activity_growth

    // A reply that comes while refreshing replaces the whole list and stops the spinner. Any other
    // reply is appended after the load-more is closed. An empty page ends load-more, so no more
    // page requests fire.
    fun getListSuccess(data: List<GrowthRecord>) {
        if (refresh.isRefreshing) {
            adapter.setNewData(data)
            refresh.isRefreshing = false
        } else {
            adapter.loadMoreComplete()
            adapter.addData(data)
        }
        if (data.isEmpty()) {
            adapter.loadMoreEnd()
        }
    }

    override fun onGetFail() {
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (!refresh.isRefreshing) page--
        refresh.isRefreshing = false
        adapter.loadMoreComplete()
    }

}
