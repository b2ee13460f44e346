/*
 * Closes the full-screen viewer: any photo tap on a PicFullScreenPagerAdapter page finishes that
 * adapter's activity, and the tap coordinates are ignored.
 */
package com.zaldevo.imooc.ui.showimage;

import android.view.View;

import ukplugin.co.senab.photoview.PhotoViewAttacher;

//点击图片时退出全屏查看
class ExitOnTapListener implements PhotoViewAttacher.OnPhotoTapListener {
    final PicFullScreenPagerAdapter adapter;

    ExitOnTapListener(PicFullScreenPagerAdapter adapter) {
        this.adapter = adapter;
    }

	@Override
	public void onPhotoTap(View arg0, float arg1, float arg2) {
		adapter.activity.finish();
	}

}
