/*
 * Draws an animated gauge: a gray 210-degree track arc, a gradient-colored progress arc over it,
 * and a score string and fixed title centered below. Colors, track thickness and text size come
 * from XML attributes read once at construction, before the paints are built from them. onMeasure
 * derives the arc radius from the height and then sizes the width to fit that circle, and onDraw
 * reuses those stored sizes. setProgress stores a percentage and score, and startAnimation moves
 * the swept angle from 0 to its target, invalidating on each frame so onDraw repaints.
 */
package com.brabevik.teacher.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.brabevik.teacher.R;
import com.brabevik.teacher.utils.Utils;

/**
 * 圆弧进度条  支持自定义进度起始颜色、结束颜色、进度粗细
 */

public class SportProgressView extends View {
    private static final String TAG = "SportProgressView";

    private int colorStart = Color.parseColor("#49BCCE");
    private int colorEnd = Color.parseColor("#FF6766");

    private int colorEmpty = Color.parseColor("#EAEAEA");

    private Paint mPaint;
    private Paint mTextPaint;
    private Paint kdPaint;

    /**
     * Target percentage from setProgress, on a 0–100 scale; startAnimation maps it to degrees.
     */
    private float mCurProgress = 0;
    private int mStepTextSize;
    private String mStartValue = "0%";
    private String mTargetValue = "100%";

    private int mProgressWidth;
    private int mWidth;
    private int mHeight;
    private int marginBottom;

    /**
     * 当前进度扫过的角度
     */
    private float mProgress = 0;
    /**
     * 进度条半径
     */
    private int mProgressR;
    private Context mContext;
    private String score = "0.0";

