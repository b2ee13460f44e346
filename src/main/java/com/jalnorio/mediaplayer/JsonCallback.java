/*
 * Single callback a ServerListPoller invokes with the JSON it fetched.
 */
package com.jalnorio.mediaplayer;

import org.json.JSONObject;

interface JsonCallback {
	public void onResult(JSONObject json);
}
