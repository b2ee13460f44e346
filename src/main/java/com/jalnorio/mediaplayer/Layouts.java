/*
 * Holds four named int layout constants and an empty public constructor.
 */
package com.jalnorio.mediaplayer;

public final class Layouts {
	public static final int jalnorio_video_player_fragment = 2130903180;
	public static final int video_control_layout = 2130903177;
	public static final int jalnorio_video_player_mp4_fragment = 2130903181;
	public static final int jalnorio_video_player_common_fragment = 2130903179;

	public Layouts() {
	}
}
