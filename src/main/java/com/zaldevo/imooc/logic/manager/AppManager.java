package com.zaldevo.imooc.logic.manager;

import android.content.Context;
import android.util.SparseArray;

import com.zaldevo.imooc.logic.config.AppConstants;

import java.util.Map;

/**
 * Plugin states of the running app, keyed by plugin id; loaded at start from the file that
 * MCMainActivity saves them to on exit.
 */
public class AppManager {
    public static SparseArray<String> pluginStates;

    public static void init(Context context) {
        pluginStates = new SparseArray<String>();
        Map<String, ?> saved = context.getSharedPreferences(AppConstants.PLUGIN_STATE_PREFS, Context.MODE_PRIVATE).getAll();
        for (Map.Entry<String, ?> entry : saved.entrySet()) {
            pluginStates.put(Integer.parseInt(entry.getKey()), String.valueOf(entry.getValue()));
        }
    }

    public static void reset() {
        pluginStates = null;
    }
}
