/*
 * Polls the pool's servers for a JSON document about the player's URL, hands the first one parsed
 * to the callback, then ends. While the player is suspended it waits a second at a time; failed
 * fetches rotate through the pool or drop it so resolveServers builds a new one.
 */
package com.jalnorio.mediaplayer;

import android.util.Log;

import org.json.JSONObject;

class ServerListPoller extends ServerListFetcher {
	public ServerListPoller(VideoPlayer player, JsonCallback callback) {
		this.player = player;
		this.callback = callback;
	}
	
	JsonCallback callback;

	@Override
	public void cancel() {
		this.callback = null;
		super.cancel();
	}
	
	@Override
	public void run() {
		while (!this.cancelled) {
			try {
				if (this.player.isSuspended()) {
					Thread.sleep(1000);
					continue;
				}

				if (this.pool == null) {
					this.resolveServers(this.player.getUrl());
					continue;
				}

				JSONObject json = this.fetchJson(this.pool.buildUrl(ServerListPoller
						.normalizePath(this.player.getUrl())));
				if (this.cancelled) {
					return;
				}

				if (json == null) {
					// A failed fetch while not suspended moves to the next server; after the last
					// one, with a selector present, the pool is rebuilt.
					if (!this.player.isSuspended()) {
						if (this.player.getServerSelector() != null
								&& this.pool.isLastServer()) {
							this.pool = null;
						} else {
							this.pool.advance();
						}
					}

					Thread.sleep(1000);
					continue;
				}

				// A successful fetch removes the current server from the player's stats before the
				// callback runs.
				this.pool.markFailed();

				try {
					this.callback.onResult(json);
				} catch (Exception error) {
					Log.d("JalnorioMediaPlayer", Log.getStackTraceString(error));
					continue;
				}
				return;
			} catch (InterruptedException e) {
				Log.d("JalnorioMediaPlayer", Log.getStackTraceString(e));
			}
		}
	}
}
