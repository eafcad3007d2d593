package com.brabevik.http;

import com.brabevik.teacher.R;

/**
 * Same as RetrofitManager, on the server at the string resource bims_base_url.
 */
public class BimsRetrofitManager extends RetrofitManager {
    private static BimsRetrofitManager instance;

    private BimsRetrofitManager() {
        super(R.string.bims_base_url);
    }

    public static synchronized BimsRetrofitManager getInstance() {
        if (instance == null) {
            instance = new BimsRetrofitManager();
        }
        return instance;
    }
}
