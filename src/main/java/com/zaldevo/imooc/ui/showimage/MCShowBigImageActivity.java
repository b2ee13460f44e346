/*
 * Shows one or more images in a swipeable, zoomable pager and lets the user save the current image
 * to external storage. onCreate must read the intent extras before building the pager, because the
 * adapter sizes itself from imagePaths and reads scaleToFit and intentExtras as it creates pages.
 * BigImagePageListener updates currentIndex as pages settle. Taps and the back key both go through
 * handlePhotoTap, and a long press opens savePopup, whose buttons are handled in onClick.
 */
package com.zaldevo.imooc.ui.showimage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.PopupWindow;

import app.res.LayoutIds;
import app.res.ResourceAnims;
import app.res.ResourceDrawables;
import app.res.ResourceIds;
import app.res.ResourceStrings;
import app.res.ResourceStyles;

import com.zaldevo.base.photoview.MCPhotoView;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.utils.BitmapFileUtils;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.uikit.toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MCShowBigImageActivity extends MCBaseActivity implements
		OnClickListener {
	//图片路径
	List imagePaths = new ArrayList();
	//当前正在显示的图片下标
	int currentIndex;
	//外部存储根目录
	private File externalStorageDir = Environment.getExternalStorageDirectory();
	//保存路径
	private String savePath = externalStorageDir.getPath()
			+ "/cn.com.open.mooc/image";
	//传递的参数
	Bundle intentExtras;
	//是否缩放显示
	boolean scaleToFit = false;
	//viewpager的滚动监听
	private ViewPager.OnPageChangeListener pageListener = new BigImagePageListener(this);

	// 默认缩放比率
	private final float defaultScale = 1f;
	//viewPager
	private ViewPager viewPager;
	//保存图片的弹窗
	PopupWindow savePopup;

	//初始化viewPager--
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(ResourceIds.view_pager);
		// 设置适配器
		viewPager.setAdapter(new BigImagePagerAdapter(this, this, this));
		// 设置监听
		viewPager.setOnPageChangeListener(pageListener);
		// Keeps up to three pages on each side of the current page alive, so nearby images are not
		// reloaded on short swipes.
		viewPager.setOffscreenPageLimit(3);

	}

	//处理点击事件--
	final void handlePhotoTap(MCPhotoView view) {
		if (null != view) {
			// This is an exact float comparison against 1. A zoomed page is first animated back to
			// 1x, and only a page already at 1x closes the activity, so a tap or the back key
			// undoes zoom before leaving.
			if (view.getScale() != defaultScale) {
				view.setScale(defaultScale, true);
			} else {
				this.finish();
				overridePendingTransition(0, ResourceAnims.show_image_out);
			}
		}
	}

	//读取传递的信息--
	private void readIntentData() {
		intentExtras = getIntent().getExtras();
		if (intentExtras != null) {
			// A single IMAGE_PATH wins over IMAGE_PATH_LIST when both are present; the list is
			// used only when the single key is absent.
			if (intentExtras.containsKey(AppConstants.IMAGE_PATH)) {
				imagePaths.add(intentExtras.getString(AppConstants.IMAGE_PATH));
			} else if (intentExtras.containsKey(AppConstants.IMAGE_PATH_LIST)) {
				imagePaths
						.addAll((Collection) intentExtras
								.getSerializable(AppConstants.IMAGE_PATH_LIST));
			}
			// If the "scaleType" extra is missing, it reads as false.
			scaleToFit = intentExtras.getBoolean("scaleType");
		}
	}

	//创建popup
	final PopupWindow createSavePopup() {
		View temp = LayoutInflater.from(this).inflate(LayoutIds.multi_image_layout,
				null);
		PopupWindow popup = new PopupWindow(temp, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popup.setContentView(temp);
		popup.setOutsideTouchable(true);
		popup.setAnimationStyle(ResourceStyles.PopwindowStyle);
		popup.setBackgroundDrawable(getResources().getDrawable(
				ResourceDrawables.edittext_bg));
		temp.findViewById(ResourceIds.saveimage).setOnClickListener(this);
		temp.findViewById(ResourceIds.cancel).setOnClickListener(this);
		return popup;
	}

	//准备保存的目录
	//@return true--准备就绪可以开始保存 false--外部存储不可用，保存失败
	public boolean prepareSaveDir() {
		boolean mExternalStorageAvailable = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageAvailable = true;
		}
		if (mExternalStorageAvailable) {
			File file = new File(savePath);
			if (!file.exists()) {
				// 如果文件不存在则创建一个目录
				file.mkdirs();
			}
			return true;
		}
		return false;
	}

	//finish方法
	@Override
	public void finish() {
		super.finish();
	}

	@Override
	//监听事件---保存图片和取消
	public void onClick(View v) {
		int viewId = v.getId();

		if (viewId == ResourceIds.saveimage) {
			if (viewPager != null&&imagePaths!=null && imagePaths.size() > 0) {
				// the picture shown on the current page is what gets saved
				MCPhotoView shownView = findShownPhotoView();
				Drawable shown = shownView != null ? shownView.getDrawable() : null;
				// Only a BitmapDrawable yields a bitmap; any other drawable, or no visible page,
				// leaves bitmap null for the save call.
				Bitmap bitmap = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
				String imagePath = (String) imagePaths.get(currentIndex);
				String sdCardName = imagePath.substring(imagePath
						.lastIndexOf('/'));
				// 保存图片到sdcard
				if (prepareSaveDir()) {
					// 图片保存成功和失败显示不同
					if (BitmapFileUtils.saveBitmapAsJpeg(bitmap,
							savePath + sdCardName)) {
						// setResult records the outcome for a caller that started this screen for
						// a result; the screen stays open in either case.
						setResult(RESULT_OK);
						ToastUtil.showToast(
								this,
								getResources().getString(
										ResourceStrings.save_image_path_tip, savePath
												+ sdCardName));
					} else {
						setResult(RESULT_CANCELED);
						ToastUtil.showToast(this,
								getResources().getString(ResourceStrings.save_image_error));
					}
				}
			}
		} else if (viewId == ResourceIds.cancel) {
			if (savePopup != null) {
				savePopup.dismiss();
			}
		}
	}

	// Returns the attached page that covers the middle of the pager, or null if none does.
	private MCPhotoView findShownPhotoView() {
		// Adding the scroll offset to half the width gives the viewport centre in the same
		// coordinates as the child bounds. For example, with width 1080 on the third page, scrollX
		// is 2160 and center is 2700, which falls inside the child spanning 2160 to 3240.
		int center = viewPager.getScrollX() + viewPager.getWidth() / 2;
		for (int i = 0; i < viewPager.getChildCount(); i++) {
			View child = viewPager.getChildAt(i);
			// The half-open range means a centre lying exactly on a page boundary belongs to only
			// one page.
			if (child instanceof MCPhotoView && child.getLeft() <= center
					&& center < child.getRight()) {
				return (MCPhotoView) child;
			}
		}
		return null;
	}

	//生命周期方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.show_big_image);
		readIntentData();
		initViewPager();
	}

	//销毁所有的数据
	@Override
	protected void onDestroy() {
		super.onDestroy();
		imagePaths.clear();
	}

	//键盘事件--返回的时候显示会原大小
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key is handled on key up, and true is returned in every case, so the default
		// back handling never runs from here.
		case KeyEvent.KEYCODE_BACK:
			if (viewPager != null) {
				MCPhotoView photoView = findShownPhotoView();
				// A null result, when no page covers the centre, makes handlePhotoTap do nothing.
				handlePhotoTap(photoView);
			}
			return true;
		default:
			return super.onKeyUp(keyCode, event);
		}
	}
}
