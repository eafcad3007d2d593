/*
 * Loads a class's course records for a date, and the integer list behind its calendar, for
 * CourseRecordFragment. Each operation has two overloads: one sends a teacher id and one omits it.
 * Both variants call getCourseRecord or getCourseCalenderData on the API service and deliver to
 * the same view callback, so the fragment cannot tell which was used. Only the record loads toggle
 * the progress indicator; the calendar loads do not.
 */
package com.brabevik.teacher.classabout.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.classabout.fragment.CourseRecordFragment
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.CouseInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CourseRecordPresenter : BasePresenter<CourseRecordFragment>() {

    fun getCourseRecord(token: String, teacherId: String, classId: Long, date: String) {

        // showProgress runs on the caller's thread before the request is even built.
        view.showProgress()

        addDisposable(RetrofitManager.getInstance().Apiservice().getCourseRecord(token, teacherId, classId, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<MutableList<CouseInfo.SyllabusInfoVosBean>>>(view) {

                    override fun onSuccess(t: BaseEntity<MutableList<CouseInfo.SyllabusInfoVosBean>>) {
                        // Here the indicator is hidden before super.onSuccess, the reverse of the
                        // basic-info presenter's order, so it is already hidden when
                        // super.onSuccess runs.
                        view.hideProgress()
                        super.onSuccess(t)
                        view.getCourseListSuccess(t.data)

                    }

                }, BaseConsumer(view))
        )

    }

    /**
     * Same flow as the four-argument overload but without a teacher id; the request goes to the
     * three-argument getCourseRecord on the API service.
     */
    fun getCourseRecord(token: String, classId: Long, date: String) {
        view.showProgress()

        addDisposable(RetrofitManager.getInstance()
                .Apiservice().getCourseRecord(token, classId, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<MutableList<CouseInfo.SyllabusInfoVosBean>>>(view) {
                    override fun onSuccess(t: BaseEntity<MutableList<CouseInfo.SyllabusInfoVosBean>>) {
                        view.hideProgress()
                        super.onSuccess(t)
                        view.getCourseListSuccess(t.data)
                    }
                }, BaseConsumer(view)))
    }

    fun getCalenderData(token: String, teacherId: String, classId: Long, date: String) {

        addDisposable(RetrofitManager.getInstance().Apiservice().getCourseCalenderData(token, teacherId, classId, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<MutableList<Int>>>(view) {

                    override fun onSuccess(t: BaseEntity<MutableList<Int>>) {
                        super.onSuccess(t)
                        // t.data is passed through unchanged; what the integers mean is left to
                        // the fragment.
                        view.getCalenderSuccess(t.data)

                    }

                }, BaseConsumer(view))
        )
    }

    /**
     * This variant omits the teacher id and reaches the same getCalenderSuccess callback, again
     * without touching the progress indicator.
     */
    fun getCalenderData(token: String, classId: Long, date: String) {
        addDisposable(RetrofitManager.getInstance()
                .Apiservice().getCourseCalenderData(token,classId, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<MutableList<Int>>>(view) {
                    override fun onSuccess(t: BaseEntity<MutableList<Int>>) {
                        super.onSuccess(t)
                        view.getCalenderSuccess(t.data)
                    }
                }, BaseConsumer(view)))
    }
}
