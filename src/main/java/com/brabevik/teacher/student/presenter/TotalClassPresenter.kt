/*
 * Fetches three independent parts of a student's cumulative class data for TotalClassFragment:
 * chart data, header data and the class list. Each request is keyed by studentId and classId and
 * uses the cached token. The requests run on the IO scheduler and report on the main thread, so
 * they may finish in any order and the fragment must handle each callback on its own. Only the
 * chart request drives the progress indicator. The header and list requests reuse the month
 * endpoints with fixed trailing arguments.
 */
package com.brabevik.teacher.student.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.MonthClassHeaderEntity
import com.brabevik.teacher.entity.MonthClassItem
import com.brabevik.teacher.entity.TotalChartEntity
import com.brabevik.teacher.student.fragment.TotalClassFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TotalClassPresenter  :BasePresenter<TotalClassFragment>(){


    fun getChartData(studentId:String,classId:String){
        // The progress indicator is shown before subscribing and hidden in onSuccess just before
        // the chart is delivered. Failures go to the separate BaseConsumer(view) instead.
        view.showProgress()
        addDisposable(RetrofitManager.getInstance()
            .Apiservice()
            .getTotalChart(AppCach.token,studentId,classId,1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseConsumer<BaseEntity<TotalChartEntity>>(view){
                override fun onSuccess(t: BaseEntity<TotalChartEntity>?) {
                    super.onSuccess(t)
                    view.hideProgress()
                    view.getChartSuccess(t!!.data)
                }
            },BaseConsumer(view))
        )
    }

    //获取累计课表头信息
    fun getTotalClassHeaderData(studentId:String,classId:String){
        // This uses getMonthHeaderData with the same fixed trailing arguments that getTotalList
        // passes to getMonthClassList.
        addDisposable(RetrofitManager.getInstance()
            .Apiservice()
            .getMonthHeaderData(AppCach.token,studentId,classId,"",1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseConsumer<BaseEntity<MonthClassHeaderEntity>>(view){

                override fun onSuccess(t: BaseEntity<MonthClassHeaderEntity>?) {
                    super.onSuccess(t)
                    view.getTotalHeaderSuccess(t!!.data)
                }

            },BaseConsumer(view))
        )
    }

    /**
     * The result goes straight to getTotalListSuccess, with no progress handling of its own.
     */
    fun getTotalList(studentId:String,classId:String){
        addDisposable(RetrofitManager.getInstance()
            .Apiservice()
            .getMonthClassList(AppCach.token,studentId,classId,"",1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseConsumer<BaseEntity<List<MonthClassItem>>>(view){
                override fun onSuccess(t: BaseEntity<List<MonthClassItem>>?) {
                    super.onSuccess(t)
                    view.getTotalListSuccess(t!!.data)
                }

            },BaseConsumer(view))
        )

    }

}
