/*
 * Shows a teacher's homework for one class, or for all classes, within a date range, split over
 * four tabs: all, unassigned, underway and completed. getTabData asks the presenter for
 * statistics, and getTabSuccess stores them in tabDatas. The statistics hold a list of ids for
 * each tab; the selected tab's ids are then posted as a JSON body together with curPage.
 * getHomeworkListSuccess either replaces or appends the adapter's data, and onGetFail undoes the
 * page step of a failed load-more. The class popup, the date picker, the tabs and pull-to-refresh
 * all share classId, startDate, endDate, selectIndex, curPage and tabDatas.
 */
package com.brabevik.teacher.homework

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.HomeworkAdapter
import com.brabevik.teacher.adapter.HomeworkClassAdapter
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.entity.HomeworkClassItem
import com.brabevik.teacher.entity.HomeworkItem
import com.brabevik.teacher.entity.HomeworkStastic
import com.brabevik.teacher.homework.presenter.HomeworkPresenter
import com.brabevik.teacher.utils.EmptyViewHelper
import com.brabevik.teacher.utils.PopUpWindowHelper
import com.brabevik.teacher.utils.RefreshHelper
import com.brabevik.teacher.utils.Utils
import com.brabevik.teacher.wheel.ColumnWheelDialog
import com.brabevik.teacher.wheel.WheelItem

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_homework.*

import okhttp3.MediaType
import okhttp3.RequestBody

class HomeworkActivity : BaseView<HomeworkPresenter>() {
    /**
     * Page last requested for the selected tab. It is reset to 0 on every full reload, raised by
     * load-more and lowered again when a load-more fails.
     */
    private var curPage = 0
    private lateinit var adapter: HomeworkAdapter
    /**
     * Empty until the first getTabSuccess, so a tab click before then sends whatever lists a
     * default HomeworkStastic holds.
     */
    private var tabDatas: HomeworkStastic = HomeworkStastic()

