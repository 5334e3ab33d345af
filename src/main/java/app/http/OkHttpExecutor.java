/*
 * Runs requests with OkHttp and reports through HttpCallback. get queues a blocking call on a
 * small pool and passes the body through the callback's preprocess, parse and success steps. post
 * sends the params as JSON on OkHttp's own dispatcher and reports only the status. Each call
 * builds a new OkHttpClient.
 */
package app.http;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpExecutor implements HttpExecutor {

    /**
     * Zero core threads with a 100-slot queue: the pool adds threads past the core size only when
     * the queue is full, so requests normally run one at a time on a single worker that idles out
     * after one second. With 100 waiting, up to 5 threads run, and further execute calls are
     * rejected with an exception.
     */
    public ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 5,
            1L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(100));

    @Override
    public void get(final HttpRequest httpRequest, final HttpCallback<? extends HttpResponse> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {

                OkHttpClient httpClient = new OkHttpClient();
                Map<String, String> headers = new HashMap<String, String>();

                // headers() may return null, as the default does; null or empty leaves the request
                // with no extra headers.
                if (httpRequest.headers() != null && httpRequest.headers().size() > 0) {
                    headers.putAll(httpRequest.headers());
                }

                Request.Builder requestBuilder = new Request.Builder();
                for (String key : headers.keySet()) {
                    requestBuilder.addHeader(key, headers.get(key));
                }
                Request request = requestBuilder.url(httpRequest.buildUrl()).get().build();
                Response response = null;
                try {
                    // Blocks this pool thread until the reply arrives; an IOException leaves
                    // response null, and the check below turns that into onError.
                    response = httpClient.newCall(request).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                /**
                 * response.isSuccessful()这个方法底层解析了HTTP返回码，返回码在200-299之间都是合法的，所以可以通过此判断
                 */
                if (response == null || !response.isSuccessful() ) {//网络请求失败，及失败时的返回
                    if (response != null) response.close();
                    callback.onError(new Exception("get request failed"));
                    return;
                }

                try {
                    // string() reads the whole body and closes it; an IOException here goes to
                    // onError instead of onSuccess.
                    String responseText = response.body().string();
                    String preprocessedResponse = callback.preprocessResponse(responseText);//返回预处理，如果用户自己处理就不处理

                    // Whatever parseResponse returns, null included, is passed on to onSuccess.
                    HttpResponse httpResponse = callback.parseResponse(preprocessedResponse);//回调用户对数据解析的方式

                    callback.onSuccess(httpResponse);
                } catch (IOException e) {
                    callback.onError(e);
                }



            }
        });

    }

    @Override
    public void post(HttpRequest httpRequest, Map params, final HttpCallback<? extends HttpResponse> callback) {
        // enqueue returns at once, and the callback below runs later on a dispatcher thread.
        OkHttpClient client = new OkHttpClient();
        String requestString = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestString);
        Request request = new Request.Builder()
                .url(httpRequest.buildUrl())
                .post(body)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
               callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only the status line is used, so the body is closed unread; code() and message()
                // can still be read afterward.
                response.close();
                //这个请求暂时没相应数据
                if (response.code() == 200) {
                    callback.onSuccess(null);
                } else {
                    callback.onError(new IOException(response.code() + " " + response.message()));
                }
            }
        });

    }
}
