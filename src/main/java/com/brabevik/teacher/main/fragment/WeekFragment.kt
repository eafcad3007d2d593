/*
 * Shows a month as week tabs and loads the courses of whichever week the user selects. Week tabs
 * are requested first for the current year-month, and again when a String month or a refreshing
 * DmMessageEntity arrives on the EventBus; mDate keeps the month last asked for.
 * getWeekInfoSuccess stores the weeks in tabsData and passes them to the WeekView. A tab selection
 * then reads that week's fromTime and toTime from tabsData, and the courses come back through
 * getCourInfoSuccess.
 */
package com.brabevik.teacher.main.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseFragment
import com.brabevik.teacher.entity.CouseInfo
import com.brabevik.teacher.entity.DmMessageEntity
import com.brabevik.teacher.entity.WeekTab
import com.brabevik.teacher.main.presenter.WeekFragmentPresenter
import com.brabevik.teacher.utils.SpUtils
import com.brabevik.teacher.utils.Utils
import com.brabevik.teacher.view.WeekView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeekFragment : BaseFragment<WeekFragmentPresenter>() {

    override fun getPresenter(): WeekFragmentPresenter {
        return WeekFragmentPresenter()
    }

    /**
     * Week ranges in tab order; a selected tab's position indexes this list, so it must match the
     * list last given to setTabData.
     */
    private var tabsData = mutableListOf<WeekTab>()
    /**
     * Month last requested, in yyyy-MM form, so that a refresh event reloads the same month and
     * not the current one.
     */
    private var mDate: String = ""


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_week, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered here and released in onDestroyView, so bus events are delivered while the
        // view exists.
        EventBus.getDefault().register(this)
        initView()

    }


    private fun initView() {

        // Builds the starting month from the system clock, formatted as yyyy-MM.
        val date = Utils.timeStamp2Date(System.currentTimeMillis().toString(), "yyyy-MM")
        requireView().findViewById<WeekView>(R.id.weekView).tabLayout.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    val positon = tab.position
                    // Until the week list has arrived there is nothing to index, so a selection in
                    // that window is ignored.
                    if (tabsData.size == 0) return

                    // A stored role of "1" sends the cached token and teacher id along with the
                    // range. Any other role, including a missing one, sends only the range.
                    if (SpUtils.getInstance(activity as Context).getString("role") == "1")
                        p.getCourseInfo(
                            AppCach.token, AppCach.teacherID,
                            tabsData[positon].fromTime, tabsData[positon].toTime
                        )
                    else {
                        p.getCourseInfo(
                            tabsData[positon].fromTime, tabsData[positon].toTime
                        )

                    }

                }
            }
        )
        p.getWeekInfo(date)

        mDate = date

    }

    /**
     * EventBus routes by event type, so every String posted on the default bus is taken as a new
     * month and triggers a week reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMonthChange(date: String) {
        mDate = date
        p.getWeekInfo(date)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun needRefresh(isRfresh: DmMessageEntity) {
        if (isRfresh.needRefresh)
            p.getWeekInfo(mDate)


    }


    fun getCourInfoSuccess(data: List<CouseInfo>) {
        // A response that comes once the view is gone is dropped; a new view asks again.
        view?.findViewById<WeekView>(R.id.weekView)?.setCourse(data)

    }

    fun getWeekInfoSuccess(data: MutableList<WeekTab>) {
        // Stored before the view is updated, so any selection the view reports afterwards indexes
        // the new ranges.
        tabsData = data
        view?.findViewById<WeekView>(R.id.weekView)?.setTabData(data)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)

    }
}
