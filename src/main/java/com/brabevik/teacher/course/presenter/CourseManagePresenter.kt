/*
 * Fetches one page of the school's course list using the cached token and school id. The request
 * runs on the io scheduler and delivers on the main thread. The subscription is kept through
 * addDisposable, and the page value is passed to the endpoint as a string.
 */
package com.brabevik.teacher.course.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.course.CourseManageActivity
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.CourseListItem

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CourseManagePresenter : BasePresenter<CourseManageActivity>() {
    /**
     * page is compared with the string "0" to mark the first page, so "0" gives true and "1" gives
     * false.
     */
    fun getCourseList(page: String) {
        addDisposable(
            RetrofitManager.getInstance()
                .Apiservice()
                .getCourseList(AppCach.token, AppCach.schoolId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<MutableList<CourseListItem>>>(view) {
                    override fun onSuccess(t: BaseEntity<MutableList<CourseListItem>>?) {
                        super.onSuccess(t)
                        // The data goes straight to the view, told whether it is the first page;
                        // paging is left to the activity.
                        view.getListSuccess(t!!.data, page == "0")
                    }
                }, BaseConsumer<BaseEntity<MutableList<CourseListItem>>>(view))
        )
    }
}