    public SportProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAttr(attrs, defStyleAttr);
        // init must follow initAttr because the stroke width and text size it applies are the
        // values just read from XML.
        init();
    }

    public SportProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only attributes set in XML are visited, so an absent width or text size stays 0.
     */
    private void initAttr(AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = mContext.getTheme().obtainStyledAttributes(
                attrs, R.styleable.SportProgressView, defStyleAttr, 0);
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case R.styleable.SportProgressView_startColor:// 起始颜色
                    colorStart = ta.getColor(attr, colorStart);
                    break;
                case R.styleable.SportProgressView_endColor:// 终点颜色
                    colorEnd = ta.getColor(attr, colorEnd);
                    break;
                case R.styleable.SportProgressView_stepTextSize:// 步数字体大小
                    mStepTextSize = ta.getDimensionPixelSize(attr, 10);
                    break;
                case R.styleable.SportProgressView_progressWidth:// 进度粗细
                    mProgressWidth = ta.getDimensionPixelSize(attr, 14);
                    break;
                case R.styleable.SportProgressView_emptyColor://空进度颜色
                    colorEmpty = ta.getColor(attr, colorEmpty);
                    break;
            }
        }
        ta.recycle();
    }

    private void init() {
        // 设置style 为画空心圆环
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(mProgressWidth); // 圆弧的宽度
        mPaint.setStyle(Paint.Style.STROKE);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(colorEmpty);
        mTextPaint.setTextSize(mStepTextSize);

        // Space kept below the circle's center for one line of step text plus 8dp; onMeasure
        // subtracts it from the height before computing the radius.
        marginBottom = getTextHeight(mTextPaint) + Utils.dp2px(mContext, 8);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // AT_MOST falls back to 400px; under UNSPECIFIED neither branch runs, so the previous
        // value (0 on the first pass) is kept.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            mWidth = widthSpecSize;
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            mWidth = 400;
        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            mHeight = heightSpecSize;
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            mHeight = 400;
        }
        // The center sits marginBottom above mHeight and the radius is pulled in by half the
        // stroke so the stroke's top edge stays inside; e.g. mHeight 400, marginBottom 50, stroke
        // 14 gives 400 − 50 − 7 = 343.
        mProgressR = mHeight - marginBottom - mProgressWidth / 2;
        // The spec width is replaced by one that just fits the circle, stroke and padding: radius
        // 343 and stroke 14 give 700px plus padding.
        mWidth = mProgressWidth + mProgressR * 2 + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(mWidth, mHeight + Utils.dp2px(mContext, 40));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shifting the bounds right by half the stroke keeps the stroke's left edge from being
        // clipped.
        int startLeft = mProgressWidth / 2 + getPaddingLeft();
        RectF rect = new RectF(
                startLeft,
                mHeight - marginBottom - mProgressR,
                mProgressR * 2 + startLeft,
                mHeight - marginBottom + mProgressR);
        // 笔画的交接处样式
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // 空进度颜色
        mPaint.setColor(colorEmpty);
        // The gradient set on this shared paint in the previous frame must be cleared, or the gray
        // track would be painted with it.
        mPaint.setShader(null);

        //绘制灰色圆弧
        canvas.drawArc(rect, 165, 210, false, mPaint);
        //  绘制颜色渐变圆弧
        int[] mColorArray = new int[]{colorStart, colorEnd};
        // The gradient runs diagonally from the top-left of the circle's box to the view's right
        // edge at the box bottom; CLAMP holds the end colors beyond those points.
        LinearGradient mShader = new LinearGradient(startLeft, (mHeight - marginBottom - mProgressR), mWidth, (mHeight - marginBottom + mProgressR), mColorArray, null, Shader.TileMode.CLAMP);
        if (mProgress != 0) {
            mPaint.setShader(mShader);
            // Canvas angles run clockwise from 3 o'clock, so starting at 165° and sweeping up to
            // 210° runs from just below the left horizontal over the top to 15°, the same path as
            // the gray track drawn beneath it.
            canvas.drawArc(rect, 165, mProgress, false, mPaint);
            drawText(canvas);
        }

        drawProgressText(canvas, this.mProgress);
        drawTitleText(canvas);
    }

    /**
     * 设置刻度文字画笔
     */
    private void drawText(Canvas canvas) {
        mTextPaint.setColor(colorEmpty);
        mTextPaint.setTextSize(mStepTextSize);
        Paint.FontMetrics minMetrics = mTextPaint.getFontMetrics();
    }

    /**
     * 绘制title
     */
    private void drawTitleText(Canvas canvas) {
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(40);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // The title is lifted 60px above this baseline and drawProgressText drops the score 60px
        // below the same one, so the two texts stack around half the arc height plus marginBottom.
        float minBslY = mHeight / 2 + marginBottom - metrics.descent;
        String progress = "综合得分";
        float width = mTextPaint.measureText(progress);
        canvas.drawText(progress, mWidth / 2 - width / 2, minBslY - 60, mTextPaint);
    }

    /**
     * 绘制进度文字
     */
    private void drawProgressText(Canvas canvas, float progress) {
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(100);
        String strProgress = score + "分";
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float minBslY = mHeight / 2 + marginBottom - metrics.descent;
        float width = mTextPaint.measureText(strProgress);
        canvas.drawText(strProgress, mWidth / 2 - width / 2, minBslY + 60, mTextPaint);

    }

    // 测量文字高度
    private int getTextHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so descent − ascent is the full line height, rounded up and padded
        // by 2px.
        return (int) (Math.ceil(metrics.descent - metrics.ascent) + 2);
    }

    /**
     * 真实展示进度
     */
    public void setProgress(String progress, String score) {
        // Float.valueOf throws NumberFormatException for non-numeric text, and then no animation
        // starts.
        mCurProgress = Float.valueOf(progress);
        this.score = score;
        startAnimation();
    }

    /**
     * 圆环布局 数据属性动画**
     */
    public void startAnimation() {
        mProgress = 0;
        // 执行动画，画笔的进度值逐渐变化(针对0-210)
        ValueAnimator valueAnima = ValueAnimator.ofFloat(0, mCurProgress / 100 * 210);

        // The animator runs from 0 to the percentage scaled onto the 210° track, e.g. 50 gives
        // 105°, over 1600ms.
        valueAnima.setDuration(1600).start();
        valueAnima.setInterpolator(new AccelerateInterpolator());// 设置动画的变化速率 --先慢后快
        // 动画更新监听
        valueAnima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame copies the animated angle into mProgress and invalidates, so onDraw
                // reads the new sweep.
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }
}
