/*
 * Shows leave records in two tabs, student leave and my leave, and lets the user filter them by
 * class and by year or month. Tabs switch by hiding and showing fragments inside leave_container.
 * Both filters are posted on EventBus as a DateMessage that carries startDay, endDay and classId;
 * each post combines the newly changed filter with the other filter's last value. The presenter's
 * class list arrives in getClassListSuccess, which fills the adapter that initPopupWindow creates.
 */
package com.brabevik.teacher.leave

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.HomeworkClassAdapter
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.entity.DateMessage
import com.brabevik.teacher.entity.HomeworkClassItem
import com.brabevik.teacher.leave.fragment.MyLeaveFragment
import com.brabevik.teacher.leave.fragment.StudentLeaveFragment
import com.brabevik.teacher.leave.presenter.LeavePresenter
import com.brabevik.teacher.utils.DateUtils
import com.brabevik.teacher.utils.PopUpWindowHelper
import com.brabevik.teacher.utils.Utils
import com.brabevik.teacher.wheel.ColumnWheelDialog
import com.brabevik.teacher.wheel.IWheel
import com.brabevik.teacher.wheel.WheelItem
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 请假信息展示
 */
class LeaveActivity : BaseView<LeavePresenter>() {

    /**
     * Starts as an empty placeholder fragment, so the first showFragment call always differs from
     * its target and takes the add path.
     */
    private lateinit var currentFragment: Fragment
    private lateinit var studentLeaveFragment: StudentLeaveFragment
    private lateinit var myLeaveFragment: MyLeaveFragment

