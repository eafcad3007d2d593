/*
 * Builds one Retrofit client for a server address read from a string resource and hands out its
 * Apiservice proxy. The proxy is created once in the constructor and reused for every call.
 * BimsRetrofitManager reuses the constructor with another resource and keeps its own single
 * instance.
 */
package com.brabevik.http;

import com.brabevik.teacher.MyApplication;
import com.brabevik.teacher.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The server address is the string resource base_url (it must end with "/"). Scalars comes
 * before Gson so that String bodies arrive raw.
 */
public class RetrofitManager {
    private static RetrofitManager instance;
    private final Apiservice apiservice;

    /**
     * Takes a string resource id, not a URL; the text is read from the application context once,
     * when the client is built.
     */
    RetrofitManager(int baseUrl) {
        apiservice = new Retrofit.Builder()
                .baseUrl(MyApplication.Companion.getContext().getString(baseUrl))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Apiservice.class);
    }

    /**
     * synchronized keeps two threads from each building a client on first use.
     */
    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager(R.string.base_url);
        }
        return instance;
    }

    public Apiservice Apiservice() {
        return apiservice;
    }
}
