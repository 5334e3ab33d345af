/*
 * Scans external storage in a background task and groups the non-empty files, first by length and
 * then by the MD5 of their content. Each group is shown as a header row followed by its file rows.
 * Tapping a file row flips its check. delete collects the checked paths, takes them out of the
 * groups model, drops any group left with fewer than two files, hands the paths to CleanerService
 * and redraws. groups is the model that showGroups and delete both read; the adapter rows are
 * rebuilt from it on each redraw.
 */
package com.example.cleanassistant.ui.home.ui;

import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.clean.core.util.StorageScanner;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.cleanassistant.R;
import com.example.cleanassistant.bean.RepeatFileBean;
import com.example.cleanassistant.service.CleanerService;
import com.example.cleanassistant.ui.home.adapter.RepeatFileRecAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lib.common.adapter.entity.MultiItemEntity;

/**
 * Files of equal content on external storage (same size, then same MD5) in groups, largest
 * first; the checked copies are deleted through CleanerService.
 */
public class RepeatFileActivity extends BaseToolActivity {
    @BindView(R.id.total)
    public TextView total;
    @BindView(R.id.rec)
    public RecyclerView rec;

    /**
     * Starts with no rows; showGroups fills it once the scan is done.
     */
    public RepeatFileRecAdapter adapter = new RepeatFileRecAdapter(null);
    /**
     * showGroups flattens this into adapter rows, and delete edits it in place.
     */
    public List<RepeatFileBean> groups = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_repeat_file;
    }

    @Override
    public void initViews() {
        super.initViews();
        setupList(rec, adapter, (a, view, position) -> {
            // Only file rows toggle; a tap on a group header row changes nothing.
            if (adapter.getItem(position) instanceof RepeatFileBean.RepeatFileInfo) {
                RepeatFileBean.RepeatFileInfo info = (RepeatFileBean.RepeatFileInfo) adapter.getItem(position);
                info.check = !info.check;
                adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void initData() {
        total.setText(R.string.tool_scanning);
        List<RepeatFileBean> found = new ArrayList<>();
        // found is filled by the scan and handed to groups only in the second callback, so groups
        // is never a half-built list.
        runInBackground(() -> found.addAll(findRepeats(Environment.getExternalStorageDirectory())), () -> {
            groups = found;
            showGroups();
        });
    }

    private void showGroups() {
        // Each group adds its header row, then its file rows: two groups of 2 and 3 files give 7
        // rows.
        List<MultiItemEntity> rows = new ArrayList<>();
        for (RepeatFileBean group : groups) {
            rows.add(group);
            rows.addAll(group.repeatFileInfos);
        }
        adapter.setNewData(rows);
        // The count is of groups, not of files.
        total.setText(getString(R.string.repeat_total, groups.size()));
    }

    @OnClick(R.id.delete)
    public void delete() {
        ArrayList<String> paths = new ArrayList<>();
        // Iterator removal lets checked files and emptied groups leave the model during the walk.
        Iterator<RepeatFileBean> groupIterator = groups.iterator();
        while (groupIterator.hasNext()) {
            RepeatFileBean group = groupIterator.next();
            Iterator<RepeatFileBean.RepeatFileInfo> iterator = group.repeatFileInfos.iterator();
            while (iterator.hasNext()) {
                RepeatFileBean.RepeatFileInfo info = iterator.next();
                if (info.check) {
                    paths.add(info.path);
                    iterator.remove();
                }
            }
            // A file left alone is no longer a copy.
            if (group.repeatFileInfos.size() < 2) {
                groupIterator.remove();
            }
        }
        // The model was already edited above, so once the service is called the redraw shows the
        // groups without the checked files.
        if (anyChecked(paths)) {
            CleanerService.clean(this, paths);
            showGroups();
        }
    }

    private static List<RepeatFileBean> findRepeats(File root) {
        // Keys in reverse order put the largest sizes first in the result.
        Map<Long, List<File>> bySize = new TreeMap<>(Collections.reverseOrder());
        for (File file : StorageScanner.listFiles(root)) {
            // Empty files are left out; they would all hash the same and form one large group.
            if (file.length() > 0) {
                add(bySize, file.length(), file);
            }
        }
        List<RepeatFileBean> groups = new ArrayList<>();
        for (List<File> sameSize : bySize.values()) {
            // A length no other file shares cannot have a copy, so those files are never read to
            // hash them.
            if (sameSize.size() < 2) {
                continue;
            }
            // Insertion order keeps the hashes of one size in the order their files were scanned.
            Map<String, List<File>> byMd5 = new LinkedHashMap<>();
            for (File file : sameSize) {
                add(byMd5, md5(file), file);
            }
            // Unreadable files all fall under the null key; removing it keeps them from being
            // grouped as copies.
            byMd5.remove(null);
            for (Map.Entry<String, List<File>> entry : byMd5.entrySet()) {
                if (entry.getValue().size() < 2) {
                    continue;
                }
                List<String> paths = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (File file : entry.getValue()) {
                    paths.add(file.getPath());
                    names.add(file.getName());
                }
                // A group takes the name of its first file.
                groups.add(new RepeatFileBean(names.get(0), entry.getKey(), paths, names));
            }
        }
        return groups;
    }

    /**
     * Appends the file to the list under key, creating that list the first time the key is seen.
     */
    private static <K> void add(Map<K, List<File>> map, K key, File file) {
        List<File> files = map.get(key);
        if (files == null) {
            files = new ArrayList<>();
            map.put(key, files);
        }
        files.add(file);
    }

    /**
     * Null where the file cannot be read.
     */
    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            // Reads in 8192-byte chunks, so large files are hashed without being held in memory
            // whole.
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
            // Signum 1 reads the digest as unsigned, and %032x pads with leading zeros, so every
            // hash is 32 hex digits long.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
