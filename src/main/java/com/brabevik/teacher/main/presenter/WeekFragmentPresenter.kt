/*
 * Presenter for WeekFragment that loads timetable data. It can fetch one teacher's courses in a
 * date range, all courses of the school in a range, or the week tabs for a date. Every request
 * runs on the io scheduler, posts its result to the main thread and is tracked through
 * addDisposable. Each request also passes a second BaseConsumer as the error handler.
 */
package com.brabevik.teacher.main.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.CouseInfo
import com.brabevik.teacher.entity.WeekTab
import com.brabevik.teacher.main.fragment.WeekFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WeekFragmentPresenter : BasePresenter<WeekFragment>(){

    //获取本周课程信息
    fun getCourseInfo(token: String, teacherId: String, fromTime: String, toTime: String) {
        // Only this overload drives the progress indicator. The safe calls skip UI updates when no
        // view is attached.
        view?.showProgress()
        addDisposable(RetrofitManager.getInstance().Apiservice().doCallInfo(token, teacherId, fromTime, toTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<List<CouseInfo>>>(view){
                    // Takes a non-null response and does not call super.onSuccess. The courses are
                    // delivered before progress is hidden.
                    override fun onSuccess(s : BaseEntity<List<CouseInfo>>) {
                        view?.getCourInfoSuccess(s.data)
                        view?.hideProgress()
                    }
                }
                        ,BaseConsumer<Any>(view)
                ))
    }

    //获取全院课程信息
    fun getCourseInfo(fromTime: String, toTime: String) {
        // Uses the same view callback as the per-teacher overload, but the token and school ID
        // come from AppCach, so the caller supplies only the time range. No progress indicator is
        // shown.
        addDisposable(RetrofitManager.getInstance().Apiservice().getPCourseInfo(AppCach.token, AppCach.schoolId, fromTime, toTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<List<CouseInfo>>>(view){
                    override fun onSuccess(t : BaseEntity<List<CouseInfo>>?) {
                        view?.getCourInfoSuccess(t!!.data)
                    }
                    }
                    ,BaseConsumer<Any>(view)
               ))
         }

    /**
     * Fetches the tab list for the given date without a token, then passes the mutable list of
     * WeekTab to the view.
     */
    fun getWeekInfo(date : String){
        addDisposable(RetrofitManager.getInstance().Apiservice().getWeekInfo(date)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseConsumer<BaseEntity<MutableList<WeekTab>>>(view){
                    override fun onSuccess(s: BaseEntity<MutableList<WeekTab>>) {
                        view!!.getWeekInfoSuccess(s.data)
                    }

                }
                ,BaseConsumer<Any>(view)))
    }
}
