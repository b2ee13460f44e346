/*
 * Click handler that flips fullscreen for the MP4 fragment. It requests portrait (1) when the
 * fragment is already fullscreen and landscape (0) otherwise, then toggles the parent fragment, if
 * there is one, before the owner.
 */
package com.jalnorio.media;

import android.view.View;

class Mp4OrientationListener
    implements android.view.View.OnClickListener
{
    final JalnorioMediaPlayerMP4Fragment owner;
    Mp4OrientationListener(JalnorioMediaPlayerMP4Fragment whatymediaplayermp4fragment)
    {
        owner = whatymediaplayermp4fragment;
    }

    public void onClick(View view)
    {
        if (owner.fullScreen)
        {
        	owner.getActivity().setRequestedOrientation(1);  
        }
        else
        {
        	owner.getActivity().setRequestedOrientation(0);
        }
        
        if (owner.parentFragment != null)
        {
        	owner.parentFragment.toggleFullScreen();
        }
        owner.toggleFullScreen();
    }
}
