/*
 * Base class for screens. onCreate locks every subclass except CommentDialogActivity to portrait,
 * inflates the layout that getLayoutId returns, and then makes any return button close the screen.
 * initToolbar fills in the toolbar title and return button, and its three-argument form also adds
 * a labelled action. showToast, showProgress and hideProgress give subclasses shared ways to show
 * messages and a loading dialog.
 */
package com.brabevik.teacher.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.luck.picture.lib.R;
import com.brabevik.teacher.comment.CommentDialogActivity;
import com.brabevik.teacher.view.CustomProgress;

/**
 * Describe:页面基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    static {
        // The static block runs once when the class loads, before any subclass inflates a layout,
        // so vector drawables can be referenced from resources in every screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CommentDialogActivity keeps whatever orientation it declares; every other subclass is
        // forced to portrait.
        if(!(this instanceof CommentDialogActivity)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // back() must run after setContentView, because before inflation findViewById finds no
        // return button.
        setContentView(getLayoutId());
        back();
    }

    private void back() {
        // 页面自带的返回按钮
        View toolbarBtnReturn = findViewById(R.id.toolbar_btn_return);
        // A layout may have no return button; in that case no listener is attached.
        if(toolbarBtnReturn!=null){
            toolbarBtnReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public abstract int getLayoutId();

    /**
     * Finds the return button and title inside the toolbar view, not the whole screen. If the
     * layout has no toolbar, nothing is set and null is returned.
     */
    public View initToolbar(String title) {
        View toolbar = findViewById(R.id.toolbar);
        if(toolbar!=null) {
            View toolbarBtnReturn = toolbar.findViewById(R.id.toolbar_btn_return);
            TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
            toolbarTitle.setText(title);
            toolbarBtnReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        return toolbar;
    }



    /**
     * Expects a toolbar that holds a toolbar_tv_save text view; the text is set to save and clicks
     * go to listener.
     */
    public void initToolbar(String title, String save, View.OnClickListener listener) {
        View toolbar = initToolbar(title);
        TextView toolbarTvSave = toolbar.findViewById(R.id.toolbar_tv_save);
        toolbarTvSave.setText(save);
        toolbarTvSave.setOnClickListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void showToast(String code) {
        Toast.makeText(this, code, Toast.LENGTH_SHORT).show();
    }

    /**
     * Both helpers are static calls on CustomProgress, and hideProgress passes no dialog
     * reference, so it closes whatever CustomProgress is tracking.
     */
    public void showProgress() {
        CustomProgress.showProgress(this,"获取数据中...",null);
    }

    public void hideProgress() {
        CustomProgress.dissmiss();
    }
}
