package com.brabevik.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Reads the XML attributes, then lets the subclass create its paints; after every measure the
 * subclass lays its content out again for the measured size.
 */
public abstract class BaseView extends View {

    public BaseView(Context context) {
        this(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        init();
    }

    protected abstract void initAttrs(AttributeSet attrs);

    public abstract void init();

    protected abstract void initAfterMeasure();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        initAfterMeasure();
    }
}
