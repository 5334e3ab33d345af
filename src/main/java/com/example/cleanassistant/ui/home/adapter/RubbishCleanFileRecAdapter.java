/*
 * Binds FileBean rows that point at files on disk, showing title, path, a size measured from that
 * path, and check state.
 */
package com.example.cleanassistant.ui.home.adapter;

import androidx.annotation.NonNull;

import app.clean.core.util.SizeFormatter;

import com.example.cleanassistant.R;
import com.example.cleanassistant.manger.phone.bean.FileBean;
import com.example.recyclerviewadapter.base.BaseRecyclerAdapter;
import com.example.recyclerviewadapter.base.BaseViewHolder;

import java.util.List;

public class RubbishCleanFileRecAdapter extends BaseRecyclerAdapter<FileBean> {
    public RubbishCleanFileRecAdapter(List<FileBean> data) {
        super(data);
    }

    @Override
    public void onViewHolderCreated(@NonNull BaseViewHolder holder) {
        // Registered once per created holder, not per bind, so recycled rows keep a single set of
        // check box and cons listeners.
        holder.addOnClickListener(R.id.checkBox, R.id.cons);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, FileBean item) {
        // The size is recomputed from item.path with getPathSize on every bind, and item.size is
        // ignored, so the text follows what is on disk at bind time.
        holder.setText(R.id.name, item.title).setText(R.id.path, item.path).setText(R.id.size, SizeFormatter.formatSize(SizeFormatter.getPathSize(item.path)))
                .setChecked(R.id.checkBox, item.isCheck);
    }
}
