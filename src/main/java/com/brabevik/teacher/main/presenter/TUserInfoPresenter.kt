package com.brabevik.teacher.main.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.ImageItem
import com.brabevik.teacher.entity.UserInfoEntity
import com.brabevik.teacher.main.TMineActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody

/**
 * Handles TMineActivity's profile work: loading the teacher's details, uploading an avatar image
 * and saving edited details. All three requests use the cached AppCach token, run on the IO
 * scheduler, report to the activity on the main thread and are tracked through addDisposable. Only
 * getUserInfo shows and hides the progress indicator.
 */
class TUserInfoPresenter : BasePresenter<TMineActivity>() {

    /**
     * Sends the given map of named request bodies unchanged. The returned ImageItem goes to
     * uploadSuccess, and nothing here links it to saveInfo.
     */
    fun uploadAvatar(
        map: Map<String, RequestBody>
    ) {
        addDisposable(RetrofitManager.getInstance().Apiservice()
            .sendImage(
                AppCach.token, map
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : BaseConsumer<BaseEntity<ImageItem>>(view) {
                    override fun onSuccess(t: BaseEntity<ImageItem>?) {
                        super.onSuccess(t)
                        view.uploadSuccess(t!!.data)

                    }
                }, BaseConsumer(view)
            )
        )

    }

    /**
     * The request body is built by the caller. Success carries no data, so saveSuccess gets no
     * argument.
     */
    fun saveInfo(requestBody: RequestBody) {
        addDisposable(RetrofitManager.getInstance().Apiservice()
            .uploadMyImg(
                AppCach.token, requestBody
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : BaseConsumer<BaseEntity<Any>>(view) {
                    override fun onSuccess(t: BaseEntity<Any>?) {
                        super.onSuccess(t)
                        view.saveSuccess()
                    }
                }, BaseConsumer(view)
            )
        )
    }

    fun getUserInfo() {
        // Shown before subscribing and hidden only when the details arrive.
        view.showProgress()
        addDisposable(RetrofitManager.getInstance().Apiservice()
            .doDetailInfo(AppCach.token, AppCach.teacherID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseConsumer<BaseEntity<UserInfoEntity>>(view) {
                override fun onSuccess(t: BaseEntity<UserInfoEntity>?) {
                    super.onSuccess(t)
                    view.hideProgress()
                    view.getInfoSuccess(t!!.data)

                }
            }, BaseConsumer(view)))

    }
}
