/*
 * Backs CommentStudentListActivity for one task. getStudentList fetches the CommentStudentItem
 * list, and getCompleteComment fetches a CommentClassItem from getCommentDetailComplete. Both
 * methods send the taskId with AppCach.token, subscribe on the io scheduler and observe on the
 * main thread. Errors go to a BaseConsumer<Throwable> bound to the view.
 */
package com.brabevik.teacher.comment.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.CommentClassItem
import com.brabevik.teacher.comment.CommentStudentListActivity
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.CommentStudentItem

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CommentStudentListPresenter : BasePresenter<CommentStudentListActivity>() {

    /**
     * Shows no progress indicator, and the list is handed to getListSuccess unchanged.
     */
    fun getStudentList(taskId: String) {
        addDisposable(RetrofitManager.getInstance().Apiservice().getCommentStudentList(AppCach.token, taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<List<CommentStudentItem>>>(view) {
                    override fun onSuccess(t: BaseEntity<List<CommentStudentItem>>?) {
                        super.onSuccess(t)
                        view.getListSuccess(t!!.data)
                    }
                }, BaseConsumer<Throwable>(view)))
    }

    /**
     * Wraps the request in showProgress and a hideProgress that runs only on success.
     */
    fun getCompleteComment(taskId: String) {
        view.showProgress()
        addDisposable(RetrofitManager.getInstance().Apiservice().getCommentDetailComplete(AppCach.token, taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<CommentClassItem>>(view) {
                    override fun onSuccess(t: BaseEntity<CommentClassItem>?) {
                        super.onSuccess(t)
                        view.hideProgress()
                        // t!! assumes the response entity is non-null.
                        view.getCompleteSuccess(t!!.data)
                    }
                }, BaseConsumer<Throwable>(view)))
    }
}
