/*
 * Base activity that owns a presenter of type P and implements BaseView with toasts, a waiting
 * indicator and an action hook. onCreate asks the subclass's createPresenter for the presenter and
 * forwards onCreate to it. Content changes and destruction are forwarded with null checks. Unlike
 * BaseMvpActivity, executeAction goes through ActionHelper.instance, and onContentChanged
 * tolerates a missing presenter.
 */
package com.tormelin.mvp;

import android.content.Context;
import android.os.Bundle;

import com.tormelin.common.ToastUtil;
import com.tormelin.frame.activity.BaseActivity;

import action.ActionHelper;

import mvpcore.BasePresenterView;
import mvpcore.BaseView;

public abstract class BaseMvp2Activity<P extends BasePresenterView> extends BaseActivity implements BaseView {

    public P presenter;

    @Override
    public void executeAction(String message) {
        // If ActionHelper.instance is null, the action is silently ignored.
        ActionHelper.DialogListener PluginListener = ActionHelper.instance;

        if (null != PluginListener) {
            PluginListener.onAction(this, message);
        }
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
        // Guards against content being set before onCreate has created the presenter.
        if (presenter != null) {
            presenter.onContentChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so subclasses can use getPresenter once their own
        // super.onCreate call returns.
        presenter = createPresenter();
        presenter.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the activity's own onDestroy.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    public abstract P createPresenter();

    @Override
    public void showErrorMessage(int errorCode) {
        // The code is shown as raw text; for example, 404 appears as "errorCode:404".
        ToastUtil.showToastText("errorCode:" + errorCode);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToastText(message);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
