/*
 * Shows one student's leave request to a teacher and lets the teacher approve it. initView fills
 * the student fields from the StudentLeaveEntity passed as "item", picks the status widgets, asks
 * the presenter for contacts and approver info, and wires the agree button. getInfoSuccess and
 * agreeSuccess take the results. mStatus carries the status from initView to getInfoSuccess.
 */
package com.brabevik.teacher.leave

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.brabevik.http.ContactsAdapter
import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.entity.LeaveDetailEntity
import com.brabevik.teacher.entity.RefreshMessage
import com.brabevik.teacher.entity.StudentInfo
import com.brabevik.teacher.entity.StudentLeaveEntity
import com.brabevik.teacher.leave.presenter.LeaveDetailPresenter
import com.brabevik.teacher.utils.SpUtils
import com.brabevik.teacher.utils.ToJsonFactory
import kotlinx.android.synthetic.main.activity_leave_detai.*
import org.greenrobot.eventbus.EventBus

class LeaveDetaiActivity : BaseView<LeaveDetailPresenter>(){
    /**
     * This holds the item's status, set in initView. It stays 0 until then, so getInfoSuccess only
     * shows approver details once initView has stored a 1.
     */
    private  var mStatus = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_leave_detai
    }
    private lateinit var contactsAdapter:ContactsAdapter
    override fun getPresenter()= LeaveDetailPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("请假详情")
        initView()
    }

    private fun initView() {
        contactsAdapter= ContactsAdapter(ArrayList())
        leave_recycle.adapter = contactsAdapter
        // Vertical scrolling is switched off, so the contact list never scrolls by itself.
        leave_recycle.layoutManager = object :LinearLayoutManager(this){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // The contact list shows only when the stored "auth" value is 1. Any other value hides it.
        val auth = SpUtils.getInstance(this).getInt("auth")
        if(auth == 1){
            leave_recycle.visibility = View.VISIBLE
        }else{
            leave_recycle.visibility = View.GONE
        }
        val item = intent.getParcelableExtra<StudentLeaveEntity>("item")
        p.getRelationAndInfo("${item?.leaveId}")
        agreeBtn.setOnClickListener {
            val map = HashMap<String, String>()
            //状态[默认0 0申请 1同意 2不同意]
            map.put("leaveId",item?.leaveId.toString() +"")
            // The approval body has three string entries: the leaveId, status 1 (agreed) and
            // consumeStatus 0. ToJsonFactory turns it into JSON for agreeLeave.
            map.put("status","1")
            map.put("consumeStatus","0")
            val body = ToJsonFactory.toJson(map)
            p.agreeLeave(body)
        }

        Glide
            .with(this)
            .load(item!!.studentUrl)
            .placeholder(R.mipmap.student_icon)
            .into(avatarIv)
        nameTv.text = item.studentName
        mStatus = item.status
        // Status 0 shows the text label and the agree button. Status 1 shows the pass image and
        // the info container. Any other value shows the not-pass image and hides both.
        when(item.status){
            0->{
                statusTv.visibility = View.VISIBLE
                statusIv.visibility = View.GONE
                agreeBtn.visibility = View.VISIBLE
                infoContainer.visibility = View.GONE
            }
            1->{
                statusTv.visibility = View.GONE
                statusIv.visibility = View.VISIBLE
                statusIv.setImageResource(R.mipmap.pass)
                agreeBtn.visibility = View.GONE
                infoContainer.visibility = View.VISIBLE
            }
            else->{
                statusTv.visibility = View.GONE
                statusIv.visibility = View.VISIBLE
                statusIv.setImageResource(R.mipmap.not_pass)
                agreeBtn.visibility = View.GONE
                infoContainer.visibility = View.GONE
            }
        }
        typeTv.text = item.type
        reasonTv.text = item.reason
        // The text has three lines: class name, the start and end times joined by a dash, and the
        // leave count. A count of 3 gives "已请假3次".
        infoTv.text = "${item.className}\n${item.schoolTime}-${item.finishClassTime}\n已请假${item.leaveNumber}次"
    }

    /**
     * Each contact's relationship and telephone is copied into a ContactsBean. With more than two
     * contacts, only the first two are added, plus an arrow footer. Tapping the footer clears the
     * data and adds the full list, so 5 contacts show as 2 and then as 5. The footer stays after
     * expanding.
     */
    fun getInfoSuccess(data: LeaveDetailEntity) {
        val list = ArrayList<StudentInfo.ContactsBean>()
        for (item in data.contactList){
            val bean = StudentInfo.ContactsBean()
            bean.relationship = item.relationship
            bean.telephone = item.telephone
            list.add(bean);
        }
        if(list.size > 2){
            val view = createMoreView()
            contactsAdapter.addData(list.subList(0,2))
            contactsAdapter.addFooterView(view)
            view.setOnClickListener {
                contactsAdapter.data.clear()
                contactsAdapter.addData(list)
            }
        }else{
            contactsAdapter.addData(list)
        }
        if(mStatus == 1){
            Glide
                .with(this)
                .load(data.teacherUrl)
                .placeholder(R.mipmap.teacher_icon_woman)
                .into(teacherAvatarIv)
            teacherNameTv.text = data.teacherName
            timeTv.text = data.approvalTime
        }
    }

    /**
     * Builds the expand footer: a full-width RelativeLayout, as tall as its content, with the
     * arrow image centred horizontally.
     */
    private fun createMoreView(): View {
        val rl = RelativeLayout(this)
        rl.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        val iv = ImageView(this)
        val rllp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        rllp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        iv.setImageResource(R.mipmap.more_arrow)
        rl.addView(iv, rllp)
        return rl
    }

    /**
     * Posts RefreshMessage(true) so EventBus subscribers can reload after an approval.
     */
    fun agreeSuccess() {
        EventBus.getDefault().post(RefreshMessage(true))
    }
}
