package com.zaldevo.imooc.ui.view;

/**
 * 定义回调
 *
 */
public interface Callback {
	 
	/**
	 * 方法执行完毕
	 */
	 public void onDone();

}
