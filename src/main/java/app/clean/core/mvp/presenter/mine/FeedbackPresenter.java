/*
 * Sends feedback to the content API for a feedback screen, with a URL built from the base_url
 * string resource and the op, and hands the outcome back to that screen. The HTTP callbacks are
 * moved onto the main thread and look up the view only when they run, so an outcome arriving after
 * the screen has gone is dropped.
 */
package app.clean.core.mvp.presenter.mine;

import java.util.Map;

import app.AppHolder;
import app.clean.core.contract.TabInfoContract;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.mvp.base.BaseModel;
import app.mvp.base.BasePresenter;
import app.mvp.base.core.contract.ViewContract;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.example.cleanassistant.R;

/**
 * Posts the feedback form as JSON to the content API and tells the FeedbackView the outcome on
 * the main thread.
 */
public class FeedbackPresenter<T> extends BasePresenter<ViewContract, BaseModel> implements TabInfoContract.Presenter {

    @Override
    public BaseModel createModel() {
        return new BaseModel();
    }

    @Override
    public void requestData(String op, Map<String, Object> params) {
    }

    @Override
    public void submitFeedback(final String op, Map<String, Object> params) {
        // For an op of api.php?op=get_cate the request goes to base_url with that suffix appended,
        // nothing inserted between them.
        final String url = AppHolder.getContext().getString(R.string.base_url) + op;
        AppHolder.getHttpExecutor().post(new HttpRequest() {
            @Override
            public String buildUrl() {
                return url;
            }
        }, params, new HttpCallback<HttpResponse>() {
            @Override
            public HttpResponse parseResponse(String responseText) {
                // The response body is not parsed, so success is reported with null data.
                return null;
            }

            @Override
            public void onSuccess(HttpResponse response) {
                // Posting to the main thread lets the view update its widgets whatever thread the
                // executor calls back on.
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    TabInfoContract.FeedbackView<T> view = feedbackView();
                    if (view != null) {
                        view.onFeedbackSuccess(op, null);
                    }
                });
            }

            @Override
            public void onError(Throwable t) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    TabInfoContract.FeedbackView<T> view = feedbackView();
                    if (view != null) {
                        // The throwable's message may be null and is passed on as it is.
                        view.onFeedbackFailed(op, t.getMessage());
                    }
                });
            }
        });
    }

    /** Null once the screen has gone. */
    private TabInfoContract.FeedbackView<T> feedbackView() {
        return (TabInfoContract.FeedbackView<T>) getBaseView();
    }
}
