/*
 * Declares doLogin on top of IBasePresenter; it takes the login data as an OkHttp request body.
 */
package com.brabevik.teacher.login.presenter;

import com.brabevik.teacher.base.IBasePresenter;

import okhttp3.RequestBody;

public interface LoginPresenter extends IBasePresenter {
    void doLogin(RequestBody jsons);
}
