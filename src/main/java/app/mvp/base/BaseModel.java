package app.mvp.base;

import android.net.Uri;

import java.util.Map;

import app.AppHolder;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.HttpResponse;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Sends a presenter's GET request through the app's HttpExecutor; the response text reaches the
 * callback on the main thread.
 */
public class BaseModel {

    public <E> void sendRequest(final String url, final Map<String, Object> params, final RequestCallback<E> callback) {
        HttpRequest request = new HttpRequest() {
            @Override
            public String buildUrl() {
                Uri.Builder builder = Uri.parse(url).buildUpon();
                if (params != null) {
                    for (Map.Entry<String, Object> param : params.entrySet()) {
                        builder.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
                    }
                }
                return builder.build().toString();
            }
        };
        AppHolder.getHttpExecutor().get(request, new HttpCallback<HttpResponse>() {
            String body;

            @Override
            public HttpResponse parseResponse(String responseText) {
                body = responseText;
                return null;
            }

            @Override
            public void onSuccess(HttpResponse response) {
                Observable.just((E) body).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CallbackObserver<>(callback));
            }

            @Override
            public void onError(Throwable t) {
                Observable.<E>error(t).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CallbackObserver<>(callback));
            }
        });
    }
}
