/*
 * Keeps the owning MCShowBigImageActivity's currentIndex in step with the ViewPager, so the save
 * action later reads the path of the page the user last settled on.
 */
package com.zaldevo.imooc.ui.showimage;

import android.support.v4.view.ViewPager;

//大图ViewPager的翻页监听器
class BigImagePageListener implements ViewPager.OnPageChangeListener {
	final MCShowBigImageActivity activity;

    BigImagePageListener(MCShowBigImageActivity activity) {
        this.activity = activity;
    }

	//翻页的时候调用这个方法
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	//获取当前页的index
	@Override
	public void onPageSelected(int index) {
		activity.currentIndex = index;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

}
