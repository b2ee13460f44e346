/*
 * Builds one page for each path in PicFullScreenShowActivity's imagePaths, from an inflated layout
 * that holds a PhotoView and a loading image. A path that starts with "http:" and is not an
 * existing local file loads asynchronously through the shared loader, with a spinning placeholder
 * that HideLoadingListener hides when loading completes. Every other path is decoded synchronously
 * from disk. A tap on any photo closes the activity.
 */
package com.zaldevo.imooc.ui.showimage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.res.LayoutIds;
import app.res.ResourceAnims;
import app.res.ResourceIds;
import app.res.ResourceImages;

import com.zaldevo.base.asyncimage.ImageLoader;
import com.zaldevo.imooc.logic.utils.ImageUtils;

import java.io.File;

import ukplugin.co.senab.photoview.PhotoView;

class PicFullScreenPagerAdapter extends PagerAdapter {
	final PicFullScreenShowActivity activity;

	private Context context;
	private LayoutInflater inflater;

	PicFullScreenPagerAdapter(PicFullScreenShowActivity activity,		Context context) {
		this.activity = activity;
		this.context = context;
		//实例化布局填装器
		this.inflater = activity.getLayoutInflater();
	}

	//获取页数
	@Override
	public int getCount() {
		return activity.imagePaths.size();
	}

	//判断子view和缓存的view是否相同
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated layout, so the page key and the page view are the
		// same object.
		return view.equals(object);
	}

	//通过容器视图和当前位置获取子view
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		//从布局中获取view
		final View layout = inflater.inflate(LayoutIds.fullscreen_pic_item_, container, false);
		final PhotoView photoView = (PhotoView)layout.findViewById(ResourceIds.image);
		photoView.setErrorImageResId(ResourceImages.pic_load_fail_big);
		String imagePath = (String) activity.imagePaths.get(position);
		File file = new File(imagePath);
		// Only the exact "http:" prefix takes the remote branch; any other prefix, and every local
		// path, is decoded on the calling thread through ImageUtils.
		if(imagePath.startsWith("http:")&&!file.exists()){
			photoView.a(imagePath, ImageLoader.getInstance().getLoader());
			final ImageView progressView = (ImageView) layout.findViewById(ResourceIds.loading_pic);
			Animation anim = AnimationUtils.loadAnimation(context, ResourceAnims.dialog_loading_anim);
			progressView.startAnimation(anim);
			photoView.setOnLoadFinishListener(new HideLoadingListener(this, progressView));
		}else{
			photoView.setImageBitmap(ImageUtils.decodeFile((String) activity.imagePaths.get(position)));
		}
		//photoView点击的事件监听
		photoView.setOnPhotoTapListener(new ExitOnTapListener(this));
		((ViewPager)container).addView(layout, 0);
		return layout;
	}

	//从容器中移除view
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView((View)object);

	}

	//获取当前的项目位置
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
		// all pages are destroyed and instantiated again.
		return POSITION_NONE;

	}

}
