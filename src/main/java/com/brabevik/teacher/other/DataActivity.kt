/*
 * Shows a teacher's monthly statistics. It asks the presenter for data keyed by a day string, and
 * getDataSuccess fills a header of rate circles and styled counts, a weekly bar chart and a course
 * list. The selected month is kept in `date`. The arrow buttons and the wheel picker each move it,
 * request data for that month's last day, and rewrite dateTv. initView must run before initHeader,
 * because the header is attached to the adapter that initView creates; the first request in
 * onCreate sends today's date rather than a month end.
 */
package com.brabevik.teacher.other

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.DataAdapter
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.entity.DataEntity
import com.brabevik.teacher.utils.DateUtils
import com.brabevik.teacher.utils.EmptyViewHelper
import com.brabevik.teacher.utils.Utils
import com.brabevik.teacher.view.CircleProgress
import com.brabevik.teacher.wheel.ColumnWheelDialog
import com.brabevik.teacher.wheel.WheelItem
import kotlinx.android.synthetic.main.activity_data.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class DataActivity : BaseView<DataPresenter>() {
    /**
     * Week labels looked up by the chart's axis formatter, so bar x position 0 shows the first
     * label and position 5 the sixth.
     */
    private val xValues = arrayOf("第一周", "第二周", "第三周", "第四周", "第五周", "第六周")
    private lateinit var adapter: DataAdapter
    private lateinit var circleView1: CircleProgress
    private lateinit var circleView2: CircleProgress
    private lateinit var shouldArriveTv: TextView
    private lateinit var shouldHourTv: TextView
    private lateinit var arriveTv: TextView
    private lateinit var hourTv: TextView
    private lateinit var totalCourseTv: TextView
    private lateinit var header: View

    /**
     * The selected month; only its year and month are read, by getLastDay, preMonth, nextMonth and
     * dateTv formatting.
     */
    private var date: Date = Date()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("数据")
        // The first load uses today's day string, while later month changes send the month's last
        // day instead.
        p.getData(Utils.timeStamp2Date(System.currentTimeMillis().toString(), "yyyy-MM-dd"))
        initView()
        initHeader()
    }

    override fun getPresenter(): DataPresenter {
        return DataPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_data
    }

    private fun initView() {
        adapter = DataAdapter(ArrayList())
        data_recycle.adapter = adapter
        adapter.emptyView = EmptyViewHelper.getEmptyView(this, "暂无数据", Utils.dp2px(this, 100F))
        adapter.setOnItemClickListener { _, _, _ ->
        }
        data_recycle.layoutManager = LinearLayoutManager(this)
        // Matches the initial `date` value, so the label and the month state agree before any
        // navigation.
        dateTv.text = Utils.timeStamp2Date(System.currentTimeMillis().toString(), "yyyy-MM")
        dateTv.setOnClickListener {
            showDatePicker()
        }
        // preMonth must update `date` before getLastDay reads it, otherwise the request and label
        // would still refer to the old month.
        lastMonthTv.setOnClickListener {
            preMonth()
            p.getData(getLastDay())
            dateTv.text = SimpleDateFormat("yyyy-MM").format(date)
        }
        nextMonthTv.setOnClickListener {
            nextMonth()
            p.getData(getLastDay())
            dateTv.text = SimpleDateFormat("yyyy-MM").format(date)
        }
    }

    private fun getLastDay(): String {
        val c = Calendar.getInstance()
        c.time = date
        val year = c.get(Calendar.YEAR)// 获取年份
        val month = c.get(Calendar.MONTH)// 获取月份
        // Calendar.MONTH is 0-based, so 1 is added for getLastDayOfMonth, which takes 1-based
        // months (showDatePicker passes the wheel's 1-based month directly).
        return DateUtils.getLastDayOfMonth(year, month + 1)//得到所选月份的最后一天

    }

    /**
     * Calendar.add rolls the year as needed, so stepping back from January gives December of the
     * previous year, and it clamps the day, so the 31st stepping into a 30-day month lands on the
     * 30th.
     */
    private fun preMonth() {
        val c = Calendar.getInstance()
        c.time = date
        c.add(Calendar.MONTH, -1)
        val m = c.time
        date= m
    }

    private fun nextMonth() {
        val c = Calendar.getInstance()
        c.time = date
        c.add(Calendar.MONTH, 1)
        val m = c.time
        date= m
    }

    /**
     * Runs again on every response, so all chart settings are reapplied each time new data
     * arrives.
     */
    private fun initBarChart(entry: List<BarEntry>) {
        barchart.setBackgroundColor(ContextCompat.getColor(this, R.color.toolbarBg))
        barchart.setDrawGridBackground(false)
        val description = Description()
        description.isEnabled = false
        barchart.description = description
        barchart.isScaleEnabled = false
        barchart.setTouchEnabled(false)
        val xAxis = barchart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.granularity = 1f
        // One label per bar, forced off so the library does not space labels evenly.
        xAxis.setLabelCount(entry.size, false)
        xAxis.setDrawLabels(true)
        xAxis.setDrawGridLines(false)//x轴网格
        xAxis.textColor = Color.WHITE
        // x values are the list indices set in getBarEntries, so index 2 maps to the third week
        // label.
        xAxis.valueFormatter = IAxisValueFormatter { value, axis ->
            val label = xValues[value.toInt()]
            label
        }
        xAxis.setDrawGridLines(false)
        val leftAxis = barchart.axisLeft
        val rightAxis = barchart.axisRight
        leftAxis.axisMinimum = 0f

        // The y axis tops out at the largest bar; for values 3, 7 and 5 it spans 0 to 7, and with
        // no entries or all zeros the maximum stays 0.
        var max = 0f
        entry.forEach {
            max=Math.max(max, it.y)
        }
        leftAxis.axisMaximum =max

        leftAxis.textColor = Color.WHITE

        leftAxis.gridColor = Color.parseColor("#75D2CF")
        leftAxis.axisLineColor = ContextCompat.getColor(this, R.color.toolbarBg)
        leftAxis.setDrawGridLines(true)
        leftAxis.enableAxisLineDashedLine(5f, 4f, 0f)
        rightAxis.isEnabled = false

        val barDataSet = BarDataSet(entry, "")

        barDataSet.formLineWidth = 1f
        barDataSet.formSize = 10f
        // Hides labels on bars whose integer part is zero: 0.5 truncates to 0 and shows nothing,
        // while 2.0 shows as "2.0".
        barDataSet.valueFormatter=IValueFormatter{ value, entry, dataSetIndex, viewPortHandler ->
            if(value.toInt()!=0)value.toString()else{""}
        }
        barDataSet.valueTextColor = Color.WHITE

        //设置柱子颜色
        barDataSet.color = Color.parseColor("#FDE398")

        val sets = ArrayList<IBarDataSet>()
        sets.add(barDataSet)

        val barData = BarData(sets)
        // With granularity 1 between bars, a width of 0.5 fills half of each slot.
        barData.barWidth = 0.5f
        barData.setValueTextSize(10f)

        //图设置最底下的描述标签
        val mLegend = barchart.legend // 设置比例图标示，就是那个一组y的value的
        mLegend.isEnabled = false

        //图表的显示+数据
        barchart.animateY(1000)
        // The animation is requested before the data is set, so the newly assigned bars are the
        // ones that animate.
        barchart.data = barData
    }

    /**
     * Each string is parsed with toFloat, so a non-numeric entry throws NumberFormatException; the
     * list index becomes the x position.
     */
    private fun getBarEntries(studentHour: List<String>): List<BarEntry> {
        val barEntry = ArrayList<BarEntry>()
        studentHour.forEachIndexed { index, s ->
            val value = s.toFloat()
            barEntry.add(BarEntry(index.toFloat(), value))
        }
        return barEntry
    }

    private fun initHeader() {
        // The header is inflated once and added to the adapter, so it scrolls with the course
        // list; setHeaderData later writes into the views held here.
        header = View.inflate(this, R.layout.layout_data_header, null)
        circleView1 = header.findViewById(R.id.cirview1)
        circleView2 = header.findViewById(R.id.cirview2)
        shouldHourTv = header.findViewById(R.id.shouldHourTv)
        hourTv = header.findViewById(R.id.HourTv)
        shouldArriveTv = header.findViewById(R.id.shouldArriveTv)
        arriveTv = header.findViewById(R.id.arriveTv)
        totalCourseTv = header.findViewById(R.id.completeCourseTv)
        adapter.addHeaderView(header)
    }

    private fun setHeaderData(data: DataEntity) {
        shouldHourTv.text = multipleTextStyle("应消： ${data.totalStudentHour} 课时")
        hourTv.text = multipleTextStyle("实消： ${data.consumStudentHour} 课时")
        shouldArriveTv.text = multipleTextStyle("应到： ${data.totalStudentNum} 人 ")
        arriveTv.text = multipleTextStyle("实到： ${data.actualStudentNum} 人 ")
        // Plain text without spans, unlike the four count lines above.
        totalCourseTv.text = "本月完成课时：共计${data.totalTeacherHour}课时"
        val studentHourRate = data.studentHourRate
        // The rate strings arrive with a percent sign: "75%" becomes "75" and is passed to
        // setValue along with 100f.
        val replace = studentHourRate.replace("%", "")
        circleView1.setValue(replace, 100f)
        val studentNumRate = data.studentNumRate
        val replace2 = studentNumRate.replace("%", "")
        circleView2.setValue(replace2, 100f)

    }

    /**
     * Assumes a four-character label prefix and a two-character unit suffix. For "应消： 12 课时"
     * (length 9), characters 4 to 7 ("12 ") are colored and bold, and 7 to 9 ("课时") are only
     * colored. The text needs at least six characters, or the span ranges are invalid.
     */
    private fun multipleTextStyle(text: String): SpannableString {
        val infoSpanned = SpannableString(text)
        val firstSpan = ForegroundColorSpan(Color.parseColor("#1A3142"))
        infoSpanned.setSpan(firstSpan, 4, text.length - 2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val styleSpan = StyleSpan(Typeface.BOLD)

        infoSpanned.setSpan(styleSpan, 4, text.length - 2,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        val twoSpan = ForegroundColorSpan(Color.parseColor("#1A3142"))
        infoSpanned.setSpan(twoSpan, text.length - 2, text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return infoSpanned
    }

    /**
     * Takes a 0-based month as Calendar does; showDatePicker subtracts 1 from the wheel's month
     * before calling it.
     */
    private fun getDate(year: Int, month: Int){
        val c = Calendar.getInstance()
        // 先定到月初，避免当前日期在目标月份不存在时滚到下个月
        c.set(Calendar.DAY_OF_MONTH, 1)
        c.set(Calendar.YEAR, year)
        c.set(Calendar.MONTH, month)
        val m = c.time
        date = m
    }

    /**
     * The teacherHour strings become bar heights, dataStatisticCourseVos replaces the list rows
     * below the header, and the header views are refreshed from the same entity.
     */
    fun getDataSuccess(data: DataEntity) {
        val list: List<String> = data.teacherHour
        val dataList = getBarEntries(list)
        adapter.setNewData(data.dataStatisticCourseVos)
        initBarChart(dataList)
        setHeaderData(data)
    }

    private fun showDatePicker() {
        // Five columns are declared, but only the first two get items and only item1 and item2 are
        // read.
        val dialog = ColumnWheelDialog<WheelItem, WheelItem, WheelItem, WheelItem, WheelItem>(this)
        dialog.show()
        dialog.setTitle("选择时间")
        dialog.setCancelButton("取消", null)
        dialog.setOKButton("确定", object : ColumnWheelDialog.OnClickCallBack<WheelItem, WheelItem, WheelItem, WheelItem, WheelItem> {
            override fun callBack(
                view: View?,
                item1: WheelItem?,
                item2: WheelItem?,
                item3: WheelItem?,
                item4: WheelItem?,
                item5: WheelItem?
            ): Boolean {
                // The !! throws if either wheel item is null.
                val year = item1?.showText!!
                val month = item2?.showText!!
                // The wheel month is already 1-based, so it goes straight to getLastDayOfMonth,
                // while getDate below receives it minus 1.
                val lastDay =DateUtils.getLastDayOfMonth(year.toInt(),month.toInt())
                Log.e("==",lastDay)
                // The month is not zero-padded here, so March shows as "-3", whereas the arrow
                // buttons' yyyy-MM format gives "-03".
                dateTv.text = "$year${"-"}${month}"
                getDate(year.toInt(), month.toInt() - 1)
                p.getData(lastDay)
                return false
            }
        })
        dialog.setItems(initYearItems(), initMouthItems(), null, null, null)
        val curData = Date()
        // Index math mirrors the item arrays: the year minus 2010 matches initYearItems' base, and
        // the "M" month minus 1 selects the label for that month.
        dialog.setSelected(
            Utils.timeStamp2Date(curData.time.toString(), "yyyy").toInt() - 2010,
            Utils.timeStamp2Date(Date().time.toString(), "M").toInt() - 1,
            0,
            0,
            0
        )
    }

    private fun initMouthItems(): Array<WheelItem> {
        // Index i holds the label i + 1, covering months 1 to 12.
        val size = 12
        return Array(size) {
            WheelItem((it + 1).toString())
        }
    }

    /**
     * Years run 2010 to 2029; showDatePicker subtracts 2010 to get the index.
     */
    private fun initYearItems(): Array<WheelItem> {
        val size = 20
        return Array(size) {
            WheelItem("" + (2010 + it).toString())
        }
    }
}
