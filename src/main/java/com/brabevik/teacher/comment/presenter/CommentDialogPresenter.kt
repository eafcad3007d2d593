/*
 * Drives the single-student comment dialog by calling one endpoint per method with the cached
 * AppCach.token and reporting back to CommentDialogActivity. Each method first shows the view's
 * progress indicator. Requests run on the RxJava io scheduler and results are observed on the
 * Android main thread, so the success callbacks touch the view on the UI thread. getInfo and
 * getLables load data for display, while comment and cancleComment change server state and end
 * with view.setResult. Each subscription is passed to addDisposable, and errors go to a
 * BaseConsumer<Throwable> built on the same view.
 */
package com.brabevik.teacher.comment.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.comment.CommentDialogActivity
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.CommentLable
import com.brabevik.teacher.entity.CommentStudentInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class CommentDialogPresenter : BasePresenter<CommentDialogActivity>() {

    /**
     * Loads one student's comment record by commentDetailId. hideProgress is called only in the
     * success callback; the failure path is left to the Throwable consumer.
     */
    fun getInfo(commentDetailId: String) {
        view.showProgress()
        addDisposable(RetrofitManager.getInstance().Apiservice().getCommentStudent(AppCach.token, commentDetailId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<CommentStudentInfo>>(view) {
                    override fun onSuccess(t: BaseEntity<CommentStudentInfo>?) {
                        super.onSuccess(t)
                        view.hideProgress()
                        // t!! assumes the response entity is non-null, and a null one throws here.
                        // Its data goes to getCommentSuccess unchanged.
                        view.getCommentSuccess(t!!.data)
                    }
                }, BaseConsumer<Throwable>(view)))
    }

    /**
     * Fetches the label options for the dialog, sending only the token.
     */
    fun getLables() {
        view.showProgress()
        addDisposable(RetrofitManager.getInstance().Apiservice().getFirstCommentInfo(AppCach.token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<CommentLable>>(view) {
                    override fun onSuccess(t: BaseEntity<CommentLable>?) {
                        super.onSuccess(t)
                        view.hideProgress()
                        view.getLableSuccess(t!!.data)
                    }
                }, BaseConsumer<Throwable>(view)))
    }

    /**
     * Posts a RequestBody the caller has already built, so the caller decides its encoding and
     * contents.
     */
    fun comment(requestBody: RequestBody) {
        view.showProgress()
        addDisposable(RetrofitManager.getInstance().Apiservice().uploadCommentStudent(AppCach.token, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<Any>>(view) {
                    override fun onSuccess(t: BaseEntity<Any>?) {
                        super.onSuccess(t)
                        view.hideProgress()
                        view.showToast("点评成功")
                        // Both write calls end with a toast followed by setResult, so comment and
                        // cancleComment finish the same way in the view.
                        view.setResult()
                    }
                }, BaseConsumer<Throwable>(view)))
    }

    /**
     * Revokes the comment identified by commentDetailId, with the same success handling as
     * comment.
     */
    fun cancleComment(commentDetailId: String) {
        view.showProgress()
        addDisposable(RetrofitManager.getInstance().Apiservice().getCancelComment(AppCach.token, commentDetailId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<Any>>(view) {
                    override fun onSuccess(t: BaseEntity<Any>?) {
                        super.onSuccess(t)
                        view.hideProgress()
                        view.showToast("撤销成功")
                        view.setResult()
                    }
                }, BaseConsumer<Throwable>(view)))
    }
}
