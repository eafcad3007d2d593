/*
 * Loads one month's view for a student and class. It makes three independent requests for the
 * month's records, the month's class list and the header counts, all keyed by the same studentId,
 * classId and date. Each runs on the io scheduler, reports to its own MonthClassFragment callback
 * on the main thread, and is tracked with addDisposable. The token comes from AppCach.token at
 * call time.
 */
package com.brabevik.teacher.student.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.MonthClassHeaderEntity
import com.brabevik.teacher.entity.MonthClassItem
import com.brabevik.teacher.entity.MonthRecordItem
import com.brabevik.teacher.student.fragment.MonthClassFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MonthClassPresenter : BasePresenter<MonthClassFragment>(){


    /**
     * Delivers a MutableList of MonthRecordItem, so the fragment receives a list it can change in
     * place.
     */
    fun getMonthData(studentId:String,classId:String,date:String){
        addDisposable(RetrofitManager.getInstance().Apiservice().getMonthClassData(AppCach.token,studentId,classId,date)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseConsumer<BaseEntity<MutableList<MonthRecordItem>>>(view){
                override fun onSuccess(t: BaseEntity<MutableList<MonthRecordItem>>?) {
                    super.onSuccess(t)
                    view.getMonthDataSuccess(t!!.data)
                }
            },BaseConsumer(view))

        )
    }

    /**
     * The extra 0 argument is sent as given; it and date go straight to the API without checks
     * here.
     */
    fun getMonthList(studentId:String,classId:String,date:String){
        addDisposable(RetrofitManager.getInstance().Apiservice().getMonthClassList(AppCach.token,studentId,classId,date,0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseConsumer<BaseEntity<List<MonthClassItem>>>(view){
                override fun onSuccess(t: BaseEntity<List<MonthClassItem>>?) {
                    super.onSuccess(t)
                    view.getMonthListSuccess(t!!.data)
                }
            },BaseConsumer(view))
        )
    }

    /**
     * Uses the same fixed 0 as getMonthList, and the header entity's type matches what
     * TotalClassFragment shows for the whole course.
     */
    fun getMonthClassHeaderData(studentId:String,classId:String,date:String){
        addDisposable(RetrofitManager.getInstance().Apiservice().getMonthHeaderData(AppCach.token,studentId,classId,date,0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseConsumer<BaseEntity<MonthClassHeaderEntity>>(view){
                override fun onSuccess(t: BaseEntity<MonthClassHeaderEntity>?) {
                    super.onSuccess(t)
                    // t!! throws on a null response before the fragment is called.
                    view.getMonthHeaderSuccess(t!!.data)
                }
            },BaseConsumer(view))
        )
    }
}
