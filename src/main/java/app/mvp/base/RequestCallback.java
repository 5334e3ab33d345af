package app.mvp.base;

public abstract class RequestCallback<E> {

    public ResultListener<E> listener;

    public RequestCallback(ResultListener<E> listener) {
        this.listener = listener;
    }

    public abstract <T extends Throwable> void onFailure(T t);

    public abstract void onSuccess(E e);
}
