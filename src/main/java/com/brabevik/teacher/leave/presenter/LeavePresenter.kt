/*
 * Fetches the cached teacher's class list for LeaveActivity. The request runs on the IO scheduler
 * and the result is delivered on the main thread.
 */
package com.brabevik.teacher.leave.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.HomeworkClassItem
import com.brabevik.teacher.leave.LeaveActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LeavePresenter : BasePresenter<LeaveActivity>() {


    /**
     * Errors go to a BaseConsumer with no overrides, so only its default handling applies.
     */
    fun getClassList() {
        addDisposable(RetrofitManager.getInstance()
                .Apiservice()
                .doClassInfo(
                        AppCach.token,
                        AppCach.teacherID
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<List<HomeworkClassItem>>>(view) {
                    // Calling super first lets BaseConsumer's own success handling run before the
                    // data list, unchanged, reaches getClassListSuccess.
                    override fun onSuccess(t: BaseEntity<List<HomeworkClassItem>>?) {
                        super.onSuccess(t)
                        view.getClassListSuccess(t!!.data)
                    }

                },object : BaseConsumer<Throwable>(view) {

                })
        )
    }
}
