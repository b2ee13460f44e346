/*
 * Holds one named int constant per drawable used by the player, each a static final field with a
 * fixed value, plus a public no-argument constructor. The class has no behavior and no instance
 * state.
 */
package com.jalnorio.mediaplayer;

public final class Drawables {
	/**
	 * Each value is a compile-time constant, so any code reading it copies the number in when
	 * compiled, and a changed value here takes effect there only after that code is recompiled
	 * too.
	 */
	public static final int player_buffering_bg = 2130837773;
	public static final int player_loading_bg = 2130837774;
	public static final int jalnorio_mediaplayer_buffering = 2130837909;
	public static final int jalnorio_mediaplayer_buffering_anim = 2130837910;
	public static final int jalnorio_mediaplayer_contract = 2130837911;
	public static final int jalnorio_mediaplayer_default_bg = 2130837912;
	public static final int jalnorio_mediaplayer_fullscreen = 2130837913;
	public static final int jalnorio_mediaplayer_fullscreen_big = 2130837914;
	public static final int jalnorio_mediaplayer_pause = 2130837915;
	public static final int jalnorio_mediaplayer_pause_big = 2130837916;
	public static final int jalnorio_mediaplayer_play = 2130837917;
	public static final int jalnorio_mediaplayer_play_big = 2130837918;
	public static final int jalnorio_mediaplayer_play_big_level = 2130837919;
	public static final int jalnorio_mediaplayer_play_next = 2130837920;
	public static final int jalnorio_mediaplayer_play_small_level = 2130837921;
	public static final int jalnorio_meidaplayer_seekbar_progress = 2130837922;
	public static final int jalnorio_meidaplayer_seekbar_thumb = 2130837923;

	public Drawables() {
	}
}
