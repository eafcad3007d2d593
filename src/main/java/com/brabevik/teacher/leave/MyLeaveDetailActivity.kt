/*
 * Shows the teacher's own leave request. initView fills the type, dates and reason from the
 * MyLeaveEntity passed as "item". When the item has a leaveId, it asks the presenter for the
 * detail list, which getListSuccess appends to the adapter. An approval header is built from the
 * item but added to the list only for statuses 1 and 2.
 */
package com.brabevik.teacher.leave

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.MyLeaveDetailAdapter
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.entity.MyLeaveDetailEntity
import com.brabevik.teacher.entity.MyLeaveEntity
import com.brabevik.teacher.leave.presenter.MyLeaveDetailPresenter
import com.brabevik.teacher.tools.RecycleViewDivider
import com.brabevik.teacher.utils.Utils
import kotlinx.android.synthetic.main.activity_my_leave_detail.*

class MyLeaveDetailActivity : BaseView<MyLeaveDetailPresenter>(){
    override fun getLayoutId(): Int {
        return R.layout.activity_my_leave_detail
    }

    override fun getPresenter()= MyLeaveDetailPresenter()
    private lateinit var adapter: MyLeaveDetailAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("我的请假")
        initView()
    }

    private fun initView() {
        val item = intent.getParcelableExtra<MyLeaveEntity>("item")
        // No request is made when the item or its leaveId is null, so the list then stays empty.
        item?.leaveId?.let { p.getList(it) }
        typeTv.text = item?.type
        startTimeTv.text = item?.startDate
        endTimeTv.text = item?.endTDate
        reasonTv.text = item?.reason
        adapter =
            MyLeaveDetailAdapter(ArrayList())
        recycle.adapter = adapter
        recycle.layoutManager = LinearLayoutManager(this)
        // Rows are separated by an 8dp divider, converted to pixels with Utils.dip2px.
        recycle.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
            Utils.dip2px(this, 8f), Color.parseColor("#F6F9FA")))
        // The header's approver name, leave count and approval time are filled whatever the
        // status. The header is attached to the adapter only in the 1 and 2 branches below.
        val headerView = View.inflate(this,R.layout.layout_leave_detail_header,null)
        val teacherNameTv = headerView.findViewById<TextView>(R.id.teacherNameTv)
        val passTv = headerView.findViewById<TextView>(R.id.passTv)
        val leaveTimesTv = headerView.findViewById<TextView>(R.id.leaveTimes)
        val approvalTimeTv = headerView.findViewById<TextView>(R.id.approvalTime)
        approvalTimeTv.text = item?.approvalTime
        leaveTimesTv.text = "共请假${item?.teacherHour}课次"
        teacherNameTv.text= item?.approvalPersonName
        // Here 1 means not passed, with a red "未通过" label, and 2 means passed, with a green "已通过"
        // label. Status 0 shows the text status. Any other value, or a null item, matches no
        // branch and leaves the status views as the layout sets them.
        when(item?.status){
            0->{
                statusTv.visibility = View.VISIBLE
                statusIv.visibility = View.GONE
            }
            1->{
                statusTv.visibility = View.GONE
                statusIv.visibility = View.VISIBLE
                statusIv.setImageResource(R.mipmap.not_pass)
                adapter.addHeaderView(headerView)
                passTv.setTextColor(Color.parseColor("#FE3030"))
                passTv.text = "未通过"
            }
            2->{
                statusTv.visibility = View.GONE
                statusIv.visibility = View.VISIBLE
                statusIv.setImageResource(R.mipmap.pass)
                adapter.addHeaderView(headerView)
                passTv.setTextColor(Color.parseColor("#08AAA4"))
                passTv.text = "已通过"
            }
        }
    }

    // Appends to what the adapter already holds instead of replacing it, so each call adds its
    // entries after the earlier ones.
    fun getListSuccess(data: List<MyLeaveDetailEntity>) {
        adapter.addData(data)
    }
}
