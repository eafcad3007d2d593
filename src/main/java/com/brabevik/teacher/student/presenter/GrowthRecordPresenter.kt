/*
 * Fetches one page of a student's growth records. The results go to
 * GrowthRecordFragment.getListSuccess on the main thread, and the subscription is tracked with
 * addDisposable.
 */
package com.brabevik.teacher.student.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.GrowthRecord
import com.brabevik.teacher.student.fragment.GrowthRecordFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GrowthRecordPresenter : BasePresenter<GrowthRecordFragment>() {

    /**
     * The page number is a String passed to the API unchanged, and the token is read from
     * AppCach.token at call time rather than taken from the caller.
     */
    fun getRecordList(studentId:String,page:String){
        addDisposable(RetrofitManager.getInstance().Apiservice().getStudentGrowthRecordList(AppCach.token,studentId,page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseConsumer<BaseEntity<List<GrowthRecord>>>(view){
                override fun onSuccess(t: BaseEntity<List<GrowthRecord>>?) {
                    super.onSuccess(t)
                    // t!! throws on a null response, and the data list goes to the fragment as is,
                    // possibly null.
                    view.getListSuccess(t!!.data)
                }
            },BaseConsumer(view))
        )
    }
}
