/*
 * Binds a mixed list in which RepeatFileBean rows act as group headers and RepeatFileInfo rows as
 * their copies, telling the two apart by class in convert. Header rows are filled from the group's
 * first copy and hide the check box, while copy rows show their own check state.
 */
package com.example.cleanassistant.ui.home.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import app.clean.core.util.SizeFormatter;

import com.example.cleanassistant.R;
import com.example.cleanassistant.bean.RepeatFileBean;
import com.example.recyclerviewadapter.base.BaseRecyclerAdapter;
import com.example.recyclerviewadapter.base.BaseViewHolder;

import java.io.File;
import java.util.List;

import lib.common.adapter.entity.MultiItemEntity;

/**
 * Groups of equal files: a RepeatFileBean row heads the checkable RepeatFileInfo rows of its
 * copies.
 */
public class RepeatFileRecAdapter extends BaseRecyclerAdapter<MultiItemEntity> {
    public RepeatFileRecAdapter(List<MultiItemEntity> data) {
        super(data);
    }

    @Override
    public void onViewHolderCreated(@NonNull BaseViewHolder holder) {
        // Taps on either view go to the adapter's item-child listener, which the adapter's user
        // sets.
        holder.addOnClickListener(R.id.checkBox, R.id.cons);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, MultiItemEntity item) {
        boolean group = item instanceof RepeatFileBean;
        if (group) {
            RepeatFileBean bean = (RepeatFileBean) item;
            // Reads index 0, so a group needs at least one copy. The size is read from disk
            // through File.length, which gives 0 for a missing file, and the path line holds the
            // number of copies.
            holder.setText(R.id.name, bean.repeatFileInfos.get(0).name)
                    .setText(R.id.path, holder.itemView.getContext().getString(R.string.repeat_group, bean.repeatFileInfos.size()))
                    .setText(R.id.size, SizeFormatter.formatSize(new File(bean.repeatFileInfos.get(0).path).length()));
        } else {
            RepeatFileBean.RepeatFileInfo info = (RepeatFileBean.RepeatFileInfo) item;
            holder.setText(R.id.name, info.name).setText(R.id.path, info.path).setText(R.id.size, "")
                    .setChecked(R.id.checkBox, info.check);
        }
        holder.setImage(R.id.icon, null);
        holder.getView(R.id.checkBox).setVisibility(group ? View.GONE : View.VISIBLE);
    }
}
