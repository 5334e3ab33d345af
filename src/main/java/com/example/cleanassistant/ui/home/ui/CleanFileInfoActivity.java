/*
 * Picks the toolbar title and the MediaStore table from the type extra, then lists files from
 * ContactsProvider; for big and recent files it filters the full file list itself. Setting
 * mediaUri makes the list screen's deleteFile remove the matching media rows too.
 */
package com.example.cleanassistant.ui.home.ui;

import android.provider.MediaStore;

import app.clean.core.data.contacts.ContactsProvider;

import com.example.cleanassistant.R;
import com.example.cleanassistant.manger.phone.bean.FileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of one kind: "type" apk, new (changed in the last 12 hours), music or big (over 10 MB).
 */
public class CleanFileInfoActivity extends CleanFileListActivity {
    public String type;

    @Override
    public void initViews() {
        super.initViews();
        type = getIntent().getStringExtra("type");
        if ("music".equals(type)) {
            toolbarTitle.setText(R.string.file_music);
            mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else {
            // Any type other than apk or big, null included, gets the recent-files title.
            toolbarTitle.setText("apk".equals(type) ? R.string.file_apk
                    : "big".equals(type) ? R.string.file_big : R.string.file_lately);
            mediaUri = MediaStore.Files.getContentUri("external");
        }
    }

    @Override
    public List<? extends FileBean> loadFiles() {
        ContactsProvider provider = ContactsProvider.getInstance(this);
        if ("music".equals(type)) {
            return provider.getMusic();
        }
        if ("apk".equals(type)) {
            return provider.getFiles(1);
        }
        // The same rules as the sizes CleanFileActivity shows.
        List<FileBean> files = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (FileBean file : provider.getFiles(-1)) {
            // The conditional operator binds more loosely than &&, so big checks only the size,
            // above 10485760 bytes (10 × 1024 × 1024). Other types need file.time, taken as
            // milliseconds, to be within 43200000 ms of now, and a non-zero size.
            if ("big".equals(type) ? file.size > 10485760L : now - file.time < 12 * 60 * 60 * 1000 && file.size > 0) {
                files.add(file);
            }
        }
        return files;
    }
}
