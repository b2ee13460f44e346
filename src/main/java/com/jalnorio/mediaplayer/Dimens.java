/*
 * Holds two named int constants and no other state.
 */
package com.jalnorio.mediaplayer;

public final class Dimens {
	public static final int player_30_dp = 2131034206;
	public static final int player_60_dp = 2131034207;

	public Dimens() {
	}
}
