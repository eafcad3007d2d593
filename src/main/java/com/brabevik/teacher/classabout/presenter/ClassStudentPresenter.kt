/*
 * Loads the student roster of one class for ClassStudentFragment. The token and teacher id come
 * from AppCach, and only the class id comes from the caller.
 */
package com.brabevik.teacher.classabout.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.classabout.fragment.ClassStudentFragment
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.ClassStudentItem

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ClassStudentPresenter : BasePresenter<ClassStudentFragment>() {

    fun getStudentList(classId: Long) {

        addDisposable(RetrofitManager.getInstance().Apiservice()
                .getClassStudentList(AppCach.token, AppCach.teacherID, classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<MutableList<ClassStudentItem>>>(view) {

                    override fun onSuccess(t: BaseEntity<MutableList<ClassStudentItem>>) {
                        super.onSuccess(t)
                        // No progress indicator is shown or hidden here, unlike the basic-info and
                        // course-record loads.
                        getView().getStudentList(t.data)
                    }

                }, BaseConsumer(view)))

    }

}
