/*
 * Groups files that share one md5 value. The constructor zips parallel path and name lists into
 * RepeatFileInfo entries, each with its own check flag, while the group keeps allCheck and isOpen.
 */
package com.example.cleanassistant.bean;

import lib.common.adapter.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class RepeatFileBean implements MultiItemEntity {
    public String name;
    public String md5;
    public List<String> path;
    public List<String> filesName;
    public List<RepeatFileInfo> repeatFileInfos;

    public boolean allCheck;
    public boolean isOpen = false;

    /**
     * Entry i of path and entry i of filesName form one RepeatFileInfo. The loop length comes from
     * filesName, so path must be at least as long or get throws IndexOutOfBoundsException; two
     * names and two paths give two entries.
     */
    public RepeatFileBean(String name, String md5, List<String> path, List<String> filesName) {
        this.name = name;
        this.md5 = md5;
        this.path = path;
        this.filesName = filesName;
        repeatFileInfos = new ArrayList<>();
        for (int i = 0; i < filesName.size(); i++) {
            RepeatFileInfo repeatFileInfo = new RepeatFileInfo(path.get(i), filesName.get(i));
            repeatFileInfos.add(repeatFileInfo);
        }
    }

    /**
     * Prints the raw path and name lists but leaves out the flags and repeatFileInfos.
     */
    @Override
    public String toString() {
        return "RepeatFileBean{" +
                "name='" + name + '\'' +
                ", md5='" + md5 + '\'' +
                ", path=" + path +
                ", filesName=" + filesName +
                '}';
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    /**
     * One file inside a group; its check flag starts false and is kept apart from the group's
     * allCheck field.
     */
    public static class RepeatFileInfo implements MultiItemEntity {
        public String path;
        public String name;
        public boolean check = false;

        public RepeatFileInfo(String path, String name) {
            this.path = path;
            this.name = name;
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }
    }
}
