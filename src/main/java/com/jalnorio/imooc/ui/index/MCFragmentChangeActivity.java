/*
 * Shows one page at a time in content_frame under a sliding menu. onCreate sets up the title bar,
 * makes the My Courses page the first page, maps it to its menu row for SlidingBehindFragment and
 * queues message 1 to FragmentChangeHandler. It then attaches the transformer and the open and
 * close listeners. switchContent hides the current page and queues message 0 carrying the new page
 * and its type.
 */
package com.jalnorio.imooc.ui.index;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.widget.FrameLayout;

import cn.com.jalnorio.henanmuq.R;

import com.jalnorio.imooc.ui.allcourse.AllCourseFragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zaldevo.imooc.ui.view.SlidingTitileView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：带侧滑菜单的活动，菜单的每一行切换 content_frame 中的页面
 */
public class MCFragmentChangeActivity extends MCBaseActivity {

	/**
	 * Given in the constructor and applied to the menu's behind view in onCreate.
	 */
	private final SlidingMenu.CanvasTransformer transformer;

	/** 课程分类下拉框 */
	FrameLayout menuFrame;

	SlidingBehindFragment behindFragment;

	SlidingTitileView titleBar;

	List<Integer> fragmentHistory = new ArrayList<Integer>();

	/**
	 * Created with the activity's construction and holds a reference to it; its messages run later
	 * on that thread's looper.
	 */
	private Handler changeHandler = new FragmentChangeHandler(this);

	/**
	 * The title resource goes to MCBaseActivity; the transformer is kept until onCreate.
	 */
	public MCFragmentChangeActivity(int titleRes, SlidingMenu.CanvasTransformer transformer) {
		super(titleRes);
		this.transformer = transformer;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		titleBar = (SlidingTitileView) findViewById(R.id.sliding_title);
		menuFrame = (FrameLayout) findViewById(R.id.course_type_frame);
		titleBar.setMidViewText(getString(R.string.mycourse));
		titleBar.setOnArrowListener(new ArrowClickCallback(this));

		// My Courses is the first page; the menu finds it under its row and marks that row.
		SparseArray sideSlideTypeMap = new SparseArray();
		// contentFragment is inherited, and switchContent relies on it being set here first.
		contentFragment = new AllCourseFragment();
		sideSlideTypeMap.put(R.id.mycourse_layout, contentFragment);
		behindFragment = new SlidingBehindFragment(sideSlideTypeMap);
		// Queued, not run at once, so the handler handles it after onCreate returns and after
		// behindFragment exists.
		changeHandler.sendEmptyMessage(1);

		SlidingMenu sm = getSlidingMenu();
		sm.setBehindCanvasTransformer(transformer);
		sm.setOnOpenedListener(new MenuOpenedListener(this));
		sm.setOnClosedListener(new MenuClosedListener(this));
	}

	/** Hides the page shown now and lets the handler show the given one. */
	public void switchContent(Fragment fragment, int fragmentType) {
		// Hides nothing when the same page is chosen again or the current page was never added; a
		// null contentFragment would throw here.
		if (contentFragment != fragment && contentFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().hide(contentFragment).commit();
		}
		contentFragment = fragment;
		// The message has what 0, arg1 the fragment type, arg2 0 and obj the fragment.
		changeHandler.sendMessage(changeHandler.obtainMessage(0, fragmentType, 0, fragment));
	}

	public SlidingTitileView getTitleBar() {
		return titleBar;
	}

	public FrameLayout getCourseTypeFrame() {
		return menuFrame;
	}
}
