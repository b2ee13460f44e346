/*
 * When a seek finishes, hides the loading view that the seek bar and swipe handlers showed at the
 * start of the seek; the fragment is reached through the prepared listener's owner.
 */
package com.jalnorio.media;

import android.media.MediaPlayer;
import android.view.View;

class Mp4SeekCompleteListener
    implements MediaPlayer.OnSeekCompleteListener
{
    final Mp4PreparedListener parent;

    Mp4SeekCompleteListener(Mp4PreparedListener mp4preparedlistener)
    {
        parent = mp4preparedlistener;
    }

    public void onSeekComplete(MediaPlayer mp)
    {
        parent.owner.loadingView.setVisibility(View.GONE);
    }
}
