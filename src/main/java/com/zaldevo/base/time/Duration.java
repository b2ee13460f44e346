package com.zaldevo.base.time;

import java.io.Serializable;

/***
 * A duration is a "time amount", meaning, something that quantifies how much
 * time passed between two moments in time, represented by a milliseconds
 * amount using a long value.
 * 
 */
public class Duration implements Serializable {

	private long				millis;
	private DurationParts	parts;

	private Duration(long millis) {
		this.millis = millis;
		this.parts = this.computeParts();
	}

	public static Duration of(long millis) {
		return new Duration(millis);
	}

	/**
	 * Splits millis into hours, minutes and seconds, and drops leftover milliseconds. Example:
	 * 3725000 ms is 3725 s, which gives 1 h, 2 min and 5 s.
	 */
	private DurationParts computeParts() {
		long _seconds = this.millis / 1000;
		int hours = (int) _seconds / 3600;
		int minutes = (int) _seconds / 60;
		// With no full hour, the total minutes are already below 60.
		if (hours > 0) {
			int prevHours_in_secs = hours * 60 * 60;
			minutes = (int) (_seconds - prevHours_in_secs) / 60;
		}
		int seconds = (int) _seconds % 60;
		return new DurationParts(this, hours, minutes, seconds);
	}

}
