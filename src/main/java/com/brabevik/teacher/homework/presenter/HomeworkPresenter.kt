/*
 * Loads the data behind HomeworkActivity: summary statistics for one class over a date range, the
 * teacher's class list, and homework items filtered by a request body. Each call sends
 * AppCach.token and AppCach.teacherID, subscribes on io, delivers on the main thread and registers
 * with addDisposable. None shows a progress indicator, and errors fall to BaseConsumer.
 */
package com.brabevik.teacher.homework.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.HomeworkClassItem
import com.brabevik.teacher.entity.HomeworkItem
import com.brabevik.teacher.entity.HomeworkStastic
import com.brabevik.teacher.homework.HomeworkActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class HomeworkPresenter : BasePresenter<HomeworkActivity>() {


    /**
     * startDate and endDate go to the server exactly as given; their format is up to the caller.
     */
    fun getHomeWorkTabData(classId: String, startDate: String, endDate: String) {

        addDisposable(RetrofitManager.getInstance().Apiservice().getHomeworkTabData(AppCach.token, AppCach.teacherID, classId, startDate, endDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<HomeworkStastic>>(view) {
                    override fun onSuccess(t: BaseEntity<HomeworkStastic>) {
                        super.onSuccess(t)
                        view.getTabSuccess(t.data)
                    }
                }, object : BaseConsumer<Throwable>(view) {

                })
        )
    }

    fun getClassList() {
        addDisposable(RetrofitManager.getInstance().Apiservice().doClassInfo(AppCach.token, AppCach.teacherID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<List<HomeworkClassItem>>>(view) {
                    override fun onSuccess(t: BaseEntity<List<HomeworkClassItem>>?) {
                        super.onSuccess(t)
                        view.getClassListSuccess(t!!.data)
                    }

                }, object : BaseConsumer<Any>(view) {
                }
                )
        )
    }

    /**
     * first is not sent to the server; it is handed back with the result unchanged so the view
     * knows which kind of call the result answers.
     */
    fun getHomeworkList(body: RequestBody, first: Boolean) {
        addDisposable(RetrofitManager.getInstance().Apiservice().getHomeworkList(AppCach.token, AppCach.teacherID, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<List<HomeworkItem>?>>(view) {
                    override fun onSuccess(t: BaseEntity<List<HomeworkItem>?>?) {
                        super.onSuccess(t)
                        // The list type is nullable, so a response without data reaches the view
                        // as null, not as an empty list; t!! still throws if the envelope itself
                        // is null.
                        view.getHomeworkListSuccess(t!!.data, first)
                    }

                }, object : BaseConsumer<Any>(view) {
                }
                )
        )
    }
}
