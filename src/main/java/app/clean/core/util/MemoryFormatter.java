package app.clean.core.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.example.cleanassistant.bean.SDCardInfo;

public class MemoryFormatter {

    /** Free and total bytes of the internal data partition; null where it can't be read. */
    public static SDCardInfo getInternalSdCard() {
        return statOf(Environment.getDataDirectory().getPath());
    }

    /** Free and total bytes of external storage. */
    public static SDCardInfo getExternalSdCard(Context context) {
        SDCardInfo info = statOf(Environment.getExternalStorageDirectory().getPath());
        return info != null ? info : new SDCardInfo();
    }

    private static SDCardInfo statOf(String path) {
        try {
            StatFs stat = new StatFs(path);
            SDCardInfo info = new SDCardInfo();
            info.free = stat.getAvailableBytes();
            info.total = stat.getTotalBytes();
            return info;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
