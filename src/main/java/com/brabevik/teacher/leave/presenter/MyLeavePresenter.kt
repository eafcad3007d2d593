/*
 * Requests one page of the teacher's own leave records for MyLeaveFragment, optionally narrowed by
 * dates and class. The list is delivered on the main thread.
 */
package com.brabevik.teacher.leave.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.MyLeaveEntity
import com.brabevik.teacher.leave.fragment.MyLeaveFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyLeavePresenter : BasePresenter<MyLeaveFragment>() {


    /**
     * page is a String and the three filters are nullable. All four are forwarded unchanged, so
     * callers decide the page numbering and whether a filter is sent as null.
     */
    fun getLeaveList(page: String, startDay: String?, endDay: String?, classId: String?) {
        addDisposable(RetrofitManager.getInstance()
                .Apiservice()
                .doTeacherQjList(
                        AppCach.token,
                        AppCach.teacherID,
                        page,
                        startDay,
                        endDay,
                        classId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<List<MyLeaveEntity>>>(view) {
                    override fun onSuccess(t: BaseEntity<List<MyLeaveEntity>>?) {
                        super.onSuccess(t)
                        // The page's list is passed on as received; this presenter keeps no paging
                        // state between calls.
                        view.getListSuccess(t!!.data)
                    }

                }, object : BaseConsumer<Throwable>(view) {

                })
        )
    }
}
