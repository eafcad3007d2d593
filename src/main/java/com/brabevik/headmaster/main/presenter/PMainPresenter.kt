/*
 * Sends device details and fetches splash-screen data for the main activity through the shared
 * Retrofit service. Each request is subscribed on the IO scheduler, observed on the Android main
 * thread and registered through addDisposable, with errors going to a plain BaseConsumer built
 * from the view. Success handlers call super.onSuccess before calling back into the view.
 */
package com.brabevik.headmaster.main.presenter

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.brabevik.headmaster.main.PMainActivity
import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.SplashInfo
import com.brabevik.teacher.utils.SpUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody

class PMainPresenter : BasePresenter<PMainActivity>() {


    /**
     * The request body is passed through unchanged, and the response content is not read; the view
     * is only told that the call succeeded.
     */
    fun addDeviceInfo(requestBody: RequestBody) {
        addDisposable(RetrofitManager.getInstance()
                .Apiservice()
                .addDeviceInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<BaseEntity<Any>>(view) {
                    override fun onSuccess(t: BaseEntity<Any>?) {
                        super.onSuccess(t)
                        view.addDeviceSuccess()
                    }

                }, BaseConsumer(view)))
    }


    fun getSplashInfo() {
        // The school id is read from the values stored under the key schoolId and is the only
        // input to the splash request.
        val schoolId = SpUtils.getInstance(view).getString("schoolId")
        addDisposable(RetrofitManager.getInstance()
                .Apiservice()
                .getSplashInfo(schoolId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseConsumer<String>(view) {
                    // The body arrives as a raw string and is parsed by hand so its code field can
                    // choose the outcome: 200 turns data into a SplashInfo for the view, 600 marks
                    // the splash invalid, and any other code makes no view call.
                    override fun onSuccess(t: String?) {
                        super.onSuccess(t)
                        Log.e("===", "splash:" + t)
                        val parse = JsonParser().parse(t).asJsonObject
                        val code = parse["code"].asInt
                        if (code == 200) {
                            val element = parse["data"]
                            val splashInfo = Gson().fromJson(element, SplashInfo::class.java)
                            view.getSplashSuccess(splashInfo)
                        } else if (parse["code"].asInt == 600) {
                            view.splashInvalid()
                        }
                    }

                }, BaseConsumer(view)))
    }
}
