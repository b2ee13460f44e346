/*
 * Keeps an optional Activity reference, given through the second constructor.
 */
package com.zaldevo.imooc.logic.utils;

import android.app.Activity;

public class ActivityHolder {
    private Activity activity;

    public ActivityHolder() {

    }

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
