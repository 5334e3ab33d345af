package app.http;

import java.util.Map;

public interface HttpExecutor {

    public void get2(HttpRequest request, HttpCallback<? extends HttpResponse> callback);

    public void post2(HttpRequest httpRequest, Map params, HttpCallback<? extends HttpResponse> httpCallback);


}
