/*
 * Sends a suggestion for the attached view. An image file is uploaded through one Retrofit manager
 * and its result is handed back to the view, and the finished suggestion body is posted through a
 * second manager. Both calls run on the IO scheduler and report back on the main thread, and each
 * subscription is passed to addDisposable.
 */
package com.brabevik.headmaster.mine

import com.brabevik.http.BaseConsumer
import com.brabevik.http.BimsRetrofitManager
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.ImageItem

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

class SuggestPresenter : BasePresenter<SuggestActivity>() {

    fun uploadImg(img: File){
        val map = HashMap<String, RequestBody>()
        val requestBody = RequestBody.create(MediaType.parse("image/png"), img)
        // The key holds quote characters so that, once written into a quoted part name, it ends
        // the name as file and adds filename="<name>.png". The file keeps its own extension, so
        // photo.jpg is sent as photo.jpg.png.
        map.put("file\"; filename=\"${img.name}.png", requestBody)

        addDisposable(RetrofitManager.getInstance().Apiservice().sendImage(AppCach.token,map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseConsumer<BaseEntity<ImageItem>>(view){
                override fun onSuccess(t: BaseEntity<ImageItem>) {
                    super.onSuccess(t)
                    view.getUploadSuccess(t.data!!)
                }

            },object : BaseConsumer<Any>(view){

            })
        )
    }

    fun confrim(requestBody: RequestBody){
        addDisposable(BimsRetrofitManager.getInstance().Apiservice().doSuggestionUpload(AppCach.token,requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseConsumer<BaseEntity<Any>>(view){
                // On success the view hides its progress, shows a toast and closes, in that order.
                override fun onSuccess(t: BaseEntity<Any>) {
                    super.onSuccess(t)
                    view.hideProgress()
                    view.showToast("提交成功")
                    view.finish()
                }

            },object : BaseConsumer<Any>(view){

            })
        )
    }

}
