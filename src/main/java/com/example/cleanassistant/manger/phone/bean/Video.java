package com.example.cleanassistant.manger.phone.bean;

public class Video extends FileBean {

    public Video(String title, String path, long size, long time) {
        super(title, path, size, time);
    }

    public long getSize() {
        return size;
    }
}
