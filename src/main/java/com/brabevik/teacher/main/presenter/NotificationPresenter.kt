/*
 * Fetches one page of school reminders for the cached teacher and hands the list to
 * NotificationActivity.
 */
package com.brabevik.teacher.main.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.NotificationItem
import com.brabevik.teacher.main.NotificationActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NotificationPresenter : BasePresenter<NotificationActivity>() {
    /**
     * The page value is passed through as a string, and this presenter keeps no page state. Each
     * call delivers only that page to getSuccess.
     */
    fun getNotification(page: String) {
        // Runs on the IO scheduler and reports on the main thread, so getSuccess may update views
        // directly.
        addDisposable(
            RetrofitManager.getInstance().Apiservice()
                .doSchoolRemind(AppCach.token, AppCach.teacherID, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    object : BaseConsumer<BaseEntity<MutableList<NotificationItem>>>(view) {
                        override fun onSuccess(t: BaseEntity<MutableList<NotificationItem>>?) {
                            super.onSuccess(t)
                            view.getSuccess(t!!.data)


                        }
                    },
                    BaseConsumer(view)
                )
        )

    }

}
