/*
 * Measures transfer rate from a running byte total, recording a sample at most once a second and
 * keeping three seconds of samples.
 */
package com.jalnorio.mediaplayer;

import java.util.LinkedList;

class SpeedMeter {
	LinkedList samples = new LinkedList();
	long lastTime;
	long totalBytes;

	// Drops samples older than three seconds.
	void prune() {
		// Also refreshes lastTime, which getSpeed uses as now; only the synchronized methods call
		// this.
		this.lastTime = System.currentTimeMillis();

		while (this.samples.size() != 0) {
			SpeedSample sample = (SpeedSample) this.samples.getFirst();
			if (sample.time + 3000L >= this.lastTime) {
				break;
			}

			this.samples.removeFirst();
		}

	}

	synchronized void addBytes(int bytes) {
		this.totalBytes += (long)bytes;
		this.lastTime = System.currentTimeMillis();
		this.prune();
		if (this.samples.size() == 0 || ((SpeedSample) this.samples.getLast()).time + 1000L < this.lastTime) {
			this.samples.offer(new SpeedSample(this, this.totalBytes, this.lastTime));
		}

	}

	// Bytes per second over the retained sample window.
	synchronized long getSpeed() {
		this.prune();
		// Oldest sample 100000 bytes at 10000 ms and total 300000 at 12000 ms give 1000 * 200000 /
		// 2000 = 100000; no samples or no elapsed time give 0.
		return this.samples.size() != 0
				&& ((SpeedSample) this.samples.getFirst()).time != this.lastTime
				? 1000L * (this.totalBytes - ((SpeedSample) this.samples
						.getFirst()).bytes)
						/ (this.lastTime - ((SpeedSample) this.samples
								.getFirst()).time) : 0L;
	}
}
