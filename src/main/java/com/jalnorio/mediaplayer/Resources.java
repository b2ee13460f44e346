package com.jalnorio.mediaplayer;

/**
 * Declares no members.
 */
public final class Resources {
	public Resources() {
	}
}
