package com.zaldevo.imooc.logic.navigation;

import android.content.Context;

/**
 * Opens the app's screens for code that does not know their classes.
 */
public interface NavigationHandler {
    void openLogin(Context context);

    void openMain(Context context);
}
