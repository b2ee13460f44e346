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
					if (fragment.e()) {
						// 添加完成
						if (fragment.g()) {
						    activity.getSupportFragmentManager()
							    .a().b(fragment)
							    .b();
						}

						
						activity.getSlidingMenu().showContent();
						super.handleMessage(msg);
						return;
					} else {
						// 添加 记录
					    	activity.fragmentHistory.add(fType);
					}

					try {
					    	activity.getSupportFragmentManager()
						    .a()
						    .a(R.id.content_frame, fragment).b();

					    	activity.getSlidingMenu().showContent();

					} catch (Exception e) {
					    e.printStackTrace();
					}
					super.handleMessage(msg);
				} else if (msg.what == 1) {

				    	activity.getSupportFragmentManager()
					    .a()
					    .b(R.id.content_frame,
						    activity.contentFragment)
					    .b();

					activity.getSupportFragmentManager()
					    .a()
					    .b(R.id.menu_frame,
						    activity.behindFragment).b();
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
