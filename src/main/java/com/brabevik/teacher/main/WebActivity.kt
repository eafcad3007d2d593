/*
 * Shows a web page in a ProgressWebView from intent extras and answers the page's file-input
 * requests with images picked from the gallery. init reads the extras, loads the url and sets the
 * toolbar title, either from the title extra or from the page's own title changes. It also
 * registers a file-chooser listener that stores the page's callback in mCallback and starts the
 * permission check. The permission check leads to the picker, and onActivityResult turns the
 * picked files into Uris for the page. The result, cancel and refusal paths each answer mCallback
 * once and then clear it, so the next file request can start fresh.
 */
package com.brabevik.teacher.main

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseActivity
import com.brabevik.teacher.tools.GlideEngine
import com.brabevik.teacher.utils.FileUtils
import com.brabevik.teacher.view.CircleImageView
import com.brabevik.teacher.view.ProgressWebView
import com.tbruyelle.rxpermissions.RxPermissions
import java.io.File

/**
 * 加载网页的Activity
 */
class WebActivity : BaseActivity() {
    /**
     * The page's pending file-input callback. It is set by the chooser listener and is null
     * whenever no request is waiting.
     */
    private var mCallback: ValueCallback<Array<Uri>>? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    /** 设置标题 */
    private fun setWebTitle(text: String) {
        val toolbar = initToolbar(text)
        toolbar?.findViewById<View>(R.id.img_left)?.setOnClickListener {
            // The left toolbar icon uses the superclass back handling only when the web view's
            // canBack() returns true; otherwise the tap does nothing.
            if (findViewById<ProgressWebView>(R.id.webView).canBack()) {
                super@WebActivity.onBackPressed()
            }
        }
    }

    private fun init() {
        val title = intent.getStringExtra("title")
        val url = intent.getStringExtra("url")
        val pic = intent.getStringExtra("pic")
        val schoolName = intent.getStringExtra("schoolName")
        val date = intent.getStringExtra("date")
        findViewById<ProgressWebView>(R.id.webView).loadUrl(url)
        // With no title extra, the toolbar follows the page: every title change rebuilds it
        // through setWebTitle.
        if (title.isNullOrEmpty()){
            findViewById<ProgressWebView>(R.id.webView).setTitleChangeObserver {
                setWebTitle(it)
            }
        }
        findViewById<ProgressWebView>(R.id.webView).setOnShowFileChooserListener(object : ProgressWebView.OnShowFileChooserListener{
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri?>?>,
                fileChooserParams: WebChromeClient.FileChooserParams
            ): Boolean {
                mCallback = filePathCallback as ValueCallback<Array<Uri>>
                openGalleryWithPermissionExplain()
                return true
            }
        })
        // An empty but non-null title does both: the observer is registered and the toolbar is
        // first built with "", then page titles replace it.
        title?.apply {
            setWebTitle(this)
        }
        // The bottom bar with school picture, name and date is shown only when pic is non-empty; a
        // missing or empty pic hides it.
        if (TextUtils.isEmpty(pic)){
            val llBottom = findViewById<LinearLayout>(R.id.ll_web_bottom)
            llBottom.visibility = View.GONE
        }else{
            Glide.with(this).load(pic).placeholder(R.mipmap.teacher_icon_woman).into(findViewById<CircleImageView>(R.id.school_pic))
            findViewById<TextView>(R.id.school_name).text = schoolName
            findViewById<TextView>(R.id.date_tv).text = date
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This check runs before the request code is looked at, so a non-OK result from any
        // request clears the pending callback.
        if (resultCode != RESULT_OK) {
            // Backing out of the gallery answers the pending chooser with null, so it can open again.
            mCallback?.onReceiveValue(null)
            mCallback = null
            return
        }

        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                // A picker result that arrives with no chooser waiting is dropped.
                if (mCallback == null) {
                    return
                }
                onActivityResultAboveL(data)
            }
            else -> {
            }
        }
    }

    /**
     * Each picked item becomes one Uri, and a compressed copy is preferred over the original. For
     * example, three picks of which two were compressed give three Uris, two of them pointing at
     * the compressed files. A null list from the picker reaches the page as null.
     */
    private fun onActivityResultAboveL(intent: Intent?) {
        val localMediaList = PictureSelector.obtainMultipleResult(intent)
        val results = localMediaList
            ?.map { media ->
                val path = if (media.isCompressed) media.compressPath else media.path
                getUriForFile(this, File(path))
            }
            ?.toTypedArray()

        mCallback?.onReceiveValue(results)
        mCallback = null
    }

    fun getUriForFile(context: Context, file: File): Uri {
        var fileUri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(
                context,
                context.packageName + ".fileprovider",
                file
            )
        } else {
            fileUri = Uri.fromFile(file)
        }
        return fileUri
    }

    private fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) ==
            PackageManager.PERMISSION_GRANTED
    }

    /**
     * Android 13 (TIRAMISU) and later use READ_MEDIA_IMAGES; older versions use
     * READ_EXTERNAL_STORAGE.
     */
    private fun mediaReadPermission(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
    }

    private fun openGalleryWithPermissionExplain() {
        val permission = mediaReadPermission()
        if (hasPermission(permission)) {
            openGallery()
            return
        }

        // The dialog is not cancelable, so only its two buttons can close it, and each of them
        // either continues to the picker or answers the pending callback.
        AlertDialog.Builder(this)
            .setTitle("相册权限说明")
            .setMessage("用于从相册选择图片并上传到网页表单。\n\n我们不会将相册信息用于与上传无关的用途。")
            .setCancelable(false)
            .setPositiveButton("去授权") { _, _ ->
                RxPermissions.getInstance(this)
                    .request(permission)
                    .subscribe { granted ->
                        if (granted == true) {
                            openGallery()
                        } else {
                            // Refused: the pending chooser is closed as on 取消.
                            mCallback?.onReceiveValue(null)
                            mCallback = null
                        }
                    }
            }
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
                mCallback?.onReceiveValue(null)
                mCallback = null
            }
            .show()
    }

    fun openGallery() {
        // The picker allows 1 to 9 images in multiple mode, with no camera and no cropping, and
        // compresses them into FileUtils.getImageSavePath. CHOOSE_REQUEST is the code that
        // onActivityResult matches.
        PictureSelector.create(this)
            .openGallery(1)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(9)
            .minSelectNum(1)
            .selectionMode(PictureConfig.MULTIPLE)
            .previewImage(true)
            .isCamera(false)
            .isZoomAnim(true)
            .enableCrop(false)
            .compress(true)
            .synOrAsy(true)
            .compressSavePath(FileUtils.getImageSavePath(this))
            .glideOverride(160, 160)
            .withAspectRatio(1, 1)
            .hideBottomControls(false)
            .isGif(true)
            .freeStyleCropEnabled(false)
            .circleDimmedLayer(false)
            .showCropFrame(false)
            .showCropGrid(false)
            .openClickSound(true)
            .minimumCompressSize(100)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }


    override fun onDestroy() {
        super.onDestroy()
        // The web view is destroyed after the base teardown when the activity ends.
        findViewById<ProgressWebView>(R.id.webView)?.destroy()
    }



}
