/*
 * Caches byte chunks by string key and start position in two queues, picked by the loaded flag of
 * store. fileEntries keeps at most 50 entries; memoryEntries keeps at most maxBytes bytes and
 * 10000 entries, oldest evicted first. lookup removes and returns the entry covering a position,
 * resuming from the last hit's iterator, and on a miss reports where the next cached entry begins.
 */
package com.jalnorio.mediaplayer;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

class SegmentCache {
	ConcurrentLinkedQueue<CacheEntry> memoryEntries = new ConcurrentLinkedQueue<CacheEntry>();
	ConcurrentLinkedQueue<CacheEntry> fileEntries = new ConcurrentLinkedQueue<CacheEntry>();
	int memoryBytes = 0;
	int memoryCount = 0;
	int fileCount = 0;
	int maxBytes;
	Iterator cursor;
	ConcurrentLinkedQueue cursorQueue;

	SegmentCache(int bytes) {
		this.maxBytes = bytes;
	}

	/**
	 * A miss returns null data with a timestamp one below the nearest later entry start, capped at
	 * nextTime.
	 */
	synchronized SampleChunk lookup(String key, long time, long nextTime) {
		SampleChunk result;
		if (this.cursor != null) {
			result = this.scan(this.cursorQueue, this.cursor, key, time,
					nextTime);
			if (result.data != null) {
				return result;
			}

			this.cursor = null;
			this.cursorQueue = null;
		}

		// fileEntries are searched before memoryEntries, and the bound from the first scan caps
		// the second.
		result = this.scan(this.fileEntries, this.fileEntries.iterator(), key,
				time, nextTime);
		if (result.data == null) {
			result = this.scan(this.memoryEntries,
					this.memoryEntries.iterator(), key, time, result.timestamp);
			if (result.data == null) {
				result = new SampleChunk((byte[]) null, 0, result.timestamp);
			}
		}

		return result;
	}

	SampleChunk scan(ConcurrentLinkedQueue queue, Iterator it, String key,
			long time, long nextTime) {
		long next = nextTime;

		while (it.hasNext()) {
			CacheEntry entry = (CacheEntry) it.next();
			if (entry.key.equals(key)) {
				// An entry covers start up to start plus its data length: start 1000 with 500
				// bytes matches time 1200 at offset 200.
				if (entry.start <= time && entry.start + (long)entry.data.length > time) {
					it.remove();
					if (queue == this.fileEntries) {
						--this.fileCount;
					} else {
						this.memoryBytes -= entry.data.length;
						--this.memoryCount;
					}

					// Remember where the hit was so the next lookup continues from here.
					this.cursor = it;
					this.cursorQueue = queue;
					return new SampleChunk(entry.data, (int) (time - entry.start),
							nextTime);
				}

				// With time 900, nextTime 2000 and entries at 1400 and 1000, next ends at 999 in
				// either order.
				if (entry.start <= next && entry.start > time) {
					next = entry.start - 1L;
				}
			}
		}

		return new SampleChunk((byte[]) null, 0, next);
	}

	synchronized void store(byte[] data, String key, long time, boolean loaded) {
		CacheEntry entry = new CacheEntry(data, key, time);
		if (!loaded) {
			this.memoryEntries.offer(entry);
			this.memoryBytes += entry.data.length;
			++this.memoryCount;

			// Oldest entries go first until both the byte and count limits hold.
			while (this.memoryBytes > this.maxBytes
					|| this.memoryCount > 10000) {
				CacheEntry r = (CacheEntry) this.memoryEntries.poll();
				this.memoryBytes -= r.data.length;
				--this.memoryCount;
			}
		} else {
			this.fileEntries.offer(entry);
			++this.fileCount;

			while (this.fileCount > 50) {
				this.fileEntries.poll();
				--this.fileCount;
			}
		}

	}
}
