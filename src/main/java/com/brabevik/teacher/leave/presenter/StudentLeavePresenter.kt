/*
 * Follows the same paging and filter flow as MyLeavePresenter, but fetches the student leave list
 * through doStudentQjList for the cached teacher and feeds StudentLeaveFragment.
 */
package com.brabevik.teacher.leave.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.StudentLeaveEntity
import com.brabevik.teacher.leave.fragment.StudentLeaveFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class StudentLeavePresenter : BasePresenter<StudentLeaveFragment>() {


    /**
     * Arguments keep their order in the API call: page, start day, end day, class. Nullable
     * filters pass through as given.
     */
    fun getStudentLeaveList(page: String, startDay: String?, endDay: String?
                            , classId: String?) {
        // The subscription is registered with addDisposable as soon as it is created, as in the
        // other presenters here.
        addDisposable(RetrofitManager.getInstance()
                .Apiservice()
                .doStudentQjList(
                        AppCach.token,
                        AppCach.teacherID,
                        page,
                        startDay,
                        endDay,
                        classId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<List<StudentLeaveEntity>>>(view) {
                    // super.onSuccess runs first, then the list reaches getListSuccess; errors
                    // fall to the BaseConsumer<Throwable>, which has no overrides.
                    override fun onSuccess(t: BaseEntity<List<StudentLeaveEntity>>?) {
                        super.onSuccess(t)
                        view.getListSuccess(t!!.data)
                    }

                }, object : BaseConsumer<Throwable>(view) {

                })
        )
    }
}
