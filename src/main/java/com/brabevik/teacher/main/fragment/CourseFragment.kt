/*
 * Hosts a month page and a week page in one container and switches between them by hiding one page
 * and showing or adding the other, never replacing it. currentFragment holds whichever page was
 * shown last, so every switch must go through showFragment to keep it in step with what the
 * manager displays. The toggle label and the title tap both read monthFragment.isVisible to tell
 * which page is up. Picking a date in the title dialog rewrites the title as year-month and posts
 * that text on the default EventBus; in month mode it also scrolls the calendar to the first day
 * of that month.
 */
package com.brabevik.teacher.main.fragment

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.haibin.calendarview.CalendarView
import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseFragment
import com.brabevik.teacher.main.TeachPresenterImpl
import com.brabevik.teacher.view.MonPickerDialog
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

class CourseFragment : BaseFragment<TeachPresenterImpl>() {
    private val curDate: String = ""
    private lateinit var weekFragment: WeekFragment
    private lateinit var monthFragment: MonthFragment
    private lateinit var currentFragment: Fragment

    override fun getPresenter(): TeachPresenterImpl {
        return TeachPresenterImpl()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_course, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // After the activity is made again its manager has put back the month and week pages added
        // before; they make way for the new ones below, which would otherwise lie over them.
        activity?.supportFragmentManager?.run { fragments.filter { it is MonthFragment || it is WeekFragment }.forEach { beginTransaction().remove(it).commitAllowingStateLoss() } }
        // A fresh placeholder that is never added, so the first showFragment call has a current
        // page to hide before it adds the month page.
        currentFragment = Fragment()
        monthFragment = MonthFragment()
        weekFragment = WeekFragment()
        showFragment(monthFragment)
        requireView().findViewById<TextView>(R.id.changeView).text = "月视图"
        requireView().findViewById<TextView>(R.id.changeView).setOnClickListener(View.OnClickListener {
            // isVisible is true only while the month page is added and not hidden, so each tap
            // flips to the other page and sets the label to match.
            if (monthFragment.isVisible) {
                showFragment(weekFragment)
                requireView().findViewById<TextView>(R.id.changeView).text = "日视图"
            } else {
                showFragment(monthFragment)
                requireView().findViewById<TextView>(R.id.changeView).text = "月视图"
            }
        })
        requireView().findViewById<TextView>(R.id.title).setOnClickListener(View.OnClickListener {
            Log.e("==", "isMonth:${monthFragment.isVisible}")
            showDatePicker(monthFragment.isVisible)
        })
        setTitle()

    }

    private fun setTitle() {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        // Calendar.MONTH is zero-based, hence the +1; unlike the picker callbacks this does not
        // zero-pad, so month index 2 shows as -3 rather than -03.
        requireView().findViewById<TextView>(R.id.title).text = "$year-${month + 1}"
    }

    private fun showDatePicker(ismonth: Boolean) {
        val cal = Calendar.getInstance()
        val year = cal[Calendar.YEAR]
        val month = cal[Calendar.MONTH]
        val day = cal[Calendar.DAY_OF_MONTH]
        if (ismonth) {
            MonPickerDialog(activity, AlertDialog.THEME_HOLO_LIGHT,
                DatePickerDialog.OnDateSetListener { p0, year, month, day ->
                    val mm: String = if (month < 9) "0" + (month + 1) else "" + (month + 1)
                    requireView().findViewById<TextView>(R.id.title).text = "$year-$mm"
                    // The calendar view takes a one-based month, so it scrolls to day 1 of the
                    // chosen month.
                    requireView().findViewById<CalendarView>(R.id.calendarView).scrollToCalendar(year, month + 1, 1)
                    // Subscribers receive the title's CharSequence, the same year-month text that
                    // was just set.
                    EventBus.getDefault().post(requireView().findViewById<TextView>(R.id.title).text)
                },
                year,
                month,
                day).show()
        } else {
            MonPickerDialog(activity, AlertDialog.THEME_HOLO_LIGHT,
                DatePickerDialog.OnDateSetListener { p0, year, month, day ->
                    val mm: String = if (month < 9) "0" + (month + 1) else "" + (month + 1)
                    requireView().findViewById<TextView>(R.id.title).text = "$year-$mm"
                    EventBus.getDefault().post(requireView().findViewById<TextView>(R.id.title).text)
                },
                year,
                month,
                day).show()
        }
    }

    private fun showFragment(targetFragment: Fragment) {
        val manager: FragmentManager? = activity?.supportFragmentManager
        var transaction: FragmentTransaction? = null
        // Asking for the page that is already current does nothing, so no transaction hides and
        // then shows the same page.
        if (currentFragment != targetFragment) {
            transaction = manager?.beginTransaction()
            transaction?.hide(currentFragment)
            currentFragment = targetFragment
            // A page added once stays in the manager and is only shown again later;
            // commitAllowingStateLoss lets the switch go through even after state is saved, though
            // such a change can be lost on restore.
            if (targetFragment.isAdded) transaction?.show(targetFragment)?.commitAllowingStateLoss() else transaction?.add(
                R.id.course_container,
                targetFragment)
                ?.commitAllowingStateLoss()
        }
    }
}
