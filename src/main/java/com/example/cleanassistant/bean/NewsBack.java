/*
 * Carries a single flag, isBack, which starts false.
 */
package com.example.cleanassistant.bean;

public class NewsBack {
    public boolean isBack;
}
