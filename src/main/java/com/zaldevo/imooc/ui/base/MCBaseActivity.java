/*
 * Base activity that tracks pages and shows a loading tip. Resume and pause pair up: resume calls
 * b_2.a with the name and b_2.b with the activity, then starts PageStats. Pause makes the mirror
 * calls and stops it, with type 0 where the fragments pass 1. Session start and stop run only for
 * names in PageSettings.sessionPages.
 */
package com.zaldevo.imooc.ui.base;

import android.app.Activity;

import com.zaldevo.base.log.Logger;
import com.zaldevo.base.stats.PageSettings;
import com.zaldevo.base.stats.PageStats;
import com.zaldevo.imooc.ui.view.TipManager;

public class MCBaseActivity extends Activity {

    public String getActivityName(){
      return this.getClass().getSimpleName();
    }
	
	/**
	 * The tip is keyed by this.toString(), so dismissHintView removes exactly the tip this
	 * instance showed; it is anchored on the window's content view.
	 */
	public void showHintView() {
		TipManager.showTip(this, this.toString(),
				this.findViewById(android.R.id.content), 1);
	}

	public void dismissHintView() {
		TipManager.removeTip(this.toString());
	}
		
	  @Override
      protected void onPause() {
          super.onPause();
          com.b.b.b_2.b(this.getActivityName());
          com.b.b.b_2.a(this);
          PageStats.stop(this.getActivityName(), this, 0);
          if(PageSettings.sessionPages.contains(this.getActivityName())){
              // Session errors are caught and printed so they cannot abort the pause; onResume
              // guards startSession the same way.
              try {
                  PageStats.stopSession(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
          }
      }

      @Override
      protected void onResume() {
          super.onResume();  
          com.b.b.b_2.a(this.getActivityName());
          com.b.b.b_2.b(this);
          PageStats.start(this.getActivityName(), this, 0);
          Logger.error(this.getActivityName(), "启动");
          if(PageSettings.sessionPages.contains(this.getActivityName())){
              try {
                  PageStats.startSession(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
          }
      }
	
}
