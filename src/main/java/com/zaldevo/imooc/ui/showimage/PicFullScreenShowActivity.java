/*
 * Shows a list of image paths full screen in a ViewPager, with a row of dot indicators below it.
 * onCreate reads the "imgPath" list and the "startIndex" position from the intent, and initViews
 * then builds the adapter and one dot per image. The disabled dot marks the current page:
 * onPageSelected moves that state as pages change, and tapping a dot jumps the pager to the index
 * stored in its tag.
 */
package com.zaldevo.imooc.ui.showimage;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.res.Dimens;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceImages;

import com.zaldevo.imooc.ui.base.MCBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PicFullScreenShowActivity extends
		MCBaseActivity implements ViewPager.OnPageChangeListener,
		OnClickListener {

	// viewpager
	private ViewPager viewPager;
	// adapter
	private PicFullScreenPagerAdapter pagerAdapter;
	// 显示当前是第几张图片
	private LinearLayout indicatorLayout;
	// 图片下面index
	private ImageView[] indicators;
	// 图片路径
	List imagePaths;
	// 当前图片下标
	int currentIndex = 0;

	// 初始化界面
	private void initViews() {
		viewPager = (ViewPager) findViewById(ResourceIds.viewpager);
		pagerAdapter = new PicFullScreenPagerAdapter(this, this);
		viewPager.setAdapter(pagerAdapter);
		// The start page is set before the listener is attached, so no onPageSelected call happens
		// here; the starting dot is disabled explicitly at the end of the method instead.
		viewPager.setCurrentItem(currentIndex);
		viewPager.setOnPageChangeListener(this);

		indicatorLayout = (LinearLayout) findViewById(ResourceIds.view_idx_layout);
		indicators = new ImageView[imagePaths.size()];
		// With zero or one image, the dot row is hidden and no dot views are created.
		if (imagePaths.size() < 2) {
			indicatorLayout.setVisibility(View.GONE);
		} else {
			/*
			 * 该for循环是为了布局view_idx_layout（动态添加LinearLayout子控件——即圆形图片) 以及为圆形图片增加点击事件
			 */
			for (int i = 0; i < imagePaths.size(); i++) {
				indicators[i] = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER_VERTICAL;
				int padding = this.getResources().getDimensionPixelOffset(
						Dimens.startup_pg_padding);
				params.bottomMargin = this.getResources()
						.getDimensionPixelOffset(Dimens.startup_pg_margin_bot);
				indicators[i]
						.setImageResource(ResourceImages.startup_point_sec);
				indicators[i]
						.setLayoutParams(params);
				indicators[i].setPadding(padding, padding, padding, padding);
				indicatorLayout.addView(indicators[i]);
				indicators[i].setEnabled(true);
				indicators[i].setOnClickListener(this);
				// The tag holds the page index that onClick reads back.
				indicators[i].setTag(i);
			}
			indicators[currentIndex].setEnabled(false);
		}
	}

	// ViewPager切换界面时的回调方法
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	// ViewPager切换界面时的回调方法
	@Override
	public void onPageSelected(int arg0) {
		// The marker moves between dots: for example, going from page 1 to page 3 disables dot 3,
		// re-enables dot 1 and then records 3 as current.
		if (arg0 >= 0 && indicators != null) {
			indicators[arg0].setEnabled(false);
			indicators[currentIndex].setEnabled(true);
			currentIndex = arg0;
		}
	}

	// ViewPager切换界面时的回调方法
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	// 底部点击事件
	@Override
	public void onClick(View v) {
		int i = (Integer) v.getTag();
		if (i >= 0 && i < imagePaths.size()) {
			viewPager.setCurrentItem(i);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.fullscreen_pic_pager);
		imagePaths = (List) getIntent().getSerializableExtra("imgPath");
		if (imagePaths == null) {
			imagePaths = new ArrayList();
		}
		currentIndex = getIntent().getIntExtra("startIndex", 0);
		// An out-of-range start index, which includes any index on an empty list, falls back to 0,
		// so setCurrentItem and indicators[currentIndex] stay in range.
		if (currentIndex < 0 || currentIndex >= imagePaths.size()) {
			currentIndex = 0;
		}
		initViews();
	}

}
