/*
 * Loads one leave record's detail and posts an approval of it for the cached teacher. Both calls
 * run on the IO scheduler, report back on the main thread and register their subscription through
 * addDisposable. The detail fetch feeds getInfoSuccess. On success, approval notifies the view,
 * hides progress, shows a toast and finishes the activity.
 */
package com.brabevik.teacher.leave.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.LeaveDetailEntity
import com.brabevik.teacher.leave.LeaveDetaiActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class LeaveDetailPresenter : BasePresenter<LeaveDetaiActivity>() {


    /**
     * Only the token and leaveId are sent; unlike agreeLeave, this request does not include the
     * teacher ID.
     */
    fun getRelationAndInfo(leaveId: String) {
        addDisposable(RetrofitManager.getInstance()
                .Apiservice()
                .getLeaveDetail(
                        AppCach.token,
                        leaveId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<LeaveDetailEntity>>(view) {
                    override fun onSuccess(t: BaseEntity<LeaveDetailEntity>?) {
                        super.onSuccess(t)
                        view.getInfoSuccess(t!!.data)
                    }

                }, object : BaseConsumer<Throwable>(view) {

                })
        )
    }

    /**
     * The body goes out as the caller built it; this presenter adds only the token and teacher ID.
     */
    fun agreeLeave(body: RequestBody) {
        view.showProgress()
        addDisposable(RetrofitManager.getInstance()
                .Apiservice()
                .agreeLeave(
                        AppCach.token,
                        AppCach.teacherID,
                        body
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<Any>>(view) {
                    override fun onSuccess(t: BaseEntity<Any>?) {
                        super.onSuccess(t)
                        // agreeSuccess runs before finish(), so the view can react while it is
                        // still open.
                        view.agreeSuccess()
                        view.hideProgress()
                        view.showToast("成功")
                        view.finish()
                    }

                }, object : BaseConsumer<Throwable>(view) {

                })
        )
    }
}
