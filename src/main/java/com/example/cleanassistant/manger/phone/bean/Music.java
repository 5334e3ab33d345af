package com.example.cleanassistant.manger.phone.bean;

public class Music extends FileBean {

    public Music(String title, String path, long size, long time) {
        super(title, path, size, time);
    }

    public long getSize() {
        return size;
    }
}
