/*
 * Pair of no-argument callbacks; implementers handle onOpen and onClose separately.
 */
package com.zaldevo.imooc.ui.view;

//打开或关闭的回调接口
public interface OnOpenCloseListener {
	public abstract void onOpen();

	public abstract void onClose();
}
