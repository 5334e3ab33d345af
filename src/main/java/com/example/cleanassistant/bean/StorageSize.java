/*
 * Pairs a float value with a suffix string that stays null until set.
 */
package com.example.cleanassistant.bean;

public class StorageSize {
    public float value;
    public String suffix;
}
