/*
 * Shows a bottom dialog with a title bar (cancel, title, OK) above five NumberPicker columns, all
 * of which start hidden. setItems fills each column with its items' getShowText strings and keeps
 * the arrays. On OK, picked() maps each wheel's index back to an item and hands all five to the
 * callback. The constructor makes the window transparent, anchored to the bottom and full-width.
 * Which columns show follows the last setItems call.
 */
package com.brabevik.teacher.wheel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * A column given null items is hidden, and its item in the callback is null. The setters may be
 * called before or after show().
 */
public class ColumnWheelDialog<T0 extends IWheel, T1 extends IWheel, T2 extends IWheel, T3 extends IWheel, T4 extends IWheel> extends Dialog {

    public interface OnClickCallBack<T0, T1, T2, T3, T4> {
        /**
         * Gets the picked item of each column; returning true keeps the dialog open.
         */
        boolean callBack(View v, T0 item0, T1 item1, T2 item2, T3 item3, T4 item4);
    }

    private final TextView cancelTv;
    private final TextView titleTv;
    private final TextView okTv;
    private final NumberPicker[] pickers = new NumberPicker[5];
    /**
     * The arrays are kept per column so that a wheel's value, which is an index, picks the item; a
     * null entry marks an unused column.
     */
    private final IWheel[][] items = new IWheel[5][];

    public ColumnWheelDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        cancelTv = text(bar, 0);
        // Only the title gets weight 1, so it takes the space between the two buttons.
        titleTv = text(bar, 1);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextColor(Color.parseColor("#333333"));
        okTv = text(bar, 0);
        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < pickers.length; i++) {
            pickers[i] = new NumberPicker(context);
            pickers[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            pickers[i].setVisibility(View.GONE);
            wheels.addView(pickers[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(wheels);
        setContentView(root);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView text(LinearLayout bar, float weight) {
        TextView tv = new TextView(getContext());
        int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#08AAA4"));
        // Weight 0 keeps the view's natural width; any other weight uses width 0, so the weight
        // alone decides the width.
        bar.addView(tv, new LinearLayout.LayoutParams(weight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return tv;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    public void setCancelButton(String text, final View.OnClickListener listener) {
        cancelTv.setText(text);
        cancelTv.setOnClickListener(v -> {
            // The dialog closes before the listener runs; with a null listener the button only
            // closes it.
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void setOKButton(String text, final OnClickCallBack<T0, T1, T2, T3, T4> callBack) {
        okTv.setText(text);
        okTv.setOnClickListener(v -> {
            // The casts are unchecked: each item is whatever was passed to setItems, so a wrong
            // type fails only where the callback uses it. callBack is called on every click, so it
            // must not be null.
            if (!callBack.callBack(v, (T0) picked(0), (T1) picked(1), (T2) picked(2), (T3) picked(3), (T4) picked(4))) {
                dismiss();
            }
        });
    }

    public void setItems(IWheel[] items0, IWheel[] items1, IWheel[] items2, IWheel[] items3, IWheel[] items4) {
        IWheel[][] columns = {items0, items1, items2, items3, items4};
        for (int i = 0; i < columns.length; i++) {
            items[i] = columns[i];
            NumberPicker picker = pickers[i];
            if (columns[i] == null) {
                picker.setVisibility(View.GONE);
                continue;
            }
            String[] texts = new String[columns[i].length];
            for (int j = 0; j < texts.length; j++) {
                texts[j] = columns[i][j].getShowText();
            }
            // The old texts go first, so that a shorter or longer list fits the new range.
            picker.setDisplayedValues(null);
            picker.setMinValue(0);
            // An empty array gives a maximum of -1, which NumberPicker rejects with an exception.
            picker.setMaxValue(texts.length - 1);
            picker.setDisplayedValues(texts);
            picker.setVisibility(View.VISIBLE);
        }
    }

    public void setSelected(int index0, int index1, int index2, int index3, int index4) {
        int[] indexes = {index0, index1, index2, index3, index4};
        for (int i = 0; i < indexes.length; i++) {
            // Each index is applied, even to hidden columns, and NumberPicker clamps it to the
            // column's current range; before setItems that range is the picker's default.
            pickers[i].setValue(indexes[i]);
        }
    }

    private IWheel picked(int column) {
        // Example: for items {A, B, C} with the wheel on 2, this returns C; an unused column gives
        // null.
        return items[column] == null ? null : items[column][pickers[column].getValue()];
    }
}
