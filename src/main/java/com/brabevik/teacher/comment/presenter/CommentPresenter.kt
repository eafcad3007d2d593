/*
 * Loads the teacher's class list for ComentActivity. It calls doClassInfo with the cached token
 * and teacher id on the io scheduler and delivers the list on the main thread, with errors routed
 * to a BaseConsumer<Throwable> for the view.
 */
package com.brabevik.teacher.comment.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.comment.ComentActivity
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.HomeworkClassItem

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CommentPresenter : BasePresenter<ComentActivity>() {

    /**
     * No progress indicator is shown or hidden around this request.
     */
    fun getClassList() {
        addDisposable(RetrofitManager.getInstance().Apiservice().doClassInfo(AppCach.token, AppCach.teacherID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<List<HomeworkClassItem>>>(view) {
                    override fun onSuccess(t: BaseEntity<List<HomeworkClassItem>>?) {
                        super.onSuccess(t)

                        // t!! requires a non-null response entity, and the list is passed on as
                        // returned.
                        view.getClassListSuccess(t!!.data)
                    }
                }, BaseConsumer<Throwable>(view)))
    }
}
