/*
 * Shows a rounded box with a spinner and a message as a dialog, and keeps at most one such dialog
 * in a static field. showProgress first closes whatever dissmiss finds there, then builds,
 * configures, shows and stores a new one. dissmiss closes the dialog only if it is showing and
 * always clears the field, so calling it twice, or with nothing open, does nothing.
 */
package com.brabevik.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CustomProgress extends Dialog {

    private static CustomProgress dialog;

    public CustomProgress(Context context) {
        super(context);
    }

    /**
     * Closes the one already showing, if any, and shows a spinner with the message. Back cancels
     * it; a touch outside does not.
     */
    public static CustomProgress showProgress(Context context, CharSequence message, DialogInterface.OnCancelListener cancelListener) {
        dissmiss();
        dialog = new CustomProgress(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // This is 16dp in pixels; the box uses twice that on its left and right.
        int padding = (int) (16 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        TextView messageTv = new TextView(context);
        messageTv.setTextColor(Color.WHITE);
        messageTv.setPadding(0, padding / 2, 0, 0);
        messageTv.setText(message);
        box.addView(messageTv);

        dialog.setContentView(box);
        // The transparent window background leaves only the rounded box visible, over a light 0.2
        // dim.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.2f);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // The listener runs only when the dialog is cancelled with back, not when dissmiss closes
        // it.
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    public static void dissmiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
