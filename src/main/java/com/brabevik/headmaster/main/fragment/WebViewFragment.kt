/*
 * A fragment whose whole view is one WebView that loads the address given to getInstance. The url
 * travels in the arguments bundle, which Android restores when the fragment is recreated, and
 * onCreateView reads it back under the same "url" key.
 */
package com.brabevik.headmaster.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

/**
 * 数据页的一个标签页：只有一个 WebView，加载传入的 H5 地址
 */
class WebViewFragment : Fragment() {

    companion object {
        /**
         * Create through this factory; a fragment built otherwise has no url argument, so nothing
         * is loaded.
         */
        fun getInstance(url: String): WebViewFragment {
            val fragment = WebViewFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val webView = WebView(inflater.context)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // 页面内的跳转留在本页的 WebView 里
        webView.webViewClient = WebViewClient()
        arguments?.getString("url")?.let { webView.loadUrl(it) }
        return webView
    }
}
