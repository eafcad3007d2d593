/*
 * Backs the leave application screen. One call loads the teacher's classes for a date range, and
 * the other submits the application. Each builds its request from the cached token and teacher ID,
 * runs it on the IO scheduler, delivers results on the Android main thread, and passes the
 * subscription to addDisposable. Submission also drives the progress indicator and closes the
 * screen on success.
 */
package com.brabevik.teacher.leave.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.LeaveClassInfo
import com.brabevik.teacher.leave.ApplyLeaveActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class ApplyLeavePresenter : BasePresenter<ApplyLeaveActivity>() {

    /**
     * Both date strings are forwarded unchanged; this method checks neither their format nor that
     * start precedes end.
     */
    fun getClassInfoOnTime(startDate: String, endDate: String) {
        addDisposable(RetrofitManager.getInstance()
                .Apiservice()
                .doClassTask(
                        AppCach.token,
                        AppCach.teacherID,
                        startDate,
                        endDate
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<List<LeaveClassInfo>>>(view) {
                    override fun onSuccess(t: BaseEntity<List<LeaveClassInfo>>?) {
                        super.onSuccess(t)
                        // The !! assertion requires a non-null response, and the data list goes to
                        // the view unchanged.
                        view.getInfoSuccess(t!!.data)

                    }

                }, object : BaseConsumer<Throwable>(view) {

                }
                )
        )
    }

    fun confrimLeave(requestBody: RequestBody) {
        // Progress appears before the request is built; the success branch below hides it.
        view.showProgress()
        addDisposable(RetrofitManager.getInstance()
                .Apiservice()
                .doApply(
                        AppCach.token,
                        AppCach.teacherID,
                        requestBody
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<Any>>(view) {
                    override fun onSuccess(t: BaseEntity<Any>?) {
                        super.onSuccess(t)
                        // Progress is hidden and the toast posted before finish() closes the
                        // activity.
                        view.hideProgress()
                        view.showToast("提交成功")
                        view.finish()
                    }

                    // A failed response (this hook) and a thrown error (the second consumer) both
                    // reach confirmFail, so the view sees the same failure callback either way.
                    override fun onFail(msg: String?) {
                        super.onFail(msg)
                        view.confirmFail()
                    }
                }, object : BaseConsumer<Throwable>(view) {
                    override fun onFail(msg: String?) {
                        super.onFail(msg)
                        view.confirmFail()

                    }
                }
                )
        )
    }
}
