/*
 * Maps each view type to an item layout, and RecyclerView drives the rest. getItemViewType asks
 * the item for its type. onCreateViewHolder inflates that type's layout and links the holder back
 * to the adapter before onViewHolderCreated runs. onBindViewHolder passes the item at the position
 * to the subclass's convert. Every data setter ends in notifyDataSetChanged, so any change rebinds
 * the whole list.
 */
package com.example.recyclerviewadapter.base;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lib.app.adapter.base.ItemType;
import lib.common.adapter.entity.MultiItemEntity;

/**
 * A list adapter over one data list. Each view type has its item layout; an item that is a
 * MultiItemEntity chooses its type, any other item has type 0.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseRecyclerAdapter<?> adapter, View view, int position);
    }

    public List<T> data;
    /**
     * Keyed by view type and valued by layout resource. SparseIntArray.get returns 0 for a type
     * never added, so each type an item can report needs addItemLayout before its first row is
     * created.
     */
    public SparseIntArray layouts = new SparseIntArray();
    public OnItemChildClickListener onItemChildClickListener;

    public BaseRecyclerAdapter(List<T> data) {
        // A null list becomes an empty one, so data is not null after construction and
        // getItemCount can read its size.
        this.data = data == null ? new ArrayList<>() : data;
    }

    public abstract void convert(@NonNull BaseViewHolder holder, T item);

    /** Runs once for each new holder: the place to register child clicks. */
    public void onViewHolderCreated(@NonNull BaseViewHolder holder) {
    }

    public void addItemLayout(int layout, int type) {
        // Adding a second layout for the same type replaces the first.
        layouts.put(type, layout);
    }

    public void setItemTypes(List<ItemType> itemTypes) {
        for (ItemType itemType : itemTypes) {
            addItemLayout(itemType.layout, itemType.type);
        }
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setNewData(List<T> newData) {
        // The list is kept as passed, not copied, so changes the caller later makes to it show up
        // at the next bind. As in the constructor, null becomes an empty list.
        data = newData == null ? new ArrayList<>() : newData;
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        T item = data.get(position);
        // The entity also gets the position. An item returning 2, for example, is shown with the
        // layout registered for type 2.
        return item instanceof MultiItemEntity ? ((MultiItemEntity) item).getItemType(position) : 0;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        // Set before onViewHolderCreated so that child click listeners added there can reach
        // adapter.onItemChildClickListener.
        holder.adapter = this;
        onViewHolderCreated(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
