/*
 * Reports available and total system memory in bytes, asking the ActivityManager afresh on each
 * call.
 */
package app.clean.core.util;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryUtil {

    public static long getAvailableMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        // getMemoryInfo fills this object in place rather than returning one.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}
