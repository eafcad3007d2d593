// Stand-in for com.haibin.calendarview.CalendarView: a month grid that selects a day, moves between months and marks days.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECT_COLOR = 0xff3a8bff;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    /** The selected day; the month shown is its month. */
    private Calendar mSelected;
    private Map<String, Calendar> mSchemeDate = new HashMap<>();
    /** Only the week of the selected day is shown (set by a shrunk CalendarLayout). */
    private boolean mWeekOnly;
    private float mDownY;
    private OnCalendarSelectListener mCalendarSelectListener;
    private OnYearChangeListener mYearChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mSelected = newCalendar(getCurYear(), getCurMonth(), getCurDay());
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mCalendarSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    /** The days to mark, keyed by {@link Calendar#toString()}. */
    public void setSchemeDate(Map<String, Calendar> schemeDate) {
        mSchemeDate = schemeDate;
        invalidate();
    }

    public void scrollToCurrent() {
        select(getCurYear(), getCurMonth(), getCurDay(), false);
    }

    public void scrollToCalendar(int year, int month, int day) {
        select(year, month, day, false);
    }

    public void scrollToPre() {
        scrollMonth(-1);
    }

    public void scrollToNext() {
        scrollMonth(1);
    }

    /** Shows the month {@code amount} months away; today is selected in the current month, else the 1st. */
    private void scrollMonth(int amount) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mSelected.getYear(), mSelected.getMonth() - 1, 1);
        c.add(java.util.Calendar.MONTH, amount);
        int year = c.get(java.util.Calendar.YEAR);
        int month = c.get(java.util.Calendar.MONTH) + 1;
        select(year, month, year == getCurYear() && month == getCurMonth() ? getCurDay() : 1, false);
    }

    private void select(int year, int month, int day, boolean isClick) {
        boolean yearChanged = year != mSelected.getYear();
        mSelected = newCalendar(year, month, day);
        requestLayout();
        invalidate();
        if (yearChanged && mYearChangeListener != null) mYearChangeListener.onYearChange(year);
        if (mCalendarSelectListener != null) mCalendarSelectListener.onCalendarSelect(mSelected, isClick);
    }

    void setWeekOnly(boolean weekOnly) {
        mWeekOnly = weekOnly;
        requestLayout();
        invalidate();
    }

    private static Calendar newCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    /** Empty cells before the 1st of the shown month (weeks start on Sunday). */
    private int offset() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mSelected.getYear(), mSelected.getMonth() - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int days() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mSelected.getYear(), mSelected.getMonth() - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private int firstRow() {
        return mWeekOnly ? (offset() + mSelected.getDay() - 1) / 7 : 0;
    }

    private int rows() {
        return mWeekOnly ? 1 : (offset() + days() + 6) / 7;
    }

    private float headHeight() {
        return 30 * mDensity;
    }

    private float cellHeight() {
        return 44 * mDensity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (headHeight() + rows() * cellHeight());
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 7f, ch = cellHeight(), head = headHeight();
        mPaint.setTextSize(13 * mDensity);
        mPaint.setColor(0xff999999);
        for (int i = 0; i < 7; i++) canvas.drawText(WEEK[i], cw * i + cw / 2, head / 2 + 4 * mDensity, mPaint);

        mPaint.setTextSize(15 * mDensity);
        int offset = offset(), days = days(), first = firstRow() * 7;
        boolean curMonth = mSelected.getYear() == getCurYear() && mSelected.getMonth() == getCurMonth();
        Calendar key = newCalendar(mSelected.getYear(), mSelected.getMonth(), 1);
        for (int cell = first; cell < first + rows() * 7; cell++) {
            int day = cell - offset + 1;
            // Cells of the previous and next month stay blank here, while the library's default
            // month view fills them with those months' days.
            if (day < 1 || day > days) continue;
            float cx = cw * (cell % 7) + cw / 2, cy = head + ch * ((cell - first) / 7) + ch / 2;
            boolean selected = day == mSelected.getDay();
            if (selected) {
                mPaint.setColor(SELECT_COLOR);
                canvas.drawCircle(cx, cy, Math.min(cw, ch) / 2 - 3 * mDensity, mPaint);
            }
            key.setDay(day);
            Calendar scheme = mSchemeDate.get(key.toString());
            if (scheme != null) {
                mPaint.setColor(selected ? 0xffffffff : scheme.getSchemeColor());
                canvas.drawCircle(cx, cy + 12 * mDensity, 2.5f * mDensity, mPaint);
            }
            mPaint.setColor(selected ? 0xffffffff : curMonth && day == getCurDay() ? SELECT_COLOR : 0xff333333);
            canvas.drawText(String.valueOf(day), cx, cy + 5 * mDensity, mPaint);
        }
    }

    /** A tap selects a day; a swipe down or up expands or shrinks the CalendarLayout around it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) mDownY = event.getY();
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        float dy = event.getY() - mDownY;
        // Only a vertical move of over 40 dp does anything besides a tap: a sideways swipe does
        // not turn the month here, as the library's month pager does.
        if (Math.abs(dy) > 40 * mDensity) {
            if (getParent() instanceof CalendarLayout) ((CalendarLayout) getParent()).setExpand(dy > 0);
            return true;
        }
        if (event.getY() < headHeight()) return true;
        int row = firstRow() + (int) ((event.getY() - headHeight()) / cellHeight());
        int day = row * 7 + (int) (event.getX() / (getWidth() / 7f)) - offset() + 1;
        if (day >= 1 && day <= days()) select(mSelected.getYear(), mSelected.getMonth(), day, true);
        return true;
    }

    public interface OnCalendarSelectListener {
        /**
         * Never called by this stub, which keeps no date range; the library calls it when a day
         * outside its set range is chosen.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
