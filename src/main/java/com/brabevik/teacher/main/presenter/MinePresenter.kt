package com.brabevik.teacher.main.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.MineInfo
import com.brabevik.teacher.main.fragment.MineFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Loads the teacher's profile and school list for MineFragment through two independent requests,
 * each run on the IO scheduler and handed back on the main thread. getInfo takes its credentials
 * from the caller, while getSchool reads them from AppCach, so AppCach must be filled before
 * getSchool is called.
 */
class MinePresenter : BasePresenter<MineFragment>() {

    fun getInfo(token: String, teacherId: String) {
        // The indicator is hidden only in the success hook below; failures go to the separate
        // BaseConsumer.
        view.showProgress()
        addDisposable(
            RetrofitManager.getInstance().Apiservice()
                .doInfo(token, teacherId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    object : BaseConsumer<BaseEntity<MineInfo>>(view) {
                        override fun onSuccess(t: BaseEntity<MineInfo>?) {
                            super.onSuccess(t)
                            view.hideProgress()
                            view.getInfoSuccess(t!!.data)
                        }
                    },
                    BaseConsumer(view)
                )
        )
    }

    fun getSchool() {
        addDisposable(
            RetrofitManager.getInstance().Apiservice()
                .getSchool(AppCach.token, AppCach.teacherID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    object : BaseConsumer<BaseEntity<List<String >>>(view) {
                        override fun onSuccess(t: BaseEntity<List<String>>?) {
                            super.onSuccess(t)
                            // The response's list is passed on exactly as received, with no
                            // sorting or filtering.
                            view.getSchoolSuccess(t!!.data)
                        }
                    },BaseConsumer(view)
                )
        )

    }
}
