/*
 * Holds server base URLs and a current index, with servers already in the player's stats placed
 * last. buildUrl prefixes a path with the current server; advance adds it to the stats and moves
 * on cyclically; markFailed removes it from the stats.
 */
package com.jalnorio.mediaplayer;

import java.util.Vector;

class ServerPool {
	String[] urls;
	int index;
	VideoPlayer player;

	ServerPool(VideoPlayer player, String[] urls) {
		this(player, urls, 0);
	}

	ServerPool(VideoPlayer player, String[] urls, int startIndex) {
		index = 0;
		this.player = player;
		this.index = startIndex;

		Vector<String> ignoredUrls = new Vector<String>();
		this.urls = new String[urls.length];

		// Servers that already failed are moved to the end of the list.
		int i = 0;
		for (String url : urls) {
			if (!this.player.getStats().contains(url)) {
				this.urls[i++] = url;
			} else {
				ignoredUrls.add(url);
			}
		}

		for (String url : ignoredUrls) {
			this.urls[i++] = url;
		}

	}

	public String buildUrl(String path) {
		return this.urls[this.index] + path;
	}

	public void advance() {
		this.player.getStats().add(this.urls[this.index]);
		// Wraps around: index 2 of 3 servers becomes 0.
		this.index = (this.index + 1) % this.urls.length;
	}

	public void markFailed() {
		this.player.getStats().remove(this.urls[this.index]);
	}

	public boolean isLastServer() {
		return this.index + 1 == this.urls.length;
	}
}
