/*
 * Stops and hides a page's spinning loading image once its remote picture has finished loading;
 * PicFullScreenPagerAdapter creates one listener per page, bound to that page's own progress view.
 */
package com.zaldevo.imooc.ui.showimage;

import android.view.View;
import android.widget.ImageView;

import com.zaldevo.base.asyncimage.OnLoadFinishListener;

//图片加载完成后隐藏加载动画
class HideLoadingListener implements OnLoadFinishListener {
    final PicFullScreenPagerAdapter adapter;

    HideLoadingListener(PicFullScreenPagerAdapter adapter, ImageView imageview) {
        this.adapter = adapter;
        loadingView = imageview;
    }

	final ImageView loadingView;

	@Override
	public void onLoadFinish() {
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
	}

}
