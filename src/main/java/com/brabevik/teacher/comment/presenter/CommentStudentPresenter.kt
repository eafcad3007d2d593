/*
 * Pages through the teacher's commented class items for CommentStudentFragment. The items are
 * filtered by a start and end time and an optional classId, and each request carries AppCach.token
 * and AppCach.teacherID.
 */
package com.brabevik.teacher.comment.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.comment.fragment.CommentStudentFragment
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.CommentClassItem

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CommentStudentPresenter : BasePresenter<CommentStudentFragment>() {

    /**
     * classId may be null and is passed to getCommentClassList as it is. page is a String, and the
     * fragment learns whether this is the first page from page == "0": "0" gives true, "1" gives
     * false, and "00" also gives false.
     */
    fun getClassList(startTime: String, endTime: String, classId: String?, page: String) {
        addDisposable(RetrofitManager.getInstance().Apiservice().getCommentClassList(AppCach.token, AppCach.teacherID, startTime, endTime, classId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<List<CommentClassItem>>>(view) {
                    override fun onSuccess(t: BaseEntity<List<CommentClassItem>>?) {
                        super.onSuccess(t)
                        // This method never calls showProgress, so this call hides any indicator
                        // the caller showed.
                        view.hideProgress()
                        view.getListSuccess(t!!.data, page == "0")
                    }
                }, BaseConsumer<Throwable>(view)))
    }
}
