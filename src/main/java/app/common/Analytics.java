package app.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * Usage statistics through the umeng SDK (app key from the manifest's UMENG_APPKEY).
 */
public class Analytics {

    public static void start(Context context) {
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static void upload(Context context) {
        MobclickAgent.onEvent(context, "launch");
    }
}
