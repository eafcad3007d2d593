/*
 * Shows the web site whose address is stored in SpUtils under "webSite", in a WebView with
 * JavaScript on and a blank toolbar title. Both the toolbar's left icon and the back key start
 * MainActivity and finish this screen.
 */
package com.brabevik.teacher.main

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseActivity
import com.brabevik.teacher.utils.SpUtils

class WebSiteActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_web_site
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    private fun init(){
        initToolbar("")
        // Going back always opens a MainActivity instead of returning to whatever screen started
        // this one.
        findViewById<View>(R.id.toolbar).findViewById<ImageView>(R.id.img_left).setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        val webSettings = findViewById<WebView>(R.id.web_view).settings
        webSettings.setJavaScriptEnabled(true)
        findViewById<WebView>(R.id.web_view).loadUrl(SpUtils.getInstance(this).getString("webSite"))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the back key is redirected; other keys go straight to the default handling.
        if (keyCode== KeyEvent.KEYCODE_BACK){
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }
}
