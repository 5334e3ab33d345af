/*
 * Activity base whose onCreate attach hook builds the presenter with createPresenter and attaches
 * this view to it; onDestroy detaches the presenter and clears the field.
 */
package com.android.mymvp.base;

import app.mvp.base.core.contract.MvpView;
import app.mvp.base.core.contract.ViewContract;

public abstract class BaseMvpActivity<P extends MvpView> extends BaseActivity implements
        ViewContract<P> {
    public P presenter;


    @Override
    public final void attachPresenter() {
        presenter = createPresenter();
        if (this.presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

}
