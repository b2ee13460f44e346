/*
 * Three scroll phases: idle, scrolling under a touch, and flinging after release.
 */
package com.zaldevo.imooc.ui.view;

public enum ScrollState {
	SCROLL_STATE_IDLE,
	SCROLL_STATE_TOUCH_SCROLL,
	SCROLL_STATE_FLING
}
