/*
 * Handles preparation of the MP4 player. It hides loading, makes the background view invisible
 * while keeping its layout space, sets the play/pause background to level 1, and then attaches the
 * buffering and seek-complete listeners.
 */
package com.jalnorio.media;

import android.media.MediaPlayer;
import android.view.View;

class Mp4PreparedListener implements MediaPlayer.OnPreparedListener
{
    final JalnorioMediaPlayerMP4Fragment owner;

    Mp4PreparedListener(JalnorioMediaPlayerMP4Fragment whatymediaplayermp4fragment)
    {
        owner = whatymediaplayermp4fragment;
    }

    public void onPrepared(MediaPlayer mediaplayer)
    {
        owner.loadingView.setVisibility(View.GONE);
        owner.backgroundView.setVisibility(View.INVISIBLE);
        owner.playPauseButton.getBackground().setLevel(1);
        // Both new listeners keep this listener as their parent; the seek-complete one reaches the
        // fragment through parent.owner.
        mediaplayer.setOnBufferingUpdateListener(new Mp4BufferingListener(this));
        mediaplayer.setOnSeekCompleteListener(new Mp4SeekCompleteListener(this));
    }
}
