/*
 * Toggles a MySlidingDrawer on click: ignored while the drawer is locked, otherwise animates it
 * closed when expanded and open when not.
 */
package com.zaldevo.imooc.ui.view;

import android.view.View;

class DrawerClickListener implements View.OnClickListener {
	final MySlidingDrawer drawer;
	DrawerClickListener(MySlidingDrawer drawer) {
		this.drawer = drawer;
	}
	
	@Override
  public void onClick(View v) {
	  if(!drawer.locked) {
	    if(drawer.expanded) {
	      drawer.animateClose();
	    } else {
	      drawer.animateOpen();
	    }
	  }
	  
  }
	
}
