/*
 * Inflates the load dialog layout, sets the given image resource and message, and starts the
 * animation on the image if one is given. It wraps the view in a Dialog with the loading style
 * that neither the back key nor an outside touch can cancel. The dialog is returned unshown, so
 * the caller must show it and later dismiss it.
 */
package com.zaldevo.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceStyles;

public class LoadDialogFactory {

	public static Dialog createLoadDialog(Context context,String message,int res,Animation animation){
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(LayoutIds.load_dialog, null);
		ImageView loadImage = (ImageView) view.findViewById(ResourceIds.dialog_image);
		TextView loadText = (TextView) view.findViewById(ResourceIds.dialog_content);
		loadImage.setImageResource(res);
		// A null animation leaves the image still.
		if (animation != null) {
			loadImage.startAnimation(animation);
		}
		loadText.setText(message);
		Dialog loadDialog = new Dialog(context, ResourceStyles.LoadDialog);
		loadDialog.setCancelable(false);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setContentView(view);
		return loadDialog;
	};
}
