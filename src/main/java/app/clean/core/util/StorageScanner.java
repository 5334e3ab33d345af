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
        for (File file : listFiles(Environment.getExternalStorageDirectory())) {
            paths.add(file.getPath());
        }
        if (!paths.isEmpty()) {
            MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, null);
        }
    }

    /**
     * The files under root, in all its folders; root itself where it is a file.
     */
    public static List<File> listFiles(File root) {
        List<File> files = new ArrayList<>();
        collect(root, files);
        return files;
    }

    private static void collect(File file, List<File> files) {
        File[] children = file.listFiles();
        if (children == null) {
            if (file.isFile()) {
                files.add(file);
            }
            return;
        }
        for (File child : children) {
            collect(child, files);
        }
    }
}
