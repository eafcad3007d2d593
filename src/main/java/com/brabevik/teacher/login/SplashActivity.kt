/*
 * Splash screen shown at launch. On first use, tracked by the "isNewApp" preference, it shows a
 * dialog that cannot be dismissed and must be either declined, which closes the app screen, or
 * accepted, which saves the flag and continues to init. init wires the skip button and the ad
 * image, loads the stored image when a teacherId exists and starts a three-second countdown. Both
 * the countdown's end and the skip button call jump, which opens GuideActivity or LoginActivity by
 * the "isFirst" preference and finishes. The countdown subscription is kept in disponsable so
 * onDestroy can stop it.
 */
package com.brabevik.teacher.login

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.brabevik.teacher.MyApplication
import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseActivity
import com.brabevik.teacher.main.WebActivity
import com.brabevik.teacher.utils.SpUtils

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : BaseActivity() {
    // Countdown subscription from countDown, disposed in onDestroy.
    private var disponsable: Disposable? = null

    private val url = "http://docs.example/apk/protocol2021.html"
    private val urlPrivacy = "http://docs.example/apk/privacy2021.html"

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing key counts as true, so a fresh install always sees the dialog first.
        val isNewApp = SpUtils.getInstance(this).getBool("isNewApp", true)
        if (isNewApp) {
            showNewDialog()
        } else {
            init()
        }
    }

    private fun showNewDialog() {
        val dialog = Dialog(this, R.style.dialog)
        dialog.setContentView(R.layout.dialog_show_new)
        // Neither tapping outside nor Back closes it; the user must press one of the two buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()

        val tv_content = dialog.findViewById<TextView>(R.id.tv_content)
        val builder = SpannableStringBuilder()
        val demo = "请您务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款，包括但不限于：为了向您提供交易相关基本功能，我们会收集、使用必要的信息。你可阅读《星课用户协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”接受我们的服务。";

        builder.append(demo)

        // The first 《 starts the agreement title; the span covers 8 characters, exactly 《星课用户协议》
        // with both brackets, so editing demo means updating this length.
        val agreementStart = demo.indexOf("《")
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(
                    Intent(
                        MyApplication.context,
                        WebActivity::class.java
                    ).putExtra("title", "用户协议")
                        .putExtra("url", url)
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Links are drawn orange with no underline.
                ds.color = resources.getColor(R.color.color_orange)
                ds.isUnderlineText = false
            }
        },
            agreementStart, agreementStart + 8, 0
        )

        // lastIndexOf finds the second bracket; 6 characters cover 《隐私政策》 including both brackets.
        val privacyStart = demo.lastIndexOf("《")
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(
                    Intent(
                        MyApplication.context,
                        WebActivity::class.java
                    ).putExtra("title", "隐私政策")
                        .putExtra("url", urlPrivacy)
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.color_orange)
                ds.isUnderlineText = false
            }
        },
            privacyStart, privacyStart + 6, 0
        )


        // LinkMovementMethod is what makes the ClickableSpans react to taps; the transparent
        // highlight hides the tap background.
        tv_content.movementMethod = LinkMovementMethod.getInstance()
        tv_content.setText(builder, TextView.BufferType.SPANNABLE)
        tv_content.highlightColor = ContextCompat.getColor(this, R.color.transparent)

        // Declining saves nothing, so the dialog appears again on the next launch.
        dialog.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dialog.dismiss()
            finish()
        }

        dialog.findViewById<View>(R.id.tv_sure)
            .setOnClickListener {
                dialog.dismiss()
                // Saved before init so later launches skip the dialog.
                SpUtils.getInstance(this).saveBool("isNewApp", false)
                init()
            }
    }

    private fun init() {
        continuBtn.setOnClickListener { jump() }
        /**
         * 设置启动页的广告图片
         */
        val teacherId = SpUtils.getInstance(this).getString("teacherId")
        val webSite = SpUtils.getInstance(this).getString("webSite")
        splashImg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The image opens webSite only when both webSite and teacherId are stored;
                // finishing afterwards triggers onDestroy, which stops the countdown.
                if (webSite.isNullOrEmpty() || teacherId.isNullOrEmpty())
                    return
                val uri = Uri.parse(webSite)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
                finish()
            }
        })
        val splashPPath = SpUtils.getInstance(this).getString("splashPPath")
        // With no stored image path the skip button is hidden, but the countdown still runs and
        // jumps.
        if(splashPPath.isNullOrEmpty()){
            continuBtn.visibility = View.INVISIBLE
        }else{
            continuBtn.visibility = View.VISIBLE
        }
        /**
         * 有 teacherId 的时候再显示广告图片
         */
        if (!teacherId.isNullOrEmpty()) {
            // Memory and disk caches are both skipped, so the image is fetched from splashPPath on
            // every launch.
            Glide.with(this).load(splashPPath)
                .skipMemoryCache(true)
                // 忽视内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                // 忽视所有缓存
                .into(splashImg)
        }
        countDown()
    }

    /**
     * 跳转页面
     */
    private fun jump() {
        // A missing "isFirst" counts as true and leads to the guide; this activity never writes
        // that key.
        if (SpUtils.getInstance(this).getBool("isFirst", true)) {
            startActivity(Intent(this, GuideActivity::class.java))
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
        finish()
    }

    private fun countDown() {
        // intervalRange(0, 4, 0, 1 s) emits 0, 1, 2, 3 at 0 to 3 s, so the button reads 跳过3, 跳过2,
        // 跳过1, 跳过0, then completion calls jump.
        disponsable = Flowable
            .intervalRange(0L, 4L, 0L, 1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { aLong -> continuBtn.setText("跳过" + (3 - aLong)) }
            .doOnComplete { jump() }
            .subscribe()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops a pending countdown from calling jump a second time after a skip or
        // an ad tap has already finished the screen.
        disponsable?.dispose()
    }
}
