package app;

import android.content.Context;

import app.http.HttpExecutor;
import app.http.OkHttpExecutor;

/**
 * The application context and HTTP executor the app's libraries share; set up by the Application.
 */
public class AppHolder {
    public static Context context;
    public static HttpExecutor httpExecutor;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        httpExecutor = new OkHttpExecutor();
    }

    public static Context getContext() {
        return context;
    }

    public static HttpExecutor getHttpExecutor() {
        return httpExecutor;
    }
}
