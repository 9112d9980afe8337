/*
 * Base activity holding a presenter of type P, created in onCreate by the subclass's
 * createPresenter and then told about onCreate, content changes and onDestroy. It implements
 * BaseView with toasts, a waiting indicator and BaseActivity's executeNdAction.
 */
package com.tormelin.mvp;

import android.content.Context;
import android.os.Bundle;

import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.common.ToastUtil;

import mvpcore.BasePresenterView;
import mvpcore.BaseView;

public abstract class BaseMvpActivity<P extends BasePresenterView> extends BaseActivity implements BaseView {

    public P presenter;

    @Override
    public void executeAction(String message) {
        executeNdAction(message);
    }

    @Override
    public void showLoading() {
        showWaiting(0);
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void showToastResId(int rsid) {
        ToastUtil.showToastRes(rsid);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // No null check here, so subclasses must call setContentView only after super.onCreate has
        // created the presenter.
        presenter.onContentChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // createPresenter must not return null, because its result is used at once.
        presenter.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Destroy is guarded, unlike content changes, so it copes with an onCreate that failed
        // before the presenter was set.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    protected abstract P createPresenter();

    @Override
    public void showMessage(String message) {
        ToastUtil.showToastText(message);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
