/*
 * Error listener for the MP4 fragment's player. It shows a toast when readyToPlay is set and
 * otherwise disables the seek bar and play/pause button; in both cases it hides loading and shows
 * the background view.
 */
package com.jalnorio.media;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

class Mp4ErrorListener
    implements MediaPlayer.OnErrorListener
{
    final JalnorioMediaPlayerMP4Fragment owner;

    Mp4ErrorListener(JalnorioMediaPlayerMP4Fragment whatymediaplayermp4fragment)
    {
        owner = whatymediaplayermp4fragment;
    }

    public boolean onError(MediaPlayer mediaplayer, int i, int j)
    {
        if(owner.readyToPlay)
            Toast.makeText(owner.getActivity(), "该视频不能播放！", Toast.LENGTH_SHORT).show();
        else
        {
        	owner.seekBar.setEnabled(false);
            owner.playPauseButton.setEnabled(false);
        }
        
        owner.loadingView.setVisibility(View.GONE);
        owner.backgroundView.setVisibility(View.VISIBLE);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
