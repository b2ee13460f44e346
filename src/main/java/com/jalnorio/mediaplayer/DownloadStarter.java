/*
 * Runs on the main thread once onSegmentLoaded posts it. It points the shared MediaPlayer at the
 * pool's URL for the normalized MP4 path and starts asynchronous preparation, which
 * NativePreparedListener completes.
 */
package com.jalnorio.mediaplayer;

import android.net.Uri;
import android.util.Log;

import java.io.IOException;

import org.json.JSONException;

class DownloadStarter implements Runnable {
    final NativeVideoPlayer player;
    final ServerPool source;

    DownloadStarter(NativeVideoPlayer player, ServerPool source) {
        this.player = player;
        this.source = source;
    }

    @Override
    public void run() {
        try {
            // MediaPlayer accepts a data source only in its idle state, so any previous source is
            // dropped first.
            player.nativePlayer.reset();
            String path;
            path = ServerListFetcher.normalizePath(player.getDownloadUrl());
            player.nativePlayer.setDataSource(player.context, Uri.parse(source.buildUrl(path)));
            // Set only after setDataSource has succeeded, so an IOException leaves sourceSet
            // false.
            player.sourceSet = true;

            player.nativePlayer.prepareAsync();
        } catch (IOException ex) {
            Log.d("JalnorioMediaPlayer", Log.getStackTraceString(ex));
        } catch (JSONException ex) {
            Log.d("JalnorioMediaPlayer", Log.getStackTraceString(ex));
        }
    }
}
