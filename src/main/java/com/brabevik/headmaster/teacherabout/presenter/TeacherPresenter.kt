/*
 * Loads one page of the current school's teacher list, optionally filtered by a keyword, and gives
 * the data list to TeacherActivity through getListSuccess. The call runs on an IO thread, its
 * result arrives on the main thread, and the subscription goes to addDisposable.
 */
package com.brabevik.headmaster.teacherabout.presenter

import com.brabevik.headmaster.entity.TeacherListEntity
import com.brabevik.headmaster.teacherabout.TeacherActivity
import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TeacherPresenter : BasePresenter<TeacherActivity>() {


    fun getTeacherList(page: String,keyWord: String){
        // The API takes token, school id, keyword and page in that order, which is not this
        // method's page-then-keyword order, so the two strings must not be swapped here.
        addDisposable(RetrofitManager.getInstance().Apiservice().getTeacherList(AppCach.token, AppCach.schoolId, keyWord, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseConsumer<BaseEntity<MutableList<TeacherListEntity>>>(view){
                   override fun onSuccess(t: BaseEntity<MutableList<TeacherListEntity>>?) {
                        super.onSuccess(t)
                        view!!.getListSuccess(t!!.data)
                    }

                },BaseConsumer<Any>(view)))
    }
}
