/*
 * Sends a caller-built password request to the API and reports the result back to SetPwdActivity.
 * confrm shows progress, runs the call on the IO scheduler, delivers results on the main thread
 * and registers the subscription through addDisposable.
 */
package com.brabevik.teacher.login.presenterImpl

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.login.SetPwdActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class SetPwdPresenter : BasePresenter<SetPwdActivity>(){

    fun confrm(requestBody: RequestBody) {
        view!!.showProgress()
        addDisposable(RetrofitManager.getInstance().Apiservice()
            .doPassword(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseConsumer<BaseEntity<String>>(view){
                // Only this success path hides the progress here; the second BaseConsumer passed
                // to subscribe is the error consumer.
                override fun onSuccess(s: BaseEntity<String>) {
                    view!!.hideProgress()
                    view!!.setPwdSuccess(s.data)
                }
            },BaseConsumer(view)))
    }
}
