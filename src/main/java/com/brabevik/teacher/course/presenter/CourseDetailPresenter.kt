/*
 * Loads course detail records for a task id through two endpoints, getCourseDetail and
 * getAppointmentList, each sent with the cached token. Each request runs on the io scheduler,
 * delivers its result on the main thread and is registered with addDisposable. Both routes end in
 * the same view.getListSuccess, so the activity cannot tell from the callback which list it
 * received.
 */
package com.brabevik.teacher.course.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.course.CourseDetailActivity
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.CourseDetailDm

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CourseDetailPresenter : BasePresenter<CourseDetailActivity>() {
    fun getList(taskId: String) {
        addDisposable(
            RetrofitManager.getInstance()
                .Apiservice()
                .getCourseDetail(AppCach.token, taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<MutableList<CourseDetailDm>>>(view) {
                    // super.onSuccess runs BaseConsumer's own handling first; a second
                    // BaseConsumer built from the same view is passed as the error callback.
                    override fun onSuccess(t: BaseEntity<MutableList<CourseDetailDm>>?) {
                        super.onSuccess(t)
                        view.getListSuccess(t!!.data)
                    }
                }, BaseConsumer<BaseEntity<MutableList<CourseDetailDm>>>(view))
        )
    }

    /**
     * Has the same shape as getList but calls the appointment endpoint, and the results arrive as
     * the same CourseDetailDm list.
     */
    fun getAppointmentList(taskId: String) {
        addDisposable(
            RetrofitManager.getInstance()
                .Apiservice()
                .getAppointmentList(AppCach.token, taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<MutableList<CourseDetailDm>>>(view) {
                    override fun onSuccess(t: BaseEntity<MutableList<CourseDetailDm>>?) {
                        super.onSuccess(t)
                        view.getListSuccess(t!!.data)
                    }
                }, BaseConsumer<BaseEntity<MutableList<CourseDetailDm>>>(view))
        )
    }
}
