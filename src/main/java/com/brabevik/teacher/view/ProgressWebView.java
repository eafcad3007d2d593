/*
 * Builds a WebView with JavaScript and DOM storage turned on and a 3dp horizontal progress bar
 * laid over its top edge. The chrome client drives that bar from the load progress. It also passes
 * page titles and file-chooser requests to whatever observer and listener are set at that moment,
 * so the setters may be called after construction. canBack lets a screen's back handling step
 * through the page history first.
 */
package com.brabevik.teacher.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * Links open inside the view. The page title and file inputs are handed to the screen through the
 * observer and the listener.
 */
public class ProgressWebView extends WebView {

    public interface TitleChangeObserver {
        void onTitleChange(String title);
    }

    public interface OnShowFileChooserListener {
        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    private final ProgressBar progressBar;
    private TitleChangeObserver titleChangeObserver;
    private OnShowFileChooserListener onShowFileChooserListener;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // WebView is an AbsoluteLayout, so these params pin the bar at x 0, y 0 across the full
        // width.
        addView(progressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides at 100 and appears again when the next load reports less.
                progressBar.setVisibility(newProgress == 100 ? GONE : VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // With no observer set, the title is dropped.
                if (titleChangeObserver != null) {
                    titleChangeObserver.onTitleChange(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning false, which also happens when no listener is set, tells WebView that
                // no chooser is open. A listener that returns true must answer filePathCallback
                // itself.
                return onShowFileChooserListener != null
                        && onShowFileChooserListener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });
    }

    public void setTitleChangeObserver(TitleChangeObserver titleChangeObserver) {
        this.titleChangeObserver = titleChangeObserver;
    }

    public void setOnShowFileChooserListener(OnShowFileChooserListener onShowFileChooserListener) {
        this.onShowFileChooserListener = onShowFileChooserListener;
    }

    /**
     * Goes back one page if there is one and returns false; true means the screen itself may go
     * back.
     */
    public boolean canBack() {
        // When there is history, one page back is loaded, and false stops the screen from closing.
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }
}
