// Stand-in for com.haibin.calendarview.CalendarLayout: a vertical layout whose CalendarView (a direct child) shows the month or only the selected week.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    private boolean mExpand = true;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void shrink() {
        setExpand(false);
    }

    public boolean isExpand() {
        return mExpand;
    }

    void setExpand(boolean expand) {
        mExpand = expand;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarView) ((CalendarView) getChildAt(i)).setWeekOnly(!expand);
        }
    }
}
