/*
 * Click handler that starts MCShowBigImageActivity with the answer's picture URLs under
 * AppConstants.IMAGE_PATH_LIST and "scaleType" set to true.
 */
package com.zaldevo.imooc.ui.question;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.ui.showimage.MCShowBigImageActivity;

import java.util.ArrayList;

/**
 * Opens the pictures of an answer in the zoomable viewer, which can also save them.
 */
final class AnswerPicClickListener implements View.OnClickListener {
	final Activity activity;
	/**
	 * Declared as ArrayList so putExtra can store it as a Serializable.
	 */
	final ArrayList<String> urls;

	AnswerPicClickListener(Activity activity, ArrayList<String> urls) {
		this.activity = activity;
		this.urls = urls;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MCShowBigImageActivity.class);
		intent.putExtra(AppConstants.IMAGE_PATH_LIST, urls);
		intent.putExtra("scaleType", true);
		activity.startActivity(intent);
	}
}
