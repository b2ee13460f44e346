package com.zaldevo.base.date;

/**
 * 日期数值的单位
 */
public enum DateUnit {
    // 表示年
    Y,
    // 表示月
    M,
    // 表示日
    D,
}
