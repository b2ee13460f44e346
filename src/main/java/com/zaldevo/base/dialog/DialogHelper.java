/*
 * Shows prebuilt dialogs on an activity by wrapping a text in a CommonDialogFragment with a chosen
 * layout and showing it in a fresh fragment transaction under a fixed tag. The loading dialog also
 * posts a LoadingAnimator on this helper's handler to start its spinner later.
 */
package com.zaldevo.base.dialog;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Handler;

import app.res.LayoutIds;
import com.zaldevo.uikit.dialog.CommonDialogFragment;

/**
 * 
 * Dialog 管理类，用于显示程序中的dialog
 *
 */
public  class DialogHelper {
	
	/**
	 * Bound to the thread that builds the helper, so the delayed animator runs there.
	 */
	private Handler handler = new Handler();
	
	public static FragmentTransaction beginTransaction(Activity act){
		return (act).getFragmentManager().beginTransaction();
	}
	
	public CommonDialogFragment showOkDialog(Activity activity , String text){
		CommonDialogFragment dialog = new CommonDialogFragment(null, text, LayoutIds.ok_dialog);
		dialog.show(beginTransaction(activity), "ok");
		return dialog;
	}
	
	public CommonDialogFragment showLoadingDialog(Activity activity , String text,int orientation){
		CommonDialogFragment dialog = null;
		// Only 1 picks the horizontal layout; any other value picks the vertical one.
		if(orientation == 1){
			dialog = new CommonDialogFragment(null, text, LayoutIds.loading_horizontal_dialog);
		}else{
			dialog = new CommonDialogFragment(null, text, LayoutIds.loading_vertical_dialog);
		}
		dialog.show(beginTransaction(activity), "loading");
		// 延迟启动加载动画，等待对话框视图创建完成
		handler.postDelayed(new LoadingAnimator(dialog), 200);  
		return dialog;
	}
	
	public CommonDialogFragment showOkCancelDialog(Activity activity , String text){
		CommonDialogFragment dialog = new CommonDialogFragment( null, text , LayoutIds.okcancel_dialog);
		dialog.show(beginTransaction(activity), "okcancel");
		return dialog;
	}


}
