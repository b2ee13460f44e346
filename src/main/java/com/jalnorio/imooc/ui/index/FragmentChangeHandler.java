/*
 * Applies fragment changes for the activity on the handler's thread. A message with what 0 carries
 * a Fragment in obj and a type code in arg1. A fragment that is already added is only shown if
 * hidden. A new one has its type appended to fragmentHistory and is added to content_frame. Both
 * paths then show the content. A message with what 1 puts contentFragment and behindFragment into
 * the content and menu frames. Any exception, including a bad obj cast, is printed and swallowed.
 */
package com.jalnorio.imooc.ui.index;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import cn.com.jalnorio.henanmuq.R;

	class FragmentChangeHandler extends Handler {
	    final MCFragmentChangeActivity activity;

	    FragmentChangeHandler(MCFragmentChangeActivity owner) {
		    activity = owner;
		}

		@Override
		public void handleMessage(Message msg) {
		    try {
				if (msg.what == 0) {
					Fragment fragment = (Fragment) msg.obj;
					int fType = msg.arg1;
					// The early return keeps an added fragment from being added twice or recorded
					// in fragmentHistory again.
					if (fragment.isAdded()) {
						// 添加完成
						if (fragment.isHidden()) {
						    activity.getSupportFragmentManager()
							    .beginTransaction().show(fragment)
							    .commit();
						}

						
						activity.getSlidingMenu().showContent();
						super.handleMessage(msg);
						return;
					} else {
						// 添加 记录
					    	activity.fragmentHistory.add(fType);
					}

					// The type is recorded before the add is tried, so it stays in fragmentHistory
					// even if the add throws.
					try {
					    	activity.getSupportFragmentManager()
						    .beginTransaction()
						    .add(R.id.content_frame, fragment).commit();

					    	activity.getSlidingMenu().showContent();

					} catch (Exception e) {
					    e.printStackTrace();
					}
					super.handleMessage(msg);
				} else if (msg.what == 1) {

				    	activity.getSupportFragmentManager()
					    .beginTransaction()
					    .replace(R.id.content_frame,
						    activity.contentFragment)
					    .commit();

					activity.getSupportFragmentManager()
					    .beginTransaction()
					    .replace(R.id.menu_frame,
						    activity.behindFragment).commit();
					super.handleMessage(msg);
				} else {
					super.handleMessage(msg);
				}

			} catch (Exception e) {
			    e.printStackTrace();
			    super.handleMessage(msg);
			}
		}
	}
