package app.mvp.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * RxJava2 请求后的回调工具类
 *
 *
 * @param <T>   请求结果的类型
 */
public class CallbackObserver<T> implements Observer<T> {

    public RequestCallback<T> callback;

    public Disposable disposable;

    public CallbackObserver(RequestCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    @Override
    public void onNext(T t) {
        if (callback!=null){
            callback.onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callback!=null){
            callback.onFailure(e);
        }
    }

    /**
     * Disposes the subscription and drops the callback on completion only; onError keeps both.
     */
    @Override
    public void onComplete() {
        if (disposable!=null){
            disposable.dispose();
            disposable = null;
        }

        if (callback!=null){
            callback = null;
        }
    }
}
