/*
 * Callbacks run when the controller bar is expanded or collapsed.
 */
package com.jalnorio.mediaplayer;

/**
 * 控制器监听器
 * 在控制器展开和回收会执行对应代码
 */

public interface ControllerListener {
    void onShow();

    void onHide();
}
