/*
 * Activity version of BaseFragment. It binds the presenter after BaseActivity has inflated the
 * layout and unbinds it in onDestroy.
 */
package com.brabevik.teacher.base;

import android.os.Bundle;
import android.widget.Toast;

import com.brabevik.teacher.view.CustomProgress;

public abstract class BaseView<P extends BasePresenter> extends BaseActivity implements IBaseView {

    public P p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绑定view
        p = getPresenter();
        p.bindView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        p.unBindView();
    }

    public abstract  P getPresenter();

    @Override
    public void showToast(String code) {
        Toast.makeText(this, code, Toast.LENGTH_SHORT).show();
    }



    @Override
    public void showProgress() {
        CustomProgress.showProgress(this,"获取数据中...",null);
    }

    @Override
    public void hideProgress() {
        CustomProgress.dissmiss();
    }
    /**
     * Empty hook that subclasses may override.
     */
    public void error(Exception e)
    {

    }

    @Override
    public void onGetFail() {

    }
}
