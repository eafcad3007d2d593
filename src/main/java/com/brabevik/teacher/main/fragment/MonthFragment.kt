/*
 * Shows a month calendar above a list of the courses on one chosen day. When the view is created
 * it registers the calendar listeners, reads the role from SpUtils, and asks presenter p for the
 * marked days of the current month and the courses of today. The results arrive through
 * getCourInfoSuccess, which fills the list, and getMarkSuccess, which marks days on the calendar.
 * Picking a day repeats both requests for that day, and the two arrow labels scroll the calendar
 * by one month. The adapter is a lateinit set in initView, so getCourInfoSuccess must not run
 * before initView has assigned it.
 */
package com.brabevik.teacher.main.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarLayout
import com.haibin.calendarview.CalendarView
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.MonthCourseAdapter
import com.brabevik.teacher.base.BaseFragment
import com.brabevik.teacher.course.CourseDetailActivity
import com.brabevik.teacher.entity.CouseInfo
import com.brabevik.teacher.main.presenter.MonthFragmentPresenter
import com.brabevik.teacher.utils.EmptyViewHelper
import com.brabevik.teacher.utils.SpUtils
import com.brabevik.teacher.utils.Utils

class MonthFragment : BaseFragment<MonthFragmentPresenter>(), CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener,
    CalendarView.OnMonthChangeListener {

    private var curYear=0
    /**
     * Built in initView around list; getCourInfoSuccess later replaces its data.
     */
    private lateinit var adapter: MonthCourseAdapter
    private var list=ArrayList<CouseInfo.SyllabusInfoVosBean>()
    /**
     * Overwritten in initView from the stored "role" string; "1" selects the request that also
     * sends token and teacher id.
     */
    private var role="1"

    override fun getPresenter(): MonthFragmentPresenter = MonthFragmentPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view=inflater.inflate(R.layout.fragment_month, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val calendarLayout= requireView().findViewById<CalendarLayout>(R.id.calendarLayout)
        if(calendarLayout.isExpand){
            // The shrink is posted 100 ms later on this thread's looper, not done at once; it shrinks
            // the layout of this view, also when the page has lost it by then (removed, or its activity made again).
            Handler().postDelayed(object: Runnable{
                override fun run() {
                    val calendarLayout=view?.findViewById<CalendarLayout>(R.id.calendarLayout)
                    calendarLayout?.shrink()
                }
            },100)
        }
        initView()
    }

    /**
     * Fetches today's marks, builds the course list, and sends the first day request before any
     * day has been picked.
     */
    private fun initView() {
       requireView().findViewById<CalendarView>(R.id.calendarView).setOnCalendarSelectListener(this)
       requireView().findViewById<CalendarView>(R.id.calendarView).setOnYearChangeListener(this)
        role=SpUtils.getInstance(requireActivity()).getString("role")
        getCourseMark()
        adapter= MonthCourseAdapter(list)
        requireView().findViewById<RecyclerView>(R.id.recycler_month).adapter=adapter
        adapter.emptyView=EmptyViewHelper.getEmptyView(requireActivity(),"暂无课程",Utils.dp2px(requireActivity(),100f))
        requireView().findViewById<RecyclerView>(R.id.recycler_month).layoutManager=LinearLayoutManager(requireActivity())
        adapter.onItemClickListener=object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<out Any, BaseViewHolder>?, view: View, position: Int) {
                // Reads from the fragment's own adapter rather than the callback parameter, and
                // casts to the bean type.
                val item=this@MonthFragment.adapter.data[position] as CouseInfo.SyllabusInfoVosBean
                // Items whose status is 3 do not respond to a click; all others open
                // CourseDetailActivity with the item as the Parcelable extra "item".
                if(item.status!=3){
                    startActivity(Intent(requireActivity(),CourseDetailActivity::class.java).putExtra("item",this@MonthFragment.adapter.data[position] as Parcelable))
                }
            }
        }
        // Only the month is zero-padded; month 3 gives "03" while day 5 stays "5", so the title
        // reads "03月5日".
        val myMonth=if(requireView().findViewById<CalendarView>(R.id.calendarView).curMonth<10) "0"+requireView().findViewById<CalendarView>(R.id.calendarView).curMonth else requireView().findViewById<CalendarView>(R.id.calendarView).curMonth
        requireView().findViewById<TextView>(R.id.monthTitle).text="${myMonth}月${requireView().findViewById<CalendarView>(R.id.calendarView).curDay}日"
        // The day range sent to the server runs from 00:00:00 to 23:59:59 of the same date string;
        // the AppCach values use !!, so a null token or teacher id throws here.
        val startTime="${requireView().findViewById<CalendarView>(R.id.calendarView).curYear}-${myMonth}-${requireView().findViewById<CalendarView>(R.id.calendarView).curDay} 00:00:00"
        val endTime="${requireView().findViewById<CalendarView>(R.id.calendarView).curYear}-${myMonth}-${requireView().findViewById<CalendarView>(R.id.calendarView).curDay} 23:59:59"
        if(role=="1"){
            p.getThisDayCourseInfo(AppCach.token!!,AppCach.teacherID!!,startTime,endTime)
        }else{
            p.getPThisDayCourseInfo(startTime,endTime)
        }
        requireView().findViewById<TextView>(R.id.lastMonth).setOnClickListener {
            requireView().findViewById<CalendarView>(R.id.calendarView).scrollToPre()
        }
        requireView().findViewById<TextView>(R.id.nextMonth).setOnClickListener {
            requireView().findViewById<CalendarView>(R.id.calendarView).scrollToNext()
        }
    }

    /**
     * Uses the calendar's current year and month, so month 7 is sent as "year-07".
     */
    private fun getCourseMark() {//获取本月课程标记
        curYear=requireView().findViewById<CalendarView>(R.id.calendarView).curYear
        val myMonthStr="${curYear}-${ if(requireView().findViewById<CalendarView>(R.id.calendarView).curMonth<10) "0"+requireView().findViewById<CalendarView>(R.id.calendarView).curMonth else requireView().findViewById<CalendarView>(R.id.calendarView).curMonth}"
        p.getMark(AppCach.token!!,AppCach.teacherID!!, myMonthStr)
    }

    /**
     * Only the first element's syllabusInfoVos is shown, so an empty list throws
     * IndexOutOfBoundsException.
     */
    fun getCourInfoSuccess(datas:List<CouseInfo>){
        adapter.setNewData(datas[0].syllabusInfoVos)
    }

    /**
     * Treats each integer as a day number of the currently selected year and month; marks for
     * other months are not placed there.
     */
    fun getMarkSuccess(marks: List<Int>){
        val map=HashMap<String,Calendar>()
        val selectYear=requireView().findViewById<CalendarView>(R.id.calendarView).selectedCalendar.year
        val selectMonth=requireView().findViewById<CalendarView>(R.id.calendarView).selectedCalendar.month
        for (data in marks){
            val calendar=Calendar()
            calendar.year=selectYear
            calendar.month=selectMonth
            calendar.day=data
            calendar.schemeColor=0xff40db25.toInt()
            calendar.addScheme(Calendar.Scheme())
            // Keys are the Calendar's toString, so a day that appears twice yields one entry.
            map[calendar.toString()]=calendar
        }
        // Replaces the whole set of marked days with this map.
        requireView().findViewById<CalendarView>(R.id.calendarView).setSchemeDate(map)
    }

    override fun onCalendarOutOfRange(calendar: Calendar) {

    }

    /**
     * isClick is ignored, so any selection, whether tapped or made from code, runs the same
     * requests.
     */
    override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
        val myMonth=if(calendar.month<10) "0"+calendar.month else calendar.month
        val startTime="${calendar.year}-${myMonth}-${calendar.day} 00:00:00"
        val endTime="${calendar.year}-${myMonth}-${calendar.day} 23:59:59"
        requireView().findViewById<TextView>(R.id.monthTitle).text="${myMonth}月${calendar.day}日"
        if(role=="1"){
            p.getThisDayCourseInfo(AppCach.token!!,AppCach.teacherID!!,startTime,endTime)
        }else{
            p.getPThisDayCourseInfo(startTime,endTime)
        }
        // Marks are fetched again for the selected month, so moving to another month by picking a
        // day refreshes its marked days.
        p.getMark(AppCach.token!!,AppCach.teacherID!!, "${calendar.year}-$myMonth")
    }

    override fun onMonthChange(year: Int, month: Int) {

    }

    override fun onYearChange(year: Int) {

    }

}
