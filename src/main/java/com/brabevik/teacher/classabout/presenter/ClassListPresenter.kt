/*
 * Fetches paged, keyword-filtered class lists for ClassListActivity in two ways: one uses the
 * token and teacher id passed in, the other reads them from AppCach. Both deliver to the same
 * getListSuccess callback together with a first-page flag. Each request runs on an io thread,
 * returns to the main thread and is registered with addDisposable, and errors go to a separate
 * BaseConsumer.
 */
package com.brabevik.teacher.classabout.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.classabout.ClassListActivity
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.ClassList

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ClassListPresenter : BasePresenter<ClassListActivity>() {

    fun getList(token: String, teacherId: String, page: String, key: String) {


        addDisposable(RetrofitManager.getInstance().Apiservice().doClasslist(token, teacherId, page, key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<MutableList<ClassList>>>(view) {
                    override fun onSuccess(t: BaseEntity<MutableList<ClassList>>) {
                        super.onSuccess(t)

                        // The flag is a plain string match: page "0" gives true, while "1" or "00"
                        // gives false, so callers must use exactly "0" for the first page.
                        getView().getListSuccess(t.data, page == "0")

                    }

                }, BaseConsumer(view)))
    }

    /**
     * Queries by AppCach.schoolId instead of a teacher id. It uses the same getListSuccess
     * callback as getList, so the view cannot tell which query a result came from, only whether it
     * is a first page.
     */
    fun getPclassList(page: String, key: String) {
        addDisposable(
                RetrofitManager.getInstance()
                        .Apiservice().getPClass(AppCach.token, AppCach.schoolId, page, key)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : BaseConsumer<BaseEntity<MutableList<ClassList>>>(view) {
                            override fun onSuccess(t: BaseEntity<MutableList<ClassList>>) {
                                super.onSuccess(t)
                                getView().getListSuccess(t.data, page == "0")
                            }
                        }, BaseConsumer(view))

        )
    }
}
