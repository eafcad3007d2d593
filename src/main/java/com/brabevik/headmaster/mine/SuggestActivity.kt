/*
 * Collects user feedback: a row of tabs picks the feedback type, text fields hold the message and
 * contact, and a three-column grid holds up to three attached images. Images come from the camera
 * or gallery picker behind a permission-explanation dialog, and onActivityResult appends their
 * compressed paths to the grid adapter. On confirm, each grid path is uploaded through the
 * presenter, and getUploadSuccess collects the returned paths in picList. Once the collected count
 * matches the grid size, confirmData sends one JSON entity. Without images, confirm submits
 * straight away.
 */
package com.brabevik.headmaster.mine

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.brabevik.headmaster.adapter.SuggestAdapter
import com.brabevik.headmaster.entity.SuggestEntity
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.GridImageAdapter
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.entity.ImageItem
import com.brabevik.teacher.tools.GlideEngine
import com.brabevik.teacher.utils.FileUtils
import com.brabevik.teacher.utils.JsonToRequestBodyFactory
import com.brabevik.teacher.view.AlertChooser
import com.brabevik.teacher.view.FullyGridLayoutManager
import com.tbruyelle.rxpermissions.RxPermissions
import kotlinx.android.synthetic.main.activity_suggest.*
import java.io.File

class SuggestActivity : BaseView<SuggestPresenter>() {


    /**
     * Last picker result, handed back to the gallery as its preselection so it can tell earlier
     * picks from new ones.
     */
    private var imageSelectList: MutableList<LocalMedia> = ArrayList()
    /**
     * Compressed paths from the newest picker result, trimmed by position when a grid item is
     * deleted.
     */
    private val imgPath = ArrayList<String>()
    /**
     * Server paths returned by finished uploads; its size compared with the grid's tells when
     * every upload has come back.
     */
    private val picList = ArrayList<String>(0)

