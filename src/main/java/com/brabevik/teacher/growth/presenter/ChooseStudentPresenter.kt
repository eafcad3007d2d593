/*
 * Loads data for the student picker: first the teacher's classes, then the students of one chosen
 * class. Both methods send AppCach.token and AppCach.teacherID. Each request runs on the IO
 * scheduler and delivers the unwrapped data list to the ChooseStudentActivity view on the main
 * thread. Errors go to a plain BaseConsumer bound to the same view.
 */
package com.brabevik.teacher.growth.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.ChooseStudentItem
import com.brabevik.teacher.entity.HomeworkClassItem
import com.brabevik.teacher.growth.ChooseStudentActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChooseStudentPresenter : BasePresenter<ChooseStudentActivity>() {


    /***
     * 获得班级列表
     */
    fun getClass_2() {
        addDisposable(RetrofitManager.getInstance().Apiservice().doClassInfo(AppCach.token,AppCach.teacherID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :BaseConsumer<BaseEntity<List<HomeworkClassItem>>>(getView()){
                override fun onSuccess(t: BaseEntity<List<HomeworkClassItem>>?) {
                    super.onSuccess(t)
                    // The non-null assertion means a null response throws here instead of reaching
                    // getClassSuccess.
                    getView().getClassSuccess(t!!.data)
                }
            },BaseConsumer<Throwable>(getView())))
    }

    /***
     * 获取班级学生名单
     */
    fun getStudentList(classId:String) {
        // classId is sent exactly as given, and the resulting list goes to getStudentSuccess.
        addDisposable(RetrofitManager.getInstance().Apiservice().doClassStudents(AppCach.token,AppCach.teacherID,classId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :BaseConsumer<BaseEntity<List<ChooseStudentItem>>>(getView()){
                override fun onSuccess(t: BaseEntity<List<ChooseStudentItem>>?) {
                    super.onSuccess(t)
                    getView().getStudentSuccess(t!!.data)
                }
            },BaseConsumer<Throwable>(getView())))
    }
}
