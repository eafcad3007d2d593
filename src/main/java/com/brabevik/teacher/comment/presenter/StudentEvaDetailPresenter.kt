/*
 * Feeds StudentEvaDetailActivity through two independent requests. getData loads a
 * TeacherEvaEntity for one courseTimeDetailId, scoped by AppCach.teacherID, and getList loads the
 * StudentEvaDetailItem list for a taskId. Neither method shows progress. They share no state
 * beyond the view, so they can be issued in any order, and each reports to its own view callback.
 */
package com.brabevik.teacher.comment.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.comment.StudentEvaDetailActivity
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.StudentEvaDetailItem
import com.brabevik.teacher.entity.TeacherEvaEntity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class StudentEvaDetailPresenter : BasePresenter<StudentEvaDetailActivity>() {

    /**
     * The id is sent together with both the token and teacherID.
     */
    fun getData(courseTimeDetailId: String) {
        addDisposable(RetrofitManager.getInstance().Apiservice().getStudentEvaData(AppCach.token, AppCach.teacherID, courseTimeDetailId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<TeacherEvaEntity>>(view) {
                    override fun onSuccess(t: BaseEntity<TeacherEvaEntity>?) {
                        super.onSuccess(t)
                        // t!! assumes a non-null response entity, and its data goes to
                        // getDataSuccess.
                        view.getDataSuccess(t!!.data)
                    }
                }, BaseConsumer<Throwable>(view)))
    }

    /**
     * Calls getCommentTeacherList with only the token and taskId, with no teacher id.
     */
    fun getList(taskId: String) {
        addDisposable(RetrofitManager.getInstance().Apiservice().getCommentTeacherList(AppCach.token, taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<List<StudentEvaDetailItem>>>(view) {
                    override fun onSuccess(t: BaseEntity<List<StudentEvaDetailItem>>?) {
                        super.onSuccess(t)
                        // A null response entity makes t!! throw before getListSuccess is reached.
                        view.getListSuccess(t!!.data)
                    }
                }, BaseConsumer<Throwable>(view)))
    }
}
