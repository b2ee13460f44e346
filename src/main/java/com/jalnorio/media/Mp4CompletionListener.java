/*
 * Completion listener for the MP4 fragment's player: when playback reaches its end, it makes the
 * background view visible again.
 */
package com.jalnorio.media;

import android.media.MediaPlayer;
import android.view.View;

class Mp4CompletionListener
    implements MediaPlayer.OnCompletionListener
{
    final JalnorioMediaPlayerMP4Fragment owner;

    Mp4CompletionListener(JalnorioMediaPlayerMP4Fragment whatymediaplayermp4fragment)
    {
        owner = whatymediaplayermp4fragment;
    }

    public void onCompletion(MediaPlayer mediaplayer)
    {
        owner.backgroundView.setVisibility(View.VISIBLE);
    }
}
