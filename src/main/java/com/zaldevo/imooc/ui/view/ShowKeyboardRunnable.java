/*
 * Delayed task that fetches the input method service from the edit box's context, stores it on the
 * fragment for later hiding, and toggles the soft keyboard.
 */
package com.zaldevo.imooc.ui.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
	final ShareDialogFragment fragment;
	ShowKeyboardRunnable(ShareDialogFragment fragment) { this.fragment = fragment; }
	@Override
	public void run() {
		//显示输入法
		fragment.inputMethodManager = (InputMethodManager) fragment.contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
		fragment.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	
}
