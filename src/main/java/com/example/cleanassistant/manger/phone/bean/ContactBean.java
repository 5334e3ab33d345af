package com.example.cleanassistant.manger.phone.bean;

import java.util.List;

/**
 * A contact: pinyin is the upper-case initial letter of the name, "#" for anything else.
 */
public class ContactBean {
    public String id;
    public String name;
    public List<String> phones;
    public String pinyin;
    public boolean isCheck;
}
