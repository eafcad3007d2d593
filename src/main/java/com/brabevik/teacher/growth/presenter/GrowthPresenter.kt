/*
 * Fetches one page of the teacher's growth records and hands the list to GrowthActivity. The
 * request carries AppCach.token and AppCach.teacherID. It runs on the IO scheduler and reports
 * back on the main thread, and errors go to a BaseConsumer bound to the view.
 */
package com.brabevik.teacher.growth.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.GrowthRecord
import com.brabevik.teacher.growth.GrowthActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GrowthPresenter:BasePresenter<GrowthActivity>() {
    /***
     * 获取成长记录列表
     */
    fun getGrowthList(page:String) {
        // page is sent as a string exactly as given, and each call delivers only that page's list
        // to getListSuccess.
        addDisposable(RetrofitManager.getInstance().Apiservice().getGrowthRecordList(AppCach.token,AppCach.teacherID,page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :BaseConsumer<BaseEntity<List<GrowthRecord>>>(getView()){
                override fun onSuccess(t: BaseEntity<List<GrowthRecord>>?) {
                    super.onSuccess(t)
                    getView().getListSuccess(t!!.data)
                }
            },BaseConsumer<Throwable>(getView())))
    }

}
