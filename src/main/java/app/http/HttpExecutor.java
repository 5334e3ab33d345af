/*
 * Transport contract: callers pass a request and a callback, and implementations report the
 * outcome only through that callback.
 */
package app.http;

import java.util.Map;

public interface HttpExecutor {

    public void get(HttpRequest request, HttpCallback<? extends HttpResponse> callback);

    public void post(HttpRequest httpRequest, Map params, HttpCallback<? extends HttpResponse> httpCallback);


}
