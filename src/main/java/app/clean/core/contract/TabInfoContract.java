package app.clean.core.contract;

import java.util.Map;

import app.mvp.base.core.contract.MvpView;
import app.mvp.base.core.contract.ViewContract;

/**
 * The content API's screens and their presenter. The op (such as "api.php?op=get_cate") names
 * the request in the answer.
 */
public interface TabInfoContract {

    interface Presenter extends MvpView<ViewContract> {

        void requestData(String op, Map<String, Object> params);

        void submitFeedback(String op, Map<String, Object> params);
    }

    interface TabInfoView<T> extends ViewContract<Presenter> {

        void onDataLoaded(String op, T data);

        void onLoadFailed(String op);
    }

    /** A failed request calls both showLoading(msg) and onLoadFailed(op); a screen takes either. */
    interface View<T> extends TabInfoView<T> {

        default void showLoading(String msg) {
        }

        @Override
        default void onLoadFailed(String op) {
        }
    }

    interface FeedbackView<T> extends ViewContract<Presenter> {

        void onFeedbackSuccess(String op, T data);

        void onFeedbackFailed(String op, String msg);
    }
}
