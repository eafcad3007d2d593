/*
 * Loads the list of detail entries for one of the teacher's leave records and hands it to
 * MyLeaveDetailActivity through getListSuccess.
 */
package com.brabevik.teacher.leave.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.MyLeaveDetailEntity
import com.brabevik.teacher.leave.MyLeaveDetailActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyLeaveDetailPresenter  : BasePresenter<MyLeaveDetailActivity>() {


    /**
     * leaveId is sent with the cached token only; the result is a list, unlike the single record
     * LeaveDetailPresenter receives.
     */
    fun getList(leaveId:String) {
        addDisposable(RetrofitManager.getInstance()
                .Apiservice()
                .getLeaveDetailList(
                       AppCach.token,
                       leaveId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<List<MyLeaveDetailEntity>>>(view) {
                    override fun onSuccess(t: BaseEntity<List<MyLeaveDetailEntity>>?) {
                        super.onSuccess(t)
                        // The !! assertion requires a non-null response, and the list reaches the
                        // view without filtering.
                        view.getListSuccess(t!!.data)
                    }

                }, object : BaseConsumer<Throwable>(view) {

                })
        )
    }
}
