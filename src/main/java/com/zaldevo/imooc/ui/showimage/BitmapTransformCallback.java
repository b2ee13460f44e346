/*
 * Passed to each big-image page's loadImage call; its shape-based transform returns the decoded
 * bitmap untouched, so pages show images as loaded, with no cropping or reshaping.
 */
package com.zaldevo.imooc.ui.showimage;

import android.graphics.Bitmap;

import com.zaldevo.base.asyncimage.BitmapTransformer;
import com.zaldevo.base.asyncimage.ImageShape;

//图片加载时的位图处理回调
class BitmapTransformCallback implements BitmapTransformer {
    final BigImagePagerAdapter adapter;

    BitmapTransformCallback(BigImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

	@Override
	public Bitmap transform(Bitmap bitmap, int inSampleSize, int inTargetDensity) {
		return null;
	}

	@Override
	public Bitmap transform(Bitmap bitmap, ImageShape shape) {
		return bitmap;
	}

}
