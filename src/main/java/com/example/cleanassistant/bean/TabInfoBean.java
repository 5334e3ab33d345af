/*
 * Holds a status code, a message and a list of DataBean entries. Each entry carries string fields,
 * including tags_id and news_id, plus image URL and tag lists, and returns its own type field as
 * its list item type, so a multi-type adapter can choose a layout per entry. Fields are public and
 * also reachable through getters and setters that do no checks, so data and the nested lists stay
 * null until something assigns them.
 */
package com.example.cleanassistant.bean;

import lib.common.adapter.entity.MultiItemEntity;

import java.util.List;

public class TabInfoBean {

    /**
     * Plain int that is 0 until set; nothing here reads or interprets it.
     */
    public int code;
    public String msg;
    /**
     * Null until setData or a direct assignment, so callers must check it before looping.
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
    public static class DataBean implements MultiItemEntity{
        /**
         * Kept apart from type; getItemType does not read it.
         */
        public int newType;
        public String style;
        /**
         * The only value getItemType returns, so setType also changes the entry's view type.
         */
        public int type;
        public String requireUrl;
        /**
         * Both lists are stored by reference as given; the setters assign them without copying.
         */
        public List<TagsBean> tags;
        public List<String> imgUrls;
        public String tags_id;
        public String news_id;
        public String catid;
        public String listorder;
        public String posids;
        public String thumb;
        public String title;
        public String keywords;
        public String id;
        public String url;
        /**
         * Time values stay as raw strings and are not parsed here.
         */
        public String updatetime;
        public String islink;
        public String inputtime;
        public String description;
        public String sysadd;
        public String username;
        public String status;
        public String typeid;

        /**
         * Each accessor below only reads or writes its matching field, without validation.
         */
        public int getNewType() {
            return newType;
        }

        public String getStyle() {
            return style;
        }

        public String getNews_id() {
            return news_id;
        }

        public String getCatid() {
            return catid;
        }

        public String getListorder() {
            return listorder;
        }

        public String getPosids() {
            return posids;
        }

        public String getThumb() {
            return thumb;
        }

        public String getTitle() {
            return title;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getRequireUrl() {
            return requireUrl;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public List<String> getImgUrls() {
            return imgUrls;
        }

        /**
         * The tags_id setter sits among the getters but, like the others, just assigns the field.
         */
        public void setTags_id(String tags_id) {
            this.tags_id = tags_id;
        }

        public String getTags_id() {
            return tags_id;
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

        public String getInputtime() {
            return inputtime;
        }

        public String getDescription() {
            return description;
        }

        public String getSysadd() {
            return sysadd;
        }

        public String getUsername() {
            return username;
        }

        public String getStatus() {
            return status;
        }

        public String getTypeid() {
            return typeid;
        }

        public void setNewType(int newType) {
            this.newType = newType;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public void setNews_id(String news_id) {
            this.news_id = news_id;
        }

        public void setCatid(String catid) {
            this.catid = catid;
        }

        public void setListorder(String listorder) {
            this.listorder = listorder;
        }

        public void setPosids(String posids) {
            this.posids = posids;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setRequireUrl(String requireUrl) {
            this.requireUrl = requireUrl;
        }

        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        public void setImgUrls(List<String> imgUrls) {
            this.imgUrls = imgUrls;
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

        public void setInputtime(String inputtime) {
            this.inputtime = inputtime;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setSysadd(String sysadd) {
            this.sysadd = sysadd;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }

        /**
         * For example, an entry whose type is 3 returns 3 at every position.
         */
        @Override
        public int getItemType(int position) {
            return type;
        }

    }
}
