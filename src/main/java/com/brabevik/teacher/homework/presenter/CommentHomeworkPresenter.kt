/*
 * Runs the three network calls behind CommentHomeworkActivity: submitting a comment, loading an
 * existing comment and revoking one. Each call shows the progress indicator, calls the API with
 * AppCach.token on the io scheduler, and delivers results on the main thread so the view can be
 * touched. It then hands the subscription to addDisposable. Only the success paths are overridden
 * here; the error consumers add nothing, so failures are handled entirely by BaseConsumer.
 */
package com.brabevik.teacher.homework.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.CommentHomework
import com.brabevik.teacher.homework.CommentHomeworkActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class CommentHomeworkPresenter : BasePresenter<CommentHomeworkActivity>() {

    /**
     * body is built by the activity and forwarded unchanged.
     */
    fun comfirm(body: RequestBody) {
        view.showProgress()
        addDisposable(RetrofitManager.getInstance().Apiservice().uploadCommentHomeWork(AppCach.token, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<Any>>(view) {
                    override fun onSuccess(t: BaseEntity<Any>?) {
                        super.onSuccess(t)
                        view.hideProgress()
                        // hideProgress runs before confirmSuccess, so the view's success handler
                        // starts with the indicator already dismissed.
                        view.confirmSuccess()
                    }
                }, object : BaseConsumer<Any>(view) {
                }
                )
        )
    }

    fun getCommentInfo(taskDetailId: String) {
        view.showProgress()
        addDisposable(RetrofitManager.getInstance().Apiservice().getCommentedHomeWork(AppCach.token, taskDetailId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<CommentHomework>>(view) {
                    override fun onSuccess(t: BaseEntity<CommentHomework>?) {
                        super.onSuccess(t)
                        view.hideProgress()
                        // t!! throws if the envelope is null; data itself may still be null and
                        // goes straight to the view.
                        view.getCommentSuccess(t!!.data)
                    }

                }, object : BaseConsumer<Any>(view) {
                }
                )
        )
    }

    fun deleteComment(commentDetailId: String) {
        view.showProgress()
        addDisposable(RetrofitManager.getInstance().Apiservice().cancelCommentedHomeWork(AppCach.token, commentDetailId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<Any>>(view) {
                    override fun onSuccess(t: BaseEntity<Any>?) {
                        super.onSuccess(t)
                        view.hideProgress()
                        view.showToast("撤销成功")
                        // The screen closes instead of reloading; when it was opened from
                        // StudentHomeworkActivity, that screen's onResume reloads the list.
                        view.finish()
                    }

                }, object : BaseConsumer<Any>(view) {
                }
                )
        )
    }
}
