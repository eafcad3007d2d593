/*
 * Runs a screen with two tabs, each showing its own fragment, plus two filters: a class chosen
 * from a popup list and a month or whole year chosen in a wheel dialog. Each filter change posts a
 * DateMessage on the default EventBus carrying the start date, the end date and the class id.
 * startDate, endDate and classId are shared by the popup handler and the dialog, so either filter
 * reuses the other's last value. Setup order matters: fragments exist before the first tab is
 * selected, and the popup adapter exists before the class list is requested.
 */
package com.brabevik.teacher.comment

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.HomeworkClassAdapter
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.comment.fragment.CommentStudentFragment
import com.brabevik.teacher.comment.fragment.StudentEvaFragment
import com.brabevik.teacher.comment.presenter.CommentPresenter
import com.brabevik.teacher.entity.DateMessage
import com.brabevik.teacher.entity.HomeworkClassItem
import com.brabevik.teacher.utils.PopUpWindowHelper
import com.brabevik.teacher.utils.Utils
import com.brabevik.teacher.wheel.ColumnWheelDialog
import com.brabevik.teacher.wheel.WheelItem
import kotlinx.android.synthetic.main.activity_coment.*
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ComentActivity : BaseView<CommentPresenter>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("点评")
        // initFragment must run before initSelector(0), since showFragment reads the lateinit
        // fragments and would throw UninitializedPropertyAccessException otherwise.
        initFragment()
        initSelector(0)
        initView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_coment
    }

    override fun getPresenter(): CommentPresenter {
        return CommentPresenter()
    }

    private fun initView() {
        // Fills startDate and endDate before any listener can fire, so a class pick made before
        // any picker use still sends a real range.
        getCurrentMonth()
        commentStudent.setOnClickListener {
            initSelector(0)
        }

        studentEvaluate.setOnClickListener {
            initSelector(1)
        }

        comment_date.setOnClickListener {
            showDatePicker()
        }

        comment_class.setOnClickListener {
            showListPopWindow()
        }
        initPopupWindow()
        // Runs after initPopupWindow because getClassListSuccess dereferences popwindowAdapter
        // with !! and would throw if it were still null.
        p.getClassList()
        // Sends the current-month range 500 ms later rather than at once; the class id here is
        // null, while later messages carry "" or an id.
        Handler().postDelayed(Runnable {
            val calendar = Calendar.getInstance()
            val year = calendar[Calendar.YEAR]
            val month = calendar[Calendar.MONTH] + 1
            val startday = getFirstDayofMonth(year, month)
            val endDay = getLastDayOfMonth(year, month)
            EventBus.getDefault().post(DateMessage(startday, endDay, null))
        }, 500)
    }

    private var popupWindow: PopupWindow? = null
    private var popwindowAdapter: HomeworkClassAdapter? = null
    private fun initPopupWindow() {
        // 一个自定义的布局，作为显示的内容
        val contentView = layoutInflater.inflate(R.layout.layout_recycle_popwindow, null)
        popupWindow = PopUpWindowHelper.getInstance(this,contentView)
        val popupRecycle = contentView.findViewById<RecyclerView>(R.id.popup_recycle)
        // Starts empty; rows arrive only through getClassListSuccess.
        popwindowAdapter = HomeworkClassAdapter(ArrayList<HomeworkClassItem>())
        popupRecycle.adapter = popwindowAdapter
        popupRecycle.layoutManager = LinearLayoutManager(this)

        //设置可以获取集点
        popupWindow?.isOutsideTouchable = true
        popupWindow?.isFocusable = true
        popupWindow?.animationStyle = R.style.pop_animation
        // Undoes the dim overlay that showListPopWindow makes visible.
        popupWindow?.setOnDismissListener {
            val darkView = findViewById<View>(R.id.darkview)
            darkView.visibility = View.GONE
        }

        // Keeps exactly one row marked: every row is cleared, then the clicked one is set, and the
        // whole list is redrawn.
        popwindowAdapter?.setOnItemClickListener { adapter, view, position ->
            popupWindow?.dismiss()
            for (data in popwindowAdapter!!.data) {
                data!!.isSelected = false
            }
            popwindowAdapter!!.data[position]!!.isSelected = true
            popwindowAdapter!!.notifyDataSetChanged()

            // Position 0 is the "全部" row that getClassListSuccess adds first, so it maps to an
            // empty classId, and any other row maps to its classId as text.
            classId = if (position == 0) {
                ""
            } else {
                "${popwindowAdapter!!.data[position]!!.classId}"
            }
            findViewById<TextView>(R.id.comment_class).text =
                popwindowAdapter!!.data[position]!!.className

            // Reuses the last dates confirmed in the picker, or the current month shown before
            // any is confirmed.
            EventBus.getDefault().post(DateMessage(startDate, endDate, classId))
        }
    }

    /**
     * Appends the "全部" row and then the received rows to whatever the adapter already holds; a
     * null list throws at data!!.
     */
    fun getClassListSuccess(data: List<HomeworkClassItem>?) {
        val allHomeworkItem = HomeworkClassItem()
        allHomeworkItem.className = "全部"
        popwindowAdapter!!.addData(allHomeworkItem)
        popwindowAdapter!!.addData(data!!)
    }

    private fun showListPopWindow() {


        // 设置好参数之后再show
        popupWindow?.showAsDropDown(findViewById(R.id.comment_class))
        val darkView = findViewById<View>(R.id.darkview)
        darkView.visibility = View.VISIBLE
    }

    //    学生点评
    private lateinit var commentStudentFragment: CommentStudentFragment
    //    学生测评
    private lateinit var studentEvaFragment: StudentEvaFragment
    /**
     * Begins as a blank Fragment that was never added, so the first showFragment call always sees
     * a different fragment and switches.
     */
    private var currentFragment: Fragment = Fragment()
    private fun initFragment() {
        commentStudentFragment = CommentStudentFragment()
        studentEvaFragment = StudentEvaFragment()
        // Added hidden at once, so that it hears every DateMessage, even those sent before its tab is first shown.
        supportFragmentManager.beginTransaction().add(R.id.comment_container, studentEvaFragment).hide(studentEvaFragment).commitAllowingStateLoss()
    }

    /**
     * Position 1 selects the evaluation tab, and any other value selects the comment tab. On API
     * levels above Lollipop, the unselected tab is raised 11dp and the selected one is set to 0.
     */
    private fun initSelector(position: Int) {
        if (position == 1) {
            showFragment(studentEvaFragment)
            commentStudent.isSelected = false
            studentEvaluate.isSelected = true
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                commentStudent.translationZ = Utils.dp2px(this, 11f).toFloat()
                studentEvaluate.translationZ = 0f
            }
        }else{
            showFragment(commentStudentFragment)
            commentStudent.isSelected = true
            studentEvaluate.isSelected = false
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                studentEvaluate.translationZ = Utils.dp2px(this, 11f).toFloat()
                commentStudent.translationZ = 0f
            }
        }
    }

    /**
     * Does nothing when the fragment is already current. studentEvaFragment was added hidden in
     * initFragment, so it takes the show path, while commentStudentFragment is added the first
     * time it is chosen.
     */
    private fun showFragment(fragment: Fragment) {
        if (currentFragment !== fragment) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.hide(currentFragment)
            currentFragment = fragment
            if (fragment.isAdded) {
                transaction.show(fragment).commitAllowingStateLoss()
            } else {
                transaction.add(R.id.comment_container, fragment).commitAllowingStateLoss()
            }
        }
    }

    /**
     * The OK callback turns the wheel picks into a half-open range: "全年" in year Y gives Y-01-01
     * to (Y+1)-01-01, and month 3 gives Y-03-01 to Y-04-01.
     */
    private fun showDatePicker() {
        val dialog = ColumnWheelDialog<WheelItem, WheelItem, WheelItem, WheelItem, WheelItem>(this)
        dialog.show()
        dialog.setTitle("选择时间")
        dialog.setCancelButton("取消", null)
        dialog.setOKButton(
                "确定"
            ) { view, year, month, _, _, _ ->
                val startDate: String
                val endDate: String
                if (month.showText == "全年") {
                    startDate = year.showText + "-01-01"
                    endDate =
                        year.showText.toInt()
                            .plus(1).toString() + "-01-01"
                } else {
                    startDate = getFirstDayofMonth(
                        year.showText.toInt(),
                        month.showText.toInt()
                    )
                    endDate = getLastDayOfMonth(year.showText.toInt(), month.showText.toInt())
                }
                val comment_date = findViewById<TextView>(R.id.comment_date)
                // The month is shown unpadded, for example "Y-3" or "Y-全年", unlike the yyyy-MM
                // label that getCurrentMonth writes.
                comment_date.text = year.showText + "-" + month.showText
                this.startDate = startDate
                this.endDate = endDate
                EventBus.getDefault().post(
                    DateMessage(
                        startDate,
                        endDate,
                        this.classId
                    )
                )
                false
            }
        dialog.setItems(
                initYearItems(),
                initMouthItems(),
                null,
                null,
                null
            )
        // Year index is the current year minus 2010, matching initYearItems. The month index is M
        // (1 to 12) used directly, because index 0 holds "全年", so month 3 selects the entry "3".
        dialog.setSelected(
                Utils.timeStamp2Date(Date().time.toString(), "yyyy").toInt() - 2010,
                Utils.timeStamp2Date(Date().time.toString(), "M").toInt(),
                0,
                0,
                0
            )
    }

    private fun initYearItems(): Array<WheelItem> {
        // Holds 20 entries, 2010 through 2029, with year i at index i - 2010.
        val items = arrayOfNulls<WheelItem>(20)
        for (i in 2010..2029) {
            items[i - 2010] = WheelItem("" + i.toString())
        }
        return items.requireNoNulls()
    }

    private fun getCurrentMonth() {
        val cd = Calendar.getInstance()
        // Formats the label as a zero-padded year-month, while the range fields below store full
        // yyyy-MM-dd dates.
        val df = SimpleDateFormat("yyyy-MM")
        val comment_date = findViewById<TextView>(R.id.comment_date)
        comment_date.text = df.format(cd.time)
        // the month shown is the range a class pick uses until another date is confirmed
        startDate = getFirstDayofMonth(cd[Calendar.YEAR], cd[Calendar.MONTH] + 1)
        endDate = getLastDayOfMonth(cd[Calendar.YEAR], cd[Calendar.MONTH] + 1)
    }

    //某月的第一天
    private fun getFirstDayofMonth(year: Int, month: Int): String {
        // 获取Calendar
        val cal = Calendar.getInstance()
        // 设置年份
        cal[Calendar.YEAR] = year
        // 设置月份
        cal[Calendar.MONTH] = month - 1
        // 获取某月最小天数
        cal[Calendar.DAY_OF_MONTH] = cal.getActualMinimum(Calendar.DAY_OF_MONTH)
        // 格式化日期
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(cal.time)
    }

    //某月的下个月第一天
    private fun getLastDayOfMonth(year: Int, month: Int): String {
        val cal = Calendar.getInstance()
        if (month == 12) {
            cal[Calendar.YEAR] = year + 1
            cal[Calendar.MONTH] = 0
            cal[Calendar.DAY_OF_MONTH] = 1
        } else {
            cal[Calendar.YEAR] = year
            cal[Calendar.MONTH] = month
            cal[Calendar.DAY_OF_MONTH] = 1
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(cal.time)
    }

    private fun initMouthItems(): Array<WheelItem> {
        // Holds 13 entries: index 0 is "全年", and the loop i = 2..13 writes "1".."12" into indices
        // 1..12.
        val items = arrayOfNulls<WheelItem>(13)
        items[0] = WheelItem("全年")
        for (i in 2..13) {
            items[i - 1] = WheelItem((i - 1).toString())
        }
        return items.requireNoNulls()
    }

    /**
     * Empty until getCurrentMonth runs in initView; after that they hold the last range confirmed
     * in the picker, or the current month.
     */
    private var startDate = ""
    private var endDate = ""
    /**
     * "" for the "全部" row; it is reused by the picker's messages.
     */
    private var classId = ""
}
