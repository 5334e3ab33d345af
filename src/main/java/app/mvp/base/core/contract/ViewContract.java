package app.mvp.base.core.contract;

public interface ViewContract<P> {

    P createPresenter();
}
