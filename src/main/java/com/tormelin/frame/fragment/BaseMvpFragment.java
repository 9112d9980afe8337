package com.tormelin.frame.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mvpcore.BasePresenterView;

/**
 * Fragment with a presenter: created in onCreate (so it exists before the view), told when the
 * view is created and when the fragment is destroyed.
 */
public abstract class BaseMvpFragment<P extends BasePresenterView, VH extends BaseFragment.ViewHolder> extends BaseFragment<VH> {

    private P presenter;

    /** Called once, in onCreate; must not return null. */
    public abstract P createPresenter();

    /** The presenter; null before onCreate. */
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onContentChanged();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
