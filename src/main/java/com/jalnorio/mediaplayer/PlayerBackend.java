/*
 * Callback that receives the server pool once a DownloadThread has resolved it.
 */
package com.jalnorio.mediaplayer;

interface PlayerBackend {
    void onSegmentLoaded(ServerPool pool);
}
