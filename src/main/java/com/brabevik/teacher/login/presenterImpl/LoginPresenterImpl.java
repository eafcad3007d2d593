/*
 * Serves LoginActivity by posting the login body through RetrofitManager, with subscription on the
 * io scheduler and observation on the main thread. Progress shows before the request; on success
 * it is hidden and the unwrapped user data is passed to loginSucess.
 */
package com.brabevik.teacher.login.presenterImpl;

import com.brabevik.http.BaseConsumer;
import com.brabevik.http.RetrofitManager;
import com.brabevik.teacher.base.BasePresenter;
import com.brabevik.teacher.entity.BaseEntity;
import com.brabevik.teacher.entity.UserInfo;
import com.brabevik.teacher.login.LoginActivity;
import com.brabevik.teacher.login.presenter.LoginPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

/**
 * description: 登录接口实现类
 */
public class LoginPresenterImpl extends BasePresenter<LoginActivity> implements LoginPresenter {

    public LoginPresenterImpl() {

    }

    @Override
    public void doLogin(RequestBody jsons) {
        getView().showProgress();
        // The second BaseConsumer serves as the error handler, and addDisposable registers the
        // subscription with BasePresenter.
        addDisposable(RetrofitManager.getInstance().Apiservice()
                .doLogin(jsons)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseConsumer<BaseEntity<UserInfo.DataBean>>(getView()) {

                    @Override
                    public void onSuccess(BaseEntity<UserInfo.DataBean> o) {
                        // Progress is hidden before the data is handed on, and getData() is passed
                        // through without a null check.
                        getView().hideProgress();
                        getView().loginSucess(o.getData());
                    }
                },new BaseConsumer(getView())));
    }
}
