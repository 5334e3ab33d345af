/*
 * Base callback that an HttpExecutor drives: the raw body goes through preprocessResponse, then
 * parseResponse, then into onSuccess, with onError on failure; the other hooks do nothing by
 * default.
 */
package app.http;

public abstract class HttpCallback<HttpResponseType extends HttpResponse> implements HttpCallbacks {

    public void onSuccess(HttpResponse response) {

    }

    public abstract HttpResponseType parseResponse(String responseText);

    public String preprocessResponse(String responseText) {
        return responseText;
    };

    public void onStart() {
    }

    public void onFinish() {

    }

    public void onError(Throwable t) {

    }
}
