/*
 * Groups the callback contracts under one marker interface, so each nested listener is also an
 * HttpCallbacks. ResultListener holds the start, failure, HTTP-error and success hooks, and the
 * next five interfaces build on it to add progress, a result Type, validation or a transform.
 * Cancellable and ResultCallback stand apart from it, and ItemCallback reports the same events for
 * each item plus a final onFinish.
 */
package app.http;

import java.lang.reflect.Type;

/**
 * 回调相关的内容
 */
public interface HttpCallbacks {

    interface ResultListener<ResultType> extends HttpCallbacks {

        void onStart();

        void onFailure(Throwable t, boolean isHttp);

        void onHttpError(HttpException e);


        void onSuccess(ResultType result);
    }

    interface ProgressCallback<ResultType> extends ResultListener<ResultType> {

        void onProgress(long current, long count, boolean isDownloading);

        void onPause();

        void onComplete();
    }

    interface TypeAware<ResultType> extends ResultListener<ResultType> {

        Type getResultType();
    }

    interface Cancellable {

        void cancel();

        boolean isCancelled();
    }

    interface Validator<ResultType> extends ResultListener<ResultType> {

        boolean validate(ResultType result);
    }

    interface ValidatingCallback<ResultType> extends Validator<ResultType> {

        boolean isValid();
    }

    interface Transformer<PrepareType, ResultType> extends ResultListener<ResultType> {

        ResultType transform(PrepareType prepare);
    }

    interface ResultCallback<ResultType> {

        void accept(ResultType result);
    }

    /**
     * Unchecked, so it can be handed to a listener's onHttpError without throws clauses on the
     * way.
     */
    class HttpException extends RuntimeException {
        public static final long serialVersionUID = 1L;

        public HttpException(String msg) {
            super(msg);
        }
    }

    interface ItemCallback<ItemType> extends HttpCallbacks {

        void onStart(ItemType item);

        void onFailure(ItemType item, Throwable t, boolean isHttp);

        void onHttpError(ItemType item, HttpException e);

        void onSuccess(ItemType item);

        void onFinish();
    }
}
