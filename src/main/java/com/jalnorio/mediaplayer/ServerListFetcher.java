/*
 * Base thread for fetching JSON from a list of servers. fetchJson does one bounded HTTP GET and
 * parses the body, giving null on any failure, suspension or cancellation. resolveServers fills
 * pool, either from the player's searchTask or by asking the player's server selector and retrying
 * once a second. cancel sets a flag that is checked between network steps and interrupts the
 * thread, ending a pending sleep. normalizePath tidies the path appended to each server URL.
 */
package com.jalnorio.mediaplayer;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ServerListFetcher extends Thread {
	VideoPlayer player;
	ServerPool pool;
	boolean cancelled = false;

	// Resolves "." and ".." segments and drops empty ones.
	public static String normalizePath(String uri) {
		// Segments are pushed onto the front, so the list ends up reversed and a ".." pops the
		// latest segment.
		String[] folder = uri.split("/");
		LinkedList list = new LinkedList();
		String[] parts = folder;
		int count = folder.length;

		int index;
		String path;
		for (index = 0; index < count; ++index) {
			path = parts[index];
			if (!path.isEmpty() && !path.equals(".")) {
				if (path.equals("..")) {
					list.pop();
				} else {
					list.push(path);
				}
			}
		}

		// A path with no segments left, such as "/" or "./", yields an empty string.
		if (list.size() == 0) {
			return "";
		} else {
			folder = (String[]) list.toArray(new String[0]);
			path = folder[folder.length - 1];

			// Building from the last element restores order: "a/./b/../c/" leaves [c, a] and
			// returns "a/c"; a leading slash is not kept.
			for (index = folder.length - 2; index >= 0; --index) {
				path = path + "/" + folder[index];
			}

			return path;
		}
	}

	public void cancel() {
		this.cancelled = true;
		this.interrupt();
	}

	@Override
	public void finalize() {
		// Any error from the superclass finalizer is ignored.
		this.cancel();

		try {
			super.finalize();
		} catch (Throwable ignored) {
			;
		}

	}

	JSONObject fetchJson(String uri) {
		if (this.player.isSuspended() || this.cancelled) {
			return null;
		}
		HttpURLConnection conn = null;
		InputStream input = null;

		try {
			conn = (HttpURLConnection) (new URL(uri)).openConnection();
			// Connect and each read wait at most 1000 ms; the loop below also caps the whole body
			// read at 2000 ms.
			conn.setConnectTimeout(1000);
			conn.setReadTimeout(1000);
			// Any status other than 200 gives null without reading the body.
			if (conn.getResponseCode() != 200) {
				return null;
			}

			if (this.player.isSuspended() || this.cancelled) {
				return null;
			}

			input = conn.getInputStream();
			if (this.player.isSuspended() || this.cancelled) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			long startTime = System.currentTimeMillis();
			byte[] buffer = new byte[1024];

			while (true) {
				int read = input.read(buffer);
				if (read == -1) {
					JSONObject json = new JSONObject(body.toString());
					return json;
				}

				body.write(buffer, 0, read);
				if (this.player.isSuspended() || this.cancelled) {
					return null;
				}

				// Bodies over 1048576 bytes give null.
				if (body.size() > 1048576) {
					return null;
				}

				if (System.currentTimeMillis() - startTime > 2000L) {
					Log.d("JalnorioMediaPlayer", "LoadTimeout:" + uri);
					return null;
				}
			}
		} catch (IOException e) {
			// Network and parse errors are logged and give null; the finally block closes the
			// stream and disconnects in every case.
			Log.d("JalnorioMediaPlayer", "IOException:" + uri);
			return null;
		} catch (JSONException e) {
			Log.d("JalnorioMediaPlayer",
					Log.getStackTraceString(e));
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					;
				}
			}

			if (conn != null) {
				conn.disconnect();
			}

		}
	}

	void resolveServers(String srcUri) throws InterruptedException {
		JSONObject json = null;
		String normalizedUri = null;

		// Loops until pool is set, or returns early on suspension or cancellation.
		while (this.pool == null) {
			// A pool the player already holds in searchTask is reused with no fetch.
			if (this.player.searchTask != null) {
				this.pool = this.player.searchTask;
				break;
			}

			normalizedUri = normalizePath(srcUri);
			json = this.fetchJson(this.player.getServerSelector()
					.buildUrl(normalizedUri));
			if (this.player.isSuspended() || this.cancelled) {
				return;
			}

			if (json == null) {
				// A failed fetch moves the selector to the next search server before the next attempt.
				this.player.getServerSelector().nextServer();
			} else {
				try {
					JSONArray serverArray = json.getJSONArray("servers");
					String[] servers = new String[serverArray.length()];

					for (int i = 0; i < serverArray.length(); ++i) {
						servers[i] = "http://stream." + serverArray.getString(i) + "/";
					}

					this.pool = new ServerPool(this.player, servers);
					return;
				} catch (JSONException e) {
					// A response without a valid servers array is logged and retried after the
					// sleep, with the selector left as is.
					Log.d("JalnorioMediaPlayer",
							Log.getStackTraceString(e));
				}
			}

			if (this.player.isSuspended() || this.cancelled) {
				return;
			}

			// Throws InterruptedException once cancel interrupts the thread, which passes to the
			// caller.
			Thread.sleep(1000L);
		}
	}
}