    /**
     * Index of the selected tab, sent as feedbackType; starts at 0 to match the tab preselected in
     * initView.
     */
    private var callBackType: Int = 0
    private lateinit var adapter: SuggestAdapter
    /**
     * Add-image tile shown after the grid items; it is re-inflated whenever it is added again, so
     * its click listener must be set each time.
     */
    private lateinit var footer: View
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("意见反馈")
        initView()
    }

    override fun getLayoutId(): Int = R.layout.activity_suggest

    override fun getPresenter(): SuggestPresenter = SuggestPresenter()


    @SuppressLint("NotifyDataSetChanged")
    private fun initView() {
        // Tab 0 is marked selected here to agree with the default callBackType of 0.
        lin_tab.getChildAt(0).isSelected = true
        repeat(lin_tab.childCount) {
            lin_tab.getChildAt(it).setOnClickListener(MyTabClickListener(it))
        }
        confirm_btn.setOnClickListener { confirm() }

        adapter = SuggestAdapter(ArrayList())
        pic_recycle.adapter = adapter
        addFooter()

        footer.setOnClickListener {
            showAddPicDialog()
        }
        adapter.setOnItemChildClickListener { adapter, _, position ->
            this@SuggestActivity.adapter.data.removeAt(position)
            adapter.notifyDataSetChanged()
        }

        // Deleting an image frees a slot, so the add tile returns once fewer than three remain.
        // The footerLayoutCount check keeps a second tile from being added while one is still
        // shown.
        adapter.setOnItemChildClickListener { quickadapter, _, position ->
            if (position < imgPath.size) {
                imgPath.removeAt(position)
            }
            quickadapter.remove(position)
            if (quickadapter.data.size < 3) {
                if (adapter.footerLayoutCount == 0) {
                    addFooter()
                    footer.setOnClickListener { showAddPicDialog() }
                }
            }
        }
        pic_recycle.layoutManager = FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)

    }

    /**
     * Marks only the tapped child selected and stores its index. For example, tapping the third
     * tab sets callBackType to 2.
     */
    private fun initTab(index: Int) {
        callBackType = index
        repeat(lin_tab.childCount) {
            lin_tab.getChildAt(it).isSelected = it == index
        }
    }

    fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Android 13 (TIRAMISU) and newer use the image-specific media permission; older versions need
     * general external storage read access.
     */
    fun mediaReadPermission(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
    }

    /**
     * For either source, a held permission opens the picker at once. Otherwise a non-cancelable
     * explanation dialog comes first, and its positive button requests the permission through
     * RxPermissions. The picker opens, and the chooser closes, only when the request is granted.
     */
    private fun showAddPicDialog() {
        val builder = AlertChooser.Builder(this)
        builder.setNegativeItem("取消") { dialog -> dialog.dismiss() }
        builder.addItem("拍照") { dialog ->
                    if (hasPermission(Manifest.permission.CAMERA)) {
                        openCameraForFeedback()
                        dialog.dismiss()
                    } else {
                        AlertDialog.Builder(this)
                                .setTitle("相机权限说明")
                                .setMessage("用于在意见反馈中拍摄图片并上传，帮助我们定位与处理您的问题。\n\n我们不会将相机用于与意见反馈无关的用途。")
                                .setCancelable(false)
                                .setPositiveButton("去授权") { _, _ ->
                                    RxPermissions.getInstance(this)
                                            .request(Manifest.permission.CAMERA)
                                            .subscribe { granted -> if (granted == true) {
                                                openCameraForFeedback()
                                                dialog.dismiss()
                                            } }
                                }
                                .setNegativeButton("取消") { d, _ -> d.dismiss() }
                                .show()
                    }
                }
        builder.addItem("相册") { dialog ->
                    val permission = mediaReadPermission()
                    if (hasPermission(permission)) {
                        openGalleryForFeedback()
                        dialog.dismiss()
                    } else {
                        AlertDialog.Builder(this)
                                .setTitle("相册权限说明")
                                .setMessage("用于在意见反馈中从相册选择图片并上传，帮助我们定位与处理您的问题。\n\n我们不会将相册信息用于与意见反馈无关的用途。")
                                .setCancelable(false)
                                .setPositiveButton("去授权") { _, _ ->
                                    RxPermissions.getInstance(this)
                                            .request(permission)
                                            .subscribe { granted -> if (granted == true) {
                                                openGalleryForFeedback()
                                                dialog.dismiss()
                                            } }
                                }
                                .setNegativeButton("取消") { d, _ -> d.dismiss() }
                                .show()
                    }
                }
        builder.show()
    }

    /**
     * Takes one photo and compresses it into the app's image folder; files under 100 KB are left
     * uncompressed. Its result arrives through the same CHOOSE_REQUEST code as the gallery's.
     */
    fun openCameraForFeedback() {
        PictureSelector.create(this)
                .openCamera(1)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .compress(true)
                .synOrAsy(true)
                .compressSavePath(FileUtils.getImageSavePath(this))
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Lets the user pick one to three images, with cropping off and compression on. Passing
     * imageSelectList preselects the earlier picks, so the returned list holds those again along
     * with any new ones.
     */
    fun openGalleryForFeedback() {
        PictureSelector.create(this)
                .openGallery(1)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(3)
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
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(true)
                .selectionMedia(imageSelectList)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A canceled picker, or any other result code, leaves the grid unchanged.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // imageSelectList is handed back to the gallery as its preselection, so it is
                    // replaced by each new result, which holds those earlier picks again.
                    val earlier = imageSelectList.map { it.path }
                    imageSelectList.clear()
                    imageSelectList = PictureSelector.obtainMultipleResult(data)
                    imgPath.clear()
                    val localUrl = ArrayList<String>()
                    for (item in imageSelectList) {
                        // For example, with A and B picked before, a result of A, B and C appends
                        // only C.
                        if (item.path in earlier) continue
                        imgPath.add(item.compressPath)
                        localUrl.add(item.compressPath)
                    }
                    // Only the new picks are appended after the earlier ones in the grid.
                    adapter.addData(localUrl)
                    // Three images is the limit, so the add tile is hidden once the grid is full.
                    if (adapter.data.size >= 3)
                        adapter.removeFooterView(footer)
                }
            }
        }
    }

    /**
     * Holds the position of its tab so each child in the tab row reports its own index.
     */
    private inner class MyTabClickListener(var index: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            initTab(index)
        }

    }

    /**
     * Replaces the footer field with a fresh view and attaches it below the grid.
     */
    private fun addFooter() {
        footer = View.inflate(this, R.layout.add_pic_view, null)
        adapter.addFooterView(footer)
    }

    private fun confirm() {
        // An empty message stops submission with a toast; the contact field is not checked.
        if (content_et.text.toString().isEmpty()) {
            showToast("请填写问题或意见")
            return
        }
        if (adapter.data.isNotEmpty()) {
            Log.e("==", "==" + adapter.data.size)
            showProgress()
            // Uploads are started together; getUploadSuccess gathers their results and triggers
            // the actual submit. Paths of an attempt that failed are not counted again.
            picList.clear()
            for (item in adapter.data) {
                p.uploadImg(File(item))
            }
        } else {
            showProgress()
            confirmData()
        }
    }

    fun getUploadSuccess(data: ImageItem) {
        picList.add(data.path)
        Log.e("==", "picsize=" + picList.size)
        Log.e("==", "adaptersize=" + adapter.data.size)
        // Each finished upload adds one path, and the callback that makes the two counts equal
        // triggers the submit. For example, with three images, the third callback submits. If a
        // callback never arrives, the count stays short and nothing is sent.
        if (picList.size == adapter.data.size) {
            confirmData()
        }

    }

    /**
     * Builds the request from the current text fields, tab index and collected upload paths.
     */
    private fun confirmData() {

        val data = SuggestEntity()
        data.detail = content_et.text.toString()
        data.userId = AppCach.teacherID
        data.urlList = picList
        data.feedbackType = callBackType
        data.terminalType = 0
        data.mobile = qq_input.text.toString()
        // The entity is serialized to JSON before the next line clears picList. The request
        // therefore keeps the URLs even though urlList and picList are the same list.
        p.confrim(JsonToRequestBodyFactory.toJson(Gson().toJson(data)))
        picList.clear()
    }

    /**
     * Removes the path at the deleted position from imgPath.
     */
    private val onDeletePicClickListener = object : GridImageAdapter.onDeletePicClickListener {
        override fun onDeletePicClick(pos: Int) {
            imgPath.removeAt(pos)
        }

    }


}
