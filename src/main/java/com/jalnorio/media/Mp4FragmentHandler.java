/*
 * Message loop for the MP4 player fragment. Message 1 refreshes a loading message once a second,
 * message 2 updates progress, reports it and reschedules itself, and message 3 hides the
 * controller. Fragment state is read through a weak reference, while stateListener comes from
 * owner.
 */
package com.jalnorio.media;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

class Mp4FragmentHandler extends Handler {
    private final WeakReference fragmentRef;
    final JalnorioMediaPlayerMP4Fragment owner;

    Mp4FragmentHandler(JalnorioMediaPlayerMP4Fragment whatymediaplayermp4fragment, JalnorioMediaPlayerMP4Fragment whatymediaplayermp4fragment1) {
        owner = whatymediaplayermp4fragment;
        fragmentRef = new WeakReference(whatymediaplayermp4fragment1);
    }

    public void handleMessage(Message message)
    {
    	// Once the fragment has been collected, every message is dropped, which also ends the
    	// repeating loops.
    	if (this.fragmentRef.get() == null) {
    		return;
    	}	
    	
    	JalnorioMediaPlayerMP4Fragment fragment_mp4 = (JalnorioMediaPlayerMP4Fragment)this.fragmentRef.get();
    	
        switch (message.what)
        {
        default:
            break;

        case 1: // loading text
        	if (fragment_mp4.downloadSpeed != null) {
        		fragment_mp4.downloadSpeed.setText("正在加载...");
        	}
        	
            // The message reposts itself each second only while the loading view is visible and
            // the video view exists; otherwise pending copies are cleared.
            if(fragment_mp4.downloadSpeed!= null && fragment_mp4.loadingView != null && fragment_mp4.loadingView.getVisibility() == View.VISIBLE)
            {
                if(fragment_mp4.videoView != null)
                    sendEmptyMessageDelayed(1, 1000L);
                else
                    removeMessages(1);
            } else
            {
                removeMessages(1);
            }
            break;

        case 2: // update progress
            long l = fragment_mp4.updateProgress();

            // While prepared is false and stateListener is set, the position is reported every
            // 1000 ms. The seek bar sets prepared to true during a drag, which pauses this loop.
            if(!fragment_mp4.prepared && owner.stateListener != null)
            {
            	owner.stateListener.onPosition((int)l);
                sendMessageDelayed(obtainMessage(2), 1000L);
            } else
            if(!fragment_mp4.prepared && fragment_mp4.mediaController.getVisibility() == View.VISIBLE)
            {
                // Otherwise the loop continues only while the controller is visible, aligned to
                // the next whole second: a position of 12345 ms waits 655 ms.
                sendMessageDelayed(obtainMessage(2), 1000L - l % 1000L);
            }
            break;

        case 3:
        	fragment_mp4.hideController();
            break;
        }
    }
}
