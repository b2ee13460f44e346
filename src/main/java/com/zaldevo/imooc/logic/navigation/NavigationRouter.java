/*
 * A single shared router that forwards openLogin to whichever handler was registered last. Before
 * any register call, openLogin does nothing.
 */
package com.zaldevo.imooc.logic.navigation;

import android.content.Context;

/**
 * Holds the app's NavigationHandler, registered at start-up by AppConfig.
 */
public class NavigationRouter {
    /**
     * Created eagerly in the static initializer, so getInstance needs no locking.
     */
    private static final NavigationRouter instance = new NavigationRouter();

    private NavigationHandler handler;

    public static NavigationRouter getInstance() {
        return instance;
    }

    public void register(NavigationHandler handler) {
        this.handler = handler;
    }

    public void openLogin(Context context) {
        if (handler != null) {
            handler.openLogin(context);
        }
    }
}
