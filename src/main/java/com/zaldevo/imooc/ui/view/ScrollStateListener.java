/*
 * Receives a ScrollState value whenever the scroll phase changes.
 */
package com.zaldevo.imooc.ui.view;

public  interface ScrollStateListener {

	public void onScrollStateChanged(ScrollState scrollState);

}