    private var popwindowAdapter: HomeworkClassAdapter? = null
    private var popupWindow: PopupWindow? = null
    /**
     * Null means no class filter; it is set when row 0 of the popup is picked.
     */
    private var classId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_leave
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("请假")
        initFragment()
        initSelector(0)
        initView()
        initPopupWindow()
    }

    override fun getPresenter(): LeavePresenter {
        return LeavePresenter()
    }

    private fun initView() {
        p.getClassList()
        findViewById<TextView>(R.id.student_leave).setOnClickListener {
            initSelector(0)
        }
        findViewById<TextView>(R.id.my_leave).setOnClickListener {
            initSelector(1)
        }

        findViewById<TextView>(R.id.leave_class).setOnClickListener {
            showListPopWindow()
        }
        findViewById<TextView>(R.id.leave_date).setOnClickListener {
            showDatePicker()
        }
        // The label shows the current year-month, but startDay and endDay stay null until the
        // picker is confirmed, so a class pick before that posts null dates.
        var date = SimpleDateFormat("yyyy-MM").format(Date(System.currentTimeMillis()))

        findViewById<TextView>(R.id.leave_date).text = date
    }

    /**
     * Written only by the date picker's OK callback. The class popup reuses them when it posts.
     */
    private var startDay: String? = null
    private var endDay: String? = null

    private fun initFragment() {
        currentFragment = Fragment()
        studentLeaveFragment = StudentLeaveFragment()
        myLeaveFragment = MyLeaveFragment()
    }

    /**
     * Index 1 selects my leave; any other value selects student leave. The selected tab is also
     * raised by 11dp of translationZ, but only above Lollipop.
     */
    private fun initSelector(index: Int) {
        if (index == 1) {
            showFragment(myLeaveFragment)
            findViewById<TextView>(R.id.student_leave).isSelected = false
            findViewById<TextView>(R.id.my_leave).isSelected = true

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                findViewById<TextView>(R.id.my_leave).translationZ = Utils.dp2px(this, 11f).toFloat()
                findViewById<TextView>(R.id.student_leave).translationZ = 0f
            }
        } else {
            showFragment(studentLeaveFragment)
            findViewById<TextView>(R.id.student_leave).isSelected = true
            findViewById<TextView>(R.id.my_leave).isSelected = false


            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                findViewById<TextView>(R.id.student_leave).translationZ = Utils.dp2px(this, 11f).toFloat()
                findViewById<TextView>(R.id.my_leave).translationZ = 0f
            }
        }
    }

    /**
     * Compares by identity, so choosing the tab already shown does nothing. A fragment is added on
     * its first show and is only hidden or shown after that, which keeps its state.
     * commitAllowingStateLoss lets the change go through even after the activity state has been
     * saved.
     */
    private fun showFragment(toFragment: Fragment) {
        if (currentFragment != toFragment) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.hide(currentFragment)
            currentFragment = toFragment
            if (currentFragment.isAdded) {
                transaction.show(currentFragment).commitAllowingStateLoss()
            } else {
                transaction.add(R.id.leave_container, currentFragment).commitAllowingStateLoss()
            }
        }
    }


    /**
     * Needs popwindowAdapter to exist already. A synthetic "班级" item goes first, at position 0,
     * which the click handler reads as all classes; for example, three classes give four rows.
     */
    fun getClassListSuccess(classList: List<HomeworkClassItem>) {
        popwindowAdapter!!.data.clear()
        val allClass = HomeworkClassItem()
        allClass.className = ("班级")
        popwindowAdapter!!.addData(allClass)
        popwindowAdapter!!.addData(classList)
    }

    private fun initPopupWindow() {
        val view = layoutInflater.inflate(R.layout.layout_recycle_popwindow, null)
        popupWindow = PopUpWindowHelper.getInstance(this, view)
        val recycleView: RecyclerView = view.findViewById(R.id.popup_recycle)
        popwindowAdapter = HomeworkClassAdapter(mutableListOf())
        recycleView.adapter = popwindowAdapter
        recycleView.layoutManager = LinearLayoutManager(this)
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.isFocusable = true
        popupWindow!!.animationStyle = R.style.pop_animation
        // Hides the dim overlay that showListPopWindow made visible, however the popup is closed.
        popupWindow!!.setOnDismissListener {
            findViewById<View>(R.id.darkview).visibility = View.GONE
        }
        // Marks only the tapped row as selected. It then takes classId from that row, or null for
        // row 0, shows the row's name, and posts the new class together with the current date
        // range.
        popwindowAdapter!!.setOnItemClickListener { _, _, position ->
            popupWindow!!.dismiss()
            popwindowAdapter!!.data.forEach { it.selected = false }
            popwindowAdapter!!.data[position].selected = true
            popwindowAdapter!!.notifyDataSetChanged()
            classId = if (position == 0) {
                null
            } else {
                popwindowAdapter!!.data[position].classId.toString() + ""
            }
            findViewById<TextView>(R.id.leave_class).text = popwindowAdapter!!.data[position].className
            EventBus.getDefault().post(DateMessage(startDay, endDay, classId))
        }

    }

    private fun showListPopWindow() {
        popupWindow!!.showAsDropDown(findViewById<TextView>(R.id.leave_class))
        findViewById<View>(R.id.darkview).visibility = View.VISIBLE
    }

    /**
     * The callback sets the date range and the label; the wheels open on the current year and
     * month.
     */
    private fun showDatePicker() {
        val dialog = ColumnWheelDialog<WheelItem, WheelItem, WheelItem, WheelItem, WheelItem>(this)
        dialog.show()
        dialog.setTitle("选择时间")
        dialog.setCancelButton("取消", null)
        dialog.setOKButton("确定", object :
            ColumnWheelDialog.OnClickCallBack<WheelItem, WheelItem, WheelItem, WheelItem, WheelItem> {
            override fun callBack(v: View?, item0: WheelItem?, item1: WheelItem?, item2: WheelItem?, item3: WheelItem?, item4: WheelItem?): Boolean {
                // "全年" means the whole year; for example, 2023 gives 2023-01-01 to 2023-12-31. Any
                // other value is a month number, and DateUtils turns it into the first and last
                // day of that month.
                return if (item1!!.showText == "全年") {
                    startDay = (item0!!.showText + "-01-01")
                    endDay = (item0.showText + "-12-31")
                    EventBus.getDefault().post(DateMessage(item0.showText + "-01-01", item0.showText + "-12-31", classId))
                    false
                } else {
                    val year = item0!!.showText.toInt()
                    val mouth = item1.showText.toInt()
                    startDay = DateUtils.getFirstDayofMonth(year, mouth)
                    endDay = DateUtils.getLastDayOfMonth(year, mouth)
                    EventBus.getDefault().post(DateMessage(startDay, endDay, classId))
                    false
                }.also {
                    // The label is not zero-padded because month items are "1" to "12"; for
                    // example, 2023 and 5 give "2023-5".
                    findViewById<TextView>(R.id.leave_date).text = (item0.showText + "-" + item1.showText)
                }
            }
        })

        dialog.setItems(initYearItems() as Array<IWheel>, initMouthItems() as Array<IWheel>, null, null, null)
        val dateYear = Utils.timeStamp2Date(Date().time.toString(), "yyyy").toInt()
        val dateMouth = Utils.timeStamp2Date(Date().time.toString(), "M").toInt()
        // The year index is the year minus 2010, so 2024 gives 14. The month index equals the
        // month number because index 0 holds "全年".
        dialog.setSelected(dateYear - 2010, dateMouth, 0, 0, 0)
    }

    private fun initYearItems(): Array<WheelItem?> {
        // Twenty entries for 2010 through 2029, where index = year - 2010.
        val items = arrayOfNulls<WheelItem>(20)
        for (i in 2010..2029) {
            items[i - 2010] = WheelItem("" + i)
        }
        return items
    }

    private fun initMouthItems(): Array<WheelItem?> {
        // Thirteen entries: index 0 is "全年", and the loop with i from 2 to 13 writes items[i-1] =
        // "i-1", so indexes 1 to 12 hold "1" to "12".
        val items = arrayOfNulls<WheelItem>(13)
        items[0] = WheelItem("全年")
        for (i in 2..13) {
            items[i - 1] = WheelItem((i - 1).toString() + "")
        }
        return items
    }
}
