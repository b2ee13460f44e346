package com.jalnorio.mediaplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static testsupport.AppDriver.text;

import android.net.Uri;

import cn.com.jalnorio.henanmuq.R;

import com.jalnorio.flv.FlvHeader;
import com.jalnorio.flv.FlvParseException;
import com.jalnorio.flv.FlvParser;
import com.jalnorio.flv.FlvTag;
import com.jalnorio.flv.FlvTagListener;
import com.jalnorio.media.JalnorioMediaPlayerCommonFragment;
import com.jalnorio.player.JsonPlayer;
import com.zaldevo.imooc.ui.showmooc.RecordManager;
import com.zaldevo.imooc.ui.showmooc.ShowMoocActivity;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppDriver;

/** The stream (.json) engine: a stream section from the app's start, and the FLV parser's and cache's rules. */
@RunWith(RobolectricTestRunner.class)
public class StreamTest {

	private JalnorioMediaPlayerCommonFragment player;

	@Test
	public void aStreamSectionFindsItsServerLoadsItsSegmentsAndSwitchesQuality() throws Exception {
		final AppDriver driver = AppDriver.loggedIn("student", "123456");
		driver.wifi();
		ShowMoocActivity page = driver.openCourse("c1");
		// s102: media/lesson1/index.json (20 s, 360p and 720p)
		driver.tapSection(page, "s102");
		player = page.player;
		final VideoPlayer engine = engine(player);
		driver.waitFor("playback and the stream loaded", new Callable<Boolean>() {
			public Boolean call() {
				return player.isPlaying() && engine.getState() == PlayerState.PLAYING && engine.getPosition() > 500
						&& ((StreamLoader) engine.sampleSource.getLoader()).finished;
			}
		});
		// the duration is the description's, the stream server the search server's answer
		assertEquals(20000, player.getPlayer().getDuration());
		StreamLoader loader = (StreamLoader) engine.sampleSource.getLoader();
		assertTrue(engine.prepareThread.pool.buildUrl("").startsWith("http://stream.media.example:"));
		// a path with query characters is asked for whole
		String path = "media/第1课 a&b#c/index.json";
		assertEquals(path, Uri.parse(engine.getServerSelector().buildUrl(path)).getQueryParameter("path"));
		// both segments of the default quality parsed: header, metadata with its keyframe table, tags
		assertEquals(Arrays.asList("720P", "360P"), Arrays.asList(engine.getLevelLabels()));
		assertEquals(1, engine.getLevelIndex());
		assertTrue(loader.headerLoaded && loader.metadataLoaded && loader.keyframeTimes.length > 0);
		assertEquals(Arrays.asList("360p/0.flv", "360p/1.flv"), cached(engine));
		player.showController(0);
		driver.pass(1200);
		assertEquals("00:20", text(player.getView(), R.id.mediacontroller_time_total));

		// 720P from where playback is: the new level's segments are loaded and playback goes on
		final long at = engine.getPosition();
		engine.setLevel(0, true);
		final StreamLoader[] next = new StreamLoader[1];
		driver.waitFor("the 720P stream", new Callable<Boolean>() {
			public Boolean call() {
				next[0] = engine.sampleSource == null ? null : (StreamLoader) engine.sampleSource.getLoader();
				return next[0] != null && next[0].headerLoaded && engine.getState() == PlayerState.PLAYING
						&& engine.getPosition() > at + 500;
			}
		});
		assertEquals("720p/0.flv", next[0].segments[0].name);
		assertTrue(cached(engine).contains("720p/0.flv"));
		assertEquals("720P", engine.getPrefs().getString("qualityLabel", null));
		assertTrue(player.isPlaying());
	}

