/*
 * Shows a bottom-anchored dialog of five NumberPicker wheels (year, month, day, hour, minute) for
 * picking a moment between two bounds given as text. The setters only store flags. show(time)
 * reads those flags, sets each wheel's range and value, and decides which wheels appear, so the
 * setters must be called before it. A change of year or month resets the day wheel's range through
 * updateDays. The confirm button turns the wheels back into milliseconds with selectedTime, hands
 * the result to the callback, then dismisses.
 */
package com.brabevik.teacher.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * begin and end are "yyyy-MM-dd", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd HH:mm:ss"; the time handed to
 * the callback is kept between them.
 */
class CustomDatePicker(context: Context, private val callback: Callback, begin: String, end: String) : Dialog(context) {

    interface Callback {
        fun onTimeSelected(timestamp: Long)
    }

    private val beginTime = parse(begin)
    private val endTime = parse(end)

    // 年, 月, 日, 时, 分
    private val pickers = List(5) { NumberPicker(context) }
    private var canShowPreciseTime = false
    private var yearVs = false
    private var scrollLoop = false
    private var canShowAnim = false

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val bar = LinearLayout(context)
        bar.addView(button("取消") { dismiss() })
        bar.addView(View(context), LinearLayout.LayoutParams(0, 0, 1f))
        bar.addView(button("确定") {
            callback.onTimeSelected(selectedTime())
            dismiss()
        })
        val wheels = LinearLayout(context)
        pickers.forEach {
            // Blocking descendant focus keeps the wheel's inner text field from taking focus for
            // typing.
            it.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            wheels.addView(it, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        // The number of days follows the chosen year and month.
        pickers[0].setOnValueChangedListener { _, _, _ -> updateDays() }
        pickers[1].setOnValueChangedListener { _, _, _ -> updateDays() }
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        root.addView(bar)
        root.addView(wheels)
        setContentView(root)
    }

    fun setCanShowPreciseTime(canShowPreciseTime: Boolean) {
        this.canShowPreciseTime = canShowPreciseTime
    }

    /**
     * true hides year, month and day and shows only the hour and minute.
     */
    fun setYearVs(yearVs: Boolean) {
        this.yearVs = yearVs
    }

    fun setScrollLoop(scrollLoop: Boolean) {
        this.scrollLoop = scrollLoop
    }

    fun setCanShowAnim(canShowAnim: Boolean) {
        this.canShowAnim = canShowAnim
    }

    /**
     * Opens with the wheels on time, in the same formats as begin and end.
     */
    fun show(time: String) {
        val c = Calendar.getInstance()
        c.timeInMillis = beginTime
        val beginYear = c[Calendar.YEAR]
        c.timeInMillis = endTime
        // The year wheel spans only the calendar years of the two bounds, and months and days are
        // not narrowed near them; selectedTime makes up for this by clamping.
        setRange(pickers[0], beginYear, c[Calendar.YEAR])
        setRange(pickers[1], 1, 12)
        setRange(pickers[3], 0, 23)
        setRange(pickers[4], 0, 59)
        // The opening time is clamped into the bounds first, so the wheels never start outside
        // them.
        c.timeInMillis = parse(time).coerceIn(beginTime, endTime)
        pickers[0].value = c[Calendar.YEAR]
        pickers[1].value = c[Calendar.MONTH] + 1
        // updateDays runs after year and month are set and before the day is, so a day such as 29
        // is set only once a leap-year February allows it.
        updateDays()
        pickers[2].value = c[Calendar.DAY_OF_MONTH]
        pickers[3].value = c[Calendar.HOUR_OF_DAY]
        pickers[4].value = c[Calendar.MINUTE]
        // Wheels 0–2 show unless yearVs is set, and wheels 3–4 show if canShowPreciseTime or
        // yearVs is set, so with both false only the date shows. A hidden wheel keeps the value
        // set above and still counts in selectedTime.
        pickers.forEachIndexed { i, picker ->
            val shown = if (i < 3) !yearVs else canShowPreciseTime || yearVs
            picker.visibility = if (shown) View.VISIBLE else View.GONE
            picker.wrapSelectorWheel = scrollLoop
        }
        val window = window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (canShowAnim) window.setWindowAnimations(android.R.style.Animation_InputMethod)
        show()
    }

    private fun selectedTime(): Long {
        val c = Calendar.getInstance()
        c.set(pickers[0].value, pickers[1].value - 1, pickers[2].value, pickers[3].value, pickers[4].value, 0)
        // set() leaves the milliseconds of the current instant in place, so they are zeroed
        // separately.
        c[Calendar.MILLISECOND] = 0
        // Example: with a begin of 2020-03-10, picking 2020-01-05 returns the begin time.
        return c.timeInMillis.coerceIn(beginTime, endTime)
    }

    private fun updateDays() {
        val c = Calendar.getInstance()
        c.set(pickers[0].value, pickers[1].value - 1, 1)
        // getActualMaximum on the first of the chosen month gives that month's length, e.g. 29 for
        // 2024-02. NumberPicker lowers the current day if it lies above the new maximum.
        setRange(pickers[2], 1, c.getActualMaximum(Calendar.DAY_OF_MONTH))
    }

    private fun setRange(picker: NumberPicker, min: Int, max: Int) {
        picker.minValue = min
        picker.maxValue = max
    }

    private fun button(text: String, onClick: () -> Unit): TextView {
        val tv = TextView(context)
        val padding = (14 * context.resources.displayMetrics.density).toInt()
        tv.setPadding(padding, padding, padding, padding)
        tv.text = text
        tv.textSize = 16f
        tv.setTextColor(Color.parseColor("#08AAA4"))
        tv.setOnClickListener { onClick() }
        return tv
    }

    /**
     * The pattern is cut to the input's length: 10 characters give "yyyy-MM-dd" and 16 give
     * "yyyy-MM-dd HH:mm". An input longer than 19 makes substring throw, and unparsable text makes
     * parse throw.
     */
    private fun parse(time: String): Long =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss".substring(0, time.length), Locale.CHINA).parse(time)!!.time
}