    override fun getPresenter(): HomeworkPresenter = HomeworkPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("作业")
        initSelector(0)
        initRecycle()
        initView()
        // An empty classId with null dates makes getTabData fall back to the current month for all
        // classes.
        getTabData("", null, null)
    }

    private fun initView() {
        p.getClassList()
        RefreshHelper.initRefresh(refresh)
        // The spinner stays on until a list reply or a failure clears it.
        refresh.isRefreshing = true
        // A pull reloads only the list from page 0, using the cached tabDatas; the statistics are
        // not fetched again.
        refresh.setOnRefreshListener {
            curPage = 0
            loadList(curPage, true)
        }


        // The label's month is not zero-padded, unlike the yyyy-MM-dd strings sent to the
        // presenter.
        homework_date.text = getCurentMonth()
        homework_date.setOnClickListener {
            showDatePicker()
        }
        homework_class.setOnClickListener {
            showListPopWindow()
        }

        initPopupWindow()
    }

    private fun initPopupWindow() {
        val view = layoutInflater.inflate(R.layout.layout_recycle_popwindow, null)

        popupWindow = PopUpWindowHelper.getInstance(this, view)
        val recycle = view.findViewById<RecyclerView>(R.id.popup_recycle)
        popwindowAdapter = HomeworkClassAdapter(ArrayList())
        recycle.adapter = popwindowAdapter
        recycle.layoutManager = LinearLayoutManager(this)
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.animationStyle = R.style.pop_animation
        // darkview dims the screen while the popup is open; showListPopWindow shows it and
        // dismissal hides it.
        popupWindow.setOnDismissListener { darkview.visibility = View.GONE }
        popwindowAdapter.setOnItemClickListener { _, _, position ->
            popupWindow.dismiss()
            refresh.isRefreshing = true
            homework_class.text =
                popwindowAdapter.data[position].className
            popwindowAdapter.data.forEach { it.isSelected = false }
            popwindowAdapter.data[position].isSelected = true
            popwindowAdapter.notifyDataSetChanged()
            // Position 0 is the "全部" entry that getClassListSuccess adds ahead of the server
            // classes. It queries with an empty classId. The current date range is kept, and the
            // class is kept for a later date pick.
            classId = if (position == 0) "" else popwindowAdapter.data[position].classId.toString()
            // startDate is still empty if no date was picked, so the query then covers the current
            // month.
            getTabData(classId, startDate, endDate)
        }
    }

    private lateinit var popupWindow: PopupWindow
    private fun showListPopWindow() {
        popupWindow.showAsDropDown(homework_class)
        darkview.visibility = View.VISIBLE
    }

    private lateinit var popwindowAdapter: HomeworkClassAdapter

    /**
     * Reopening the activity resets the selected tab to the first one and the range to the
     * current month for all classes.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        initSelector(0)
        // initSelector only changes the tabs' look, so selectIndex must be reset as well, or
        // loadList would keep reading the old tab's ids.
        selectIndex = 0
        getTabData("", null, null)
        refresh.isRefreshing = true
    }

    /**
     * Both stay empty until the date picker sets them together. endDate is the first day after the
     * range, not its last day.
     */
    private var startDate: String? = ""
    private var endDate: String? = ""
    private var classId = ""

    private fun initRecycle() {
        adapter = HomeworkAdapter(ArrayList())
        homework_recycle.adapter = adapter
        homework_recycle.layoutManager = LinearLayoutManager(this)
        // curPage is raised before the request is sent, and onGetFail lowers it if the request
        // fails.
        adapter.setOnLoadMoreListener({
            curPage++
            loadList(curPage, false)
        }, homework_recycle)
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // Status 0 opens the publish screen and passes the whole item as "classItem", so
            // HomeworkItem has to be Serializable or Parcelable for putExtra to accept it. Any
            // other status opens the detail screen, with each field passed as its own extra.
            if (item.status == 0) {
                startActivity(
                    Intent(
                        this,
                        PublishHomeworkActivity::class.java
                    ).putExtra("taskId", item.taskId.toString() + "").putExtra(
                        "classItem",
                        adapter.data[position]
                    )
                )
            } else {
                startActivity(
                    Intent(
                        this,
                        HomeworkDetailActivity::class.java
                    ).putExtra("taskId", item.taskId.toString() + "")
                        .putExtra("time", item.taskTime)
                        .putExtra("teacherName", item.teacherName)
                        .putExtra("commit", item.number)
                        .putExtra("comment", item.remarkNum)
                        .putExtra("total", item.numberTotal)
                        .putExtra("date", item.date)
                        .putExtra("week", item.week)
                        .putExtra("schoolTime", item.schoolTime)
                        .putExtra("finishClassTime", item.finishClassTime)
                )
            }
        }
        adapter.emptyView =
            EmptyViewHelper.getEmptyView(this, "暂无作业", Utils.dp2px(this, 100f))
    }

    private fun getTabData(classId: String, startDate: String?, endDate: String?) {
        // A null or empty start means the current month. Otherwise endDate is force-unwrapped,
        // which relies on the picker always setting both dates together.
        if (startDate == null || startDate.isEmpty()) {
            val calendar = Calendar.getInstance()
            val year = calendar[Calendar.YEAR]
            val month = calendar[Calendar.MONTH] + 1
            // For month 3 this queries from the first of March up to, but not including, the first
            // of April.
            p.getHomeWorkTabData(classId, getFirstDayofMonth(year, month), getLastDayOfMonth(year, month))
        } else {
            p.getHomeWorkTabData(classId, startDate, endDate!!)
        }

    }

    private fun initSelector(index: Int) {
        // Every child of homework_tab is cast to TextView. Its click listener is attached again on
        // each call, with the child's position as the tab index.
        for (i in 0..homework_tab.childCount - 1) {
            (homework_tab.getChildAt(i) as TextView).isSelected = index == i
            (homework_tab.getChildAt(i) as TextView).setOnClickListener(MyTabClickListener(i))
            // View.elevation exists only from Lollipop on. On those devices the selected tab is
            // raised 11dp and the others are flattened.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                if ((homework_tab.getChildAt(i) as TextView).isSelected) {
                    (homework_tab.getChildAt(i) as TextView).elevation =
                        Utils.dp2px(this, 11f).toFloat()
                } else {
                    (homework_tab.getChildAt(i) as TextView).elevation = 0f
                }
            }
        }
    }

    /**
     * Index 0 to 3 picks total, unAssign, underway or complete in loadList and MyTabClickListener.
     */
    private var selectIndex = 0

    private fun loadList(page: Int, ref: Boolean) {
        refresh.isRefreshing = ref
        // Any other index sends no request, so a spinner set on just above would stay on.
        when (selectIndex) {
            0 -> getHomeworkList(tabDatas.total ?: ArrayList(), page)
            1 -> getHomeworkList(tabDatas.unAssign ?: ArrayList(), page)
            2 -> getHomeworkList(tabDatas.underway ?: ArrayList(), page)
            3 -> getHomeworkList(tabDatas.complete ?: ArrayList(), page)
        }
    }

    /**
     * The "全部" entry is added with no classId set; the click handler sends an empty classId for
     * position 0 instead. Both adds append to what the adapter already holds.
     */
    fun getClassListSuccess(classList: List<HomeworkClassItem>) {
        val item = HomeworkClassItem()
        item.className = "全部"
        popwindowAdapter.addData(item)
        popwindowAdapter.addData(classList)
    }

    /**
     * Replacing tabDatas here changes the ids that later load-more and tab clicks page through.
     */
    fun getTabSuccess(datas: HomeworkStastic) {
        tabDatas = datas
        // After new statistics arrive, the selected tab's list is reloaded from page 0.
        curPage = 0
        loadList(curPage, true)
        (homework_tab.getChildAt(0) as TextView).text = "全部" + datas.total.size
        (homework_tab.getChildAt(1) as TextView).text = "未布置" + datas.unAssign.size
        (homework_tab.getChildAt(2) as TextView).text = "进行中" + datas.underway.size
        (homework_tab.getChildAt(3) as TextView).text = "已完成" + datas.complete.size
    }

    /**
     * Every list request is a JSON body made of the tab's id list and the page number. The second
     * argument to the presenter is true only for page 0.
     */
    private fun getHomeworkList(ids: List<Long>, page: Int) {
        val body = HomeworkRequestBody()
        body.courseTimeDetailIds = ids
        body.page = page

        val gson = Gson()
        val strEntity = gson.toJson(body)
        val requestBody =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity)

        p.getHomeworkList(requestBody, page == 0)
    }

    private fun showDatePicker() {
        val dialog = ColumnWheelDialog<WheelItem, WheelItem, WheelItem, WheelItem, WheelItem>(this)
        dialog.show()
        dialog.setTitle("选择时间")
        dialog.setCancelButton("取消", null)
        dialog.setOKButton(
            "确定"
        ) { _, yearItem, monthItem, _, _, _ ->
            refresh.isRefreshing = true
            // For "全年" the range runs from January 1 of year Y up to January 1 of year Y+1, and
            // the label shows only the year.
            if (monthItem!!.showText == "全年") {
                startDate = yearItem!!.showText + "-01-01"
                endDate = (yearItem.showText.toInt() + 1).toString() + "-01-01"

                getTabData(classId, startDate, endDate)
                homework_date.text = yearItem.showText

            } else {
                // The wheel texts are plain digits, so toInt() turns them straight into the
                // numbers that the day helpers need.
                val year = yearItem!!.showText.toInt()
                val month = monthItem.showText.toInt()

                startDate = getFirstDayofMonth(year, month)
                endDate = getLastDayOfMonth(year, month)
                homework_date.text = yearItem.showText + "-" + monthItem.showText
                getTabData(classId, startDate, endDate)
            }
            false
        }
        // Only the year and month wheels get items; the other three columns are left null.
        dialog.setItems(initYearItems(), initMouthItems(), null, null, null)
        // The year wheel starts at 2010; month index 0 is the whole-year entry
        dialog.setSelected(
            Utils.timeStamp2Date(System.currentTimeMillis().toString(), "yyyy").toInt() - 2010,
            Utils.timeStamp2Date(System.currentTimeMillis().toString(), "M").toInt(),
            0,
            0,
            0
        )
    }

    private fun initYearItems(): Array<WheelItem?> {
        // Twenty entries cover 2010 through 2029. Index year minus 2010 matches the offset passed
        // to setSelected.
        val itemsArr = arrayOfNulls<WheelItem>(20)
        for (i in 2010..2029) {
            itemsArr[i - 2010] = WheelItem("" + i)
        }
        return itemsArr
    }

    private fun getCurentMonth(): String {
        val c = Calendar.getInstance()
        val year = c[Calendar.YEAR]
        val month = c[Calendar.MONTH] + 1
        return "$year-$month"
    }

    /**
     * Calendar months start at 0, hence month minus 1. The day is then set to the month's smallest
     * day, and yyyy-MM-dd zero-pads, so month 3 gives Y-03-01.
     */
    private fun getFirstDayofMonth(year: Int, month: Int): String {
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, month - 1)
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH))
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(cal.time)
    }

    // Returns the first day of the following month, used as the end of the date range
    private fun getLastDayOfMonth(year: Int, month: Int): String {
        val cal = Calendar.getInstance()
        // December wraps to January 1 of the next year. For other months the 1-based month, used
        // as the 0-based Calendar.MONTH, already names the next month, so month 3 gives Y-04-01.
        if (month == 12) {
            cal.set(Calendar.YEAR, year + 1)
            cal.set(Calendar.MONTH, 0)
            cal.set(Calendar.DAY_OF_MONTH, 1)
        } else {
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, month)
            cal.set(Calendar.DAY_OF_MONTH, 1)
        }
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(cal.time)
    }


    private fun initMouthItems(): Array<WheelItem?> {
        // There are 13 slots: index 0 is the whole-year entry and indices 1 to 12 hold "1" to
        // "12". This way a month's number equals its wheel index.
        val itemsArr = arrayOfNulls<WheelItem>(13)
        itemsArr[0] = WheelItem("全年")
        for (i in 2..13) {
            itemsArr[i - 1] = WheelItem((i - 1).toString())
        }
        return itemsArr
    }

    /**
     * A tab click requests page 0 straight from the cached tabDatas, without fetching the
     * statistics again.
     */
    inner class MyTabClickListener(var index: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            initSelector(index)
            selectIndex = index
            curPage = 0
            refresh.isRefreshing = true
            when (index) {
                0 -> getHomeworkList(tabDatas.total ?: ArrayList(), 0)
                1 -> getHomeworkList(tabDatas.unAssign ?: ArrayList(), 0)
                2 -> getHomeworkList(tabDatas.underway ?: ArrayList(), 0)
                3 -> getHomeworkList(tabDatas.complete ?: ArrayList(), 0)
            }
        }
    }

    fun getHomeworkListSuccess(data: List<HomeworkItem>?, first: Boolean) {
        // Whether a reply replaces or appends is decided by its page. Every full reload (pull,
        // tab switch, class pick, date pick, first load) asks for page 0; load-more asks for the
        // next page.
        if (first) {
            // data is force-unwrapped in both branches, so a null reply throws.
            refresh.isRefreshing = false
            adapter.setNewData(data!!)
        } else {
            // loadMoreComplete clears the loading footer first. An empty page then calls
            // loadMoreEnd, which stops further load-more calls until the data is replaced.
            adapter.loadMoreComplete()
            if (data!!.isEmpty()) {
                adapter.loadMoreEnd()
            }
            adapter.addData(data)
        }
    }

    public override fun onGetFail() {
        // a failed load-more asks for the same page again
        if (!refresh.isRefreshing && curPage > 0) curPage--
        refresh.isRefreshing = false
        // Clearing the load-more state lets a scroll to the end trigger the request again.
        adapter.loadMoreComplete()
    }

    override fun getLayoutId(): Int = R.layout.activity_homework
}
