/*
 * Shows the teacher's profile screen and lets the user replace the avatar, then save it. On
 * creation the presenter loads the user info, and getInfoSuccess fills the views and seeds
 * avatarUrl with the current picture. Tapping the avatar opens a camera or gallery chooser, with a
 * permission request first if needed. The picked image comes back in onActivityResult, which sets
 * file and isChangeAvatar. Saving either uploads that file first, with uploadSuccess then storing
 * the returned path and posting the info, or posts the info at once. saveSuccess then caches the
 * avatar URL and closes the screen.
 */
package com.brabevik.teacher.main

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.entity.ImageItem
import com.brabevik.teacher.entity.UserInfoEntity
import com.brabevik.teacher.main.presenter.TUserInfoPresenter
import com.brabevik.teacher.tools.GlideEngine
import com.brabevik.teacher.utils.FileUtils
import com.brabevik.teacher.utils.PhoneFormat
import com.brabevik.teacher.utils.SpUtils
import com.brabevik.teacher.utils.ToJsonFactory
import com.brabevik.teacher.view.AlertChooser
import com.tbruyelle.rxpermissions.RxPermissions

import java.io.File
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_tmine.*

import okhttp3.MediaType
import okhttp3.RequestBody

class TMineActivity : BaseView<TUserInfoPresenter>() {

