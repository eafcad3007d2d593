/*
 * Supplies StudentEvaFragment with a summary and a paged list for a time range. getTeacherData
 * fetches a TeacherEvaEntity for a classId and start and end times. getClassList fetches one page
 * of StudentEvaItem for the same kind of filter, where the classId is optional. Both send
 * AppCach.token and AppCach.teacherID, run on the io scheduler and report on the main thread, and
 * failures go to a BaseConsumer<Throwable>.
 */
package com.brabevik.teacher.comment.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.comment.fragment.StudentEvaFragment
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.StudentEvaItem
import com.brabevik.teacher.entity.TeacherEvaEntity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class StudentEvaPresenter : BasePresenter<StudentEvaFragment>() {

    /**
     * classId comes first here and must be non-null, and getTeacherEva receives it ahead of the
     * times, after the token and teacherID.
     */
    fun getTeacherData(classId: String, startTime: String, endTime: String) {
        addDisposable(RetrofitManager.getInstance().Apiservice().getTeacherEva(AppCach.token, AppCach.teacherID,
                classId, startTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<TeacherEvaEntity>>(view) {
                    override fun onSuccess(t: BaseEntity<TeacherEvaEntity>?) {
                        super.onSuccess(t)
                        view.getDataSuccess(t!!.data)
                    }
                }, BaseConsumer<Throwable>(view)))
    }

    /**
     * page is an Int here, unlike the String page in CommentStudentPresenter. classId may be null.
     */
    fun getClassList(startTime: String, endTime: String, classId: String?, page: Int) {
        addDisposable(RetrofitManager.getInstance().Apiservice().getTeacherEvaList(AppCach.token, AppCach.teacherID
                , startTime, endTime, classId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<List<StudentEvaItem>>>(view) {
                    override fun onSuccess(t: BaseEntity<List<StudentEvaItem>>?) {
                        super.onSuccess(t)
                        // page == 0 tells getListSuccess whether this is the first page, so 0
                        // gives true and 2 gives false. t!! assumes a non-null entity.
                        view.getListSuccess(t!!.data, page == 0)
                    }
                }, BaseConsumer<Throwable>(view)))
    }
}
