/*
 * Loads the segments of an FLV stream from a start timestamp and feeds the bytes into an
 * FlvParser. The parser's callbacks store every tag in the player's cache, queue video frames in
 * packetQueue and queue audio frames in eventQueue. run walks the segments in order: for each 1
 * MiB block it first asks the cache, copying any hit into the parser, and otherwise resolves a
 * server pool and downloads the range over HTTP with fetchRange. A start after time 0 waits until
 * both readiness flags are set and the metadata keyframe table is known. tryResumeAtKeyframe then
 * moves position to the keyframe at or before the start, rebuilds the parser and sets seeking so
 * the current feed loop stops.
 */
package com.jalnorio.mediaplayer;

import android.util.Log;

import com.jalnorio.flv.AudioFrame;
import com.jalnorio.flv.FlvHeader;
import com.jalnorio.flv.FlvParseException;
import com.jalnorio.flv.FlvParser;
import com.jalnorio.flv.FlvTag;
import com.jalnorio.flv.FlvTagListener;
import com.jalnorio.flv.MetaDataTag;
import com.jalnorio.flv.VideoFrame;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentLinkedQueue;

class StreamLoader extends ServerListFetcher implements FlvTagListener {
    MediaSampleSource source;
    SegmentCache fetcher;
    Segment[] segments;
    int segmentIndex = 0;
    /**
     * Byte offset within the current segment of the next byte handed to the parser; each new
     * parser is created at this offset.
     */
    long position = 0;
    FlvParser buffer;
    FlvHeader header;
    /**
     * One past the last byte of the range being downloaded.
     */
    long endPosition = 0;
    boolean finished = false;
    boolean headerLoaded = false;
    boolean metadataLoaded = false;
    /**
     * A start at time 0 needs no jump to a keyframe.
     */
    boolean awaitingKeyframe = true;
    long startTimeMs;
    /**
     * Set by a keyframe jump during parsing, so fetchRange, the cache copy loop and onTag stop
     * using the old parser's data.
     */
    boolean seeking = false;
    boolean audioReady = false;
    boolean videoReady = false;
    /**
     * Time of the newest parsed tag, compared with the playback position to throttle loading.
     */
    long lastTimestamp = 0;
    ConcurrentLinkedQueue packetQueue = new ConcurrentLinkedQueue();
    ConcurrentLinkedQueue eventQueue = new ConcurrentLinkedQueue();
    SpeedMeter bandwidthMeter = new SpeedMeter();
    int bytesLoaded = 0;

    public StreamLoader(MediaSampleSource source, VideoPlayer videoPlayer, long timestamp) {
        player = videoPlayer;
        this.source = source;
        startTimeMs = timestamp;
        if (timestamp == 0) {
            awaitingKeyframe = false;
        }
        segments = videoPlayer.getSegments();
        fetcher = videoPlayer.getCache();
        // Segment start times are in seconds, so the millisecond timestamp is divided by 1000.
        segmentIndex = findSegmentIndex((double)timestamp / 1000);
        position = 0;
        createBuffer();
    }

    private void createBuffer() {
        buffer = new FlvParser(position);
        buffer.setListener(this);
    }

    private void advanceSegment() {
        // Records how many bytes the segment turned out to hold, then restarts at offset 0 of the
        // next segment with a fresh parser; stepping past the last segment sets finished, which
        // ends run.
        segments[segmentIndex].size = position;
        segmentIndex++;
        if (segmentIndex >= segments.length) {
            finished = true;
        }
        position = 0;
        if (pool != null) {
            pool.markFailed();
        }

        pool = null;
        createBuffer();
    }

    /**
     * Binary search for the last segment whose startTime is at or below time, or 0 if time comes
     * before all of them; segments must be sorted by startTime. Rounding mid up stops low = mid
     * from looping forever. With starts 0, 10, 20 and time 15: mid 1 sets low to 1, mid 2 sets
     * high to 1, so it returns 1.
     */
    public int findSegmentIndex(double time) {
        int low = 0;
        int high = segments.length - 1;
        while (low < high) {
            int mid = (low + high + 1) / 2;
            if (segments[mid].startTime == time) {
                return mid;
            }
            if (segments[mid].startTime > time) {
                high = mid - 1;
            } else if (segments[mid].startTime < time) {
                low = mid;
            }
        }
        return low;
    }

