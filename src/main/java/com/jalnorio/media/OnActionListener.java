/*
 * Callback interface with one method, onAction, which takes no arguments.
 */
package com.jalnorio.media;

public interface OnActionListener
{
    void onAction();
}
