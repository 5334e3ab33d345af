/*
 * A tag with an optional id, a name and a show flag, filled through either constructor or the
 * setters.
 */
package com.example.cleanassistant.bean;

public class TagsBean {

    public String id;
    public String tag_name;
    public boolean isShow;

    /**
     * Leaves id null; the three-argument constructor sets it as well.
     */
    public  TagsBean(String tag_name, boolean isShow) {
        this.tag_name = tag_name;
        this.isShow = isShow;
    }

    public TagsBean(String id, String tag_name, boolean isShow) {
        this.id = id;
        this.tag_name = tag_name;
        this.isShow = isShow;
    }

    public String getId() {
        return id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    /**
     * Named setShow to pair with isShow(), though the field it writes is isShow.
     */
    public void setShow(boolean show) {
        isShow = show;
    }
}
