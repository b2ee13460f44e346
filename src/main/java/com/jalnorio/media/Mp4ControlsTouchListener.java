/*
 * Consumes every touch on the view it is attached to and asks the MP4 player fragment to show its
 * controller briefly; returning true keeps the rest of the gesture coming to this listener.
 */
package com.jalnorio.media;

import android.view.MotionEvent;
import android.view.View;

class Mp4ControlsTouchListener
    implements android.view.View.OnTouchListener
{
    final JalnorioMediaPlayerMP4Fragment owner;
    Mp4ControlsTouchListener(JalnorioMediaPlayerMP4Fragment whatymediaplayermp4fragment)
    {
        owner = whatymediaplayermp4fragment;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
    	owner.showControllerBriefly();
        return true;
    }
}
