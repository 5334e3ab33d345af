/*
 * Holds two longs, total and free, both zero until assigned.
 */
package com.example.cleanassistant.bean;

public class SDCardInfo {
    public long total;
    public long free;
}
