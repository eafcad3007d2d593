/*
 * Uploads a prepared request body to one of two endpoints: uploadDataDm for a confirm or
 * uploadDataSupplyDm for a supply. Both report back through the same view.dmSuccess callback. Each
 * call shows progress before subscribing and hides it in onSuccess. The failure path goes to a
 * BaseConsumer built from the view.
 */
package com.brabevik.teacher.course.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.course.DmActivity
import com.brabevik.teacher.entity.BaseEntity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class DmPresenter : BasePresenter<DmActivity>() {
    fun confirmDm(requestBody: RequestBody) {
        // Progress is shown before the request is built, so it stays visible for the whole upload;
        // of the handlers shown here, only the success one hides it.
        view.showProgress()
        addDisposable(
            RetrofitManager.getInstance()
                .Apiservice()
                .uploadDataDm(AppCach.token, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<Any>>(view) {
                    override fun onSuccess(t: BaseEntity<Any>?) {
                        super.onSuccess(t)
                        view.hideProgress()
                        view.dmSuccess()
                    }
                }, BaseConsumer<BaseEntity<Any>>(view))
        )
    }

    /**
     * Differs from confirmDm only in the endpoint it calls.
     */
    fun supplyDm(requestBody: RequestBody) {
        view.showProgress()
        addDisposable(
            RetrofitManager.getInstance()
                .Apiservice()
                .uploadDataSupplyDm(AppCach.token, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<Any>>(view) {
                    override fun onSuccess(t: BaseEntity<Any>?) {
                        super.onSuccess(t)
                        view.hideProgress()
                        view.dmSuccess()
                    }
                }, BaseConsumer<BaseEntity<Any>>(view))
        )
    }
}
