/*
 * Message loop for the common player fragment. Message 1 refreshes a loading message once a
 * second, message 2 updates progress and reschedules itself, message 3 hides the controller and
 * message 4 shows the ready state. Fragment state is read through a weak reference, while the seek
 * callback comes from owner.
 */
package com.jalnorio.media;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

class CommonFragmentHandler extends Handler {
    /**
     * Held weakly so that queued messages do not by themselves keep the fragment reachable.
     */
    private final WeakReference fragmentRef;
    final JalnorioMediaPlayerCommonFragment owner;

    CommonFragmentHandler(JalnorioMediaPlayerCommonFragment whatymediaplayercommonfragment, JalnorioMediaPlayerCommonFragment whatymediaplayercommonfragment1) {
        owner = whatymediaplayercommonfragment;
        fragmentRef = new WeakReference(whatymediaplayercommonfragment1);
       
    }

    public void handleMessage(Message message)
    {
    	// Once the fragment has been collected, every message is dropped, which also ends the
    	// self-repeating loops of messages 1 and 2.
    	if (this.fragmentRef.get() == null) {
    		return;
    	}	
    	
    	
    	JalnorioMediaPlayerCommonFragment fragment_common = (JalnorioMediaPlayerCommonFragment)this.fragmentRef.get();
        switch (message.what)
        {
        default:
            break;

        case 2:
            long l = fragment_common.updateProgress();

            // While prepared is false and a seek callback exists, the position is reported and
            // polled every 1000 ms whether or not the controller shows. The seek bar sets prepared
            // to true during a drag, which stops this loop from rescheduling.
            if(!fragment_common.prepared && owner.mediaCallback != null)
            {
                owner.mediaCallback.onSeek((int)l);
                sendMessageDelayed(obtainMessage(2), 1000L);
            } else
            if(!fragment_common.prepared && fragment_common.mediaController.getVisibility() == View.VISIBLE)
            {
                // Otherwise the loop keeps running only while the controller is visible, and each
                // tick is timed to the next whole second: a position of 12345 ms gives a delay of
                // 1000 - 345 = 655 ms.
                sendMessageDelayed(obtainMessage(2), 1000L - l % 1000L);
            }
            break;

        case 1:
        {
        	if (fragment_common.downloadSpeed != null) {
        		fragment_common.downloadSpeed.setText("正在加载...");
        	}
        	
            // The message reposts itself each second only while the loading view is visible and a
            // player exists. In every other case, pending copies are cleared so the loop stops.
            if(fragment_common.downloadSpeed != null && fragment_common.loadingView != null && fragment_common.loadingView.getVisibility() == View.VISIBLE)
            {
                if(fragment_common.player != null)
                    sendEmptyMessageDelayed(1, 1000L);
                else
                    removeMessages(1);
            } else
            {
                removeMessages(1);
            }
            break;
        }

        case 3:
        	fragment_common.hideController();
            break;

        case 4:
        	fragment_common.showReady();
            break;
        }
    }
}
