/*
 * Loads one student's homework items for a task from the API on an io thread, then hands them to
 * the attached StudentHomeworkActivity on the main thread; errors go to a second BaseConsumer on
 * the same view.
 */
package com.brabevik.teacher.homework.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.StudentHomeworkItem
import com.brabevik.teacher.homework.StudentHomeworkActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class StudentHomeworkPresenter : BasePresenter<StudentHomeworkActivity>() {

    fun getHomeworkList(taskId: String, studentId: String) {
        addDisposable(
            RetrofitManager.getInstance().Apiservice().getHomeDetail(AppCach.token, taskId, studentId).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(
                object : BaseConsumer<BaseEntity<List<StudentHomeworkItem>>>(view) {
                    override fun onSuccess(t: BaseEntity<List<StudentHomeworkItem>>) {
                        // The base consumer handles the response before the view receives the
                        // list.
                        super.onSuccess(t)
                        // t.data is passed on as it is, with no null or empty check here.
                        view.getHomeworkSuccess(t.data)
                    }
                },
                BaseConsumer(view)
            )
        )
    }

}
