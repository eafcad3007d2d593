/*
 * Serves MonthFragment with per-month marks and with course lists for a time range. getMark
 * fetches a list of integers for a date and shows progress while it loads. Both course methods
 * fetch the same CouseInfo list shape and deliver it through getCourInfoSuccess, so the fragment
 * cannot tell which one answered. One course call identifies the requester by a passed teacher id,
 * the other by the cached school id. Every request runs on the IO scheduler and reports on the
 * main thread.
 */
package com.brabevik.teacher.main.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.CouseInfo
import com.brabevik.teacher.main.fragment.MonthFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MonthFragmentPresenter : BasePresenter<MonthFragment>() {

//获取标记

    fun getMark(
        token: String,
        teacherId: String,
        date: String
    ) {
        // Progress is hidden in the success hook only; the error path is handled by the plain
        // BaseConsumer.
        view?.showProgress()
        addDisposable(
            RetrofitManager.getInstance().Apiservice()
                .doDate(token, teacherId, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    object : BaseConsumer<BaseEntity<MutableList<Int>>>(view) {
                        override fun onSuccess(s: BaseEntity<MutableList<Int>>) {
                            view.hideProgress()
                            view.getMarkSuccess(s.data)
                        }
                    },
                    BaseConsumer(view)
                )
        )


    }


    fun getThisDayCourseInfo(
        token: String,
        teacherId: String,
        fromTime: String,
        toTime: String
    ) {
        // Credentials come from the caller, unlike getPThisDayCourseInfo, which reads them from
        // AppCach.
        addDisposable(
            RetrofitManager.getInstance().Apiservice()
                .doCallInfo(token, teacherId, fromTime, toTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    object : BaseConsumer<BaseEntity<MutableList<CouseInfo>>>(view) {
                        override fun onSuccess(s: BaseEntity<MutableList<CouseInfo>>) {
                            view?.getCourInfoSuccess(s.data)
                        }
                    },
                    BaseConsumer(view)
                )
        )

    }


    fun getPThisDayCourseInfo(
        fromTime: String,
        toTime: String
    ) {
        // Keyed by AppCach.schoolId rather than a teacher id, so the school id must be cached
        // before this runs.
        addDisposable(
            RetrofitManager.getInstance().Apiservice()
                .getPCourseInfo(
                    AppCach.token,
                    AppCach.schoolId, fromTime, toTime
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    object : BaseConsumer<BaseEntity<MutableList<CouseInfo>>>(view) {
                        override fun onSuccess(t: BaseEntity<MutableList<CouseInfo>>?) {
                            view?.getCourInfoSuccess(t!!.data)
                        }
                    },
                    BaseConsumer(view)
                )
        )

    }
}
