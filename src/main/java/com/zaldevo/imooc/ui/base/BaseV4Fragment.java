/*
 * Gives support-library fragments the same page statistics: resume starts and pause stops a
 * PageStats record, and a named session for names in PageSettings.sessionPages. The name is read
 * once per callback and passed to b_2.a on resume and b_2.b on pause.
 */
package com.zaldevo.imooc.ui.base;

import android.support.v4.app.Fragment;

import com.zaldevo.base.log.Logger;
import com.zaldevo.base.stats.PageSettings;
import com.zaldevo.base.stats.PageStats;

public class BaseV4Fragment extends Fragment {

	public String getPageName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public void onResume() {
		super.onResume();
		String name = this.getPageName();
		com.b.b.b_2.a(name);
		PageStats.start(name, this.getActivity(), 1);
		Logger.error(this.getPageName(), "启动");
		if (PageSettings.sessionPages.contains(name)) {
			// Unlike the framework base fragment, the session calls here also receive the page
			// name.
			PageStats.startSession(this.getActivity(), name);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		String name = this.getPageName();
		com.b.b.b_2.b(name);
		PageStats.stop(name, this.getActivity(), 1);
		if (PageSettings.sessionPages.contains(name)) {
			PageStats.stopSession(this.getActivity(), name);
		}
	}
}
