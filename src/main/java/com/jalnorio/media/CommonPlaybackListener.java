/*
 * Reacts to playback events from the common fragment's player by switching the loading and
 * background views, the play/pause button and the seek bar. On an error, a toast appears when
 * readyToPlay is set; otherwise seeking and play/pause are disabled. Preparing also notifies
 * stateListener.
 */
package com.jalnorio.media;

import android.view.View;
import android.widget.Toast;

import com.jalnorio.player.PlaybackStateCallback;

class CommonPlaybackListener implements PlaybackStateCallback {
    final JalnorioMediaPlayerCommonFragment owner;

    CommonPlaybackListener(JalnorioMediaPlayerCommonFragment whatymediaplayercommonfragment) {
        owner = whatymediaplayercommonfragment;
    }

    @Override
    public void onError() {
        if(owner.readyToPlay)
            Toast.makeText(owner.getActivity(), "该视频不能播放！", Toast.LENGTH_SHORT).show();
        else
        {
        	owner.seekBar.setEnabled(false);
            owner.playPauseButton.setEnabled(false);
        } 

        // Whichever branch ran, loading stops and the background view is shown again.
        owner.loadingView.setVisibility(View.GONE);
        owner.backgroundView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCompletion() {
        owner.backgroundView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSeekComplete() {
        // Hides the loading view that the seek bar and swipe handlers show when they start a seek.
        owner.loadingView.setVisibility(View.GONE);
        owner.backgroundView.setVisibility(View.GONE);
    }

    @Override
    public void onPrepared() {
        if(owner.stateListener != null)
            owner.stateListener.onControlsChanged();
        owner.loadingView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE hides the background view but keeps its space in the layout.
        owner.backgroundView.setVisibility(View.INVISIBLE);
        // Level 1 on the button's background drawable marks the prepared state; the look only
        // changes if the drawable supports levels.
        owner.playPauseButton.getBackground().setLevel(1);
    }

    @Override
    public void onBufferingUpdate() {
    }

    @Override
    public void onStarted() {
        owner.loadingView.setVisibility(View.GONE);
        owner.backgroundView.setVisibility(View.GONE);
    }
}
