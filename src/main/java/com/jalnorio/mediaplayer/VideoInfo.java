/*
 * Holds one video's metadata; getQualityLabel maps "0P", "OP" and "ORI" to fixed labels and
 * returns other codes unchanged.
 */
package com.jalnorio.mediaplayer;

class VideoInfo {
	String qualityCode;
	String title;
	Segment[] streams;
	int index;
	int count;
	long durationMs;
	String url;

	String getQualityLabel() {
		switch (this.qualityCode) {
		case "0P":
		case "OP":
			return "音频";
		case "ORI":
			return "原画";
		default:
			return this.qualityCode;
		}
	}
}
