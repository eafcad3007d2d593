/*
 * Drives ApplyActivity through three network calls that share one pattern. Each call shows
 * progress and subscribes on the io scheduler while observing on the Android main thread. On
 * success it hides progress and passes the response to a view method. The second BaseConsumer is
 * passed as the error handler. Each subscription is registered with addDisposable from
 * BasePresenter. doLogin goes through RetrofitManager, while commit and getCode go through
 * BimsRetrofitManager.
 */
package com.brabevik.teacher.login.presenterImpl;

import android.util.Log;

import com.brabevik.http.BaseConsumer;
import com.brabevik.http.BimsRetrofitManager;
import com.brabevik.http.RetrofitManager;
import com.brabevik.teacher.base.BasePresenter;
import com.brabevik.teacher.entity.ApplyCountModel;
import com.brabevik.teacher.entity.BaseEntity;
import com.brabevik.teacher.entity.UserInfo;
import com.brabevik.teacher.login.ApplyActivity;
import com.brabevik.teacher.login.presenter.ApplyPresenter;
import com.brabevik.teacher.login.presenter.LoginPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

public class ApplyPresenterImpl extends BasePresenter<ApplyActivity> implements
        ApplyPresenter , LoginPresenter{



    @Override
    public void doLogin(RequestBody jsons) {
        getView().showProgress();
        // Since results are observed on the main thread, onSuccess can touch the view directly;
        // the disposable is handed to addDisposable so BasePresenter can track it.
        addDisposable(RetrofitManager.getInstance().Apiservice()
                .doLogin(jsons)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseConsumer<BaseEntity<UserInfo.DataBean>>(getView()) {
                    @Override
                    public void onSuccess(BaseEntity<UserInfo.DataBean> o) {
                        // Progress is hidden before the data reaches the view; this onSuccess does
                        // not check whether getData() is null before passing it on.
                        getView().hideProgress();
                        // Writes the whole response object to the log at error level.
                        Log.e("==2","onSuccess2: "+o);
                        getView().getDataSuccess(o.getData());
                    }
                },new BaseConsumer(getView())));
    }


    @Override
    public void commit(String addType,RequestBody jsons) {
        getView().showProgress();
        // Uses BimsRetrofitManager rather than the RetrofitManager that doLogin uses, and passes
        // addType along with the body.
        addDisposable(BimsRetrofitManager.getInstance().Apiservice()
                .doApplyAccount(addType,jsons)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseConsumer<BaseEntity<ApplyCountModel>>(getView())  {
                    @Override
                    public void onSuccess(BaseEntity<ApplyCountModel>  o)  {
                        getView().hideProgress();
                        getView().getApplyMoldel(o.getData());
                    }
                },new BaseConsumer(getView())));
    }

    /**
     * Belongs to neither interface this class implements, so callers need the concrete type; it
     * takes an account and a type, and success passes the raw string response to getCodeSuccess.
     */
    public void getCode( String account,String type) {
        getView().showProgress();
        addDisposable(BimsRetrofitManager.getInstance().Apiservice()
                .getVercodeForRegist(account,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseConsumer<String>(getView()){

                    @Override
                    public void onSuccess(String o) {
                        Log.e("==",o);
                        getView().hideProgress();
                        getView().getCodeSuccess(o);
                    }
                },new BaseConsumer(getView())));
    }
}
