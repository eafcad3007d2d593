/*
 * Shows leave entries in a paged, pull-to-refresh list grouped under date headers. Swipe refresh,
 * load-more and DateMessage events all go through getList, which asks the presenter for a page
 * using the stored start, end and class filters. getListSuccess and onGetFail take the results.
 * The spinner state that getList sets tells them whether to replace the list or append to it.
 */
package com.brabevik.teacher.leave.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.MyLeaveAdapter
import com.brabevik.teacher.base.BaseFragment
import com.brabevik.teacher.entity.DateMessage
import com.brabevik.teacher.entity.MyLeaveEntity
import com.brabevik.teacher.entity.MyLeaveEntitySection
import com.brabevik.teacher.leave.ApplyLeaveActivity
import com.brabevik.teacher.leave.MyLeaveDetailActivity
import com.brabevik.teacher.leave.presenter.MyLeavePresenter
import com.brabevik.teacher.utils.EmptyViewHelper
import com.brabevik.teacher.utils.RefreshHelper
import com.brabevik.teacher.utils.Utils
import kotlinx.android.synthetic.main.fragment_my_leave.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyLeaveFragment : BaseFragment<MyLeavePresenter>() {

    override fun getPresenter(): MyLeavePresenter {
        return MyLeavePresenter()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registered here and unregistered in onDestroy, so filter messages reach getMessage only
        // between those two calls.
        EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.fragment_my_leave, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycle()
        getList(true, null, null, null)
    }

    private var page = 0
    /**
     * The page number goes out as a string. A refresh resets it to 0 and each load-more moves it
     * up by one.
     */
    private fun getList(
        isRefresh: Boolean,
        startDay: String?, endDay: String?,
        classId: String?
    ) {
        // This flag is the only record of the request kind. getListSuccess and onGetFail read it
        // later, so it must be set before the request goes out.
        refresh.isRefreshing = isRefresh
        if (isRefresh) {
            page = 0
        } else {
            page++
        }
        p.getLeaveList("$page", startDay, endDay, classId)
    }

    /**
     * These filters are kept so that swipe refresh and load-more repeat the last filter that
     * getMessage received.
     */
    private var startDay: String? = null
    private var endDay: String? = null
    private var classId: String? = null
    private fun initRecycle() {
        RefreshHelper.initRefresh(refresh)
        refresh.setOnRefreshListener { getList(true, startDay, endDay, classId) }
        adapter = MyLeaveAdapter(ArrayList<MyLeaveEntitySection>())
        myLeave_recycle.adapter = adapter
        myLeave_recycle.layoutManager = LinearLayoutManager(activity)
        adapter.setOnLoadMoreListener({ getList(false, startDay, endDay, classId) }, myLeave_recycle)

        // Passes the tapped section's t to the detail screen under the key "item".
        adapter.setOnItemClickListener { _, _, i ->
            startActivity(
                Intent(activity, MyLeaveDetailActivity::class.java).putExtra(
                    "item",
                    adapter.data[i].t
                )
            )
        }
        // Shown when the adapter holds no data, for example after a refresh returns nothing; 100
        // dp is converted to pixels first.
        adapter.emptyView = EmptyViewHelper.getEmptyView(
            activity as Context, "暂无请假", Utils.dp2px(
                activity as Context, 100f
            )
        )

        applyLeaveBtn.setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    ApplyLeaveActivity::class.java
                )
            )
        }

    }

    private lateinit var adapter: MyLeaveAdapter
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(message: DateMessage) {
        startDay = message.startTime
        endDay = message.endTime
        classId = message.classId
        getList(true, startDay, endDay, classId)
    }

    fun getListSuccess(dataResource: List<MyLeaveEntity>) {
        val listS = ArrayList<MyLeaveEntitySection>()
        if (dataResource.isNotEmpty()) {
            // Group entries by the date part of their creation time, one header section per date
            val listMap = LinkedHashMap<String, ArrayList<MyLeaveEntity>>()
            dataResource.forEach {
                // The range 0..10 is inclusive, so the key is the first 11 characters; a
                // createTime shorter than that throws.
                val key = it.createTime.substring(0..10)
                // LinkedHashMap keeps dates in first-seen order; entries A, B on one day and C on
                // another give header, A, B, header, C.
                val list = listMap.getOrPut(key) { ArrayList() }
                list.add(it)
            }
            listMap.keys.forEach { key ->
                val sectionS = MyLeaveEntitySection(true, key)
                listS.add(sectionS)
                val listM = listMap[key]
                listM?.forEach {
                    listS.add(MyLeaveEntitySection(it))
                }
            }
        }
        if (refresh.isRefreshing) {
            refresh.isRefreshing = false
            // A refresh replaces everything, so an empty result leaves only the empty view.
            adapter.setNewData(listS)
        } else {
            adapter.loadMoreComplete()
            if (dataResource.isEmpty()) {
                // An empty page marks the end, and no further load-more requests follow.
                adapter.loadMoreEnd()
            }
            adapter.addData(listS)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onGetFail() {
        // As in getListSuccess, the spinner tells the kind of request: a failed load-more gives
        // its page back, so the next load-more asks for it again. Both indicators are cleared.
        if (!refresh.isRefreshing) page--
        refresh.isRefreshing = false
        adapter.loadMoreComplete()
    }
}
