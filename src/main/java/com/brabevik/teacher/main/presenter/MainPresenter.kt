/*
 * Sends the device's details to the server and fetches splash content for the stored school,
 * reporting both results to MainActivity. Each request runs on the IO scheduler, delivers on the
 * main thread and is kept through addDisposable. The error side of each goes to a plain
 * BaseConsumer. The splash reply arrives as raw text and is read here field by field rather than
 * as a typed BaseEntity.
 */
package com.brabevik.teacher.main.presenter

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.brabevik.http.BaseConsumer
import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.entity.BaseEntity
import com.brabevik.teacher.entity.SplashInfo
import com.brabevik.teacher.main.MainActivity
import com.brabevik.teacher.utils.SpUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody

class MainPresenter : BasePresenter<MainActivity>() {

    /**
     * On success the reply body is not inspected; the activity is only told that the device was
     * added.
     */
    fun addDeviceInfo(requestBody: RequestBody) {
        addDisposable(RetrofitManager.getInstance().Apiservice()
            .addDeviceInfo(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseConsumer<BaseEntity<Any>>(view) {
                override fun onSuccess(t: BaseEntity<Any>?) {
                    super.onSuccess(t)
                    view.addDeviceSuccess()
                }
            }, BaseConsumer(view))
        )
    }

    fun getSplashInfo() {
        // The activity serves as the Context for the preferences lookup of the school id.
        val schoolId = SpUtils.getInstance(view).getString("schoolId")
        addDisposable(RetrofitManager.getInstance().Apiservice()
            .getSplashInfo(schoolId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseConsumer<String>(view) {
                override fun onSuccess(t: String?) {
                    super.onSuccess(t)

                    val gson = Gson()
                    Log.e("===", "splash:$t")
                    val parse = JsonParser().parse(t)
                    val asJsonObject = parse.asJsonObject
                    // Code 200 turns the data member into a SplashInfo for the activity. Code 600
                    // reports the splash as invalid. Any other code does nothing at all.
                    if (asJsonObject["code"].asInt == 200) {


                        val jsonObject = asJsonObject["data"]
                        val splashInfo = gson.fromJson(jsonObject, SplashInfo::class.java)

                        view.getSplashSuccess(splashInfo)
                    } else {
                        if (asJsonObject["code"].asInt == 600)
                            view.splashInvalid()
                    }

                }
            }, BaseConsumer(view))
        )

    }


}
