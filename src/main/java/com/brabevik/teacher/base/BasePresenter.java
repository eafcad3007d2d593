package com.brabevik.teacher.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the view between bindView and unBindView (null after), and the requests started for it,
 * which unBindView disposes.
 */
public class BasePresenter<V extends IBaseView> implements IBasePresenter {
    private V view;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void bindView(V view) {
        this.view = view;
    }

    public void unBindView() {
        view = null;
        compositeDisposable.dispose();
    }

    public V getView() {
        return view;
    }

    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }
}
