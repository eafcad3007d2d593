/*
 * Greets the stored user, links four rows to data screens, and loads a script-driven web page
 * whose loading controls the progress indicator. initView calls showProgress first, and the
 * WebViewClient calls hideProgress from onPageFinished, so the indicator stays up until the page
 * reports that it has finished. The school id and token read from SpUtils are added to the page
 * address as query values.
 */
package com.brabevik.headmaster.main.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView

import com.brabevik.headmaster.main.EducationActivity
import com.brabevik.headmaster.main.FinanceActivity
import com.brabevik.headmaster.main.RecruitActivity
import com.brabevik.headmaster.main.StudentDataActivity
import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseFragment
import com.brabevik.teacher.main.presenter.MinePresenter
import com.brabevik.teacher.utils.SpUtils

class MainDataFragment : BaseFragment<MinePresenter>() {
    override fun getPresenter(): MinePresenter {
        return MinePresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_main_data, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
    private fun initView() {
        // Shown before the WebView starts loading. Only onPageFinished below hides it, so if that
        // callback never fires the indicator stays visible.
        showProgress()
        val headmasterName=view?.findViewById<TextView>(R.id.headmaster_name)
        // The non-null assertion throws if the layout has no headmaster_name view. The stored name
        // is joined to the greeting as it is, with no check.
        headmasterName!!.text ="Hi, "+SpUtils.getInstance(activity).getString("userName")
        view?.findViewById<LinearLayout>(R.id.education_data)
            ?.setOnClickListener {
                startActivity(Intent(activity, EducationActivity::class.java))
            }
        view?.findViewById<LinearLayout>(R.id.fina_data)
            ?.setOnClickListener {
                startActivity(Intent(activity, FinanceActivity::class.java))
            }
        view?.findViewById<LinearLayout>(R.id.student_data)
            ?.setOnClickListener {
                startActivity(Intent(activity, StudentDataActivity::class.java))
            }
        view?.findViewById<LinearLayout>(R.id.recuruit_data)
            ?.setOnClickListener {
                startActivity(Intent(activity, RecruitActivity::class.java))
            }


        val webView = view?.findViewById<WebView>(R.id.web_view)
        // Asserted non-null, so a layout without web_view crashes here. The later lines look the
        // view up again instead of reusing webView.
        val webSettings: WebSettings = webView!!.settings
        //让WebView支持JavaScript脚本
        webSettings.setJavaScriptEnabled(true)
        view?.findViewById<WebView>(R.id.web_view)?.setScrollContainer(false)
        // DOM storage lets the page's scripts use localStorage. Pages that depend on it can fail
        // to start when it is off.
        webView.settings.setDomStorageEnabled(true)
        view?.findViewById<WebView>(R.id.web_view)?.isVerticalScrollBarEnabled = false
        // The client has to be set before loadUrl so that onPageFinished is delivered for this
        // load. It can fire again if the page navigates, and each time it calls hideProgress
        // again.
        view?.findViewById<WebView>(R.id.web_view)?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Log.e("MainDataFragment", "onPageFinished url=$url")
                hideProgress()
            }
        }
        // This log line holds only the school id part of the address. The token is left out here
        // but is added to the real request below.
        Log.e("MainDataFragment", "napurl=" + "https://teacher.host.example/#/nav?schoolId="+ SpUtils.getInstance(activity).getString("schoolId"))
        val token = SpUtils.getInstance(activity).getString("token")
        // Both values sit after the # fragment marker, so the WebView does not send them to the
        // server in the request. The page's own scripts read them from the address instead.
        view?.findViewById<WebView>(R.id.web_view)
            ?.loadUrl("https://teacher.host.example/#/nav?schoolId="+ SpUtils.getInstance(activity).getString("schoolId")+"&token="+ token )
    }

}
