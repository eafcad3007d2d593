/*
 * Drives a SignActivity through three network calls: loading sign info, submitting a sign-in, and
 * loading the sign history for a date. Each call sends AppCach.token, runs on the io scheduler,
 * delivers its result on the main thread and is registered through addDisposable. A successful
 * sign-in immediately requests the sign info again, so the view gets the updated info after each
 * sign-in.
 */
package com.brabevik.teacher.other

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.SighInfoEntity
import com.brabevik.teacher.entity.SignHistory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody

class SighPresenter : BasePresenter<SignActivity>() {
    /**
     * Reads AppCach.token and AppCach.teacherID as they are when the call is made. On success the
     * response data goes straight to getSignInfoSuccess, and no progress indicator is shown for
     * this request.
     */
    fun getSighInfo() {
        addDisposable(RetrofitManager.getInstance().Apiservice().getSignInfo(AppCach.token, AppCach.teacherID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<SighInfoEntity>>(getView()) {
                    override fun onSuccess(response: BaseEntity<SighInfoEntity>?) {
                        super.onSuccess(response)
                        view.getSignInfoSuccess(response!!.data)
                    }
                }, BaseConsumer<BaseEntity<SighInfoEntity>>(view))
        )
    }

    fun sign(requestBody: RequestBody) {
        view.showProgress()
        addDisposable(RetrofitManager.getInstance().Apiservice().doSignIn(AppCach.token, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<Any>>(view) {
                    override fun onSuccess(response: BaseEntity<Any>?) {
                        super.onSuccess(response)
                        view.hideProgress()
                        // This starts a second request whose result arrives later on the main
                        // thread, so signSuccess runs first and getSignInfoSuccess runs afterwards
                        // with the refreshed info.
                        getSighInfo()
                        view.signSuccess()
                    }
                }, BaseConsumer<BaseEntity<Any>>(view))
        )
    }

    /**
     * The date string is passed unchanged to getSignListInfo. The progress shown here is hidden in
     * the success callback before the list reaches getHistorySuccess.
     */
    fun getSignHistoryRecord(date: String) {
        view.showProgress()
        addDisposable(RetrofitManager.getInstance().Apiservice().getSignListInfo(AppCach.token, AppCach.teacherID, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<List<SignHistory>>>(view) {
                    override fun onSuccess(response: BaseEntity<List<SignHistory>>?) {
                        super.onSuccess(response)
                        view.hideProgress()
                        view.getHistorySuccess(response!!.data)
                    }
                }, BaseConsumer<BaseEntity<List<SignHistory>>>(view))
        )
    }


}