	@Test
	public void theParserHandsOnWholeTagsOnlyAndRejectsABadTag() throws Exception {
		byte[] video = tag(9, 40, 1000);
		byte[] stream = concat(header(), tag(18, 30, 0), video);
		final List<Object> units = new ArrayList<Object>();
		FlvParser parser = new FlvParser(0);
		parser.setListener(new FlvTagListener() {
			public void onHeader(FlvHeader header) {
				units.add(header);
			}

			public void onTag(FlvTag tag) {
				units.add(tag);
			}
		});
		// all but the video tag's last 5 bytes: the header and the script tag; the rest waits
		int part = stream.length - 5;
		feed(parser, stream, 0, part);
		assertEquals(2, units.size());
		assertTrue(((FlvHeader) units.get(0)).hasVideo());
		assertEquals(18, ((FlvTag) units.get(1)).getType());
		assertEquals(video.length - 5, parser.size);
		feed(parser, stream, part, stream.length);
		FlvTag tag = (FlvTag) units.get(2);
		assertEquals(9, tag.getType());
		assertEquals(1000, tag.getTime());
		assertEquals(stream.length - video.length, tag.timestamp);
		assertArrayEquals(video, tag.data);
		assertEquals(0, parser.size);

		// a tag of an unknown type, and one whose trailing size disagrees, stop the parse
		byte[] badSize = tag(8, 10, 0);
		badSize[badSize.length - 1]++;
		for (byte[] bad : new byte[][] { tag(7, 10, 0), badSize }) {
			FlvParser started = new FlvParser(500);
			try {
				feed(started, bad, 0, bad.length);
				fail("parsed a bad tag");
			} catch (FlvParseException e) {
				assertTrue(e.getMessage().endsWith("at 500"));
			}
		}
	}

	@Test
	public void theCacheServesBytesOnlyWithinAChunkAndOnlyOnce() {
		SegmentCache cache = new SegmentCache(1 << 20);
		cache.store(new byte[300], "360p/0.flv", 1000, true);
		cache.store(new byte[100], "360p/0.flv", 2000, false);
		cache.store(new byte[100], "720p/0.flv", 1300, false);

		// the last byte of the first chunk is served from its offset; it is then gone
		SampleChunk hit = cache.lookup("360p/0.flv", 1299, 5000);
		assertEquals(300, hit.data.length);
		assertEquals(299, hit.length);
		assertNull(cache.lookup("360p/0.flv", 1299, 5000).data);

		// one past the end (and another segment's chunk there) is a miss, bounded by the next chunk
		SampleChunk miss = cache.lookup("360p/0.flv", 1300, 5000);
		assertNull(miss.data);
		assertEquals(1999, miss.timestamp);
		SampleChunk after = cache.lookup("360p/0.flv", 2100, 5000);
		assertNull(after.data);
		assertEquals(5000, after.timestamp);
	}

	@After
	public void stop() {
		RecordManager.reset();
		if (player != null) {
			player.release();
		}
	}

	// ---- helpers ----

	/** The stream engine under the fragment's JsonPlayer. */
	private static VideoPlayer engine(JalnorioMediaPlayerCommonFragment fragment) throws Exception {
		Field field = JsonPlayer.class.getDeclaredField("player");
		field.setAccessible(true);
		return (VideoPlayer) field.get(fragment.getPlayer());
	}

	/** The segments whose tags the engine's cache holds. */
	private static List<String> cached(VideoPlayer engine) {
		TreeSet<String> keys = new TreeSet<String>();
		for (CacheEntry entry : engine.cache.fileEntries) {
			keys.add(entry.key);
		}
		for (CacheEntry entry : engine.cache.memoryEntries) {
			keys.add(entry.key);
		}
		return new ArrayList<String>(keys);
	}

	/** Appends stream[from..to) to the parser's buffer and parses. */
	private static void feed(FlvParser parser, byte[] stream, int from, int to) throws FlvParseException {
		System.arraycopy(stream, from, parser.data, parser.size, to - from);
		parser.size += to - from;
		parser.parse();
	}

	/** FLV header (audio and video) with PreviousTagSize0. */
	private static byte[] header() {
		return new byte[] { 'F', 'L', 'V', 1, 5, 0, 0, 0, 9, 0, 0, 0, 0 };
	}

	/** A tag of type with a body of size bytes at time ms, followed by its PreviousTagSize. */
	private static byte[] tag(int type, int size, int time) {
		byte[] tag = new byte[11 + size + 4];
		tag[0] = (byte) type;
		tag[1] = (byte) (size >> 16);
		tag[2] = (byte) (size >> 8);
		tag[3] = (byte) size;
		tag[4] = (byte) (time >> 16);
		tag[5] = (byte) (time >> 8);
		tag[6] = (byte) time;
		tag[11] = (byte) (type == 9 ? 0x17 : 2);
		int total = 11 + size;
		tag[tag.length - 4] = (byte) (total >> 24);
		tag[tag.length - 3] = (byte) (total >> 16);
		tag[tag.length - 2] = (byte) (total >> 8);
		tag[tag.length - 1] = (byte) total;
		return tag;
	}

	private static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			out.write(part, 0, part.length);
		}
		return out.toByteArray();
	}
}
