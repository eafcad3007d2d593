package com.brabevik.http;

import android.util.Log;

import com.brabevik.teacher.base.IBaseView;
import com.brabevik.teacher.entity.BaseEntity;

import io.reactivex.functions.Consumer;

/**
 * Used both as onNext and as onError: a BaseEntity with code 200 (or any other body, e.g. a
 * String) goes to onSuccess; another code or an error goes to onFail and is shown on the view.
 */
public class BaseConsumer<T> implements Consumer<Object> {
    private final IBaseView view;

    public BaseConsumer(IBaseView view) {
        this.view = view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void accept(Object o) {
        if (o instanceof Throwable) {
            Log.e("BaseConsumer", "request failed", (Throwable) o);
            fail("网络连接失败，请稍后重试");
        } else if (o instanceof BaseEntity && ((BaseEntity) o).getCode() != 200) {
            String msg = ((BaseEntity) o).getMessage();
            fail(msg == null ? "请求失败" : msg);
        } else {
            onSuccess((T) o);
        }
    }

    private void fail(String msg) {
        onFail(msg);
        view.hideProgress();
        view.showToast(msg);
        view.onGetFail();
    }

    public void onSuccess(T t) {
    }

    public void onFail(String msg) {
    }
}
