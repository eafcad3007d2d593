/*
 * Sends lesson-record requests to the server and reports successes back to
 * RecordingLessonsActivity. Each call passes the cached token, runs the request on the io
 * scheduler and delivers on the main thread. The subscription is registered through addDisposable.
 * Errors go to a second BaseConsumer bound to the same view.
 */
package com.brabevik.teacher.other

import com.google.gson.Gson
import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.recordlessons.LessonBean
import com.brabevik.teacher.entity.recordlessons.LessonModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

class RecordingLessonsPresenter : BasePresenter<RecordingLessonsActivity>() {
    fun teacher_handConsumeHour_add(data: LessonModel) {
        // The whole LessonModel is serialized by Gson into a UTF-8 JSON request body.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(data))
        addDisposable(
            RetrofitManager.getInstance().Apiservice().teacher_handConsumeHour_add(
                AppCach.token, body
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : BaseConsumer<BaseEntity<String>>(this.getView()) {
                    // The base handler runs first, then the view is told the add succeeded. The
                    // String payload is not passed on.
                    override fun onSuccess(data: BaseEntity<String>?) {
                        super.onSuccess(data)
                        this@RecordingLessonsPresenter.getView().teacher_handConsumeHour_add_suc()
                    }
                }, BaseConsumer(this.getView())
            )
        )
    }

    /**
     * Fetches the lesson records for the given schoolId.
     */
    fun teacher_handConsumeHour_query(schoolId: String) {
        addDisposable(RetrofitManager.getInstance().Apiservice().teacher_handConsumeHour_query(AppCach.token, schoolId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : BaseConsumer<BaseEntity<LessonBean>>(this.getView()) {
                    override fun onSuccess(data: BaseEntity<LessonBean>) {
                        super.onSuccess(data)
                        // Only the inner LessonBean is handed to the view, not the wrapping
                        // BaseEntity.
                        this@RecordingLessonsPresenter.getView().teacher_handConsumeHour_query_suc(data.data)
                    }
                }, BaseConsumer(this.getView())
            ))
    }
}
