/*
 * Loads a student's basic info and contract details for StudentBasicInfoFragment. Each method runs
 * its API call on the io scheduler and delivers on the Android main thread. It registers the
 * subscription through addDisposable and hands the response's data field to the matching fragment
 * callback. The second argument to subscribe is RxJava's error consumer, here a plain BaseConsumer
 * on the same view.
 */
package com.brabevik.teacher.student.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.StudentBasicInfo
import com.brabevik.teacher.entity.StudentInfo
import com.brabevik.teacher.student.fragment.StudentBasicInfoFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BasicInfoPresenter : BasePresenter<StudentBasicInfoFragment>() {
    /**
     * The token comes from the caller, unlike the presenters that read AppCach.token themselves.
     */
    fun getBasicInfo( token:String,studentId: String){
        addDisposable(RetrofitManager.getInstance().Apiservice().getStudentBasicInfo(token,studentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseConsumer<BaseEntity< StudentBasicInfo>>(view){
                override fun onSuccess(t: BaseEntity<StudentBasicInfo>?) {
                    super.onSuccess(t)
                    // t!! throws if the response is null; data is passed on as it is.
                    view.getInfoSuccess(t!!.data)
                }
            },BaseConsumer(view))
        )
    }

    /**
     * Contracts come from the doDetail endpoint and arrive as a StudentInfo.
     */
    fun getContracts(token: String,studentId:String){
        addDisposable(RetrofitManager.getInstance().Apiservice().doDetail(token,studentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseConsumer<BaseEntity<StudentInfo>>(view){
                override fun onSuccess(t: BaseEntity<StudentInfo>?) {
                    super.onSuccess(t)
                    view.getContractsSuccess(t!!.data)
                }
            },BaseConsumer(view))
        )
    }
}
