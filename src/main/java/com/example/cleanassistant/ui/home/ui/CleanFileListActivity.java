/*
 * Loads its rows on a new thread each time the screen resumes, under a progress dialog that cannot
 * be cancelled, and shows them in a CleanFileRecAdapter. Check changes reported by the adapter,
 * and the select-all button, refresh a footer with the checked count and size. Deleting asks for
 * confirmation in a popup, removes the rows at once and then calls deleteFile for each on a worker
 * thread. Subclasses supply loadFiles and mediaUri and may replace deleteFile.
 */
package com.example.cleanassistant.ui.home.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clean.core.util.DialogHelper;
import app.clean.core.util.ScreenUtil;
import app.clean.core.util.SizeFormatter;
import app.mvp.base.ui.statusbar.helper.StatusBarHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.mymvp.base.BaseActivity;
import com.example.cleanassistant.R;
import com.example.cleanassistant.manger.phone.bean.FileBean;
import com.example.cleanassistant.ui.home.adapter.CleanFileRecAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of files to check and delete: the file screens say what they list and how one goes.
 */
public abstract class CleanFileListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.toolbarTitle)
    public TextView toolbarTitle;
    @BindView(R.id.all_check)
    public TextView allCheck;
    @BindView(R.id.rec)
    public RecyclerView rec;
    @BindView(R.id.total)
    public TextView total;

    /**
     * Check state is kept in each FileBean's isCheck, which getCheckedFiles reads.
     */
    public CleanFileRecAdapter adapter = new CleanFileRecAdapter();
    /**
     * Created on the first delete and reused after that.
     */
    public DialogHelper popupDialog;
    public View popupView;
    public ProgressDialog progressDialog;
    /** Where the listed files have media rows, deleted with them; null for none. */
    public Uri mediaUri;

    /** Runs off the main thread. */
    public abstract List<? extends FileBean> loadFiles();

    /** Runs off the main thread. */
    public void deleteFile(FileBean file) {
        // Deletes from disk first, then the media row whose _data column equals the same path.
        new File(file.path).delete();
        if (mediaUri != null) {
            getContentResolver().delete(mediaUri, "_data=?", new String[]{file.path});
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clean_file_list;
    }

    @Override
    public void initViews() {
        StatusBarHelper.setImmersive(this, false, false);
        toolbar.setPadding(toolbar.getPaddingLeft(), ScreenUtil.getStatusBarHeight(getContext()),
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        toolbar.setNavigationOnClickListener(view -> finish());
        rec.setLayoutManager(new LinearLayoutManager(this));
        rec.setAdapter(adapter);
        // The adapter calls showTotal when a check box changes.
        adapter.onCheckChanged = this::showTotal;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Built once and reused; it cannot be cancelled, so the list cannot be used while loading.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
        new Thread(() -> {
            // Copied into an ArrayList so the adapter gets a mutable List<FileBean>, which the
            // delete step changes with removeAll.
            List<FileBean> files = new ArrayList<>(loadFiles());
            runOnUiThread(() -> {
                progressDialog.cancel();
                // Each resume replaces the adapter's data with a fresh load.
                adapter.setNewData(files);
                showTotal();
            });
        }).start();
    }

    private List<FileBean> getCheckedFiles() {
        List<FileBean> checked = new ArrayList<>();
        for (FileBean file : adapter.getData()) {
            if (file.isCheck) {
                checked.add(file);
            }
        }
        return checked;
    }

    private static long sizeOf(List<FileBean> files) {
        long size = 0;
        for (FileBean file : files) {
            size += file.size;
        }
        return size;
    }

    public void showTotal() {
        List<FileBean> checked = getCheckedFiles();
        total.setText(getString(R.string.checked_total, checked.size(), SizeFormatter.formatSize(sizeOf(checked))));
        // Needs at least one check, so an empty list shows the select label.
        boolean allChecked = !checked.isEmpty() && checked.size() == adapter.getItemCount();
        allCheck.setText(allChecked ? "取消" : "全选");
    }

    @SuppressLint("SetTextI18n")
    private void showDeletePopup() {
        List<FileBean> checked = getCheckedFiles();
        // With nothing checked, no popup is shown.
        if (checked.isEmpty()) {
            return;
        }
        popupView = LayoutInflater.from(this).inflate(R.layout.pop_del_file, null);
        ((TextView) popupView.findViewById(R.id.title)).setText(toolbarTitle.getText() + "清理");
        ((TextView) popupView.findViewById(R.id.size)).setText(getString(R.string.can_clean_file,
                checked.size(), SizeFormatter.formatSize(sizeOf(checked))));
        popupView.findViewById(R.id.cancel).setOnClickListener(view -> popupDialog.dismiss(popupView));
        popupView.findViewById(R.id.ok).setOnClickListener(view -> {
            popupDialog.dismiss(popupView);
            // Rows leave the list before their files are deleted; the checked list itself is kept
            // for the worker thread.
            adapter.getData().removeAll(checked);
            adapter.notifyDataSetChanged();
            showTotal();
            // Deletes the files one after another, then reports on the UI thread once the loop
            // ends.
            new Thread(() -> {
                for (FileBean file : checked) {
                    deleteFile(file);
                }
                runOnUiThread(() -> showToast("清理成功"));
            }).start();
        });
        if (popupDialog == null) {
            popupDialog = DialogHelper.create();
        }
        popupDialog.setContentView(popupView).show(popupView);
    }

    @OnClick({R.id.all_check, R.id.del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.all_check:
                // Checks all unless all are already checked: with 3 of 5 checked this gives true
                // and checks all five; with 5 of 5 it gives false and clears them.
                boolean check = getCheckedFiles().size() < adapter.getItemCount();
                for (FileBean file : adapter.getData()) {
                    file.isCheck = check;
                }
                adapter.notifyDataSetChanged();
                showTotal();
                break;
            case R.id.del:
                showDeletePopup();
                break;
        }
    }
}
