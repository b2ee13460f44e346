/*
 * Opens the activity's save popup at the bottom of the screen on a long press, creating it on
 * first use and reusing the same popup afterwards.
 */
package com.zaldevo.imooc.ui.showimage;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import app.res.LayoutIds;

class ImageLongClickListener implements View.OnLongClickListener {
    final BigImagePagerAdapter adapter;

    ImageLongClickListener(BigImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

	@Override
	public boolean onLongClick(View arg0) {

		if (adapter.activity.savePopup == null) {
			adapter.activity.savePopup = adapter.activity.createSavePopup();
		}
		// 显示窗口
		adapter.activity.savePopup
				.showAtLocation(arg0,
						Gravity.BOTTOM, 0, 0); // 设置PopupWindow在底部显示
		adapter.activity.savePopup.setFocusable(true);
		// Returning false reports the long click to the view system as not consumed.
		return false;
	}

}
