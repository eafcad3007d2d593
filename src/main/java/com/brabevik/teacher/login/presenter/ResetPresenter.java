/*
 * Declares two calls: getCode takes a phone string, and verify takes an OkHttp request body.
 */
package com.brabevik.teacher.login.presenter;

import okhttp3.RequestBody;

public interface ResetPresenter {
    void getCode(String phone);

    void verify(RequestBody body);

}
