// Stand-in for com.github.mikephil.charting.charts.BarChart (MPAndroidChart): keeps its settings and draws the data as plain bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChart extends View {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    /**
     * Never drawn here, while the library draws the right axis unless it is disabled.
     */
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Description mDescription = new Description();
    private BarData mData;
    private boolean mDrawGridBackground;
    private boolean mTouchEnabled = true;
    private boolean mScaleEnabled = true;
    private int mAnimationDurationY;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public BarData getData() {
        return mData;
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    /**
     * Stored only: no grid background is drawn here, unlike the library when this is on.
     */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /**
     * Stored only: this stub handles no touch, so the chart never highlights, drags or zooms as
     * the library's does.
     */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return mScaleEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /** Not animated: the bars are drawn at once. */
    public void animateY(int durationMillis) {
        mAnimationDurationY = durationMillis;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) return;
        float d = getResources().getDisplayMetrics().density;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMax = 0f;
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMax = Math.max(yMax, e.getY());
            }
        }
        float min = Float.isNaN(mAxisLeft.getAxisMinimum()) ? 0f : mAxisLeft.getAxisMinimum();
        // Unset bounds give 0 and the tallest bar, with none of the space the library adds above
        // the top value.
        float max = Float.isNaN(mAxisLeft.getAxisMaximum()) || mAxisLeft.getAxisMaximum() <= min ? yMax : mAxisLeft.getAxisMaximum();
        if (max <= min) max = min + 1f;
        boolean yLabels = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled();
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        float left = (yLabels ? 32 : 8) * d, top = 20 * d, right = getWidth() - 8 * d;
        float bottom = getHeight() - (xLabels ? 24 : 8) * d;

        // y axis: grid lines and labels in four steps
        mPaint.setTextSize(10 * d);
        mPaint.setStrokeWidth(d);
        // Always five levels: the label count from setLabelCount is ignored here, while the
        // library places its labels by it.
        for (int i = 0; i <= 4; i++) {
            float v = min + (max - min) * i / 4, y = bottom - (bottom - top) * i / 4;
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                mPaint.setColor(mAxisLeft.getGridColor());
                mPaint.setPathEffect(mAxisLeft.isAxisLineDashedLineEnabled() ? new DashPathEffect(new float[]{5 * d, 4 * d}, 0) : null);
                canvas.drawLine(left, y, right, y, mPaint);
                mPaint.setPathEffect(null);
            }
            if (yLabels) {
                mPaint.setColor(mAxisLeft.getTextColor());
                mPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(v == (int) v ? String.valueOf((int) v) : String.format("%.1f", v), left - 4 * d, y + 4 * d, mPaint);
            }
        }
        mPaint.setColor(mAxisLeft.getAxisLineColor());
        canvas.drawLine(left, top, left, bottom, mPaint);
        if (xMin > xMax) return;

        // bars, one x unit wide each, with their values on top
        float unit = (right - left) / (xMax - xMin + 1f), half = mData.getBarWidth() * unit / 2;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mData.getValueTextSize() * d);
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            IBarDataSet set = mData.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float cx = left + (e.getX() - xMin + 0.5f) * unit;
                float y = bottom - (Math.min(e.getY(), max) - min) / (max - min) * (bottom - top);
                mPaint.setColor(set.getColor());
                canvas.drawRect(cx - half, y, cx + half, bottom, mPaint);
                mPaint.setColor(set.getValueTextColor());
                String text = set.getValueFormatter() == null ? String.valueOf(e.getY())
                        : set.getValueFormatter().getFormattedValue(e.getY(), e, s, mViewPortHandler);
                canvas.drawText(text, cx, y - 4 * d, mPaint);
            }
        }

        // x labels under the bars
        if (!xLabels) return;
        mPaint.setColor(mXAxis.getTextColor());
        mPaint.setTextSize(10 * d);
        float step = mXAxis.getGranularity() > 0 ? mXAxis.getGranularity() : 1f;
        for (float x = xMin; x <= xMax; x += step) {
            String label = mXAxis.getValueFormatter() == null ? String.valueOf(x) : mXAxis.getValueFormatter().getFormattedValue(x, mXAxis);
            canvas.drawText(label, left + (x - xMin + 0.5f) * unit, bottom + 16 * d, mPaint);
        }
    }
}
