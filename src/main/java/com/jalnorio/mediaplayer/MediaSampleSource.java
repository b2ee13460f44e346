/*
 * Feeds the audio and video frames gathered by a StreamLoader thread to ExoPlayer through the
 * SampleSource pull interface. prepare starts the loader and, once its header and metadata are in,
 * assigns track indices. readData then drains the loader's eventQueue as audio and its packetQueue
 * as video, returning a format when a new config frame arrives and a sample otherwise. Times pass
 * through toUs so playback speed rescales them, and audio frames are repeated or dropped to match
 * that speed. seekToUs replaces the loader with one starting at the new position and flags both
 * tracks for a discontinuity.
 */
package com.jalnorio.mediaplayer;

import android.annotation.TargetApi;
import android.media.MediaFormat;

import com.google.android.exoplayer.MediaFormatHolder;
import com.google.android.exoplayer.SampleHolder;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackInfo;
import com.jalnorio.flv.AudioFrame;
import com.jalnorio.flv.VideoFrame;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

@TargetApi(16)
class MediaSampleSource implements SampleSource {
	StreamLoader loader;
	boolean hasAudio;
	boolean hasVideo;
	VideoPlayer player;
	/**
	 * One flag per track index, set by seekToUs so the next readData on that track returns -5 once
	 * before any data.
	 */
	boolean[] formatSent = new boolean[2];
	int audioTrackIndex = -1;
	int videoTrackIndex = -1;
	boolean prepared = false;
	boolean audioEnabled = true;
	boolean videoEnabled = true;
	boolean hasRead = false;
	/**
	 * Audio frame still being repeated and how many more times it is to be emitted, set by the
	 * rate formula in readData.
	 */
	AudioFrame pendingAudioFrame;
	int pendingRepeats;
	/**
	 * Counts non-header audio frames taken from the queue and drives the repeat formula; seekToUs
	 * does not reset it.
	 */
	int audioFrameCount = 0;
	long startPosition;
	AudioFrame lastAudioConfig;
	VideoFrame lastVideoConfig;
	/**
	 * Taken from the latest video config and passed to copyNalUnits for every later video sample.
	 */
	int nalLengthSize;
	/**
	 * Raw frame time of the last emitted video sample, compared against when skipping disposable
	 * frames.
	 */
	long lastVideoTimeUs = 0L;

	MediaSampleSource(long startPosition, VideoPlayer player) {
		this.player = player;
		this.startPosition = startPosition;
	}

	public long getBitrate() {
		// Gives 0 when no loader thread is running.
		return this.loader != null && this.loader.isAlive()
				? this.loader.bandwidthMeter.getSpeed() : 0L;
	}

	// Maps a stream time in ms to a presentation time in us, scaled by the playback speed.
	long toUs(long time) {
		// Only the distance from startPosition is scaled: startPosition 10000, time 12000 and
		// speed 2 give (2000 / 2 + 10000) * 1000 = 11000000.
		return (long) ((time - this.startPosition)
				/ this.player.getPlaybackSpeed() + this.startPosition) * 1000L;
	}

	public ServerListFetcher getLoader() {
		return this.loader;
	}

	@Override
	public boolean continueBuffering(long positionUs) {
		// Loaded data ahead of positionUs, or a finished loader, counts as enough to go on.
		return this.toUs(this.loader.lastTimestamp) > positionUs || this.loader.finished;
	}

	@Override
	public void disable(int track) {
		if (track == this.audioTrackIndex) {
			this.audioEnabled = false;
		}

		if (track == this.videoTrackIndex) {
			this.videoEnabled = false;
		}

		return;

	}

	@Override
	public void enable(int track, long positionUs) {
		// A seek happens only when a track actually changed state, so enabling a track that is
		// already on keeps the running loader.
		boolean older = this.audioEnabled;
		boolean oldVideo = this.videoEnabled;
		if (track == this.audioTrackIndex) {
			this.audioEnabled = true;
		}

		if (track == this.videoTrackIndex) {
			this.videoEnabled = true;
		}

		if (older != this.audioEnabled || oldVideo != this.videoEnabled) {
			this.seekToUs(positionUs);
		}

		return;

	}

	@Override
	public long getBufferedPositionUs() {
		// -3 once the loader has finished, otherwise the scaled last loaded timestamp.
		return this.loader.finished ? -3L : this.toUs(this.loader.lastTimestamp);
	}

