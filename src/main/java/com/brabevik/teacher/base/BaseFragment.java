/*
 * Fragment base that owns a presenter. onCreate gets the presenter from getPresenter and binds
 * this fragment to it, and onDestroy unbinds it. Toasts and the progress dialog use the host
 * activity.
 */
package com.brabevik.teacher.base;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabevik.teacher.view.CustomProgress;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements IBaseView {
    protected P p;
    @Override
    public void showToast(String info) {
        Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getPresenter must not return null, because p is used right away and again in onDestroy.
        p = getPresenter();
        p.bindView(this);
    }

    @Override
    public void showProgress() {
        CustomProgress.showProgress(getActivity(),"获取数据中...",null);
    }

    @Override
    public void hideProgress() {
        CustomProgress.dissmiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        p.unBindView();
    }

    public abstract P getPresenter();

    @Override
    public void onGetFail() {

    }

    /**
     * A no-op hook that subclasses may override.
     */
    public void stopRefresh() {

    }
}
