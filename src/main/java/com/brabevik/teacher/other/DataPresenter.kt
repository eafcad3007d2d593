/*
 * Requests statistics for one date using the cached token and teacher ID. The call runs on the IO
 * scheduler and the result comes back on the main thread, where the response's data is handed to
 * DataActivity.getDataSuccess. Failures go to a separate BaseConsumer bound to the same view.
 */
package com.brabevik.teacher.other

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.DataEntity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DataPresenter : BasePresenter<DataActivity>() {

    fun getData(date: String) {
        addDisposable(RetrofitManager.getInstance().Apiservice().getStasticsData(AppCach.token, AppCach.teacherID, date)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseConsumer<BaseEntity<DataEntity>>(view) {
                override fun onSuccess(t: BaseEntity<DataEntity>?) {
                    super.onSuccess(t)
                    view.getDataSuccess(t!!.data)
                }
            }, BaseConsumer(view))
        )
    }
}
