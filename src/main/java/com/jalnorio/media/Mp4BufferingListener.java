/*
 * Buffering-update listener that Mp4PreparedListener installs on a prepared player; it ignores
 * every update.
 */
package com.jalnorio.media;

import android.media.MediaPlayer;

class Mp4BufferingListener
    implements MediaPlayer.OnBufferingUpdateListener
{
    final Mp4PreparedListener parent;

    Mp4BufferingListener(Mp4PreparedListener mp4preparedlistener)
    {
        parent = mp4preparedlistener;
    }

    public void onBufferingUpdate(MediaPlayer mediaplayer, int i)
    {
    }
}
