/*
 * Serves ResetPwdActivity with two requests through RetrofitManager: getCode sends a phone string,
 * and verify posts a request body. Each shows progress first, subscribes on the io scheduler and
 * observes on the main thread. On success it hides progress and passes the unwrapped data to the
 * matching view callback, with a second BaseConsumer as the error handler.
 */
package com.brabevik.teacher.login.presenterImpl;

import com.brabevik.http.BaseConsumer;
import com.brabevik.http.RetrofitManager;
import com.brabevik.teacher.base.BasePresenter;
import com.brabevik.teacher.entity.BaseEntity;
import com.brabevik.teacher.entity.VerifyCodeBean;
import com.brabevik.teacher.login.ResetPwdActivity;
import com.brabevik.teacher.login.presenter.ResetPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

public class ResetPresenterImpl extends BasePresenter<ResetPwdActivity>implements ResetPresenter {
    @Override
    public void getCode(String phone) {
        getView().showProgress();
        // The response is a BaseEntity wrapping a VerifyCodeBean, and only its data part reaches
        // getCodeSuccess.
        addDisposable(RetrofitManager.getInstance().Apiservice()
                .getCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseConsumer<BaseEntity<VerifyCodeBean>>(getView()) {

                    @Override
                    public void onSuccess(BaseEntity<VerifyCodeBean> verifyCodeBeanBaseEntity) {
                        getView().hideProgress();
                        getView().getCodeSuccess(verifyCodeBeanBaseEntity.getData());
                    }
                },new BaseConsumer(getView())));
    }

    @Override
    public void verify(RequestBody body) {
        getView().showProgress();
        // The response data here is a plain String, which goes unchanged to verifySuccess; the
        // subscription is registered through addDisposable like the code request.
        addDisposable(RetrofitManager.getInstance().Apiservice()
                .verifyCode(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseConsumer<BaseEntity<String>>(getView()) {
                    @Override
                    public void onSuccess(BaseEntity<String> verifyCodeBeanBaseEntity) {
                        getView().hideProgress();
                        getView().verifySuccess(verifyCodeBeanBaseEntity.getData());
                    }
                },new BaseConsumer(getView())));


    }
}
