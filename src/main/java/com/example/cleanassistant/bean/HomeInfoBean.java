/*
 * Holds a status code, a message and a list of DataBean entries. Each entry carries string fields,
 * an image URL list and a tag list, and reports its own type field as its list item type, so a
 * multi-type adapter can pick a layout per entry. Fields are public and are also reachable through
 * getters and setters that do no checks or defaulting, so data and the nested lists stay null
 * until something assigns them.
 */
package com.example.cleanassistant.bean;

import lib.common.adapter.entity.MultiItemEntity;

import java.util.List;

public class HomeInfoBean {

    /**
     * Plain int that is 0 until set; nothing here interprets it.
     */
    public int code;
    public String msg;
    /**
     * Null until setData or a direct assignment, so readers must check it before iterating.
     */
    public List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Entry whose getItemType ignores the position and returns type, so entries with equal type
     * share one view type.
     */
    public static class DataBean implements MultiItemEntity {

        /**
         * Separate from type; getItemType does not read it.
         */
        public int newType;
        /**
         * The only field getItemType returns, so changing it through setType changes the view type
         * the entry reports.
         */
        public int type;
        public String title;
        public String style;
        public String thumb;
        public String posids;
        public String url;
        /**
         * Time values are kept as raw strings and are not parsed or checked here.
         */
        public String updatetime;
        public String islink;
        public String sysadd;
        public String username;
        public String inputtime;
        public String catid;
        public String typeid;
        public String id;
        public String status;
        public String description;
        public String listorder;
        public String keywords;
        public String requireUrl;
        /**
         * Both lists are stored by reference exactly as given; the setters below do not copy them.
         */
        public List<String> imgUrls;
        public List<TagsBean> tags;

        /**
         * Each accessor below only reads or writes its matching field, with no validation.
         */
        public int getNewType() {
            return newType;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getStyle() {
            return style;
        }

        public String getThumb() {
            return thumb;
        }

        public String getPosids() {
            return posids;
        }

        public String getUrl() {
            return url;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public String getIslink() {
            return islink;
        }

        public String getSysadd() {
            return sysadd;
        }

        public String getUsername() {
            return username;
        }

        public String getInputtime() {
            return inputtime;
        }

        public String getCatid() {
            return catid;
        }

        public String getTypeid() {
            return typeid;
        }

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getDescription() {
            return description;
        }

        public String getListorder() {
            return listorder;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getRequireUrl() {
            return requireUrl;
        }

        public void setNewType(int newType) {
            this.newType = newType;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setPosids(String posids) {
            this.posids = posids;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public void setIslink(String islink) {
            this.islink = islink;
        }

        public void setSysadd(String sysadd) {
            this.sysadd = sysadd;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setInputtime(String inputtime) {
            this.inputtime = inputtime;
        }

        public void setCatid(String catid) {
            this.catid = catid;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setListorder(String listorder) {
            this.listorder = listorder;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public void setRequireUrl(String requireUrl) {
            this.requireUrl = requireUrl;
        }

        public List<String> getImgUrls() {
            return imgUrls;
        }

        public void setImgUrls(List<String> imgUrls) {
            this.imgUrls = imgUrls;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        /**
         * Declared among the methods and false by default; getItemType does not read it.
         */
        public boolean showTitle;

        public boolean isShowTitle() {
            return showTitle;
        }

        public void setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
        }

        /**
         * For example, an entry with type 2 returns 2 at every position.
         */
        @Override
        public int getItemType(int position) {
            return type;
        }
    }
}
