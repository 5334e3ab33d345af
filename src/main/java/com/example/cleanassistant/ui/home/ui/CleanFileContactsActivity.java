/*
 * Shows the GROUPS title strings in a single list and opens the next screen with the tapped
 * entry's string id. The list adapter is an inline BaseRecyclerAdapter over GROUPS itself, so a
 * tapped position indexes GROUPS directly.
 */
package com.example.cleanassistant.ui.home.ui;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clean.core.util.ScreenUtil;
import app.mvp.base.ui.statusbar.helper.StatusBarHelper;

import butterknife.BindView;

import com.android.mymvp.base.BaseActivity;
import com.example.cleanassistant.R;
import com.example.recyclerviewadapter.base.BaseRecyclerAdapter;
import com.example.recyclerviewadapter.base.BaseViewHolder;

import java.util.Arrays;

/**
 * The five contact groups; each opens ContactsInfoActivity with its title string's id.
 */
public class CleanFileContactsActivity extends BaseActivity {
    /**
     * Integer objects rather than int, so that Arrays.asList yields a List<Integer> for the
     * adapter instead of a one-element list holding the array.
     */
    public static final Integer[] GROUPS = {R.string.same_name, R.string.same_number,
            R.string.defect_name, R.string.defect_number, R.string.all_contacts};

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.rec)
    public RecyclerView rec;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clean_file_contacts;
    }

    @Override
    public void initViews() {
        StatusBarHelper.setImmersive(this, false, false);
        // Top padding equal to the status bar height keeps the toolbar's content below the status
        // bar after the immersive call.
        toolbar.setPadding(toolbar.getPaddingLeft(), ScreenUtil.getStatusBarHeight(getContext()),
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        toolbar.setNavigationOnClickListener(view -> finish());

        BaseRecyclerAdapter<Integer> adapter = new BaseRecyclerAdapter<Integer>(Arrays.asList(GROUPS)) {
            @Override
            public void onViewHolderCreated(@NonNull BaseViewHolder holder) {
                // Only taps on the title view reach the child-click listener below.
                holder.addOnClickListener(R.id.title);
            }

            @Override
            public void convert(@NonNull BaseViewHolder holder, Integer item) {
                holder.setText(R.id.title, getString(item));
            }
        };
        adapter.addItemLayout(R.layout.item_contacts_entry, 0);
        adapter.setOnItemChildClickListener((a, view, position) -> openActivity(ContactsInfoActivity.class,
                new Intent().putExtra("title", GROUPS[position].intValue())));
        rec.setLayoutManager(new LinearLayoutManager(this));
        rec.setAdapter(adapter);
    }
}
