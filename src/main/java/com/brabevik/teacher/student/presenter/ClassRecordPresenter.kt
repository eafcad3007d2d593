/*
 * Fetches a student's class-record list on the io scheduler. It delivers the data field on the
 * main thread to ClassRecordFragment.getListSuccess and tracks the subscription with
 * addDisposable.
 */
package com.brabevik.teacher.student.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.ClassRecord
import com.brabevik.teacher.student.fragment.ClassRecordFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ClassRecordPresenter : BasePresenter<ClassRecordFragment>() {


    /**
     * The caller supplies the token.
     */
    fun getRecordList(token: String,studentId: String){
        addDisposable(RetrofitManager.getInstance().Apiservice().getClassRecordList(token,studentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseConsumer<BaseEntity<List<ClassRecord>>>(view){
                override fun onSuccess(t: BaseEntity<List<ClassRecord>>?) { //上课记录
                    super.onSuccess(t)
                    // A null response throws at t!!.
                    view.getListSuccess(t!!.data)
                }
            },BaseConsumer(view))
        )
    }
}