	@Override
	public int getTrackCount() {
		return this.hasAudio && this.hasVideo ? 2
				: (!this.hasAudio && !this.hasVideo ? 0 : 1);
	}

	@Override
	public TrackInfo getTrackInfo(int track) {
		return track == this.audioTrackIndex ? new TrackInfo(
				"audio/mp4a-latm", this.player.getDuration() * 1000L)
				: (track == this.videoTrackIndex ? new TrackInfo(
						"video/avc", this.player.getDuration() * 1000L)
						: null);
	}

	@Override
	public boolean prepare() {
		boolean ready = false;
		if (this.prepared) {
			ready = true;
		} else {
			// Starts a loader on the first call, or again if the earlier thread has died; later
			// calls only poll its loaded flags.
			if (this.loader == null || !this.loader.isAlive()) {
				this.loader = new StreamLoader(this, this.player,
						this.startPosition);
				this.loader.start();
			}
			if (this.loader.headerLoaded && this.loader.metadataLoaded) {
				this.hasAudio = this.loader.header.hasAudio();
				this.hasVideo = this.loader.header.hasVideo();
				// With both tracks audio is 0 and video 1; a lone track takes 0 and the missing
				// one stays -1.
				if (this.hasAudio && this.hasVideo) {
					this.audioTrackIndex = 0;
					this.videoTrackIndex = 1;
				} else {
					this.audioTrackIndex = this.hasAudio ? 0 : -1;
					this.videoTrackIndex = this.hasVideo ? 0 : -1;
				}
				this.prepared = true;
				ready = true;
			}
		}

		return ready;
	}

