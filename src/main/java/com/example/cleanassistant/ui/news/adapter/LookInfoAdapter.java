/*
 * Binds news list rows: each row gets a title, a date formatted from a timestamp, a trimmed
 * description and its tags, and rows of view type 1 or 2 also load one or three images. Clicks on
 * the three tag views and the content view are registered on each new holder, so a child-click
 * listener set on the adapter receives them by view id.
 */
package com.example.cleanassistant.ui.news.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import app.clean.core.util.DateFormatter;
import app.clean.core.util.TagBinder;

import com.example.cleanassistant.R;
import com.example.cleanassistant.bean.HomeInfoBean;
import com.example.recyclerviewadapter.base.BaseRecyclerAdapter;
import com.example.recyclerviewadapter.base.BaseViewHolder;

import java.util.List;

public class LookInfoAdapter extends BaseRecyclerAdapter<HomeInfoBean.DataBean> {

    public Context context;

    public LookInfoAdapter(List<HomeInfoBean.DataBean> data, Context context) {
        super(data);
        this.context = context;
    }


    @Override
    public void convert(@NonNull BaseViewHolder holder, HomeInfoBean.DataBean item) {

        // The view type decides how many images are bound: 0 binds none, 1 binds the thumb, 2
        // binds the thumb plus the second and third image URLs.
        int type = holder.getItemViewType();

        // getInputtime must hold a decimal number string or Long.parseLong throws; the description
        // has full-width spaces removed after trimming.
        holder.setText(R.id.item_look_title, item.getTitle())
                .setText(R.id.item_look_time, DateFormatter.format(Long.parseLong(item.getInputtime()), "yyyy-MM-dd"))
                .setText(R.id.item_look_desc, item.getDescription().trim().replace("　", ""));

        TagBinder.bind(item.getTags(), type, holder);

        if (type == 1 || type == 2) {
            //渲染图片
            holder.setImageUrl(context, R.id.item_look_image, item.getThumb());

            if (type == 2) {
                // Indexes 1 and 2 need a list of at least three URLs; LookInfoFragment assigns
                // type 2 only when getImgUrls has exactly three.
                holder.setImageUrl(context, R.id.item_look_image2, item.getImgUrls().get(1))
                        .setImageUrl(context, R.id.item_look_image3, item.getImgUrls().get(2));
            }
        }
    }

    @Override
    public void onViewHolderCreated(@NonNull BaseViewHolder holder) {

        holder.addOnClickListener(R.id.item_tab1, R.id.item_tab2, R.id.item_tab3, R.id.to_content);
    }
}
