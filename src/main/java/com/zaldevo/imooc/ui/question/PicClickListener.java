/*
 * Click handler for one thumbnail. It keeps the shared URL list and this picture's position, and
 * opens the full-screen viewer at that position.
 */
package com.zaldevo.imooc.ui.question;

import android.content.Context;
import android.view.View;

import java.util.List;

final class PicClickListener implements View.OnClickListener {
	final Context context;
	final List<String> imgList;
	final int index;
	
	PicClickListener(List<String> imgList, int index,
			Context context) {
		this.context = context;
		this.imgList = imgList;
		this.index = index;
	}
	
	@Override
	public void onClick(View v) {
		QuestionAdapterFactory.openPicFullScreen(
				this.imgList, this.index, this.context);
	}
}
