/*
 * Loads the teacher's home-page data for TeachFragment in one request made with credentials
 * supplied by the caller.
 */
package com.brabevik.teacher.main.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.TeacherHomeData
import com.brabevik.teacher.main.fragment.TeachFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TeachFragmentPresent : BasePresenter<TeachFragment>() {

    fun getHomeData(token: String, teacherId: String) {
        // Progress shows before the request. The success hook hides it and passes the data member
        // to getDataSuccess, while errors go to the plain BaseConsumer.
        view.showProgress()
        addDisposable(
            RetrofitManager.getInstance().Apiservice()
                .doHomePage(
                    token,
                    teacherId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    object : BaseConsumer<BaseEntity<TeacherHomeData>>(view) {

                        // Called on the main thread because of observeOn, so the fragment can
                        // update its views here.
                        override fun onSuccess(s: BaseEntity<TeacherHomeData>) {
                            view.hideProgress()
                            view.getDataSuccess(s.data)
                        }
                    },
                    BaseConsumer(view)
                )
        )
    }
}
