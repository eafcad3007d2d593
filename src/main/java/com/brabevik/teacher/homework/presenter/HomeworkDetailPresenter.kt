/*
 * Fetches a homework task's per-student detail and its completion summary for
 * HomeworkDetailActivity, both keyed by taskId and authenticated with AppCach.token. Requests run
 * on the io scheduler and report on the main thread. The two calls share no state and need no
 * particular order.
 */
package com.brabevik.teacher.homework.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.HomeworkItem
import com.brabevik.teacher.entity.HomeworkDetailEntity
import com.brabevik.teacher.homework.HomeworkDetailActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeworkDetailPresenter : BasePresenter<HomeworkDetailActivity>() {

    /**
     * Shows the progress indicator and hides it only in onSuccess; on failure it is left to
     * BaseConsumer.
     */
    fun getHomeworkDetail(taskId: String) {
        view.showProgress()
        addDisposable(RetrofitManager.getInstance().Apiservice().getHomeStudentDetail(AppCach.token, taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<HomeworkDetailEntity>>(view) {
                    override fun onSuccess(t: BaseEntity<HomeworkDetailEntity>) {
                        super.onSuccess(t)
                        view.hideProgress()
                        view.getDataSuccess(t.data)
                    }
                }, object : BaseConsumer<Any>(view) {
                }
                )
        )
    }

    /**
     * Unlike getHomeworkDetail this never touches the progress indicator, so calling both leaves
     * the spinner to getHomeworkDetail.
     */
    fun completeInfo(taskId: String) {
        addDisposable(RetrofitManager.getInstance().Apiservice().getHomeworkDetailComplete(AppCach.token, taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<HomeworkItem>>(view) {
                    override fun onSuccess(t: BaseEntity<HomeworkItem>?) {
                        super.onSuccess(t)
                        // t!! throws on a null envelope before the view is reached.
                        view.getCompleteSuccess(t!!.data)
                    }

                }, object : BaseConsumer<Any>(view) {
                }
                )
        )
    }
}
