/*
 * Base sliding-menu screen. A subclass passes a title string resource to the constructor, and
 * onCreate sets it as the title, installs the menu_frame layout behind the content and styles the
 * sliding menu with shadow, offset, fade and touch settings. contentFragment is a plain Fragment
 * placed in menu_frame on a fresh start.
 */
package com.jalnorio.imooc.ui.index;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cn.com.jalnorio.henanmuq.R;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class MCBaseActivity extends SlidingFragmentActivity {
	private int titleResId;

	protected Fragment contentFragment;

	/** Screens pass their title's string resource up. */
	protected MCBaseActivity(int titleResId) {
		this.titleResId = titleResId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(titleResId);
		setBehindContentView(R.layout.menu_frame);
		// After recreation, the fragment manager has already restored the fragment into
		// menu_frame, so it is looked up instead of created again.
		if (savedInstanceState == null) {
		    FragmentTransaction t = this.getSupportFragmentManager()
			    .beginTransaction();
		    contentFragment = new Fragment();
		    t.replace(R.id.menu_frame, contentFragment);
		    t.commit();
		} else {
		    contentFragment = this.getSupportFragmentManager()
			    .findFragmentById(R.id.menu_frame);
		}

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.mooc_15_dp);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.mooc_60_dp);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(1);
	}

}
