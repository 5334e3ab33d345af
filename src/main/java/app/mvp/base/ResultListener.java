package app.mvp.base;

/**
 * What a presenter's request hands back: the response text, or the failure's message.
 */
public interface ResultListener<E> {

    void onSuccess(E e);

    void onFailure(String msg);
}
