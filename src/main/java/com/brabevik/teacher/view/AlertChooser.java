package com.brabevik.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AlertChooser extends Dialog {

    /**
     * Gets the chooser itself; it stays open until the listener dismisses it.
     */
    public interface OnItemClickListener {
        void onClick(AlertChooser dialog);
    }

    private AlertChooser(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> texts = new ArrayList<>();
        private final List<OnItemClickListener> listeners = new ArrayList<>();
        private String negativeText;
        private OnItemClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addItem(String text, OnItemClickListener listener) {
            texts.add(text);
            listeners.add(listener);
            return this;
        }

        public Builder setNegativeItem(String text, OnItemClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public AlertChooser show() {
            AlertChooser dialog = new AlertChooser(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int space = (int) (10 * context.getResources().getDisplayMetrics().density);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(space, space, space, space);
            LinearLayout group = group(root, space);
            for (int i = 0; i < texts.size(); i++) {
                if (i > 0) {
                    View line = new View(context);
                    line.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    group.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                }
                item(group, dialog, texts.get(i), listeners.get(i));
            }
            if (negativeText != null) {
                item(group(root, space), dialog, negativeText, negativeListener);
            }

            dialog.setContentView(root);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
            return dialog;
        }

        private LinearLayout group(LinearLayout root, int space) {
            LinearLayout group = new LinearLayout(context);
            group.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(space);
            group.setBackground(bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = root.getChildCount() > 0 ? space : 0;
            root.addView(group, lp);
            return group;
        }

        private void item(LinearLayout group, final AlertChooser dialog, String text, final OnItemClickListener listener) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setTextSize(16);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(dialog);
                }
            });
            group.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * context.getResources().getDisplayMetrics().density));
        }
    }
}
