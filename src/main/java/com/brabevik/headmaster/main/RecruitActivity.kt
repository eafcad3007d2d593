package com.brabevik.headmaster.main

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseActivity
import com.brabevik.teacher.utils.SpUtils
import kotlinx.android.synthetic.main.activity_recruit.*

class RecruitActivity : BaseActivity() {
    override fun getLayoutId(): Int =R.layout.activity_recruit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("招生数据")
        loadUrl()

    }

    // Loads the recruitment page with the stored schoolId and token as query parameters. The
    // progress shown here is hidden by the client below when the page finishes loading, so the
    // page is loaded once script, storage and the client are set.
    private fun loadUrl() {
       showProgress()
        val schoolId= SpUtils.getInstance(this).getString("schoolId")
        val token= SpUtils.getInstance(this).getString("token")
        web_view.settings.javaScriptEnabled=true
        web_view.settings.domStorageEnabled = true

        web_view.webViewClient = object :WebViewClient(){
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideProgress()
            }
        }
        web_view.loadUrl("https://teacher.example/#/recuruitData?schoolId=$schoolId&token=$token");
    }
}
