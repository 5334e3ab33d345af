package com.example.cleanassistant.ui.home.ui;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clean.core.util.ScreenUtil;
import app.mvp.base.ui.statusbar.helper.StatusBarHelper;

import com.android.mymvp.base.BaseActivity;
import com.example.cleanassistant.R;
import com.example.recyclerviewadapter.base.BaseRecyclerAdapter;

import java.util.List;

/**
 * The tool screens: a toolbar under the status bar that closes the screen, lists of item_tool
 * rows, and their data loaded off the UI thread.
 */
public abstract class BaseToolActivity extends BaseActivity {
    public Toolbar toolbar;

    @Override
    public void initViews() {
        StatusBarHelper.setImmersive(this, false, false);
        toolbar.setPadding(toolbar.getPaddingLeft(), ScreenUtil.getStatusBarHeight(this),
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    /**
     * A tap on a row or its check box goes to listener.
     */
    public void setupList(RecyclerView rec, BaseRecyclerAdapter<?> adapter,
                          BaseRecyclerAdapter.OnItemChildClickListener listener) {
        adapter.addItemLayout(R.layout.item_tool, 0);
        adapter.setOnItemChildClickListener(listener);
        rec.setLayoutManager(new LinearLayoutManager(this));
        rec.setAdapter(adapter);
    }

    /**
     * Runs work on its own thread, then done on the UI thread unless the screen is gone by then.
     */
    public void runInBackground(Runnable work, Runnable done) {
        new Thread(() -> {
            work.run();
            runOnUiThread(() -> {
                if (!isDestroyed()) {
                    done.run();
                }
            });
        }).start();
    }

    /**
     * False, with a hint, when nothing is checked.
     */
    public boolean anyChecked(List<?> checked) {
        if (checked.isEmpty()) {
            showToastRes(R.string.tool_none_checked);
        }
        return !checked.isEmpty();
    }
}
