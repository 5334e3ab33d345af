package com.example.cleanassistant.bean;

import java.io.Serializable;

/**
 * An article page to open: what ContentActivity gets under "historyUrlBean".
 */
public class HistoryUrlBean implements Serializable {

    public String id;
    public String title;
    public String desc;
    public String url;

    public HistoryUrlBean(String id, String title, String desc, String url) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