    /**
     * Assigned in onActivityResult right after isChangeAvatar becomes true, and save reads it only
     * when that flag is set.
     */
    private lateinit var file: File
    private var isChangeAvatar = false
    private val imageSelectList = mutableListOf<LocalMedia>()
    /**
     * Holds the current picture URL from getInfoSuccess, and uploadSuccess replaces it with the
     * uploaded path. It is the value that uploadInfo sends and saveSuccess caches.
     */
    private var avatarUrl = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_tmine
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The toolbar's action button triggers save.
        initToolbar("个人资料", "保存",View.OnClickListener { save() })
        initView()
    }

    private fun uploadImg(file: File) {
        val map: MutableMap<String, RequestBody> = HashMap()
        val image_file = RequestBody.create(MediaType.parse("image/png"), file)
        map["file\"; filename=\"" + file.name] = image_file
        p.uploadAvatar(map)
    }

    /**
     * With a new avatar, the info post waits for the upload, because uploadSuccess calls
     * uploadInfo once the server returns the path. Otherwise the info is posted with the avatarUrl
     * loaded by getInfoSuccess.
     */
    private fun save() {
        if(isChangeAvatar) {
            uploadImg(file)
        }else {
            uploadInfo()
        }
    }

    private fun initView() {
        // The result arrives in getInfoSuccess.
        p.getUserInfo()
        avatar_iv.setOnClickListener { showPhotoDialog() }
    }

    override fun getPresenter(): TUserInfoPresenter? {
        return TUserInfoPresenter()
    }

    fun hasPermission(permission:String):Boolean{
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun mediaReadPermission() : String{
        // Android 13 (TIRAMISU) and later ask for the image-only media permission instead of the
        // general storage read permission.
        return if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
    }

    private fun showPhotoDialog() {
        val builder = AlertChooser.Builder(this)
        builder.setNegativeItem("取消") {
            it.dismiss()
        }
        builder.addItem("拍照") {
            // With the permission already granted, the camera opens at once. Otherwise an
            // explanation dialog appears, and the system request only happens after the user taps
            // its positive button.
            if(hasPermission(Manifest.permission.CAMERA)){
                openCarmera()
                it.dismiss()
            }else{
                AlertDialog.Builder(this)
                    .setTitle("相机权限说明")
                    .setMessage("用于拍摄照片并设置/更新您的个人头像。\n" +
                            "\n" +
                            "我们不会将相机用于与头像设置无关的用途。")
                    .setCancelable(false)
                    .setPositiveButton("去授权") { _, _ ->
                        RxPermissions.getInstance(this).request(Manifest.permission.CAMERA).subscribe{ granted ->
                            if(granted == true){
                                // Reached only when the permission is granted. On refusal nothing
                                // happens and the chooser stays open.
                                openCarmera()
                                it.dismiss()
                            }
                        }
                    }
                    .setNegativeButton("取消") { dialogInterface, _ -> dialogInterface.dismiss() }
                    .show()
            }

        }
        builder.addItem("相册") {
            // Resolved once, so the check and the later request use the same permission.
            val mediaReadPermission = mediaReadPermission()
            if(hasPermission(mediaReadPermission)){
                openGallery()
                it.dismiss()
            }else{
                AlertDialog.Builder(this)
                    .setTitle("相册权限说明")
                    .setMessage("用于访问您的相册并选择图片，用于设置/更新您的个人头像。\n" +
                            "\n" +
                            "我们不会将相册信息用于与头像设置无关的用途。")
                    .setCancelable(false)
                    .setPositiveButton("去授权") { _, _ ->
                        RxPermissions.getInstance(this).request(mediaReadPermission).subscribe{ granted ->
                            if(granted == true){
                                openGallery()
                                it.dismiss()
                            }
                        }
                    }
                    .setNegativeButton("取消") { dialogInterface, _ -> dialogInterface.dismiss() }
                    .show()
            }
        }
        builder.show()
    }

    /**
     * Takes a photo, lets the user crop it to a resizable square and compresses it. It uses the
     * same request code as the gallery, so onActivityResult handles both paths.
     */
    fun openCarmera(){
        PictureSelector.create(this@TMineActivity)
            .openCamera(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
            .compress(true)
            .previewImage(true)// 是否可预览图片
            .enableCrop(true)// 是否裁剪
            .synOrAsy(true)//同步true或异步false 压缩 默认同步
            .compressSavePath(FileUtils.getImageSavePath(this))//压缩图片保存地址
            .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
            .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Picks exactly one image with cropping off, and the previous pick is pre-selected through
     * imageSelectList.
     */
    fun openGallery(){
        PictureSelector.create(this@TMineActivity)
            .openGallery(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
            .maxSelectNum(1)
            .minSelectNum(1)
            .selectionMode(PictureConfig.SINGLE)
            .previewImage(true)
            .isCamera(false)
            .isZoomAnim(true)
            .enableCrop(false)
            .compress(true)
            .synOrAsy(true)//同步true或异步false 压缩 默认同步
            .compressSavePath(FileUtils.getImageSavePath(this))//压缩图片保存地址
            .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
            .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
            .hideBottomControls(false)
            .isGif(true)
            .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
            .circleDimmedLayer(false)// 是否圆形裁剪
            .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
            .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
            .openClickSound(true)// 是否开启点击声音
            .selectionMedia(imageSelectList) //保存上一次选择的图片
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }






    /**
     * Camera and gallery results both arrive here with PictureConfig.CHOOSE_REQUEST. Cancelled or
     * unrelated results leave the state unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST){
            isChangeAvatar = true
            imageSelectList.clear()
            val selectList = PictureSelector.obtainMultipleResult(data)
            imageSelectList.addAll(selectList)

            // Only the first item is used, which matches the single-selection setup.
            val media = imageSelectList[0]
            // Images under 100 KB are not compressed, so the cropped or else the original path is
            // used for them.
            file = if (media.isCompressed) {
                //压缩图
                File(media.compressPath)
            } else if (media.isCut) {
                File(media.cutPath)
            } else {
                //原图地址
                File(media.path)
            }

            // Previews the local file in the avatar view before anything is uploaded.
            Glide.with(this)
                .load(file)
                .into(avatar_iv)
        }
    }

    /**
     * Runs after a successful avatar upload. The server path replaces avatarUrl and the profile is
     * then posted, continuing the chain started in save.
     */
    fun uploadSuccess(data: ImageItem) {
        avatarUrl = data.path
        uploadInfo()
    }

    /**
     * Sends the teacher id, the avatar URL and an empty motto as JSON, and the result arrives in
     * saveSuccess.
     */
    private fun uploadInfo(){
        val map : MutableMap<String,String> = HashMap()
        map["teacherId"] = AppCach.teacherID
        map["src"] = avatarUrl
        map["motto"] = ""
        val params = ToJsonFactory.toJson(map)
        p.saveInfo(params)
    }

    fun saveSuccess() {
        showToast("保存成功")
        // Updates the in-memory cache and also stores the URL in shared preferences under the key
        // avatar.
        AppCach.avatar = avatarUrl
        SpUtils.getInstance(this).saveString("avatar", avatarUrl)
        finish()
    }

    /**
     * 用户信息返回
     */
    fun getInfoSuccess(data: UserInfoEntity) {
        // Seeds avatarUrl so that saving without a new picture keeps the current one.
        avatarUrl = data.pic
        Glide.with(this).load(data.pic).placeholder(R.mipmap.teacher_icon_woman).into(avatar_iv)
        // Any value other than 0 is shown as male.
        if(data.sex == 0){
            sex_tv.text = "女"
        }else{
            sex_tv.text = "男"
        }
        phone_tv.text = PhoneFormat.format(data.mobile)
        introduce_tv.text = data.briefIntroduction
        school_tv.text = data.schoolName
        // Status codes outside "0" to "5" leave the text as it was.
        when(data.status) {
            "0"->status_tv.text = "试用期"
            "1"->status_tv.text = "转正失败"
            "2"->status_tv.text = "正式教师"
            "3"->status_tv.text = "停薪留职"
            "4"->status_tv.text = "主动离职"
            "5"->status_tv.text = "被解聘"
        }
    }

}
