/*
 * Caches a row's child views by id so that binding does not search the view tree each time. It
 * offers chainable setters for text, drawables, checked state and Glide-loaded URLs.
 * addOnClickListener routes child clicks to the owning adapter's listener, using the adapter field
 * the adapter sets when it creates the holder.
 */
package com.example.recyclerviewadapter.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * A row's views, found once and kept; the setters return the holder so calls chain.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public final SparseArray<View> views = new SparseArray<>();
    public BaseRecyclerAdapter<?> adapter;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public <V extends View> V getView(int id) {
        // Each id is searched in the row once and the result is reused. A null result is stored as
        // null, and SparseArray.get cannot tell it from a missing entry, so that id is searched
        // again on the next call.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // where the caller uses the result.
        return (V) view;
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        this.<TextView>getView(id).setText(text);
        return this;
    }

    public BaseViewHolder setImage(int id, Drawable drawable) {
        this.<ImageView>getView(id).setImageDrawable(drawable);
        return this;
    }

    public BaseViewHolder setChecked(int id, boolean checked) {
        ((Checkable) getView(id)).setChecked(checked);
        return this;
    }

    public BaseViewHolder setImageUrl(Context context, int id, String url) {
        Glide.with(context).load(url).into(this.<ImageView>getView(id));
        return this;
    }

    /** Clicks on these child views reach the adapter's OnItemChildClickListener. */
    public BaseViewHolder addOnClickListener(int... ids) {
        for (int id : ids) {
            getView(id).setOnClickListener(v -> {
                // The position is read at click time, not at bind time, so a row that has moved
                // reports where it is now. NO_POSITION, as during a removal, sends nothing.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && adapter.onItemChildClickListener != null) {
                    adapter.onItemChildClickListener.onItemChildClick(adapter, v, position);
                }
            });
        }
        return this;
    }
}
