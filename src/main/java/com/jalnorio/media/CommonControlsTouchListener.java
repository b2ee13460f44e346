/*
 * Consumes every touch on the view it is attached to and asks the common player fragment to show
 * its controller briefly; returning true keeps the rest of the gesture coming to this listener.
 */
package com.jalnorio.media;

import android.view.MotionEvent;
import android.view.View;

class CommonControlsTouchListener
    implements android.view.View.OnTouchListener
{
    final JalnorioMediaPlayerCommonFragment owner;
    CommonControlsTouchListener(JalnorioMediaPlayerCommonFragment whatymediaplayercommonfragment)
    {
        owner = whatymediaplayercommonfragment;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
    	owner.showControllerBriefly();
        return true;
    }
}
