/*
 * Loads the profile shown in the mine fragment. It shows a progress indicator, requests the info
 * with the given token and teacher id on the IO scheduler, and then, on the main thread, hides the
 * indicator and passes the response data to the fragment.
 */
package com.brabevik.headmaster.main.presenter

import com.brabevik.headmaster.main.fragment.PMineFragment
import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.MineInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PMinePresenter : BasePresenter<PMineFragment>() {


    fun getInfo(token: String, teacherId: String) {
        view!!.showProgress()
        addDisposable(RetrofitManager.getInstance()
                .Apiservice()
                .doInfo(token, teacherId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<MineInfo>>(view) {
                    override fun onSuccess(t: BaseEntity<MineInfo>?) {
                        super.onSuccess(t)
                        // Progress is hidden only on this success path, while failures go to the
                        // plain BaseConsumer passed as the error handler.
                        view!!.hideProgress()
                        view!!.getInfoSuccess(t!!.data)
                    }


                }, BaseConsumer(view)))
    }

}
