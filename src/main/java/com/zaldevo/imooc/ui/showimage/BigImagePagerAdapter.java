/*
 * Supplies one zoomable MCPhotoView page for each entry in the activity's imagePaths, and reads
 * the list, the scaleToFit flag and the intent extras directly from the activity it holds. Each
 * page loads its path through the shared image loader and forwards single taps to the activity.
 * Only when the screen was launched with a path list does a long press on a page open the save
 * popup.
 */
package com.zaldevo.imooc.ui.showimage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView.ScaleType;

import com.zaldevo.base.asyncimage.ImageLoader;
import com.zaldevo.base.asyncimage.ImageShape;
import com.zaldevo.base.photoview.MCPhotoView;
import com.zaldevo.imooc.logic.config.AppConstants;

//大图查看的pagerAdapter
class BigImagePagerAdapter extends PagerAdapter {
    final MCShowBigImageActivity activity;
	private Context context ;
	
	
	//构造函数
	public BigImagePagerAdapter(MCShowBigImageActivity activity, MCShowBigImageActivity view,Context context) {
        this.activity = activity;
		this.context = context ;
	}

	//获取子项数
	@Override
	public int getCount() {
		// A null list and an empty list both give zero pages, so the pager shows nothing instead
		// of failing.
		return activity.imagePaths != null && activity.imagePaths.size()>0 ? activity.imagePaths.size() : 0;
	}

	//判断子view和缓存的对象是否相同
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}

	//实例化项目
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		MCPhotoView photoView = new MCPhotoView(context);
        String image = (String)activity.imagePaths.get(position);
		((ViewPager) container).addView(photoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if(activity.scaleToFit){
			photoView.setScaleType(ScaleType.CENTER_INSIDE);
		}
		photoView.loadImage(image, ImageLoader.getInstance().getLoader(), 0,0, true, ImageShape.RECTANGULAR_IMAGE, new BitmapTransformCallback(this));
		photoView.setOnViewTapListener(new ImageTapListener(this));
		// Long press is wired only when extras exist, do not contain the single-path key and do
		// contain the list key, which is the case when the activity was opened with a path list.
		if(activity.intentExtras!=null&&!activity.intentExtras.containsKey(AppConstants.IMAGE_PATH)){
			if(activity.intentExtras.containsKey(AppConstants.IMAGE_PATH_LIST)){
				photoView.setOnLongClickListener(new ImageLongClickListener(this));
			}
		}
		return photoView;
	}

	//销毁子项并把其从容器中移除
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);

	}

}
