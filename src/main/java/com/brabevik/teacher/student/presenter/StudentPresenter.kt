/*
 * Loads a teacher's student list and class list from the API and passes each result to the
 * StudentListActivity view on the main thread. Each list has two variants. The plain one is keyed
 * by AppCach.teacherID, and the P-prefixed one is keyed by AppCach.schoolId through separate
 * endpoints. Both variants report to the same view callbacks. The two student-list methods share
 * one in-flight slot, so starting either cancels whichever list request is still pending. Every
 * request sends its errors to the second subscribe argument, a plain BaseConsumer(view).
 */
package com.brabevik.teacher.student.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.HomeworkClassItem
import com.brabevik.teacher.entity.StudentItem
import com.brabevik.teacher.student.StudentListActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class StudentPresenter :BasePresenter<StudentListActivity>(){

    // The student list request in flight: a newer one (a letter typed, a filter) disposes it, so
    // its older reply can't arrive last and overwrite the newer list.
    private var listRequest: Disposable? = null

    /**
     * Every filter argument, page included, goes to the endpoint unchanged as a string, along with
     * the cached token and teacher ID. The reply's data list goes to view.getStudentList.
     */
    fun getStudentList(classHour:String,age:String,classId:String,
                       bind:String,page:String,keyWord:String){

        // This is null on the first call, so the safe call does nothing. Otherwise it drops the
        // pending request of either list method before the new one starts.
        listRequest?.dispose()
        listRequest = RetrofitManager.getInstance()
            .Apiservice()
            .getStudentList(AppCach.token,AppCach.teacherID,classHour,age,classId,bind,page,keyWord)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseConsumer<BaseEntity<List<StudentItem>>>(view){

                override fun onSuccess(t: BaseEntity<List<StudentItem>>?) {
                    super.onSuccess(t)
                    view.getStudentList(t!!.data)
                }

            },BaseConsumer(view))
        addDisposable(listRequest)
    }

    //获取班级信息
    fun getClassList(){
        // This request is not held in listRequest, so repeated calls run side by side. Each reply
        // reaches getClassListSuccess in the order it arrives.
        addDisposable(
            RetrofitManager.getInstance()
                .Apiservice()
                .doClassInfo(AppCach.token,AppCach.teacherID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<List<HomeworkClassItem>>>(view){

                    override fun onSuccess(t: BaseEntity<List<HomeworkClassItem>>?) {
                        super.onSuccess(t)
                        view.getClassListSuccess(t!!.data)
                    }


                },BaseConsumer(view))
        )
    }

    /**
     * This works like getStudentList but sends AppCach.schoolId instead of teacherID to
     * getPStudentList. It shares listRequest, so it also cancels a pending getStudentList.
     */
    fun getPstudentList(classHour:String,age:String,classId:String,
                       bind:String,page:String,keyWord:String){

        listRequest?.dispose()
        listRequest = RetrofitManager.getInstance()
            .Apiservice()
            .getPStudentList(AppCach.token,AppCach.schoolId,classHour,age,classId,bind,page,keyWord)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseConsumer<BaseEntity<List<StudentItem>>>(view){
                override fun onSuccess(t: BaseEntity<List<StudentItem>>?) {
                    super.onSuccess(t)
                    view.getStudentList(t!!.data)
                }

            },BaseConsumer(view))
        addDisposable(listRequest)
    }

    /**
     * This is the school-keyed counterpart of getClassList. Like it, a newer call does not cancel
     * an older one, and both report to getClassListSuccess.
     */
    fun getPclassList(){
        addDisposable(RetrofitManager.getInstance()
            .Apiservice()
            .getPClassList(AppCach.token,AppCach.schoolId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseConsumer<BaseEntity<List<HomeworkClassItem>>>(view){
                override fun onSuccess(t: BaseEntity<List<HomeworkClassItem>>?) {
                    super.onSuccess(t)
                    view.getClassListSuccess(t!!.data)
                }
            },BaseConsumer(view))
        )
    }


}
