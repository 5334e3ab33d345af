/*
 * Binds FileBean rows for a cleaning list through BaseRecyclerAdapter, showing each entry's title,
 * icon, stored size and check state.
 */
package com.example.cleanassistant.ui.home.adapter;

import androidx.annotation.NonNull;

import app.clean.core.util.SizeFormatter;

import com.example.cleanassistant.R;
import com.example.cleanassistant.manger.phone.bean.FileBean;
import com.example.recyclerviewadapter.base.BaseRecyclerAdapter;
import com.example.recyclerviewadapter.base.BaseViewHolder;

import java.util.List;

public class RubbishCleanCacheRecAdapter extends BaseRecyclerAdapter<FileBean> {
    public RubbishCleanCacheRecAdapter(List<FileBean> data) {
        super(data);
    }

    @Override
    public void onViewHolderCreated(@NonNull BaseViewHolder holder) {
        // Done once when a holder is created rather than in convert, so recycled rows don't
        // register the check box and cons listeners again on every bind.
        holder.addOnClickListener(R.id.checkBox, R.id.cons);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, FileBean item) {
        // The size shown is the stored item.size, and the check box only mirrors item.isCheck, so
        // a toggle shows only after the bean changes and the row is rebound.
        holder.setText(R.id.name, item.title)
                .setImage(R.id.icon, item.icon)
                .setText(R.id.size, SizeFormatter.formatSize(item.size))
                .setChecked(R.id.checkBox, item.isCheck);
    }
}
