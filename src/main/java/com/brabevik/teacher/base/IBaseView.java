package com.brabevik.teacher.base;

/**
 * Contract that BaseView and BaseFragment implement for messages, progress and failures.
 */
public interface IBaseView {
    void showToast(String code);
    void showProgress();
    void hideProgress();
    void onGetFail();
}
