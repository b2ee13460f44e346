package com.zaldevo.imooc.logic.cache;

import android.util.SparseIntArray;

/**
 * New-item counts per course, summed into the menu's badge.
 */
public class CourseCounts {
    public static SparseIntArray counts = new SparseIntArray();
}
