/*
 * Draws a horizontally scrolling bar chart. Each ItemEntity gets a label along the top, a vertical
 * guide line, a bar scaled by its count against the largest count, a round cap and a small
 * triangle on the bottom edge. initAfterMeasure fixes the content rect, the start point and MAX.
 * Then one of four mode-specific compute methods writes every item's label point, paths, bar rect
 * and hit region from startPoint.x plus the scroll offset offsetX, and onDraw only paints those
 * stored shapes. Drags move offsetX within limits held in boundaryValueX and rerun compute; in the
 * centered modes, a tap or a release animates the chosen item to the view's center and reports it.
 */
package com.brabevik.teacher.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.brabevik.teacher.R;
import com.brabevik.teacher.entity.ItemEntity;
import com.brabevik.teacher.utils.FontUtil;
import com.brabevik.teacher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TimeCountChart extends BaseView {

    /*--------------变量定义 ----------------------*/
    // Set by initAttrs, which BaseView's constructor calls before these fields would be initialised
    private int itemWidth;  //宽度
    private int textSize;
    private int lineSize;
    private int textColor;
    private int lineColor;
    private int textSelectedColor;
    private int textSpace;
    /**
     * Gap between neighbouring items; the layout adds it after each item, and computeRegion also
     * folds it into the item's hit region.
     */
    private int itemSpace;
    private int angleColor;
    private int angleHLen;
    private int angleVLen;
    /**
     * Radius of the round cap drawn on top of each bar, kept at half the bar width so the cap is
     * as wide as the bar.
     */
    private float circleRaduis;

    /**
     * Selects which compute, start-point and scroll-clamp methods run; setMode only stores it, so
     * a change shows up the next time the start point and layout are recomputed.
     */
    private Mode mode = Mode.CENTER_TO_RIGHT;
    /**
     * Owned list that setDatas refills and addData appends to; list order is display order, with
     * index 0 placed at startPoint.
     */
    private List<ItemEntity> datas = new ArrayList<>();

    private Paint paint;
    private Paint paintSelected;
    private Paint paintBar;

    private RectF rectContent;
    /**
     * Center of the whole measured view, padding included; the centered modes start at its x, and
     * the release-to-select test probes the items at this point.
     */
    private PointF pointFCenter;

    /**
     * Unscrolled position of item 0, with y at the content bottom; each compute method places item
     * 0 at startPoint.x + offsetX and lays the rest out from there.
     */
    private PointF startPoint;  //开始点

    /**
     * Horizontal span covered by the items, rebuilt by each compute method; in LEFT and RIGHT
     * modes its width feeds boundaryValueX.
     */
    private RectF rectScroll;
    /**
     * Scroll limit in the same coordinate as startPoint.x + offsetX; the scroll methods clamp that
     * sum between startPoint.x and this value, so offsetX stays between 0 and boundaryValueX -
     * startPoint.x.
     */
    private float boundaryValueX;  //左滑到右滑，右滑到左滑的边界值，
    /**
     * Current scroll in whole pixels, added to startPoint.x by every compute method; 0 means item
     * 0 sits at the start point.
     */
    private int offsetX;
    /**
     * True while a centering animation runs; onTouchEvent ignores all touches then, so a drag
     * cannot fight the animator over offsetX.
     */
    private boolean isAnimator;

    /**
     * Largest count among the items, set by setUpMax; computeBar scales every bar by count / MAX,
     * so the largest item gets the full bar height.
     */
    private double MAX;

    /**
     * Span from the outer half-width of the first item to that of the last, at the current scroll;
     * onDown only claims gestures that start inside it, and release-to-select also needs the
     * release point inside it.
     */
    private RectF rectScrollContent;

    /**
     * Index drawn with the selected label paint and a plain white bar; -1 means none, and item 0
     * starts selected.
     */
    private int selectedIndex=0;
    private OnItemSelectedListener onItemSelectedListener;

    /**
     * One-shot guard for onLoadMore: it is cleared after the request fires and set again only by
     * addData, so each appended batch allows one more request.
     */
    private boolean isLoadMore=true;

    /*------------------------------构造方法------------------------------------------*/

    public TimeCountChart(Context context) {
        super(context);
    }

    public TimeCountChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeCountChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /*----------------------------------------------------------------------------------*/



    /*--------------------初始化------------------*/

    @Override
    protected void initAttrs(AttributeSet attrs) {
        // Every attribute falls back to a default converted from dp or sp, and the int casts
        // truncate dimension values to whole pixels.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TimeCountChart);
        if (ta != null) {

            itemWidth = (int) ta.getDimension(R.styleable.TimeCountChart_itemWidth,
                    Utils.dip2px(getContext(), 20));
            textSize = (int) ta.getDimension(R.styleable.TimeCountChart_textSize,
                    Utils.sp2px(getContext(), 14));

            lineSize = (int) ta.getDimension(R.styleable.TimeCountChart_lineSize,
                    Utils.dip2px(getContext(), 1));

            textColor = ta.getColor(R.styleable.TimeCountChart_textColor,
                    Color.parseColor("#75D2CF"));

            lineColor = ta.getColor(R.styleable.TimeCountChart_lineColor,
                    Color.parseColor("#75D2CF"));

            textSelectedColor = ta.getColor(R.styleable.TimeCountChart_textSelectedColor,
                    Color.WHITE);

            textSpace = (int) ta.getDimension(R.styleable.TimeCountChart_textSpace,
                    Utils.dip2px(getContext(), 5));

            itemSpace = (int) ta.getDimension(R.styleable.TimeCountChart_itemSpace,
                    Utils.dip2px(getContext(), 30));

            angleColor = ta.getColor(R.styleable.TimeCountChart_angleColor,
                    Color.WHITE);

            angleHLen = (int) ta.getDimension(R.styleable.TimeCountChart_angleHLen,
                    Utils.dip2px(getContext(), 2));

            angleVLen = (int) ta.getDimension(R.styleable.TimeCountChart_angleVLen,
                    Utils.dip2px(getContext(), 2.5f));

            // Integer division happens before widening to float, so an itemWidth of 41 px gives a
            // radius of 20, not 20.5.
            circleRaduis = itemWidth / 2;

            ta.recycle();
        }
    }


    @Override
    protected void initAfterMeasure() {
        // Order matters: setUpStartPoint reads the rectContent set by computeRect, compute places
        // items relative to startPoint, and computeBar divides by MAX, so all three must be ready
        // before compute runs.
        computeRect();
        setUpStartPoint();
        setUpMax();
        compute();
    }


    /**
     * 计算内容区域
     */
    private void computeRect() {
        rectContent.set(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
    }

    /**
     * 计算
     */
    private void compute() {

        // With no items there is nothing to place, and the scroll rectangles keep whatever they
        // held before.
        if (datas == null || datas.size() == 0) {
            return;
        }
        switch (mode) {

            case CENTER_TO_RIGHT:
                computeCenterToRight();
                break;

            case CENTER_TO_LEFT:
                computeCenterToLeft();
                break;

            case LEFT:
                computeLeft();
                break;

            case RIGHT:
                computeRight();
                break;
        }
    }

    /**
     * 右模式计算
     */
    private void computeRight() {
        // Lays items out from right to left. Item 0 is centered on the scrolled start point, and
        // each next center moves left by the previous item's half footprint plus itemSpace plus
        // its own half footprint (the larger of its label width and itemWidth).
        int offset = (int) startPoint.x + offsetX;
        rectScrollContent.top=rectContent.top;
        rectScrollContent.bottom=rectContent.bottom;
        for (int i = 0; i < datas.size(); i++) {
            ItemEntity entity = datas.get(i);
            int left, itemWidth;

            if (i != 0) {
                // With itemWidth 20 and itemSpace 30, item 0 with a 40 px label centered at x
                // leaves offset at x - 50, and a 10 px label on item 1 puts its center at x - 50 -
                // 10 = x - 60.
                left = (int) (offset - Math.max(FontUtil.getFontlength(paint, entity.content), this.itemWidth) / 2);
                offset = left;
            } else {
                left = offset;
                float textWidth = FontUtil.getFontlength(paint, entity.content);
                rectScrollContent.right=left+ Math.max(textWidth,this.itemWidth)/2;
            }

            // The item's footprint is the wider of its label and its bar, and the spacing step
            // below uses that footprint.
            itemWidth = computeText(entity, left);
            computLine(entity, left);
            computAngle(entity, left);
            int barWidth = computeBar(entity, left);
            itemWidth = Math.max(itemWidth, barWidth);
            computeRegion(entity, left, itemWidth);

            if (i != datas.size() - 1) {
                offset -= itemWidth / 2 + itemSpace;
            } else {
                // After the last item only itemSpace is subtracted, so rectScrollContent.left
                // lands one gap plus the last item's half footprint beyond its center.
                offset -= itemSpace;
                float textWidth = FontUtil.getFontlength(paint, entity.content);
                rectScrollContent.left=offset-Math.max(textWidth,this.itemWidth)/2;
            }
        }
        // Subtracting offsetX gives the span at zero scroll, so rectScroll.width() does not change
        // while the user drags.
        rectScroll.left = offset - offsetX;
        rectScroll.right = startPoint.x;
        rectScroll.top = rectContent.top;
        rectScroll.bottom = rectContent.bottom;
        // The limit is the x where the last item would start in LEFT mode, shifted right by the
        // full span.
        boundaryValueX = computeLeftModeStart(datas.size() - 1).x + rectScroll.width();
    }

    /**
     * 左模式计算
     */
    private void computeLeft() {
        // Mirror of computeRight: items run left to right from the start point, and each center
        // moves right by the half footprints plus itemSpace.
        int offset = (int) startPoint.x + offsetX;
        rectScrollContent.top=rectContent.top;
        rectScrollContent.bottom=rectContent.bottom;
        for (int i = 0; i < datas.size(); i++) {
            ItemEntity entity = datas.get(i);
            int left, itemWidth;

            if (i != 0) {
                left = (int) (offset + Math.max(FontUtil.getFontlength(paint, entity.content), this.itemWidth) / 2);
                offset = left;
            } else {
                left = offset;
                float textWidth = FontUtil.getFontlength(paint, entity.content);
                rectScrollContent.left=left-Math.max(textWidth,this.itemWidth)/2;
            }

            itemWidth = computeText(entity, left);
            computLine(entity, left);
            computAngle(entity, left);
            int barWidth = computeBar(entity, left);
            itemWidth = Math.max(itemWidth, barWidth);
            computeRegion(entity, left, itemWidth);

            if (i != datas.size() - 1) {
                offset += itemWidth / 2 + itemSpace;
            } else {
                offset += itemSpace;
                float textWidth = FontUtil.getFontlength(paint, entity.content);
                rectScrollContent.right=offset+Math.max(textWidth,this.itemWidth)/2;
            }
        }
        rectScroll.left = startPoint.x;
        rectScroll.right = offset - offsetX;
        rectScroll.top = rectContent.top;
        rectScroll.bottom = rectContent.bottom;
        // Mirrors computeRight: the last item's RIGHT-mode start x, shifted left by the full span.
        boundaryValueX = computeRightModeStart(datas.size() - 1).x - rectScroll.width();
    }


    /**
     * 居中到左计算
     */
    private void computeCenterToLeft() {
        // Same walk as computeRight, but offsetWidth also totals how far the layout extends past
        // item 0, and that total becomes the scroll range.
        rectScroll.setEmpty();
        rectScrollContent.top=rectContent.top;
        rectScrollContent.bottom=rectContent.bottom;
        int offset = (int) startPoint.x + offsetX;
        int offsetWidth=0;
        for (int i = 0; i < datas.size(); i++) {
            ItemEntity entity = datas.get(i);
            int left, itemWidth;

            float textWidth;

            if (i != 0) {
                textWidth = FontUtil.getFontlength(paint, entity.content);
                left = (int) (offset - Math.max(textWidth, this.itemWidth) / 2);
                offset = left;
                offsetWidth+=Math.max(textWidth,this.itemWidth)/2;  //宽度
            } else {
                left = offset;
                textWidth = FontUtil.getFontlength(paint, entity.content);
                rectScrollContent.right=left+Math.max(textWidth,this.itemWidth)/2;
            }

            itemWidth = computeText(entity, left);
            computLine(entity, left);
            computAngle(entity, left);
            int barWidth = computeBar(entity, left);
            itemWidth = Math.max(itemWidth, barWidth);
            computeRegion(entity, left, itemWidth);

            if (i != datas.size() - 1) {
                offset -= itemWidth / 2 + itemSpace;
                offsetWidth+=itemWidth/2+itemSpace;
            } else {
                offset -= itemSpace;
                offsetWidth+=itemSpace;
                textWidth = FontUtil.getFontlength(paint, entity.content);
                rectScrollContent.left=offset-Math.max(textWidth,this.itemWidth)/2;
            }
        }
        rectScroll.left = offset;
        rectScroll.right = startPoint.x;
        rectScroll.top = rectContent.top;
        rectScroll.bottom = rectContent.bottom;
        // offsetX may grow from 0 to offsetWidth, which moves the left-running items rightward
        // past the start point.
        boundaryValueX = startPoint.x + offsetWidth;
    }


    /**
     * 居中到右计算
     */
    private void computeCenterToRight() {
        // Rightward version of computeCenterToLeft; offsetWidth again totals the distance from
        // item 0 to one gap past the last item.
        rectScroll.setEmpty();
        rectScrollContent.top=rectContent.top;
        rectScrollContent.bottom=rectContent.bottom;
        int offset = (int) startPoint.x + offsetX;
        int offsetWidth=0;
        for (int i = 0; i < datas.size(); i++) {
            ItemEntity entity = datas.get(i);
            int left, itemWidth;

            float textWidth;

            if (i != 0) {
                textWidth = FontUtil.getFontlength(paint, entity.content);
                left = (int) (offset + Math.max(textWidth, this.itemWidth) / 2);
                offset = left;
                offsetWidth+=Math.max(textWidth,this.itemWidth)/2;  //宽度
            } else {
                left = offset;
                textWidth = FontUtil.getFontlength(paint, entity.content);
                rectScrollContent.left=left-Math.max(textWidth,this.itemWidth)/2;
            }

            itemWidth = computeText(entity, left);
            computLine(entity, left);
            computAngle(entity, left);
            int barWidth = computeBar(entity, left);
            itemWidth = Math.max(itemWidth, barWidth);
            computeRegion(entity, left, itemWidth);

            if (i != datas.size() - 1) {
                offset += itemWidth / 2 + itemSpace;
                offsetWidth+=itemWidth/2+itemSpace;
            } else {
                offset += itemSpace;
                offsetWidth+=itemSpace;
                textWidth = FontUtil.getFontlength(paint, entity.content);
                rectScrollContent.right=offset+Math.max(textWidth,this.itemWidth)/2;
            }
        }
        rectScroll.left = startPoint.x;
        rectScroll.right = offset - offsetX;
        rectScroll.top = rectContent.top;
        rectScroll.bottom = rectContent.bottom;
        // With itemWidth 20, labels no wider and itemSpace 30, three items add 10+30, 10, 10+30,
        // 10 and a final 30, giving offsetWidth 130, so offsetX can go from 0 down to -130.
        boundaryValueX = startPoint.x - offsetWidth;
    }

    /**
     * 计算区域
     *
     * @param entity
     */
    private void computeRegion(ItemEntity entity, int left, int itemWidth) {
        // The hit region covers the full content height and the item's footprint. It is extended
        // by itemSpace to the right in CENTER_TO_RIGHT and RIGHT modes and to the left in the
        // other two, so taps in that gap count for this item.
        entity.region.setEmpty();
        if (mode == Mode.CENTER_TO_RIGHT || mode == Mode.RIGHT) {

            entity.region.set(left - itemWidth / 2, (int) rectContent.top,
                    left + itemWidth / 2 + itemSpace, (int) rectContent.bottom);

        } else if (mode == Mode.CENTER_TO_LEFT || mode == Mode.LEFT) {

            entity.region.set(left - itemWidth / 2 - itemSpace, (int) rectContent.top,
                    left + itemWidth / 2, (int) rectContent.bottom);

        }
    }

    /**
     * 计算
     *
     * @param entity
     * @param left
     * @return
     */
    private int computeBar(ItemEntity entity, int left) {
        // The bar area runs from below the label row down to the content bottom, leaving textSpace
        // plus one cap radius so the cap circle drawn at the bar top stays clear of the text.
        float textHeight = FontUtil.getFontHeight(paint);
        entity.rectBar.setEmpty();
        entity.rectBar.set(left - itemWidth / 2, rectContent.top + textHeight + textSpace + circleRaduis, left +
                itemWidth / 2, rectContent.bottom);
        // The top is then pulled down to the count's share of that height; with a height of 200,
        // count 3 and MAX 12, the bar is 50 px tall.
        double height = entity.rectBar.height();
        entity.rectBar.set(entity.rectBar.left, entity.rectBar.bottom -
                (int) (height * (entity.count * 1.0 / MAX)), entity.rectBar.right, entity.rectBar.bottom);
        // The width is twice itemWidth / 2 in integer pixels, so an odd itemWidth of 21 yields 20.
        return (int) entity.rectBar.width();
    }

    /**
     * 计算角
     *
     * @param entity
     * @param left
     */
    private void computAngle(ItemEntity entity, int left) {

        // Triangle with its base on the content bottom, reaching angleHLen to each side of the
        // item center, and its apex angleVLen above.
        entity.angle.reset();
        entity.angle.moveTo(angleHLen + left, rectContent.bottom);
        entity.angle.lineTo(left, rectContent.bottom - angleVLen);
        entity.angle.lineTo(left - angleHLen, rectContent.bottom);
        entity.angle.close();
    }

    /**
     * 计算线条
     * 计算
     *
     * @param entity
     * @param left
     */
    private void computLine(ItemEntity entity, int left) {

        // The guide line runs from the content bottom up to the foot of the label row; setting the
        // text size first keeps the height measurement at label size.
        paint.setTextSize(textSize);
        float textHeight = FontUtil.getFontHeight(paint);
        entity.line.reset();
        entity.line.moveTo(left, rectContent.bottom);
        entity.line.lineTo(left, rectContent.top + textHeight + textSpace);
    }

    /**
     * 计算文本
     *
     * @param entity
     * @param left
     * @return
     */
    private int computeText(ItemEntity entity, int left) {
        int width;
        float textWidth;
        paint.setTextSize(textSize);
        textWidth = FontUtil.getFontlength(paint, entity.content);
        // The label width is truncated to int; the caller takes the larger of this and the bar
        // width as the item footprint.
        width = (int) textWidth;
        // Subtracting half of the measured label width centers the label on the item's x.
        entity.textPoint.set(left - textWidth / 2, FontUtil.getFontBaseLine(paint, rectContent.top));
        return width;
    }

    /**
     * 获取最大值
     */
    private void setUpMax() {
        if (datas == null || datas.size() == 0)
            return;
        // Resetting before the scan stops a smaller new data set from keeping an old maximum; with
        // no items, the previous MAX stays.
        MAX = 0;
        for (ItemEntity entity : datas) {
            MAX = Math.max(MAX, entity.count);
        }
    }

    /**
     * 设置开始点
     */
    private void setUpStartPoint() {
        // The centered modes start at the middle of the whole view, while LEFT and RIGHT anchor
        // item 0 one itemSpace in from a content edge.
        pointFCenter.set(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        switch (mode) {
            case CENTER_TO_RIGHT:
                startPoint.set(pointFCenter.x, rectContent.bottom);
                break;

            case CENTER_TO_LEFT:
                startPoint.set(pointFCenter.x, rectContent.bottom);
                break;

            case LEFT:
                startPoint.set(computeLeftModeStart(0));
                break;

            case RIGHT:
                startPoint.set(computeRightModeStart(0));
                break;
        }
    }

    /**
     * 计算左模式的 slide
     *
     * @param index
     * @return
     */
    private PointF computeLeftModeStart(int index) {
        // Returns where item index would sit in LEFT mode: one itemSpace plus half its footprint
        // in from the content left. With a 16 px left edge, itemSpace 30 and a 50 px label over
        // itemWidth 20, that is 16 + 30 + 25 = 71. An empty list gives (0, 0).
        PointF pointF = new PointF();
        if (datas.size() > 0) {
            ItemEntity entity = datas.get(index);
            float textWidth;
            int itemWidth;
            paint.setTextSize(textSize);
            textWidth = (int) FontUtil.getFontlength(paint, entity.content);
            itemWidth = (int) Math.max(this.itemWidth, textWidth);

            pointF.set(rectContent.left + itemSpace + itemWidth / 2, rectContent.bottom);
        }
        return pointF;
    }

    /**
     * 计算右模式的Side
     *
     * @param index
     * @return
     */
    private PointF computeRightModeStart(int index) {
        PointF pointF = new PointF();
        if (datas.size() > 0) {
            ItemEntity entity = datas.get(index);
            float textWidth;
            int itemWidth;
            paint.setTextSize(textSize);
            textWidth = (int) FontUtil.getFontlength(paint, entity.content);
            itemWidth = (int) Math.max(this.itemWidth, textWidth);

            pointF.set(rectContent.right - itemSpace - itemWidth / 2, rectContent.bottom);
        }
        return pointF;
    }

    @Override
    public void init() {
        // Shared paint for labels, guide lines and triangles; each draw method sets the color and
        // style it needs because the others change them.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);

        paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintSelected.setTextSize(textSize);
        paintSelected.setColor(textSelectedColor);

        paintBar = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBar.setStyle(Paint.Style.FILL);

        // The compute methods only fill these objects in place, so the objects must exist before
        // initAfterMeasure runs.
        rectContent = new RectF();
        pointFCenter = new PointF();
        rectScroll = new RectF();
        startPoint = new PointF();

        rectScrollContent=new RectF();
    }

    /*------------------绘制-----------------*/

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (datas == null || datas.size() == 0) {
            return;
        }
        // Within each item, later draws cover earlier ones: the bar paints over the guide line,
        // and the triangle over the bar's foot.
        for (int i = 0; i < datas.size(); i++) {
            ItemEntity entity = datas.get(i);
            drawText(entity, i, canvas);
            drawLine(entity, canvas);
            drawBar(entity, canvas, i);
            drawAngle(entity, canvas);
        }


    }

    /**
     * 绘制角
     *
     * @param entity
     * @param canvas
     */
    private void drawAngle(ItemEntity entity, Canvas canvas) {

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(angleColor);
        canvas.drawPath(entity.angle, paint);
    }

    /**
     * 绘制柱形
     * 绘制
     *
     * @param entity
     * @param canvas
     */
    private void drawBar(ItemEntity entity, Canvas canvas, int index) {
        // Zero-count items get no bar or cap, leaving just the label, guide line and triangle.
        if(entity.count==0d){
            return;
        }
        paintBar.setStyle(Paint.Style.FILL);
        paintBar.setColor(Color.WHITE);

        // Unselected bars fade from white near the cap to a fixed end color at the bottom, while
        // the selected bar is plain white; the cap circle below reuses the same paint and shader.
        if(selectedIndex==-1||selectedIndex!=index)
            paintBar.setShader(new LinearGradient(entity.rectBar.left+entity.rectBar.width()/2,entity.rectBar.top+circleRaduis,entity.rectBar.left+entity.rectBar.width()/2,entity.rectBar.bottom,Color.WHITE,Color.parseColor("#08AAA4"), Shader.TileMode.CLAMP));
        else paintBar.setShader(null);

        canvas.drawRect(entity.rectBar, paintBar);
        canvas.drawCircle(entity.rectBar.left + entity.rectBar.width() / 2, entity.rectBar.top, circleRaduis, paintBar);
    }

    /**
     * 绘制线条
     *
     * @param entity
     * @param canvas
     */
    private void drawLine(ItemEntity entity, Canvas canvas) {

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineSize);
        canvas.drawPath(entity.line, paint);
    }

    /**
     * 绘制X 轴文本
     */
    private void drawText(ItemEntity entity, int index, Canvas canvas) {
        /**
         * 选中
         */
      if(selectedIndex!=-1&&index==selectedIndex){
          paintSelected.setColor(textSelectedColor);
          canvas.drawText(entity.content,entity.textPoint.x,entity.textPoint.y,paintSelected);

      }
      else {
          paint.setColor(textColor);
          canvas.drawText(entity.content,entity.textPoint.x,entity.textPoint.y,paint);
      }
    }



   /*-------------------------对外-----------------------*/

    /**
     * 设置数据
     *
     * @param datas
     */
    public void setDatas(List<ItemEntity> datas) {
        // Copies the items into the owned list but does not request layout or redraw, and leaves
        // offsetX and selectedIndex as they were.
        this.datas.clear();
        this.datas.addAll(datas);
    }

    /**
     * 添加数据
     *
     * @param datas
     */
    public void addData(List<ItemEntity> datas){
        // Appends the items, rearms the load-more guard, and requests a new layout and redraw.
        this.datas.addAll(datas);
        this.isLoadMore=true;
        requestLayout();
        invalidate();
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * 模式
     */
    public enum Mode {
        /**
         * LEFT and RIGHT anchor item 0 near a content edge and run the items inward; the two
         * CENTER modes start at the view's middle and run toward the named side.
         */
        LEFT,  //左
        RIGHT, //右
        CENTER_TO_RIGHT,  //中->右
        CENTER_TO_LEFT    //中->左
    }

    /**
     * 选中 滚动到指定的位置居中
     *
     * @param d     距离中心的位置
     * @param index 索引
     */
    private void onHorFling(final float d, final int index) {
        // Selection is recorded first so that the redraw in either branch shows it; only the
        // centered modes animate and notify the listener.
        selectedIndex=index;
        if (mode == Mode.CENTER_TO_LEFT || mode == Mode.CENTER_TO_RIGHT) {
            // d is the pixel shift that brings the region's midpoint to the view center; for a
            // region from 600 to 680 and a center x of 540, d is -100, so offsetX moves by -100
            // over 300 ms.
            ValueAnimator animator = ValueAnimator.ofFloat(offsetX, offsetX + d);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(300);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimator = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimator = false;
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onSelected(datas.get(index), index);
                        // Within the last five items (index 16 or more in a list of 20), a
                        // load-more request fires once, then waits for addData to rearm it.
                        if(index>datas.size()-5&&isLoadMore&&onItemSelectedListener!=null){
                            onItemSelectedListener.onLoadMore();
                            isLoadMore=false;
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isAnimator = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // Each frame sets the scroll directly, truncated to whole pixels, then
                    // recomputes geometry and redraws.
                    offsetX = (int) value;
                    compute();
                    invalidate();
                }
            });
            animator.start();
        } else {
            // LEFT and RIGHT modes only repaint to show the new selection, without scrolling or
            // calling the listener.
            invalidate();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while animating means the view claims no touch, including the down of a
        // new gesture.
        if (isAnimator) {
            return false;
        }
        // A false result for ACTION_DOWN, which onDown gives outside rectScrollContent, means this
        // view receives none of that gesture's later events.
        boolean handled = gestureDetector.onTouchEvent(event);

        // 抬起且未被手势处理时，选中位于中心的条目
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // After a drag the detector reports the release as unhandled, since onFling is not
            // overridden. So in the centered modes, a release inside the content snaps whichever
            // item's region covers the view center.
            if (!handled) {
                if (mode == Mode.CENTER_TO_LEFT || mode == Mode.CENTER_TO_RIGHT) {
                    //选中
                    for (int i = 0; i < datas.size(); i++) {
                        ItemEntity entity = datas.get(i);
                        if (entity.region.contains((int) pointFCenter.x, (int) pointFCenter.y)&& rectScrollContent.contains(event.getX(),event.getY())) {
                            Rect rect = entity.region.getBounds();
                            onHorFling(pointFCenter.x - (rect.left + (rect.right - rect.left) / 2), i);
                            Log.i("mydata",""+i);
                            Log.i("mydata","包含:"+rect+",point:"+event.getX()+","+event.getY()+",rectScroll:"+rectScrollContent+", pointCenter:("+(int)pointFCenter.x+","+(int)pointFCenter.y+")");
                            return true;
                        }

                        Log.i("mydata","不包含:"+entity.region.getBounds()+",point:"+event.getX()+","+event.getY()+",rectScroll:"+rectScrollContent+", pointCenter:("+(int)pointFCenter.x+","+(int)pointFCenter.y+")");
                    }
                }
            }
        }
        return handled;
    }

    private GestureDetector gestureDetector = new GestureDetector(getContext(),
            new GestureDetector.SimpleOnGestureListener() {


                @Override
                public boolean onDown(MotionEvent e) {
                    if(rectScrollContent.contains(e.getX(),e.getY())){   //控制有效区域内滑动
                        // Asking the parent not to intercept keeps an enclosing scroller from
                        // taking the horizontal drag; the scroll clamps hand control back at
                        // either end.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }

                    return false;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    // Only mostly horizontal moves scroll the chart. distanceX is the previous x
                    // minus the current one, so a finger moving 12 px right gives -12 and a dx of
                    // +12.
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        onHorScroll(-distanceX);
                        return true;
                    }
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }


                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // A tap inside any item's region selects it and, in the centered modes, slides
                    // it to the center.
                    for (int i = 0; i < datas.size(); i++) {
                        ItemEntity entity = datas.get(i);
                        if (entity.region.contains((int) e.getX(), (int) e.getY())) {

                            Rect rect = entity.region.getBounds();
                            onHorFling(pointFCenter.x - (rect.left + (rect.right - rect.left) / 2), i);
                            Log.i("mydata","i:"+i);
                            return true;
                        }
                    }
                    return false;
                }


            });

    /**
     * 滑动
     *
     * @param dx
     */
    private void onHorScroll(float dx) {
        switch (mode) {
            case CENTER_TO_RIGHT:
                scrollCenterToRightMode(dx);
                break;

            case CENTER_TO_LEFT:
                scrollCenterToLeftMode(dx);
                break;

            case LEFT:
                srcollLeftMode(dx);
                break;

            case RIGHT:
                scrollRightMode(dx);
                break;
        }
        compute();
        invalidate();
    }


    /**
     * 居中到左的模式
     *
     * @param dx
     */
    private void scrollCenterToLeftMode(float dx) {
        // Keeps offsetX between 0 and boundaryValueX - startPoint.x; on hitting either end the
        // parent may intercept again, so an outer scroller can continue the drag.
        if (startPoint.x + offsetX + dx < startPoint.x) {
            offsetX = 0;
            getParent().requestDisallowInterceptTouchEvent(false);
        } else if (startPoint.x + offsetX + dx > boundaryValueX) {
            offsetX = (int) (boundaryValueX - startPoint.x);
            getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            // Compound assignment narrows to int, so an offsetX of 10 and a dx of 2.7 give 12.
            offsetX += dx;

        }
    }

    /**
     * 居中到右的模式
     *
     * @param dx
     */
    private void scrollCenterToRightMode(float dx) {
        // Keeps offsetX between boundaryValueX - startPoint.x and 0, the range
        // computeCenterToRight allows; reaching either end releases the parent again.
        if (startPoint.x + offsetX + dx < boundaryValueX) {
            offsetX = (int) -(startPoint.x - boundaryValueX);
            getParent().requestDisallowInterceptTouchEvent(false);
        } else if (startPoint.x + offsetX + dx > startPoint.x) {
            offsetX = 0;
            getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            offsetX += dx;
        }
    }

    /**
     * 右模式
     *
     * @param dx
     */
    private void scrollRightMode(float dx) {
        // Same clamp as the center-to-left mode, using the limit computeRight derived from the
        // last item's LEFT-mode start.
        if (startPoint.x + offsetX + dx < startPoint.x) {
            offsetX = 0;
            getParent().requestDisallowInterceptTouchEvent(false);
        } else if (startPoint.x + offsetX + dx > boundaryValueX) {
            offsetX = (int) (boundaryValueX - startPoint.x);
            getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            offsetX += dx;

        }
    }

    /**
     * 左模式
     *
     * @param dx
     */
    private void srcollLeftMode(float dx) {
        // Same clamp as the center-to-right mode, using the limit computeLeft derived from the
        // last item's RIGHT-mode start.
        if (startPoint.x + offsetX + dx < boundaryValueX) {
            offsetX = (int) -(startPoint.x - boundaryValueX);
            getParent().requestDisallowInterceptTouchEvent(false);
        } else if (startPoint.x + offsetX + dx > startPoint.x) {
            offsetX = 0;
            getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            offsetX += dx;
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        // The listener is stored as a raw type, so onSelected receives the ItemEntity at the
        // chosen index.
        this.onItemSelectedListener = onItemSelectedListener;
    }


    /**
     * Both callbacks fire only when a centering animation ends without being cancelled: onSelected
     * every time, and onLoadMore at most once until addData rearms it.
     */
    public interface OnItemSelectedListener<T>{
         void onSelected(T t,int index);
         void onLoadMore();
    }
}
