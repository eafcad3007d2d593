/*
 * Presenter for UserInfoActivity that runs three profile requests: uploading an avatar image,
 * saving edited info, and fetching the teacher's details. Each method builds an RxJava chain that
 * does the network call on the io scheduler and delivers results on the Android main thread. Each
 * subscription is registered with addDisposable, and each success is reported back through the
 * attached view.
 */
package com.brabevik.teacher.main.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.ImageItem
import com.brabevik.teacher.entity.UserInfoEntity
import com.brabevik.teacher.main.UserInfoActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody

class UserInfoPresenter : BasePresenter<UserInfoActivity>(){

    //上传图片
    fun uploadAvatar(map: Map<String, RequestBody>) {
        // The auth token is read from AppCach when the call is made, so it must be set beforehand.
        // The map of RequestBody parts is passed to sendImage unchanged. The second BaseConsumer
        // is the onError consumer of subscribe, so failures also go to the same view.
        addDisposable(RetrofitManager.getInstance().Apiservice().sendImage(AppCach.token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<ImageItem>>(view){
                    override fun onSuccess(t: BaseEntity<ImageItem>?) {
                        super.onSuccess(t)
                        // Calls super first so BaseConsumer's shared success handling runs, then
                        // hands only the response's data, the ImageItem, to the activity.
                        view!!.uploadSuccess(t!!.data)
                    }

                }
                        ,BaseConsumer<Any>(view)
                ))
    }

    //编辑保存
    fun saveInfo(requestBody: RequestBody){
        addDisposable(RetrofitManager.getInstance().Apiservice().uploadMyImg(AppCach.token, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<Any>>(view){
                    override fun onSuccess(t: BaseEntity<Any>?) {
                        super.onSuccess(t)
                        // Only a completion signal reaches the view, because the response is typed
                        // Any and its data is not used.
                        view!!.saveSuccess()
                    }

                }
                        ,BaseConsumer<Any>(view)
                ))
    }

    //获取用户详情
    fun getUserInfo(){
        // Progress is shown before subscribing. It is hidden in onSuccess just before the details
        // are delivered.
        view!!.showProgress()
        // Both the token and the teacher ID are read from AppCach at the moment of the call.
        addDisposable(RetrofitManager.getInstance().Apiservice().doDetailInfo(AppCach.token, AppCach.teacherID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<UserInfoEntity>>(view){
                    override fun onSuccess(t: BaseEntity<UserInfoEntity>?) {
                        super.onSuccess(t)
                        view!!.hideProgress()
                        view!!.getInfoSuccess(t!!.data)
                    }

                }
                        ,BaseConsumer<Any>(view)
                ))
    }
}
