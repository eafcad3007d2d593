/*
 * Calls the teacher_handConsumeHour_student_query endpoint for a course with the cached token, the
 * hour amount and the optional keyword and start time, all passed through unchanged even when
 * null. The request runs on the IO scheduler. On success, the list in the response is delivered on
 * the main thread to the activity's method of the same name, and errors go to a second
 * BaseConsumer bound to the view.
 */
package com.brabevik.teacher.other

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.LessonChooseStudentItem

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RecordIngLessonsChoosePresenter : BasePresenter<RecordingLessonsChooseActivity>() {

    fun teacher_handConsumeHour_student_query(courseId: String, keyword: String?, hour: Float,startTime: String?) {
        addDisposable(RetrofitManager.getInstance().Apiservice().teacher_handConsumeHour_student_query(
            AppCach.token,
            courseId,
            keyword,
            hour,
            startTime
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseConsumer<BaseEntity<List<LessonChooseStudentItem>>>(view) {
                override fun onSuccess(t: BaseEntity<List<LessonChooseStudentItem>>) {
                    super.onSuccess(t)
                    view.teacher_handConsumeHour_student_query(t.data)
                }
            }, BaseConsumer(view))
        )
    }

}
