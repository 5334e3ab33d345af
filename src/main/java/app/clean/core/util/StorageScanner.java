package app.clean.core.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageScanner {

    /**
     * Hands every file of external storage to the media scanner, so the media queries of the
     * file screens see current files.
     */
    public static void scan(Context context) {
        List<String> paths = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), paths);
        if (!paths.isEmpty()) {
            MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, null);
        }
    }

    private static void collect(File file, List<String> paths) {
        File[] children = file.listFiles();
        if (children == null) {
            if (file.isFile()) {
                paths.add(file.getPath());
            }
            return;
        }
        for (File child : children) {
            collect(child, paths);
        }
    }
}
