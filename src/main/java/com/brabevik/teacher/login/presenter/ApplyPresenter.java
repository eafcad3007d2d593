/*
 * Declares one call, commit, which takes an add-type string and an OkHttp request body.
 */
package com.brabevik.teacher.login.presenter;

import okhttp3.RequestBody;

public interface ApplyPresenter  {
    void commit(String addType ,RequestBody requestBody);
}
