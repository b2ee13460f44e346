/*
 * Static helpers that wrap a content view in a Dialog of the given style, show it at once and
 * return it. The first ignores outside touches; the second sets cancelability from its argument.
 */
package com.zaldevo.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class DialogUtils {
	
	/**
	 * 显示一个Dialog
	 * @param contentView 内容视图
	 * @param style Dialog样式，如果暂无可以指定为0
	 * @param ctx 上下文
	 */
	public static Dialog showDialog(View contentView, int style, Context ctx) {
		Dialog dialog = new Dialog(ctx, style);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
	
	public static Dialog showCancelableDialog(View contentView,int style,Context ctx,boolean cancelable) {
	    Dialog dialog=new Dialog(ctx,style);
	    dialog.setContentView(contentView);
	    dialog.setCancelable(cancelable);
	    dialog.show();
	    return dialog;
	}
}
