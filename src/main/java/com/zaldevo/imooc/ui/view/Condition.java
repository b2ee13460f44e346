/*
 * A single yes-or-no hook whose answer decides event interception.
 */
package com.zaldevo.imooc.ui.view;

public interface Condition {
	
	/**
	 * 判断是否应该拦截事件
	 */
	public boolean shouldIntercept();

}
