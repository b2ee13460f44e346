package com.zaldevo.base.asyncimage;

/**
 * Called on the UI thread once an image view's load has ended, loaded or not.
 */
public interface OnLoadFinishListener {
    void onLoadFinish();
}
