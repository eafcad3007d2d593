/*
 * Asks the API for one teacher's details, sending the cached token and the given id, and passes
 * the response's data field to TeacherDetailActivity through getInfoSuccess.
 */
package com.brabevik.headmaster.teacherabout.presenter

import com.brabevik.headmaster.entity.TeacherDetailEntity
import com.brabevik.headmaster.teacherabout.TeacherDetailActivity
import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TeacherDetailPresenter : BasePresenter<TeacherDetailActivity>() {


    fun getTeacherInfo(teacherId: String){
        // The call runs on an IO thread and its result arrives on the main thread, so the view can
        // update widgets. addDisposable keeps the subscription, and a plain BaseConsumer handles
        // errors.
        addDisposable(RetrofitManager.getInstance().Apiservice().getTeacherInfo(AppCach.token,teacherId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseConsumer<BaseEntity<TeacherDetailEntity>>(view){
                    override fun onSuccess(t: BaseEntity<TeacherDetailEntity>?) {
                        super.onSuccess(t)
                        view!!.getInfoSuccess(t!!.data)
                    }
                },BaseConsumer<Any>(view)))

    }
}
