/*
 * Binds each tagged-article entry to one list row, filling in its title, its formatted input time,
 * its thumbnail and its tag chips. It also registers click targets for the three tag slots and the
 * content area, so that the hosting screen's child-click listener receives taps on them.
 */
package com.example.cleanassistant.ui.main.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import app.clean.core.util.DateFormatter;
import app.clean.core.util.TagBinder;

import com.example.cleanassistant.R;
import com.example.cleanassistant.bean.TabInfoBean;
import com.example.recyclerviewadapter.base.BaseRecyclerAdapter;
import com.example.recyclerviewadapter.base.BaseViewHolder;

import java.util.List;

public class TabInfoAdapter extends BaseRecyclerAdapter<TabInfoBean.DataBean> {
    /**
     * Used only to load the row thumbnail through setImageUrl.
     */
    public Context context;

    public TabInfoAdapter(List<TabInfoBean.DataBean> data,Context context) {
        super(data);
        this.context=context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, TabInfoBean.DataBean item) {
        // Inputtime is a numeric string parsed with Long.parseLong before it is formatted as
        // "yyyy-MM-dd", so a non-numeric value throws NumberFormatException.
        holder.setText(R.id.item_tab_title,item.getTitle())
                .setText(R.id.item_tab_time, DateFormatter.format(Long.parseLong(item.getInputtime()),"yyyy-MM-dd"))
        .setImageUrl(context,R.id.item_tab_image,item.getThumb());
        TagBinder.bind(item.getTags(),holder);
    }

    @Override
    public void onViewHolderCreated(@NonNull BaseViewHolder holder) {
        // These ids are the ones TabInfoActivity's child-click listener switches on.
        holder.addOnClickListener(R.id.item_tab1,R.id.item_tab2,R.id.item_tab3,R.id.to_content);
    }
}
