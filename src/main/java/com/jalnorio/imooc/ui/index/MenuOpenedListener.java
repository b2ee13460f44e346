/*
 * Holds the activity but does nothing when the sliding menu reports it has opened.
 */
package com.jalnorio.imooc.ui.index;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenedListener;

	class MenuOpenedListener implements OnOpenedListener {
	    final MCFragmentChangeActivity activity;

	    MenuOpenedListener(MCFragmentChangeActivity owner) {
		    activity = owner;
		    }

			@Override
			public void onOpened() {

			}
		}
