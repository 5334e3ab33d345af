/*
 * One cache entry for a list, with package name, cache size, icon, path and a selection flag; its
 * item type is always 0.
 */
package com.example.cleanassistant.bean;

import android.graphics.drawable.Drawable;

import lib.common.adapter.entity.MultiItemEntity;

public class CacheFileBean implements MultiItemEntity {
    public String pkgName;
    public long cacheSize;
    public boolean isCheck;
    public Drawable icon;
    public String path;

    /**
     * The size argument is stored as cacheSize; isCheck starts false.
     */
    public CacheFileBean(String pkgName, long size, Drawable icon, String path) {
        this.pkgName = pkgName;
        this.cacheSize = size;
        this.icon = icon;
        this.path = path;
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }
}
