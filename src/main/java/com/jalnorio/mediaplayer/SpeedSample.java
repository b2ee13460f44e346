/*
 * One timestamped snapshot of a SpeedMeter's running byte total.
 */
package com.jalnorio.mediaplayer;

class SpeedSample {
	long time;
	long bytes;
	final SpeedMeter owner;

	SpeedSample(SpeedMeter owner, long bytes, long time) {
		this.owner = owner;
		this.bytes = bytes;
		this.time = time;
	}
}
