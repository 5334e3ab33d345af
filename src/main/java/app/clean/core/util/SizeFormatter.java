package app.clean.core.util;

import android.os.Environment;

import com.example.cleanassistant.bean.StorageSize;

import java.io.File;
import java.util.Locale;

public class SizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Bytes as a short text: 1536 is "1.5KB", 512 is "512B".
     */
    public static String formatSize(long bytes) {
        StorageSize size = toStorageSize(bytes);
        return (size.value == (long) size.value ? String.valueOf((long) size.value)
                : String.format(Locale.US, "%.1f", size.value)) + size.suffix;
    }

    public static StorageSize toStorageSize(long bytes) {
        StorageSize size = new StorageSize();
        float value = bytes;
        int unit = 0;
        while (Math.abs(value) >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        size.value = Math.round(value * 10) / 10f;
        size.suffix = UNITS[unit];
        return size;
    }

    /**
     * The size of a file, or of a folder with everything under it; a relative path is taken
     * under external storage. 0 where nothing is there.
     */
    public static long getPathSize(String path) {
        long size = 0;
        for (File file : StorageScanner.listFiles(resolve(path))) {
            size += file.length();
        }
        return size;
    }

    static File resolve(String path) {
        File file = new File(path);
        return file.isAbsolute() ? file : new File(Environment.getExternalStorageDirectory(), path);
    }
}
