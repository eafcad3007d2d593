/*
 * Handles the network work for PublishHomeworkActivity: posting the homework, uploading pictures
 * and video cover pictures, and loading the students of a task. Every call authenticates with
 * AppCach.token, runs on the io scheduler and reports on the main thread. Each failure first runs
 * BaseConsumer.onFail and then view.uploadFail, and this includes a failed student lookup.
 */
package com.brabevik.teacher.homework.presenter

import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.ImageItem
import com.brabevik.teacher.entity.StudentBean
import com.brabevik.teacher.homework.PublishHomeworkActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

class PublishHomeworkPresenter : BasePresenter<PublishHomeworkActivity>() {

    /**
     * requestBody is posted as is, together with the teacher id from AppCach.
     */
    fun uploadHomeWorkInfo(requestBody: RequestBody) {
        addDisposable(RetrofitManager.getInstance().Apiservice().doAddHomeWork(AppCach.token, AppCach.teacherID, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<Any>>(view) {
                    override fun onSuccess(t: BaseEntity<Any>) {
                        super.onSuccess(t)
                        view.publishSuccess()
                    }
                }, object : BaseConsumer<Throwable>(view) {
                    override fun onFail(msg: String) {
                        super.onFail(msg)
                        view.uploadFail(msg)
                    }
                }

                )
        )
    }

    /**
     * Errors here also go to uploadFail, so the view shows them the same way as failed uploads.
     */
    fun getStudent(taskId: String) {
        addDisposable(RetrofitManager.getInstance().Apiservice().doHomeWorkStudents(AppCach.token, taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<List<StudentBean>>>(view) {
                    override fun onSuccess(t: BaseEntity<List<StudentBean>>) {
                        super.onSuccess(t)
                        view.getStudentSuccess(t.data)
                    }
                }, object : BaseConsumer<Throwable>(view) {
                    override fun onFail(msg: String) {
                        super.onFail(msg)
                        view.uploadFail(msg)
                    }
                }

                )
        )
    }

    fun uploadImage(img: File) {
        // A one-entry part map in which the key carries both the part name and the file name.
        val map = HashMap<String, RequestBody>()
        // The media type is image/png whatever the file actually contains.
        val body = RequestBody.create(MediaType.parse("image/png"), img)
        // The key closes the quoted part name and adds a filename field, so a header written as
        // name="<key>" reads name="file"; filename="<name>.png". ".png" is appended even when the
        // name already has an extension, so cover.jpg is sent as cover.jpg.png.
        map["file\"; filename=\"" + img.name + ".png"] = body
        addDisposable(RetrofitManager.getInstance().Apiservice().sendImage(AppCach.token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<ImageItem>>(view) {
                    override fun onSuccess(t: BaseEntity<ImageItem>) {
                        super.onSuccess(t)
                        view.uploadImageSuccess(t.data)
                    }
                }, object : BaseConsumer<Throwable>(view) {
                    override fun onFail(msg: String) {
                        super.onFail(msg)
                        view.uploadFail(msg)
                    }
                }

                )
        )
    }

    /**
     * Sends the same request as uploadImage; only the success callback differs, so the view can
     * tell a video cover from an ordinary picture.
     */
    fun uploadVideoImage(img: File) {
        val map = HashMap<String, RequestBody>()
        val body = RequestBody.create(MediaType.parse("image/png"), img)
        // The same key construction as in uploadImage.
        map["file\"; filename=\"" + img.name + ".png"] = body
        addDisposable(RetrofitManager.getInstance().Apiservice().sendImage(AppCach.token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<ImageItem>>(view) {
                    override fun onSuccess(t: BaseEntity<ImageItem>) {
                        super.onSuccess(t)
                        view.uploadVideoImageSuccess(t.data)
                    }
                }, object : BaseConsumer<Throwable>(view) {
                    override fun onFail(msg: String) {
                        super.onFail(msg)
                        view.uploadFail(msg)
                    }
                }

                )
        )
    }

}
