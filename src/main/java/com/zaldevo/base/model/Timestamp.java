package com.zaldevo.base.model;

/**
 * Holds a long time value; only a setter is declared here.
 */
public class Timestamp {
    private long time;//时间戳

    public void setTime(long time) {
        this.time = time;
    }
}
