/*
 * Lets a teacher view their profile and replace the avatar image. On creation it requests the
 * profile, and getInfoSuccess fills in the avatar, sex, phone and introduction. Tapping the avatar
 * opens a camera-or-gallery chooser, where each choice is gated by a runtime permission and an
 * explanation dialog; the picked image comes back through onActivityResult and is only previewed.
 * Saving is a chain of callbacks: a changed avatar is uploaded first, uploadSuccess records the
 * returned path and sends the profile, and saveSuccess caches that path and closes the screen.
 */
package com.brabevik.teacher.main

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.TextView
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
import com.brabevik.teacher.main.presenter.UserInfoPresenter
import com.brabevik.teacher.tools.GlideEngine
import com.brabevik.teacher.utils.FileUtils
import com.brabevik.teacher.utils.PhoneFormat
import com.brabevik.teacher.utils.SpUtils
import com.brabevik.teacher.utils.ToJsonFactory
import com.brabevik.teacher.view.AlertChooser
import com.brabevik.teacher.view.CircleImageView
import com.tbruyelle.rxpermissions.RxPermissions
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody

class UserInfoActivity : BaseView<UserInfoPresenter>() {

    /**
     * Assigned only in onActivityResult, in the same branch that sets isChangeAvatar to true, so
     * save reads it only after a successful pick.
     */
    private lateinit var file: File
    /**
     * Decides in save whether an image upload must come before the profile save; nothing here sets
     * it back to false.
     */
    private var isChangeAvatar = false
    /**
     * Holds the latest picker result. It is handed back to the gallery so the previous choice
     * shows as selected, and element 0 is the image used.
     */
    private val imageSelectList: MutableList<LocalMedia> = mutableListOf()
    /**
     * Sent as src by uploadInfo. It starts as the loaded profile's pic, so saving without a new
     * photo resends the current avatar, and uploadSuccess replaces it with the uploaded image's
     * path.
     */
    private var avatarUrl = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The toolbar's action button starts the save chain.
        initToolbar("个人资料", "保存") {
            save()
        }
        initView()
    }

    private fun uploadImg(file: File) {
        val map = mutableMapOf<String, RequestBody>()

        val requestBody = RequestBody.create(MediaType.parse("image/png"), file)
        // The key closes the quoted part name and appends a filename attribute, so a multipart
        // header built as name="key" also carries the file's name.
        map.put("file\"; filename=\"" + file.name, requestBody)

        p.uploadAvatar(map)
    }


    private fun save() {
        // With a new photo, the profile is saved only later, from uploadSuccess, so that src holds
        // the uploaded path rather than the old one.
        if (isChangeAvatar) uploadImg(file) else uploadInfo()
    }

    private fun initView() {
        // The result arrives asynchronously through getInfoSuccess.
        p.getUserInfo()

        findViewById<CircleImageView>(R.id.avatar_iv).setOnClickListener {
            showPhotoDialog()
        }
    }

    override fun getPresenter(): UserInfoPresenter {
        return UserInfoPresenter()
    }

    /**
     * Only checks the current grant state; it never asks the user.
     */
    fun hasPermission(permission: String) = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    // 权限名随系统版本变化：Android 13+ 用 READ_MEDIA_IMAGES，旧版用 READ_EXTERNAL_STORAGE
    fun mediaReadPermission(): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.READ_EXTERNAL_STORAGE

    private fun showPhotoDialog() {
        val alertChooserBuilder = AlertChooser.Builder(this)
        alertChooserBuilder.setNegativeItem("取消") {
            it.dismiss()
        }
        alertChooserBuilder.addItem("拍照") {
            // If the permission is already granted, the camera opens at once; otherwise an
            // explanation comes first and the system request follows only when the user confirms.
            if (hasPermission(Manifest.permission.CAMERA)) {
                openCarmera()
                it.dismiss()
            } else {
                // The explanation cannot be dismissed by tapping outside it. If the user refuses
                // the system request, nothing opens and the chooser stays visible.
                AlertDialog.Builder(this@UserInfoActivity)
                    .setTitle("相机权限说明")
                    .setMessage("用于拍摄照片并设置/更新您的个人头像。\n\n我们不会将相机用于与头像设置无关的用途。")
                    .setCancelable(false)
                    .setPositiveButton("去授权") { _, _ ->
                        RxPermissions.getInstance(this@UserInfoActivity)
                            .request(Manifest.permission.CAMERA)
                            .subscribe { granted ->
                                if (granted == true) {
                                    openCarmera()
                                    // Here it is the chooser passed to addItem, not the
                                    // explanation dialog, and it closes only once the camera was
                                    // granted and opened.
                                    it.dismiss()
                                }
                            }
                    }
                    .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                    .show()
            }
        }
        alertChooserBuilder.addItem("相册") {
            // Resolved once, so the same permission name is both checked and requested.
            val perm = mediaReadPermission()
            if (hasPermission(perm)) {
                openGallery()
                it.dismiss()
            } else {
                AlertDialog.Builder(this@UserInfoActivity)
                    .setTitle("相册权限说明")
                    .setMessage("用于访问您的相册并选择图片，用于设置/更新您的个人头像。\n\n我们不会将相册信息用于与头像设置无关的用途。")
                    .setCancelable(false)
                    .setPositiveButton("去授权") { _, _ ->
                        RxPermissions.getInstance(this@UserInfoActivity)
                            .request(perm)
                            .subscribe { granted ->
                                if (granted == true) {
                                    openGallery()
                                    it.dismiss()
                                }
                            }
                    }
                    .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                    .show()
            }
        }
        alertChooserBuilder.show()
    }

    /**
     * The capture goes through a crop step that starts at 1:1 but allows free-style resizing, and
     * is then compressed into the app's image save path. The result returns under CHOOSE_REQUEST.
     */
    fun openCarmera() {
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .compress(true)
            .previewImage(true)
            .enableCrop(true)
            .synOrAsy(true)
            .compressSavePath(FileUtils.getImageSavePath(this))
            .glideOverride(160, 160)
            .withAspectRatio(1, 1)
            .freeStyleCropEnabled(true)
            .minimumCompressSize(100)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Exactly one image, with cropping off, so onActivityResult can only take the compressed copy
     * or the original path.
     */
    fun openGallery() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(1)
            .minSelectNum(1)
            .selectionMode(PictureConfig.SINGLE)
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
        // A cancelled pick or any other request code leaves the current avatar and isChangeAvatar
        // unchanged.
        if (resultCode == RESULT_OK &&
            requestCode == PictureConfig.CHOOSE_REQUEST) {
            isChangeAvatar = true
            // The list is cleared first so that element 0 is this pick and not an earlier one.
            imageSelectList.clear()
            imageSelectList.addAll(PictureSelector.obtainMultipleResult(data))
            // Use the compressed copy when one was produced, otherwise the cropped or the original path.
            file = if (imageSelectList[0].isCompressed) {
                File(imageSelectList[0].compressPath)
            } else if (imageSelectList[0].isCut) {
                File(imageSelectList[0].cutPath)
            } else {
                File(imageSelectList[0].path)
            }
            // This only previews the image locally; nothing is uploaded until the user saves.
            Glide.with(this)
                .load(file)
                .into(findViewById<CircleImageView>(R.id.avatar_iv))
        }
    }

    /**
     * Second step of the save chain: it runs after the avatar upload and immediately sends the
     * profile with the new path.
     */
    fun uploadSuccess(data: ImageItem) {
        avatarUrl = data.path
        uploadInfo()
    }

    private fun uploadInfo() {
        val map = hashMapOf<String, Any>()
        // The request carries the teacher's ID, the avatar path and the motto field.
        map["teacherId"] = AppCach.teacherID
        map["src"] = avatarUrl
        map["motto"] = ""

        val jsonString = ToJsonFactory.toJson(map)

        p.saveInfo(jsonString)
    }

    fun saveSuccess() {
        // avatarUrl is written to AppCach and stored under the "avatar" key before the screen
        // closes, so the new path is kept after this activity ends.
        showToast("保存成功")
        AppCach.avatar = avatarUrl
        SpUtils.getInstance(this).saveString("avatar", avatarUrl)
        finish()
    }

    fun getInfoSuccess(data: UserInfoEntity) {
        avatarUrl = data.pic
        Glide.with(this)
            .load(data.pic)
            .placeholder(R.mipmap.teacher_icon_woman)
            .into(findViewById<CircleImageView>(R.id.avatar_iv))
        // Only 0 shows female (女). Any other value, for example 1 or 2, shows male (男).
        if (data.sex == 0) {
            findViewById<TextView>(R.id.sex_tv).text = "女"
        } else {
            findViewById<TextView>(R.id.sex_tv).text = "男"
        }
        findViewById<TextView>(R.id.phone_tv).text = PhoneFormat.format(data.mobile)
        findViewById<TextView>(R.id.introduce_tv).text = data.briefIntroduction
    }
}
