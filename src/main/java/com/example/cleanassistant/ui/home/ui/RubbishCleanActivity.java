/*
 * Starts a CleanupManager scan, waits for it through runInBackground, then shows the manager's
 * caches and files in two lists with their summed size. Tapping a row in either list flips its
 * check. clean takes the checked rows out of both adapters' data, hands their paths to
 * CleanerService, recomputes the total and shows a toast with the freed size.
 */
package com.example.cleanassistant.ui.home.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.clean.core.util.SizeFormatter;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.cleanassistant.R;
import com.example.cleanassistant.manger.phone.bean.FileBean;
import com.example.cleanassistant.service.CleanerService;
import com.example.cleanassistant.ui.home.adapter.RubbishCleanCacheRecAdapter;
import com.example.cleanassistant.ui.home.adapter.RubbishCleanFileRecAdapter;
import com.example.recyclerviewadapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import lib.sdk.CleanupManager;

/**
 * The app caches and junk files CleanupManager found, with their sizes and a total; the checked
 * ones are cleaned through CleanerService.
 */
public class RubbishCleanActivity extends BaseToolActivity {
    @BindView(R.id.total)
    public TextView total;
    @BindView(R.id.cacheRec)
    public RecyclerView cacheRec;
    @BindView(R.id.fileRec)
    public RecyclerView fileRec;

    public RubbishCleanCacheRecAdapter cacheAdapter = new RubbishCleanCacheRecAdapter(null);
    public RubbishCleanFileRecAdapter fileAdapter = new RubbishCleanFileRecAdapter(null);

    @Override
    public int getLayoutId() {
        return R.layout.activity_rubbish_clean;
    }

    @Override
    public void initViews() {
        super.initViews();
        setupList(cacheRec, cacheAdapter, (adapter, view, position) -> toggle(cacheAdapter, position));
        setupList(fileRec, fileAdapter, (adapter, view, position) -> toggle(fileAdapter, position));
    }

    @Override
    public void initData() {
        total.setText(R.string.tool_scanning);
        // The scan is started before await is run, so the wait has a scan to end.
        CleanupManager.get().start();
        runInBackground(CleanupManager.get()::await, () -> {
            // The adapters hold the manager's lists, so cleaned rows leave its results too.
            cacheAdapter.setNewData(CleanupManager.get().caches);
            fileAdapter.setNewData(CleanupManager.get().files);
            showTotal();
        });
    }

    /**
     * Shared by both lists; each passes its own adapter, so the right row is flipped.
     */
    private void toggle(BaseRecyclerAdapter<FileBean> adapter, int position) {
        adapter.getItem(position).isCheck = !adapter.getItem(position).isCheck;
        adapter.notifyItemChanged(position);
    }

    private void showTotal() {
        long size = 0;
        // Sums every row still in both lists: caches of 3 MB and files of 2 MB give 5 MB.
        for (BaseRecyclerAdapter<FileBean> adapter : Arrays.asList(cacheAdapter, fileAdapter)) {
            for (FileBean bean : adapter.getData()) {
                size += bean.size;
            }
        }
        total.setText(getString(R.string.rubbish_total, SizeFormatter.formatSize(size)));
    }

    @OnClick(R.id.clean)
    public void clean() {
        ArrayList<String> paths = new ArrayList<>();
        long size = 0;
        for (BaseRecyclerAdapter<FileBean> adapter : Arrays.asList(cacheAdapter, fileAdapter)) {
            Iterator<FileBean> iterator = adapter.getData().iterator();
            while (iterator.hasNext()) {
                FileBean bean = iterator.next();
                if (bean.isCheck) {
                    paths.add(bean.path);
                    size += bean.size;
                    // Removing from getData edits the list the adapter shows, so it is refreshed
                    // just below.
                    iterator.remove();
                }
            }
            // Each adapter is refreshed after its own pass, even when none of its rows were
            // removed.
            adapter.notifyDataSetChanged();
        }
        // With nothing checked, nothing was removed above, so returning here leaves both lists as
        // they were.
        if (!anyChecked(paths)) {
            return;
        }
        CleanerService.clean(this, paths);
        showTotal();
        // The toast counts only the checked rows, while showTotal shows what remains.
        showToast(getString(R.string.rubbish_cleaned, SizeFormatter.formatSize(size)));
    }
}
