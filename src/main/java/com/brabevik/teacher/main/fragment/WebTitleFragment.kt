/*
 * Shows one web page under a toolbar whose title and URL come from the fragment's arguments.
 * getInstance packs both into the arguments Bundle, and loadWeb reads them back after the view is
 * created. A progress indicator is shown before the load and hidden by the WebViewClient when a
 * page finishes. The toolbar's back button pops the hosting activity's fragment back stack.
 */
package com.brabevik.teacher.main.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseFragment
import com.brabevik.teacher.main.presenter.MinePresenter

class WebTitleFragment : BaseFragment<MinePresenter>() {

    companion object{
        /**
         * Building the fragment through this method is what puts the "url" and "title" keys in
         * place; loadWeb unwraps arguments with !!, so a fragment built without them throws.
         */
        fun getInstance(url:String,title:String): WebTitleFragment {
            val fragment= WebTitleFragment()
            val bundle= Bundle()
            bundle.putString("url",url)
            bundle.putString("title",title)
            fragment.arguments=bundle
            return fragment
        }
    }

    override fun getPresenter(): MinePresenter = MinePresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view=inflater.inflate(R.layout.fragment_web_title, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadWeb()
    }

    private fun loadWeb() {
        // The title TextView is found inside the included toolbar view, using the id from
        // com.luck.picture.lib's R.
        requireView().findViewById<View>(R.id.toolbar).findViewById<TextView>(com.luck.picture.lib.R.id.toolbar_title).text=arguments!!.getString("title")
        requireView().findViewById<View>(R.id.toolbar).findViewById<ImageView>(R.id.back).setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }
        showProgress()
        // A null "url" skips loading, but the progress shown just above then stays visible,
        // because only onPageFinished hides it.
        arguments!!.getString("url")?.let { requireView().findViewById<WebView>(R.id.web_view).loadUrl(it) }
        //设置WebView的相关属性
        requireView().findViewById<WebView>(R.id.web_view).settings.javaScriptEnabled=true
        requireView().findViewById<WebView>(R.id.web_view).settings.domStorageEnabled=true//启用DOM
        requireView().findViewById<WebView>(R.id.web_view).webViewClient = object : WebViewClient() {

            // Runs for every page that finishes, including redirects and links followed inside the
            // view, and logs each URL at error level under the tag "==".
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                if (url != null) {
                    Log.e("==", url)
                }

                hideProgress()
            }

        }
    }
}