	@Override
	public int readData(int track, long positionUs, MediaFormatHolder holder,
			SampleHolder sample, boolean onlyReadDiscontinuity) {
		this.hasRead = true;
		// A pending discontinuity is reported and cleared before anything else, once per seek.
		if (this.formatSent[track]) {
			this.formatSent[track] = false;
			return -5;
		} else if (onlyReadDiscontinuity) {
			return -2;
		} else {
			for (;;) {
				if (track == this.audioTrackIndex) {
					AudioFrame frame;
					// Repeats of the previous audio frame are emitted before the queue is polled
					// again.
					if (this.pendingRepeats > 0 && this.pendingAudioFrame != null) {
						frame = this.pendingAudioFrame;
						--this.pendingRepeats;
						if (this.pendingRepeats == 0) {
							this.pendingAudioFrame = null;
						}
					} else {
						frame = (AudioFrame) this.loader.eventQueue.poll();
						if (frame == null) {
							return this.loader.finished ? -1 : -2;
						}

						// Consumed bytes are subtracted from the loader's loaded-byte count.
						this.loader.addLoadedBytes(-frame.data.length);
						if (!frame.isSequenceHeader()) {
							++this.audioFrameCount;
							this.pendingAudioFrame = frame;
							// How often this frame is output so audio keeps pace with the playback speed.
							this.pendingRepeats = (int) (Math.floor((this.audioFrameCount
									+ 0.5D) / this.player.getPlaybackSpeed()) - Math
									.floor((this.audioFrameCount - 0.5D) / this.player.getPlaybackSpeed()));
							// At speed 2, frame 1 gives floor(0.75) - floor(0.25) = 0 and is
							// dropped, frame 2 gives 1, so every other frame plays; at speed 0.5
							// each frame gives 2 and plays twice. The continue then emits it or
							// polls the next one.
							if (this.pendingRepeats > 0) {
								this.pendingAudioFrame = frame;
							}
							continue;
						}
					}

					// A sound format other than 10 ends the read with -2, the same code as an
					// empty queue.
					if (frame.getSoundFormat() != 10) {
						return -2;
					}

					if (!frame.isSequenceHeader()) {
						if (sample.data != null) {
							sample.size = frame.copyData(sample.data);
						} else {
							sample.size = 0;
						}

						sample.timeUs = this.toUs(frame.getTime());
						sample.flags |= 1;
						sample.decodeOnly = false;
						return -3;
					}

					// A header equal to the last one is skipped so the same format is not sent
					// twice.
					if (this.lastAudioConfig != null
							&& Arrays.equals(this.lastAudioConfig.data, frame.data)) {
						continue;
					}

					this.lastAudioConfig = frame;
					// Sample rate 44100 and 2 channels are fixed; only csd-0 comes from the header
					// bytes.
					MediaFormat fmt = MediaFormat.createAudioFormat(
							android.media.MediaFormat.MIMETYPE_AUDIO_AAC,
							44100, 2);
					ByteBuffer csd0 = ByteBuffer.allocate(1024);
					frame.copyData(csd0);
					fmt.setByteBuffer("csd-0", csd0);
					((Buffer) csd0).flip();
					holder.format = com.google.android.exoplayer.MediaFormat
							.createFromFrameworkMediaFormatV16(fmt);
					return -4;
				}

				if (track == this.videoTrackIndex) {
					VideoFrame frame = (VideoFrame) this.loader.packetQueue.poll();
					if (frame == null) {
						return this.loader.finished ? -1 : -2;
					}

					this.loader.addLoadedBytes(-frame.data.length);
					// Frames with a codec id other than 7 are dropped and the loop polls again, as
					// are type 0 configs equal to the last one and any other type except 1.
					if (frame.getCodecId() == 7) {
						if (frame.getPacketType() != 1) {
							if (frame.getPacketType() == 0
									&& (this.lastVideoConfig == null || !Arrays
											.equals(this.lastVideoConfig.data,
													frame.data))) {
								this.lastVideoConfig = frame;
								this.nalLengthSize = frame.getNalLengthSize();
								AvcConfig videoFormat = new AvcConfig(
										frame.getConfigRecord());
								MediaFormat fmt = MediaFormat
										.createVideoFormat(
												android.media.MediaFormat.MIMETYPE_VIDEO_AVC,
												videoFormat.width, videoFormat.height);
								ByteBuffer csd0 = ByteBuffer.allocate(1024);
								frame.copyConfig(csd0);
								fmt.setByteBuffer("csd-0", csd0);
								// Max input size is width times height, e.g. 1280x720 gives
								// 921600.
								fmt.setInteger(
										android.media.MediaFormat.KEY_MAX_INPUT_SIZE,
										videoFormat.height * videoFormat.width);
								((Buffer) csd0).flip();
								holder.format = com.google.android.exoplayer.MediaFormat
										.createFromFrameworkMediaFormatV16(fmt);
								return -4;
							}
						} else {
							// Skip droppable frames that are late or too close to the previous one.
							if (frame.isDisposable() && 
									(this.toUs(frame.getTime()
											+ (long)frame.getCompositionTime() + 40L) < positionUs 
											|| 
									(double)(frame.getTime() - this.lastVideoTimeUs) < 40.0D 
									* this.player.getPlaybackSpeed())) {
								// At speed 2, a disposable frame 60 after the last emitted one is
								// skipped since 60 < 80.
								continue;
							}

							this.lastVideoTimeUs = frame.getTime();
							if (sample.data != null) {
								sample.size = frame.copyNalUnits(sample.data,
										this.nalLengthSize);
							} else {
								sample.size = 0;
							}

							// The composition offset is added so the sample carries its
							// presentation time.
							sample.timeUs = this.toUs(frame.getTime()
									+ (long)frame.getCompositionTime());
							sample.decodeOnly = false;
							// Only type 1 video frames get flag bit 1, which every audio sample
							// gets.
							if (frame.getFrameType() == 1) {
								sample.flags |= 1;
							}

							return -3;
						}
					}
				}
			}
		}
	}

	@Override
	public void release() {
		// A loader whose thread has already ended stays referenced.
		if (this.loader != null && this.loader.isAlive()) {
			this.loader.cancel();
			this.loader = null;
		}

		return;

	}

	@Override
	public void seekToUs(long positionUs) {
		// A seek to the current start before any read does nothing, so the loader prepare started
		// keeps running: startPosition 5000 and seekToUs(5000000) with hasRead false is a no-op.
		if (this.hasRead || this.startPosition != positionUs / 1000L) {
			this.startPosition = positionUs / 1000L;
			// Both tracks report a discontinuity and forget their last config, so readData sends
			// each format again after the seek.
			this.formatSent[0] = true;
			this.formatSent[1] = true;
			this.lastAudioConfig = null;
			this.lastVideoConfig = null;
			if (this.loader != null && this.loader.isAlive()) {
				this.loader.cancel();
				this.loader = null;
			}

			this.loader = new StreamLoader(this, this.player,
					this.startPosition);
			this.loader.start();
			this.hasRead = false;
		}

		return;

	}

}
