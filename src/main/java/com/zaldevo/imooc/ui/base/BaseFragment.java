/*
 * Ties framework fragments into page statistics: onResume starts and onPause stops a PageStats
 * record under the page name, calls com.b.b.b_2.a or b_2.b with that name, and opens or closes a
 * stats session when the name is in PageSettings.sessionPages.
 */
package com.zaldevo.imooc.ui.base;

import android.app.Fragment;

import com.zaldevo.base.log.Logger;
import com.zaldevo.base.stats.PageSettings;
import com.zaldevo.base.stats.PageStats;

public class BaseFragment extends Fragment {

    /**
     * Uses the simple class name, so each subclass is tracked under its own name unless it
     * overrides this.
     */
    public String getPageName(){
        return this.getClass().getSimpleName();
      }
    
	@Override
	public void onPause() {
		super.onPause();	
		com.b.b.b_2.b(this.getPageName());
        PageStats.stop(this.getPageName(), getActivity(), 1);
        if(PageSettings.sessionPages.contains(this.getPageName())){
            PageStats.stopSession(getActivity());
        }
	}

	@Override
	public void onResume() {
		super.onResume();    
        com.b.b.b_2.a(this.getPageName());
        PageStats.start(this.getPageName(), getActivity(), 1);
        Logger.error(this.getPageName(), "启动");
        if(PageSettings.sessionPages.contains(this.getPageName())){
            PageStats.startSession(getActivity());
        }
	}
}
