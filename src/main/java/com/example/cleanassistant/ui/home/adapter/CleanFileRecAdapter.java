package com.example.cleanassistant.ui.home.adapter;

import android.text.format.DateFormat;

import androidx.annotation.NonNull;

import com.example.cleanassistant.R;
import com.example.cleanassistant.manger.phone.bean.FileBean;
import com.example.recyclerviewadapter.base.BaseRecyclerAdapter;
import com.example.recyclerviewadapter.base.BaseViewHolder;

import app.clean.core.util.SizeFormatter;

/**
 * Files with a check box each; a tap on the box flips the file's isCheck and runs onCheckChanged.
 */
public class CleanFileRecAdapter extends BaseRecyclerAdapter<FileBean> {
    public Runnable onCheckChanged;

    public CleanFileRecAdapter() {
        super(null);
        addItemLayout(R.layout.item_clean_file, 0);
        setOnItemChildClickListener((adapter, view, position) -> {
            getItem(position).isCheck = !getItem(position).isCheck;
            notifyItemChanged(position);
            onCheckChanged.run();
        });
    }

    @Override
    public void onViewHolderCreated(@NonNull BaseViewHolder holder) {
        holder.addOnClickListener(R.id.check);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, FileBean item) {
        holder.setText(R.id.title, item.title)
                .setText(R.id.size, SizeFormatter.formatSize(item.size) + "  "
                        + DateFormat.format("yyyy-MM-dd HH:mm", item.time))
                .setChecked(R.id.check, item.isCheck);
    }
}
