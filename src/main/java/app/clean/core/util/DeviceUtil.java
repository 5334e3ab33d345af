package app.clean.core.util;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class DeviceUtil {

    /** The device's brand in lower case, such as "xiaomi" or "oppo". */
    public static String getBrand(Context context) {
        return String.valueOf(Build.BRAND).toLowerCase(Locale.ROOT);
    }
}
