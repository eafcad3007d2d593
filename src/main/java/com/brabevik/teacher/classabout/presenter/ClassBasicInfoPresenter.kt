/*
 * Loads one class's basic information for BasicInfoFragment. getClassBasicInfo shows the progress
 * indicator, runs doClassinfo on an RxJava io thread, and hands the response's data field back to
 * the fragment on the Android main thread. A separate BaseConsumer built from the same view is
 * passed as the error consumer.
 */
package com.brabevik.teacher.classabout.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.classabout.fragment.BasicInfoFragment
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.ClassBasicInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ClassBasicInfoPresenter : BasePresenter<BasicInfoFragment>() {

    /**
     * 获取班级基础信息
     *
     * @param token (Type: String) 用户token
     * @param teacherId (Type: String) 老师的Id
     * @param classId (Type: long) 班级id
     */
    fun getClassBasicInfo(token: String, teacherId: String, classId: Long) {

        getView().showProgress()

        addDisposable(RetrofitManager.getInstance().Apiservice().doClassinfo(token, teacherId, classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<ClassBasicInfo>>(view) {

                    override fun onSuccess(t: BaseEntity<ClassBasicInfo>) {
                        super.onSuccess(t)
                        // Within this presenter the indicator is hidden only on the success path,
                        // after super.onSuccess has run.
                        getView().hideProgress()
                        getView().getInfoSuccess(t.data)

                    }

                }, BaseConsumer(view)))
    }

}
