package com.zaldevo.imooc.ui.view;

import android.view.View;

import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.preference.PreferenceReader;

/**
 * On a click, reloads the head image URL of the given MCHeadImageView from the stored preference;
 * a failed read leaves the URL unchanged and prints the stack trace.
 */
class HeadImageClickListener implements View.OnClickListener {
	final MCHeadImageView headImageView;
	HeadImageClickListener(MCHeadImageView headImageView) { this.headImageView = headImageView; }
	@Override
	public void onClick(View v) {
		try {
			headImageView.headImageUrl = (PreferenceReader.read(AppConstants.PREF_KEY,headImageView.context)).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
