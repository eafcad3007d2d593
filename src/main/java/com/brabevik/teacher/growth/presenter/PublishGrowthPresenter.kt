/*
 * Uploads images and publishes a growth record for PublishGrowthActivity. The two upload methods
 * each wrap a File as an image/png part in a one-entry map and post it with AppCach.token. They
 * differ only in which view callback receives the returned ImageItem, and their failures are also
 * forwarded to view.uploadFail. publish posts a prebuilt RequestBody and, on success, notifies the
 * view, shows a toast and finishes the activity. All requests run on the IO scheduler and report
 * on the main thread.
 */
package com.brabevik.teacher.growth.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.ImageItem
import com.brabevik.teacher.growth.PublishGrowthActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.HashMap

import okhttp3.MediaType
import okhttp3.RequestBody

class PublishGrowthPresenter:BasePresenter<PublishGrowthActivity>() {
    /***
     * 上传视频首图
     */
    fun uploadVideoImage(img:File) {
        var map: MutableMap<String, RequestBody> = HashMap()
        val body = RequestBody.create(
            MediaType.parse("image/png"),
            img)
        // The map key embeds a filename parameter after the field name. For a file named cover.jpg
        // it becomes file"; filename="cover.jpg.png, so .png is appended even when the name
        // already has an extension.
        map.put("file\"; filename=\""+img.getName()+".png", body)
        addDisposable(RetrofitManager.getInstance().Apiservice().sendImage(AppCach.token,map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :BaseConsumer<BaseEntity<ImageItem>>(getView()){
                override fun onSuccess(t: BaseEntity<ImageItem>) {
                    super.onSuccess(t)
                    getView().uploadVideoImageSuccess(t.data)
                }
            },object :BaseConsumer<Throwable>(getView()){
                override fun onFail(msg: String) {
                    super.onFail(msg)
                    // After the base handling runs, the failure message is also forwarded to
                    // uploadFail.
                    view.uploadFail(msg)
                }
            }))
    }

    /***
     * 上传成长记录
     */
    fun publish(requestBody:RequestBody) {
        addDisposable(RetrofitManager.getInstance().Apiservice().doRecordAdd(AppCach.token,requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :BaseConsumer<BaseEntity<Any>>(getView()){
                override fun onSuccess(t: BaseEntity<Any>) {
                    super.onSuccess(t)
                    // The view is notified and shown the toast before finish is called.
                    view.publishSuccess()
                    view.showToast("发布成功")
                    view.finish()
                }
            },BaseConsumer<Throwable>(getView())))
    }

    /**
     * 上传图片
     *
     * @param img 图片
     */
    fun uploadImage(img: File) {
        var map: MutableMap<String, RequestBody> = HashMap()
        val body = RequestBody.create(
            MediaType.parse("image/png"),
            img)
        // This builds the same key as uploadVideoImage; only the success callback differs.
        map.put("file\"; filename=\""+img.getName()+".png", body)
        addDisposable(RetrofitManager.getInstance().Apiservice().sendImage(AppCach.token,map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :BaseConsumer<BaseEntity<ImageItem>>(getView()){
                override fun onSuccess(t: BaseEntity<ImageItem>) {
                    super.onSuccess(t)
                    view.uploadImageSuccess(t.data)
                }
            },object :BaseConsumer<Throwable>(getView()) {
                override fun onFail(msg: String) {
                    super.onFail(msg)
                    view.uploadFail(msg)
                }
            }))
    }
}
