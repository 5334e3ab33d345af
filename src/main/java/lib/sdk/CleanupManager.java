package lib.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import app.AppHolder;
import app.clean.core.util.SizeFormatter;

import com.example.cleanassistant.manger.phone.bean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The junk scan of external storage: the cache folders of apps (Android/data/&lt;package&gt;/cache)
 * with the app's label and icon, and junk files: logs, temp files, empty folders and leftover
 * APKs. It runs once, in the background, and keeps its results for the rubbish screen.
 */
public class CleanupManager {
    private static final String[] JUNK_EXTENSIONS = {".log", ".tmp", ".temp", ".apk"};

    public static CleanupManager instance;

    public boolean started;
    /**
     * Null until the scan has ended.
     */
    public List<FileBean> caches;
    public List<FileBean> files;

    public static synchronized CleanupManager get() {
        if (instance == null) {
            instance = new CleanupManager();
        }
        return instance;
    }

    public synchronized void start() {
        if (!started) {
            started = true;
            new Thread(this::scan).start();
        }
    }

    /**
     * Blocks until the scan has ended.
     */
    public synchronized void await() {
        while (files == null) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void scan() {
        Context context = AppHolder.getContext();
        PackageManager pm = context.getPackageManager();
        File root = Environment.getExternalStorageDirectory();
        File dataDir = new File(root, "Android/data");
        List<FileBean> foundCaches = new ArrayList<>();
        File[] appDirs = dataDir.listFiles();
        if (appDirs != null) {
            for (File appDir : appDirs) {
                File cache = new File(appDir, "cache");
                long size = SizeFormatter.getPathSize(cache.getPath());
                if (size == 0) {
                    continue;
                }
                // The folder of an app no longer installed keeps its package name.
                FileBean bean = new FileBean(appDir.getName(), cache.getPath(), size, cache.lastModified());
                try {
                    ApplicationInfo info = pm.getApplicationInfo(appDir.getName(), 0);
                    bean.title = info.loadLabel(pm).toString();
                    bean.icon = info.loadIcon(pm);
                } catch (PackageManager.NameNotFoundException e) {
                    bean.icon = pm.getDefaultActivityIcon();
                }
                foundCaches.add(bean);
            }
        }
        List<FileBean> foundFiles = new ArrayList<>();
        findJunk(root, dataDir, foundFiles);
        synchronized (this) {
            caches = foundCaches;
            files = foundFiles;
            notifyAll();
        }
    }

    /**
     * Walks dir, leaving out the app data folder whose caches are listed apart.
     */
    private static void findJunk(File dir, File dataDir, List<FileBean> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.equals(dataDir)) {
                continue;
            }
            String[] names = child.list();
            if (names == null) {
                if (isJunk(child.getName())) {
                    found.add(new FileBean(child.getName(), child.getPath(), child.length(), child.lastModified()));
                }
            } else if (names.length == 0) {
                found.add(new FileBean(child.getName(), child.getPath(), 0, child.lastModified()));
            } else {
                findJunk(child, dataDir, found);
            }
        }
    }

    private static boolean isJunk(String name) {
        name = name.toLowerCase();
        for (String extension : JUNK_EXTENSIONS) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
