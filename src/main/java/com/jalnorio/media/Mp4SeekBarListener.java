/*
 * Seek-bar handler for the MP4 fragment. Pressing the bar halts the progress loop and shows a time
 * preview. Releasing it seeks the owner, reports the position to controlListener and seeks the
 * parent fragment to the same time.
 */
package com.jalnorio.media;

import android.view.View;
import android.widget.SeekBar;

class Mp4SeekBarListener
    implements android.widget.SeekBar.OnSeekBarChangeListener {
    final JalnorioMediaPlayerMP4Fragment owner;
    Mp4SeekBarListener(JalnorioMediaPlayerMP4Fragment whatymediaplayermp4fragment) {
        owner = whatymediaplayermp4fragment;
    }

    public void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        // Only user changes keep the controller showing; the time labels update for every change.
        if(flag)
        {
            owner.showControllerBriefly();
        }
        // Progress is treated as thousandths of the duration, with long math to avoid overflow: a
        // duration of 600,000 ms at progress 250 gives 150,000,000 / 1000 = 150,000 ms.
        long l = ((long)owner.videoView.getDuration() * (long)seekbar.getProgress()) / 1000L;

        if(owner.currentTimeView != null)
            owner.currentTimeView.setText(JalnorioMediaPlayerMP4Fragment.formatTime(owner, (int)l));

        if(owner.seekInfoView != null)
            owner.seekInfoView.setText(JalnorioMediaPlayerMP4Fragment.formatTime(owner, (int)l));
       
    }

    public void onStartTrackingTouch(SeekBar seekbar)
    {
        owner.showControllerBriefly();
        // Setting prepared to true stops the message-2 loop from rescheduling, and removing
        // message 2 drops a tick that is already queued.
        owner.prepared = true;
        owner.controlHandler.removeMessages(2);

        if(owner.seekInfoView != null)
            owner.seekInfoView.setVisibility(View.VISIBLE);
    }

    public void onStopTrackingTouch(SeekBar seekbar)
    {
        owner.prepared = false;
        long l = ((long)owner.videoView.getDuration() * (long)seekbar.getProgress()) / 1000L;
        // The loading view shown here is hidden by Mp4SeekCompleteListener once the seek finishes.
        owner.loadingView.setVisibility(View.VISIBLE);
        owner.seekTo((int)l);
        
        if(owner.controlListener != null)
            owner.controlListener.onPosition((int)l);
        
        if(owner.parentFragment != null)
        {
        	   owner.parentFragment.seekTo((int)l);
        }

        if(owner.seekInfoView != null)
            owner.seekInfoView.setVisibility(View.GONE);
    }
}
