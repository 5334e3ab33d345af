package com.example.cleanassistant.bean;

import java.util.List;

/**
 * The category tree of get_cate: top categories, each with its child categories.
 */
public class HomeTabBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String catid;
        public String catname;
        public String parentid;
        public List<ChildArrBean> childArr;

        public List<ChildArrBean> getChildArr() {
            return childArr;
        }

        public static class ChildArrBean {
            public String catid;
            public String catname;
            public String parentid;

            public String getCatid() {
                return catid;
            }

            public String getCatname() {
                return catname;
            }

            public String getParentid() {
                return parentid;
            }
        }
    }
}
