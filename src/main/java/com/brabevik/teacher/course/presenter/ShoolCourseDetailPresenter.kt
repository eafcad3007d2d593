/*
 * Fetches one school course's detail by id with the cached token and hands it to
 * SchoolCourseDetailActivity.getInfoSuccess on the main thread. Progress is shown before the
 * request is sent. On success it is hidden before the view is filled.
 */
package com.brabevik.teacher.course.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.course.SchoolCourseDetailActivity
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.SchoolCourseDetailEntity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShoolCourseDetailPresenter : BasePresenter<SchoolCourseDetailActivity>() {
    fun getInfo(courseId: String) {
        view.showProgress()
        addDisposable(
            RetrofitManager.getInstance()
                .Apiservice()
                .getSchoolCourseDetail(AppCach.token, courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<SchoolCourseDetailEntity>>(view) {
                    // super.onSuccess runs first, then progress is hidden, and only then is the
                    // entity's data handed to the view.
                    override fun onSuccess(t: BaseEntity<SchoolCourseDetailEntity>?) {
                        super.onSuccess(t)
                        view.hideProgress()
                        view.getInfoSuccess(t!!.data)
                    }
                }, BaseConsumer<BaseEntity<SchoolCourseDetailEntity>>(view))
        )
    }
}