    LoadResult fetchRange(String url, long rangeStart, long rangeEnd) {
        if (player.isSuspended() || cancelled) {
            return LoadResult.LoadCancel;
        }
        position = rangeStart;
        // endPosition is exclusive, while the Range header is inclusive.
        endPosition = rangeEnd + 1;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        int bytesRead = 0;
        try {
            URL resourceUrl = new URL(url  + "?PlayerVersion=android_1.3.1");
            connection = (HttpURLConnection)resourceUrl.openConnection();
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(1000);
            connection.setRequestProperty("Range", "bytes=" + rangeStart + "-" + rangeEnd);
            int responseCode = connection.getResponseCode();
            // Range not satisfiable: the segment has no more bytes
            if (responseCode == 416) {
                advanceSegment();
                return LoadResult.Success;
            }

            String contentRange = connection.getHeaderField("Content-Range");
            if (contentRange != null) {
                try {
                    // The total after the slash becomes the segment size, so 5000000 is taken from
                    // bytes 0-1048575/5000000; a value that is not a number or does not fit an int
                    // is ignored.
                    segments[segmentIndex].size = Integer.parseInt(contentRange.substring(contentRange.lastIndexOf("/") + 1));
                }
                catch(Exception ex) {
                }
            }
            if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL)
            {
                return LoadResult.LoadFailed;
            }
            // Suspension and cancellation are checked again around each blocking network step.
            if (player.isSuspended() || cancelled) {
                return LoadResult.LoadCancel;
            }
            inputStream = connection.getInputStream();
            if (player.isSuspended() || cancelled) {
                return LoadResult.LoadCancel;
            }

            long timeout = 10000;
            if (player.getDuration() > 0 && (player.levels != null && player.levels[player.levelIndex].durationMs > 0)) {
                // The time budget scales with the range length and is clamped to 3000 to 10000 ms,
                // so a computed 25000 becomes 10000 and 1200 becomes 3000.
                timeout = Math.max(3000, Math.min(timeout, (rangeEnd - rangeStart + 1) * player.getDuration() / player.levels[player.levelIndex].durationMs ));
            }
            long startTime = System.currentTimeMillis();
            while(true) {

                // Reads at most 1024 bytes straight into the free tail of the parser's array.
                bytesRead = inputStream.read(this.buffer.data, this.buffer.size, Math.min(1024, this.buffer.data.length - this.buffer.size));
                if (bytesRead == -1) {
                    // If the stream ends before endPosition, the server had fewer bytes left, so
                    // the segment is treated as finished.
                    if (position != endPosition) {
                        advanceSegment();
                    }
                    return LoadResult.Success;
                }

                position += bytesRead;
                this.buffer.size += bytesRead;
                bandwidthMeter.addBytes(bytesRead);
                pumpBuffer();
                // A keyframe jump inside pumpBuffer has moved position, so this download is
                // abandoned and run continues from the new offset.
                if (seeking) {
                    return LoadResult.LoadCancel;
                }
                if (player.isSuspended() || cancelled) {
                    return LoadResult.LoadCancel;
                }
                // The budget covers the whole range, not a single read.
                if (System.currentTimeMillis() - startTime > timeout) {
                    Log.d("JalnorioMediaPlayer", "LoadTimeout:" + url);
                    return LoadResult.LoadTooSlow;
                }
            }
        } catch (IOException ex) {
            Log.d("JalnorioMediaPlayer", "IOException:" + url);
        }
        finally {
          // The stream and the connection are released on every exit path, including the returns
          // inside the loop.
          if (inputStream != null) {
              try {
                  inputStream.close();
              }
              catch(IOException ex) {
              }
          }
          if (connection != null) {
              connection.disconnect();
          }
        }
        // Reached only after an IOException.
        return LoadResult.LoadFailed;
    }

    public synchronized void addLoadedBytes(int length) {
        bytesLoaded += length;
    }
    @Override
    public void onHeader(FlvHeader packet) {
        header = packet;
        headerLoaded = true;
        // A stream that lacks audio or video sets the matching readiness flag at once, so the
        // keyframe jump does not wait for a sequence header that never arrives.
        if (!header.hasAudio()) {
            videoReady = true;
        }
        if (!header.hasVideo()) {
            audioReady = true;
        }
        // The header bytes are cached under the segment name at timestamp 0 as a keyframe entry.
        player.cache.store(packet.data, segments[segmentIndex].name, 0, true);
    }
    @Override
    public void onTag(FlvTag sample) {
        // After a keyframe jump, the rest of the old parser's tags are dropped.
        if (cancelled || seeking) {
            return;
        }
        // Converts the segment start from seconds to milliseconds, so 12.5 becomes 12500.
        sample.baseTime = Math.round(segments[segmentIndex].startTime * 1000);
        player.cache.store(sample.data, segments[segmentIndex].name, sample.timestamp, sample.isKeyFrame());
        addLoadedBytes(sample.data.length);
        lastTimestamp = sample.getTime();
        // FLV tag types: 8 is audio, 9 is video, 18 is script data.
        if (sample.getType() == 9) {
            VideoFrame frame = (VideoFrame)sample;
            if (source.videoEnabled) {
                packetQueue.offer(frame);
            }
            // Codec 7 with packet type 0 is the AVC sequence header, one of the two headers the
            // keyframe jump waits for.
            if (frame.getCodecId() == 7 && frame.getPacketType() == 0) {
                audioReady = true;
                tryResumeAtKeyframe();
            }
        }
        else if (sample.getType() == 8) {
            AudioFrame frame = (AudioFrame)sample;
            // Audio before the start time is dropped, but sequence headers always pass through.
            if (frame.isSequenceHeader() || frame.getTime() >= startTimeMs) {
                if(source.audioEnabled) {
                    eventQueue.offer(frame);
                }
                // Sound format 10 with a sequence header is the AAC configuration, the other
                // header the jump waits for.
                if (frame.getSoundFormat() == 10 && frame.isSequenceHeader()) {
                    videoReady = true;
                    tryResumeAtKeyframe();
                }
            }
        }
        else if (sample.getType() == 18) {
            MetaDataTag metaData = (MetaDataTag)sample;
            metaData.parse();
            metadataLoaded = true;
            // Metadata without a keyframe table leaves the jump waiting.
            if (metaData.times != null) {
                keyframeTimes = metaData.times;
                keyframeOffsets = metaData.filePositions;
                tryResumeAtKeyframe();
            }
        }
    }
    long[] keyframeOffsets = null;
    double[] keyframeTimes = null;
    /**
     * Same search as findSegmentIndex over keyframeTimes, which must be non-null; with times 0, 2,
     * 4 and time 3 it returns 1.
     */
    int findKeyframeIndex(double time) {
        int low = 0;
        int high = keyframeTimes.length - 1;
        while (low < high) {
            int mid = (low + high + 1) / 2;
            if (keyframeTimes[mid] == time) {
                return mid;
            }
            if (keyframeTimes[mid] > time) {
                high = mid - 1;
            } else if (keyframeTimes[mid] < time) {
                low = mid;
            }
        }
        return low;
    }
    boolean tryResumeAtKeyframe() {
        if (awaitingKeyframe && videoReady && audioReady && keyframeTimes != null) {
            // Keyframe times are relative to the segment, so startTimeMs 75000 in a segment
            // starting at 60 gives 15.0.
            int keyframeIndex = findKeyframeIndex((double)startTimeMs / 1000.0 - segments[segmentIndex].startTime);
            seeking = true;
            position = keyframeOffsets[keyframeIndex];
            createBuffer();
            // Cleared so the jump happens only once per loader.
            awaitingKeyframe = false;
            return true;
        } else {
            return false;
        }
    }
    void pumpBuffer() {
        try {
            buffer.parse();
        } catch (FlvParseException ex) {
            // A parse error stops the whole loader, not just the current segment.
            finished = true;
            cancel();
            Log.d("JalnorioMediaPlayer", Log.getStackTraceString(ex));
        }
    }

    @Override
    public void run() {
        while (!finished && !cancelled) {
            try {
                // Once a segment's known size is reached, loading moves on to the next segment.
                if (position == segments[segmentIndex].size) {
                    advanceSegment();
                } else {
                    // Pauses for a second while the newest tag is 60 s or more ahead of playback,
                    // or while loaded bytes reach 80% of the cache limit, for example 80,000,000
                    // of 100,000,000.
                    if (player.getPosition() + 60000 <= lastTimestamp || (double)bytesLoaded >= player.cache.maxBytes * 0.8) {
                        sleep(1000);
                        continue;
                    }
                    // Last byte of the 1 MiB block that holds the current position
                    long endPosition = (long)(Math.floor(position / (long)(1024 * 1024))) * (long)(1024 * 1024) + (long)(1024 * 1024) - 1;
                    // Example: position 1,500,000 lies in block 1, so the range ends at 2,097,151.
                    SampleChunk chunk = fetcher.lookup(segments[segmentIndex].name, position, endPosition);
                    if (chunk.data != null) {
                        // The bytes fed to the parser are those of chunk.data after its first
                        // chunk.length bytes.
                        int remainLength = chunk.data.length - chunk.length;
                        while(remainLength > 0) {
                            // When those bytes would exactly fill a parser array of the same
                            // length, the parser adopts chunk.data instead of copying it.
                            if (buffer.data.length == chunk.data.length && buffer.size + remainLength == buffer.data.length) {
                                position += remainLength;
                                remainLength = 0;
                                buffer.data = chunk.data;
                                buffer.size = chunk.data.length;

                            } else {
                                int copyLength = Math.min(remainLength, buffer.data.length - buffer.size);
                                System.arraycopy(chunk.data, chunk.data.length - remainLength, buffer.data, buffer.size, copyLength);
                                remainLength -= copyLength;
                                buffer.size += copyLength;
                                position += copyLength;
                            }
                            // Reset before each parse, so only a jump made by this parse breaks
                            // the loop.
                            seeking = false;
                            pumpBuffer();
                            if (seeking) {
                                break;
                            }
                            if (cancelled) {
                                break;
                            }
                        }
                        continue;
                    }
                    if (player.isSuspended()) {
                        sleep(1000);
                        continue;
                    }

                    // Segment names are resolved against the directory of the player's URL.
                    String url = normalizePath(player.getUrl() + "/../" + segments[segmentIndex].name);
                    // Without a pool, servers are resolved first and the loop tries again.
                    if (pool == null) {
                        if (player.isSuspended()) {
                            continue;
                        }
                        if (cancelled) {
                            continue;
                        }
                        resolveServers(url);
                        continue;
                    }
                    seeking = false;
                    LoadResult result = fetchRange(this.pool.buildUrl(url), position, chunk.timestamp);
                    if (player.isSuspended() || cancelled) {
                        continue;
                    }
                    switch (result) {
                        case Success:
                            if (pool != null) {
                                pool.markFailed();
                            }
                            break;

                        case LoadTooSlow:
                        case LoadFailed:
                            if (player.getServerSelector() == null || pool == null || pool.isLastServer() == false ) {
                                pool.advance();
                            } else {
                                // When a selector exists and the pool's last server has failed,
                                // the pool is dropped so servers are resolved again.
                                pool = null;
                            }
                            break;

                        default:
                            break;
                    }
                    // Only an outright failure waits a second; a slow load retries straight away.
                    if (result == LoadResult.LoadFailed) {
                        sleep(1000);
                    }
                }
            } catch (InterruptedException ex) {
                // An interrupt is logged and the loop goes on unless the loader is finished or
                // cancelled.
                Log.d("JalnorioMediaPlayer", Log.getStackTraceString(ex));
            }
        }
    }
}
