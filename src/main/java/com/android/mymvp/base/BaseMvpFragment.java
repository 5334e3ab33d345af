/*
 * Fragment counterpart: the presenter is attached in onViewCreated's hook and detached and cleared
 * in onDestroyView, so each recreated view gets a fresh presenter.
 */
package com.android.mymvp.base;

import app.mvp.base.core.contract.MvpView;
import app.mvp.base.core.contract.ViewContract;

public abstract class BaseMvpFragment<P extends MvpView> extends BaseFragment implements
        ViewContract<P> {
    public P presenter;

    @Override
    public final void attachPresenter() {
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
