package app.mvp.base.core.contract;

import io.reactivex.disposables.Disposable;

/**
 * The presenter side of a screen: attached to its view, detached when the view goes.
 */
public interface MvpView<V> {

    void attachView(V v);

    void detachView();

    void unsubscribe();

    void setDisposable(Disposable d);
}
