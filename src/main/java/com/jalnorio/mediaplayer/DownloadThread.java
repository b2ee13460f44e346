/*
 * Resolves the server pool for one URL in the background and passes it to the listener. run loops:
 * while the player is suspended it sleeps a second; otherwise it calls resolveServers until pool
 * is set, then delivers the pool once and returns.
 */
package com.jalnorio.mediaplayer;

import android.util.Log;

public class DownloadThread extends ServerListFetcher {
    PlayerBackend listener;
    public DownloadThread(VideoPlayer player, String url, PlayerBackend listener) {
        this.player = player;
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void cancel() {
        // Clearing the listener first means a pool resolved after cancellation is not delivered.
        listener = null;
        super.cancel();
    }

    @Override
    public void run() {
        while(!cancelled) {
            try {
                if (player.isSuspended()) {
                    sleep(1000);
                } else {
                    if (pool == null) {
                        resolveServers(normalizePath(url));
                    } else {if (listener != null) listener.onSegmentLoaded(pool);
                        return;
                    }
                }
            } catch(InterruptedException ex) {
                Log.d("JalnorioMediaPlayer", Log.getStackTraceString(ex));
            }
        }
    }
    String url;
}
