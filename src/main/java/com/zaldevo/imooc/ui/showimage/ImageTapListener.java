/*
 * Forwards a tap on a big-image page to the activity's handlePhotoTap, which either resets the
 * zoom or closes the screen.
 */
package com.zaldevo.imooc.ui.showimage;

import android.view.View;

import com.zaldevo.base.photoview.MCPhotoView;
import com.zaldevo.base.photoview.OnViewTapListener;

//图片单击的事件回调
class ImageTapListener implements OnViewTapListener {
    final BigImagePagerAdapter adapter;

    ImageTapListener(BigImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

	@Override
	public void onViewTap(View view, float arg1, float arg2) {
		adapter.activity.handlePhotoTap((MCPhotoView)view);
	}

}
