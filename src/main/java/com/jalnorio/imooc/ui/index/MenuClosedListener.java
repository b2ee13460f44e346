/*
 * Holds the activity but does nothing when the sliding menu reports it has closed.
 */
package com.jalnorio.imooc.ui.index;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnClosedListener;

	class MenuClosedListener implements OnClosedListener {
	    final MCFragmentChangeActivity activity;

	    MenuClosedListener(MCFragmentChangeActivity owner) {
		    activity = owner;
		    }

			@Override
			public void onClosed() {

			}

		}
