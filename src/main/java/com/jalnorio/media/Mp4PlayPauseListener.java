/*
 * Play/pause click handler for the MP4 fragment. It toggles the owner's video view, then toggles
 * the parent fragment's video view if there is one, and keeps the controller shown briefly.
 */
package com.jalnorio.media;

import android.view.View;

class Mp4PlayPauseListener
    implements android.view.View.OnClickListener
{
    final JalnorioMediaPlayerMP4Fragment owner;
    Mp4PlayPauseListener(JalnorioMediaPlayerMP4Fragment whatymediaplayermp4fragment)
    {
       owner = whatymediaplayermp4fragment;
    }

    public void onClick(View view)
    {
        if (owner.videoView.isPlaying())
        {
        	owner.videoView.pause();
        }
        else
        {
        	owner.videoView.start();
        	// Only starting hides the background view; pausing leaves it as it is.
        	owner.backgroundView.setVisibility(View.GONE);
        }
        
        if (owner.parentFragment != null)
        {
        	// The parent's video view is toggled by checking its own playing state, not by copying
        	// the owner's new state.
        	if (owner.parentFragment.getVideoView().isPlaying()) {
        		owner.parentFragment.getVideoView().pause();
        	}
        	else {
        		owner.parentFragment.getVideoView().start();
        		owner.parentFragment.backgroundView.setVisibility(View.GONE);
        	}
        }
        owner.showControllerBriefly();
    }
}
