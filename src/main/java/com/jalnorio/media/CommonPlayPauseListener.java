/*
 * Play/pause click handler for the common fragment. It toggles the owner's player, then toggles
 * the parent fragment's player if there is one, and finally keeps the controller shown briefly.
 */
package com.jalnorio.media;

import android.view.View;

class CommonPlayPauseListener
    implements android.view.View.OnClickListener
{
    final JalnorioMediaPlayerCommonFragment owner;
    CommonPlayPauseListener(JalnorioMediaPlayerCommonFragment whatymediaplayercommonfragment)
    {
       owner = whatymediaplayercommonfragment;
    }

    public void onClick(View view)
    {
        if (owner.player.isPlaying())
        {
        	owner.player.pause();
        }
        else
        {
        	owner.player.start();
        	// Only starting hides the background view; pausing leaves it as it is.
        	owner.backgroundView.setVisibility(View.GONE);
        }
        
        // The parent's player is toggled by checking its own playing state rather than by copying
        // the owner's new state.
        if (owner.parentFragment != null)
        {
        	if (owner.parentFragment.getPlayer().isPlaying()) {
        		owner.parentFragment.getPlayer().pause();
        	}
        	else {
        		owner.parentFragment.getPlayer().start();
        		owner.parentFragment.backgroundView.setVisibility(View.GONE);
        	}
        }
        owner.showControllerBriefly();
    }
}
