/*
 * Callback that receives the new left, top, right and bottom edges as ints.
 */
package com.zaldevo.imooc.ui.view;

//抽屉位置变化接口
public interface OnBoundsChangeListener {
	public abstract void onBoundsChanged(int left, int top, int right, int bottom);
}
