/*
 * Holds one app's name, package, sizes, times, usage figures, icon and a selection flag for a
 * list; every item reports view type 0.
 */
package com.example.cleanassistant.bean;

import android.graphics.drawable.Drawable;

import lib.common.adapter.entity.MultiItemEntity;

public class AppUseBean implements MultiItemEntity {

    public String appName;
    public String pkgName;
    public long apkSize;
    public long lastTime;
    public long appSize;
    public long useTime;
    public long useFrequency;
    public boolean isCheck;
    public Drawable appIcon;

    /**
     * Argument order differs from field order: appSize comes before lastTime and useFrequency
     * before useTime, so callers must pass values in this order. isCheck starts false.
     */
    public AppUseBean(String appName, String pkgName, long apkSize,
                      long appSize, long lastTime, long useFrequency,
                      long useTime, Drawable appIcon) {
        this.appName = appName;
        this.pkgName = pkgName;
        this.apkSize = apkSize;
        this.lastTime = lastTime;
        this.appSize = appSize;
        this.useTime = useTime;
        this.useFrequency = useFrequency;
        this.appIcon = appIcon;
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }
}
