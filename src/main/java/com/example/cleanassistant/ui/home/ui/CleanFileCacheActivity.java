/*
 * Lists a fixed set of storage folders for the chosen app, each as one FileBean with its size.
 * deleteFile empties them on the list screen's worker thread. Folder names and paths come from
 * string resources, paired by index with the extension arrays, and loadFiles records each row's
 * extensions so that deleteFile applies the same filter.
 */
package com.example.cleanassistant.ui.home.ui;

import android.os.Environment;

import app.clean.core.util.ProcessUtil;
import app.clean.core.util.SizeFormatter;
import app.clean.core.util.StorageScanner;

import com.example.cleanassistant.R;
import com.example.cleanassistant.manger.phone.bean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The QQ or WeChat ("type" qq / wechat) folders under external storage, one row each, as
 * CleanFileActivity counts them: a row with extensions holds only those files of its folder.
 */
public class CleanFileCacheActivity extends CleanFileListActivity {
    /**
     * Each pair is a title string id and a relative path string id; index i matches
     * QQ_EXTENSIONS[i].
     */
    private static final int[][] QQ = {{R.string.qq_photo, R.string.qq_photo_path},
            {R.string.qq_cache, R.string.qq_cache_path}, {R.string.qq_video, R.string.qq_video_path},
            {R.string.qq_file, R.string.qq_file_path}, {R.string.qq_audio, R.string.qq_ptt_path}};
    /**
     * An empty array means the whole folder counts; a non-empty one limits both size and deletion
     * to those extensions.
     */
    private static final String[][] QQ_EXTENSIONS = {{}, {}, {}, {}, {"slk", "amr"}};
    private static final int[][] WECHAT = {{R.string.wx_cache, R.string.wx_cache_path},
            {R.string.wx_audio, R.string.wx_ptt_path}, {R.string.wx_video, R.string.wx_video_path}};
    private static final String[][] WECHAT_EXTENSIONS = {{}, {"slk", "amr"}, {"mp4"}};

    public boolean qq;
    /**
     * Keyed by the FileBean objects that loadFiles returns, which are the ones deleteFile later
     * receives.
     */
    public Map<FileBean, String[]> extensions = new HashMap<>();

    @Override
    public void initViews() {
        super.initViews();
        // Any type other than qq, null included, gives the WeChat tables; loadFiles reads this
        // flag.
        qq = "qq".equals(getIntent().getStringExtra("type"));
        toolbarTitle.setText(qq ? R.string.file_qq : R.string.file_wechat);
    }

    @Override
    public List<? extends FileBean> loadFiles() {
        int[][] folders = qq ? QQ : WECHAT;
        String[][] folderExtensions = qq ? QQ_EXTENSIONS : WECHAT_EXTENSIONS;
        List<FileBean> files = new ArrayList<>();
        for (int i = 0; i < folders.length; i++) {
            String path = getString(folders[i][1]);
            String[] extension = folderExtensions[i];
            // With no extensions the whole folder size is taken; otherwise only the matching files
            // are summed.
            long size = extension.length == 0 ? SizeFormatter.getPathSize(path)
                    : ProcessUtil.getSizeByExtensions(path, extension);
            // Folders with nothing to clean get no row.
            if (size > 0) {
                File folder = new File(Environment.getExternalStorageDirectory(), path);
                FileBean file = new FileBean(getString(folders[i][0]), folder.getPath(), size, folder.lastModified());
                extensions.put(file, extension);
                files.add(file);
            }
        }
        return files;
    }

    @Override
    public void deleteFile(FileBean file) {
        String[] extension = extensions.get(file);
        for (File child : StorageScanner.listFiles(new File(file.path))) {
            // An empty extension list deletes every child listed; otherwise only the matching
            // children are deleted.
            if (extension.length == 0 || ProcessUtil.hasExtension(child, extension)) {
                child.delete();
            }
        }
    }
}
