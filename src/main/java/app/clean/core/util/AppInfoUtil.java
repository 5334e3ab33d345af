package app.clean.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtil {

    /** This app's version name from its manifest, or "" when it can't be read. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
