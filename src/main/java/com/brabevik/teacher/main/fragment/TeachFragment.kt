/*
 * Runs the teacher home screen: a header of attendance figures, a menu of feature entries and a
 * list of today's class sessions. onViewCreated builds the adapters, header, footer and listeners
 * once. Each onResume, and each pull-to-refresh, copies the stored login values from SpUtils into
 * AppCach and asks the presenter for home data. getDataSuccess fills the header and list from a
 * TeacherHomeData, while onGetFail only stops the spinner. The menu is filtered by stored
 * permission flags, and an EventBus subscription that lasts as long as the view swaps the
 * notification icon.
 */
package com.brabevik.teacher.main.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brabevik.headmaster.entity.StatusBarEvent
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.HFRecycleAdapter
import com.brabevik.teacher.adapter.TeachItemRecycleAdapter
import com.brabevik.teacher.base.BaseFragment
import com.brabevik.teacher.classabout.ClassListActivity
import com.brabevik.teacher.comment.ComentActivity
import com.brabevik.teacher.course.CourseDetailActivity
import com.brabevik.teacher.entity.CouseInfo
import com.brabevik.teacher.entity.TeachBean
import com.brabevik.teacher.entity.TeacherHomeData
import com.brabevik.teacher.growth.GrowthActivity
import com.brabevik.teacher.homework.HomeworkActivity
import com.brabevik.teacher.leave.LeaveActivity
import com.brabevik.teacher.main.NotificationActivity
import com.brabevik.teacher.main.WebActivity
import com.brabevik.teacher.main.presenter.TeachFragmentPresent
import com.brabevik.teacher.other.DataActivity
import com.brabevik.teacher.other.RecordingLessonsActivity
import com.brabevik.teacher.student.StudentListActivity
import com.brabevik.teacher.update.CretinAutoUpdateUtils
import com.brabevik.teacher.utils.CallPhoneClickListener
import com.brabevik.teacher.utils.EmptyViewHelper
import com.brabevik.teacher.utils.SpUtils
import com.brabevik.teacher.utils.Utils
import kotlinx.android.synthetic.main.fragment_teach.*
import kotlinx.android.synthetic.main.main_header.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TeachFragment : BaseFragment<TeachFragmentPresent>() {
    companion object {
        /**
         * The fixed order of menu entries; refreshMenuData filters a copy of this list, so the
         * entries shown keep this order.
         */
        private val MENUS = listOf(
            TeachBean.TEACH_CLASS,
            TeachBean.STUDENT,
            TeachBean.HOMEWORK,
            TeachBean.COMMENT,
            TeachBean.GROWTH,
            TeachBean.LESSONS,
            TeachBean.DATA_TV,
            TeachBean.PUNCH_IN,
            TeachBean.TEACH_LEAVE
        )
    }

    /**
     * Empty starting data for the session adapter, created in initView.
     */
    private var list: MutableList<CouseInfo.SyllabusInfoVosBean>? = null
    private var adapter: HFRecycleAdapter? = null
    /**
     * headerView and footer are inflated in initView, and getDataSuccess dereferences them with
     * !!, so it must not run before the view is built.
     */
    private var headerView: View? = null
    private var footer: View? = null

    override fun getPresenter() = TeachFragmentPresent()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered here and unregistered in onDestroyView, so the subscription lives as long as
        // the view that onReceiveMsg changes; it is in place before any StatusBarEvent arrives.
        EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.fragment_teach, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun getHomeData() {
        // A missing "notificationIsRead" value counts as read (default true) and shows the
        // notify_no icon.
        if (SpUtils.getInstance(activity).getBool("notificationIsRead", true))
            notification_iv.setImageResource(R.drawable.notify_no)
        else
            notification_iv.setImageResource(R.mipmap.notification)
        AppCach.schoolId = SpUtils.getInstance(activity).getString("schoolId")
        AppCach.token = SpUtils.getInstance(activity).getString("token")
        AppCach.identity = SpUtils.getInstance(activity).getString("identity")
        AppCach.teacherID = SpUtils.getInstance(activity).getString("teacherId")
        // The !! calls throw if token or teacherId was never stored, so a login must have saved
        // both first.
        p.getHomeData(AppCach.token!!, AppCach.teacherID!!)
    }


     fun getDataSuccess(data: TeacherHomeData) {
        refresh.isRefreshing = false
        schoolName.text = data.schoolName
         AppCach.schoolName = data.schoolName
        headerView!!.courseTime.text = data.studentConsumHour.toString()
        headerView!!.courseHour.text = data.classHoured.toString()
        headerView!!.attendance.text = data.peopleNumber.toString()
        // For example, peopleNumber 18 and peopleTotal 20 show as "18" next to "/20".
        headerView!!.totalNum.text = "/" + data.peopleTotal
        headerView!!.attendanceRate.text = data.attendance
        // Data and footers are cleared first because this runs on every resume and every refresh,
        // and footers would otherwise pile up.
        adapter!!.data.clear()
        adapter!!.removeAllFooterView()
        if (data.classCallVos.isEmpty()) {
            // With no sessions, the empty-state view replaces the call footer, offset by 25dp
            // converted to pixels.
            adapter!!.addFooterView(
                EmptyViewHelper.getEmptyView(
                    activity as Context,
                    "今天没有上课安排哦",
                    Utils.dp2px(activity, 25f)
                )
            )
            // The data was cleared in place with no setNewData, so this call is what redraws the
            // list.
            adapter!!.notifyDataSetChanged()
        } else {
            adapter!!.addFooterView(footer)
            adapter!!.setNewData(data.classCallVos)
        }
    }

    private fun initView() {
        //列表下拉刷新
        appBarLayout.addOnOffsetChangedListener { _, verticalOffset ->
            if (verticalOffset >= 0) {
                refresh.isEnabled = true
            } else {
                refresh.isEnabled = false
            }
        }
        list = ArrayList()
        adapter = HFRecycleAdapter(list!!)
        initMenuUiAndEvent()
        adapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val item = adapter.data[position]
                // Sessions with status 3 ignore taps, and other sessions open CourseDetailActivity
                // with the item passed as a Parcelable.
                if ((item as CouseInfo.SyllabusInfoVosBean).status == 3)
                    return
                startActivity(
                    Intent(
                        activity,
                        CourseDetailActivity::class.java
                    ).putExtra("item", adapter.data[position] as Parcelable)
                )
            }
        }
        headerView = View.inflate(activity, R.layout.main_header, null)
        val manager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        main_recycle.layoutManager = manager
        main_recycle.adapter = adapter
        headerView!!.current_month_tv.setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    DataActivity::class.java
                )
            )
        }
        headerView!!.total_data.setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    DataActivity::class.java
                )
            )
        }
        // The header is added before the footer, and the header row, current_month_tv and
        // total_data all open DataActivity.
        adapter!!.addHeaderView(headerView)
        footer = View.inflate(activity, R.layout.layout_list_footer, null)
        // Tapping the footer starts a phone call through CallPhoneClickListener with a fixed
        // number.
        footer!!.setOnClickListener(CallPhoneClickListener(activity as Context, "05550100000"))
        adapter!!.addFooterView(footer)
        headerView!!.setOnClickListener {
            startActivity(Intent(activity, DataActivity::class.java))
        }
        //列表下拉刷新
        refresh.setColorSchemeResources(
            android.R.color.holo_green_dark,
            android.R.color.holo_blue_dark,
            android.R.color.holo_orange_dark
        )
        // A pull reruns getHomeData, which rereads every stored value rather than reusing AppCach.
        refresh.setOnRefreshListener { getHomeData() }
        // The permission flags are read only here, so a changed flag shows up only after the view
        // is created again.
        refreshMenuData()
        //消息中心
        notification_iv.setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    NotificationActivity::class.java
                )
            )
        }

    }

    /**
     * menuAdapter keeps this same list instance, which is why refreshMenuData changes it in place
     * and never assigns a new list.
     */
    private var menuList = ArrayList<TeachBean>()
    private val menuAdapter = TeachItemRecycleAdapter(menuList)
    /**
     * With both flags false, the nine entries lose LESSONS, PUNCH_IN and DATA_TV, leaving six;
     * with both true, eight remain.
     */
    private fun refreshMenuData() {
        val menus = ArrayList(MENUS)

        // 录课权限功能
        if (!SpUtils.getInstance(activity)
                .getBool("recordingLessonsLimits", false)
        ) {
            menus.remove(TeachBean.LESSONS)
        }

        // 打卡权限功能
        if (!SpUtils.getInstance(activity)
                .getBool("PERMISSIONS_CLOCK_IN", false)
        ) {
            menus.remove(TeachBean.PUNCH_IN)
        }

        // 全部老师都隐藏数据看板功能
        menus.remove(TeachBean.DATA_TV)

        menuList.clear()
        menuList.addAll(menus)
        menuAdapter.notifyDataSetChanged()
    }

    private fun initMenuUiAndEvent() {
        menuAdapter.setOnItemClickListener { _, _, position ->
            when (menuList[position]) {
                TeachBean.TEACH_CLASS -> startActivity(
                    Intent(
                        activity,
                        ClassListActivity::class.java
                    )
                )
                TeachBean.STUDENT -> startActivity(
                    Intent(
                        activity,
                        StudentListActivity::class.java
                    )
                )
                TeachBean.HOMEWORK -> startActivity(
                    Intent(
                        activity,
                        HomeworkActivity::class.java
                    )
                )
                TeachBean.COMMENT -> startActivity(
                    Intent(
                        activity,
                        ComentActivity::class.java
                    )
                )
                TeachBean.GROWTH -> startActivity(
                    Intent(
                        activity,
                        GrowthActivity::class.java
                    )
                )
                TeachBean.LESSONS -> startActivity(
                    Intent(
                        activity,
                        RecordingLessonsActivity::class.java
                    )
                )
                TeachBean.DATA_TV -> startActivity(Intent(activity, DataActivity::class.java))
                TeachBean.PUNCH_IN -> openPunchIn()
                TeachBean.TEACH_LEAVE -> startActivity(
                    Intent(
                        activity,
                        LeaveActivity::class.java
                    )
                )
                else -> {
                }
            }
        }
        ll1.adapter = menuAdapter
    }

    /**
     * Internal so that PunchInPermissionListener can call it; the URL takes AppCach.teacherID at
     * the moment of the call, so that value must already be loaded.
     */
    internal fun openPunchIn() {
        startActivity(
            Intent(requireActivity(), WebActivity::class.java)
                .putExtra("url", "https://clock.example?teacherId=${AppCach.teacherID}#/teacher")
                .putExtra("title", getString(TeachBean.PUNCH_IN.strId))

        )


    }

    override fun onResume() {
        super.onResume()
        // Home data reloads every time the screen returns to the foreground, not only on the first
        // show.
        getHomeData()
        teacherName.text = "Hi," + SpUtils.getInstance(
            activity
        ).getString("userName")
        // This shows the school name cached by an earlier getDataSuccess until the new response
        // arrives.
        schoolName.text = AppCach.schoolName
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(msg: StatusBarEvent) {
        // Only the name "0" switches to the unread icon, and other names leave the icon unchanged
        // until getHomeData checks the stored flag again.
        if (msg.name == "0")
            notification_iv.setImageResource(R.mipmap.notification)
    }

    override fun onGetFail() {
        // The list and header keep whatever the last successful load put there.
        refresh.isRefreshing = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // The update helper is destroyed with the view, in step with the EventBus unregister
        // above.
        CretinAutoUpdateUtils.getInstance(activity).destroy()
    }
}
