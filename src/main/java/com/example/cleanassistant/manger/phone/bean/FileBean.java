package com.example.cleanassistant.manger.phone.bean;

import android.graphics.drawable.Drawable;

/**
 * A file in a clean-up list: size in bytes, time in epoch milliseconds.
 */
public class FileBean {
    public String title;
    public String path;
    public long size;
    public long time;
    public Drawable icon;
    public boolean isCheck;

    public FileBean(String title, String path, long size, long time) {
        this.title = title;
        this.path = path;
        this.size = size;
        this.time = time;
    }
}
