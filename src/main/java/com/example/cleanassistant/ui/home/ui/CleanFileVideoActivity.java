/*
 * Reuses the file list screen for videos: after the base setup it sets the toolbar title and
 * points mediaUri at external video media, and its list comes from ContactsProvider's videos.
 */
package com.example.cleanassistant.ui.home.ui;

import android.provider.MediaStore;

import app.clean.core.data.contacts.ContactsProvider;

import com.example.cleanassistant.R;
import com.example.cleanassistant.manger.phone.bean.FileBean;

import java.util.List;

public class CleanFileVideoActivity extends CleanFileListActivity {

    @Override
    public void initViews() {
        // Runs first, so the base setup is done before the title and the URI are set.
        super.initViews();
        toolbarTitle.setText(R.string.file_video);
        mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public List<? extends FileBean> loadFiles() {
        return ContactsProvider.getInstance(this).getVideos();
    }
}
