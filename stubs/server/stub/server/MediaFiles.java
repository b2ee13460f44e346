// Stand-in for the app's media hosts, which cannot be had here: builds the stream host's FLV
// segments from real FLV tags (header, onMetaData with keyframes, H.264 and AAC sequence headers
// and frames) and the other small binary files (PNG, MP4, APK) with tiny synthetic payloads.
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class MediaFiles {
	static final int FPS = 5;
	static final int KEYFRAME_EVERY = 5;
	static final double AAC_FRAME_MS = 1024 * 1000.0 / 44100;
	static final byte[] SPS = {0x67, 0x42, (byte) 0xC0, 0x1E, (byte) 0xDA, 0x02, (byte) 0x80, (byte) 0xBF, (byte) 0xE5, (byte) 0x84};
	static final byte[] PPS = {0x68, (byte) 0xCE, 0x3C, (byte) 0x80};

	/** One segment of seconds length; tag times start at 0 in each segment. */
	static byte[] segment(double seconds, int width, int height) throws IOException {
		List<long[]> order = new ArrayList<long[]>(); // {time ms, kind 0 video / 1 audio, frame no}
		int videoFrames = (int) Math.round(seconds * FPS);
		for (int i = 0; i < videoFrames; i++) {
			order.add(new long[] {i * 1000L / FPS, 0, i});
		}
		int audioFrames = (int) (seconds * 1000 / AAC_FRAME_MS);
		for (int i = 0; i < audioFrames; i++) {
			order.add(new long[] {Math.round(i * AAC_FRAME_MS), 1, i});
		}
		java.util.Collections.sort(order, new java.util.Comparator<long[]>() {
			@Override
			public int compare(long[] a, long[] b) {
				return a[0] != b[0] ? Long.compare(a[0], b[0]) : Long.compare(a[1], b[1]);
			}
		});

		ByteArrayOutputStream body = new ByteArrayOutputStream();
		List<Double> keyTimes = new ArrayList<Double>();
		List<Long> keyOffsets = new ArrayList<Long>();
		tag(body, 9, 0, avcConfig());
		tag(body, 8, 0, new byte[] {(byte) 0xAF, 0, 0x12, 0x10}); // AAC LC, 44.1 kHz, stereo
		for (long[] item : order) {
			if (item[1] == 0) {
				boolean key = item[2] % KEYFRAME_EVERY == 0;
				if (key) {
					keyTimes.add(item[0] / 1000.0);
					keyOffsets.add((long) body.size());
				}
				tag(body, 9, item[0], videoFrame(key, (int) item[2], width, height));
			} else {
				byte[] frame = new byte[24];
				frame[0] = (byte) 0xAF;
				frame[1] = 1;
				frame[2] = 0x21; // raw AAC payload bytes (silence-like filler)
				frame[3] = (byte) item[2];
				tag(body, 8, item[0], frame);
			}
		}

		// Offsets in the metadata are from the file start; the metadata size does not depend on them.
		int metaSize = metaData(seconds, width, height, 0, keyTimes, keyOffsets).length;
		long shift = 9 + 4 + 11 + metaSize + 4;
		for (int i = 0; i < keyOffsets.size(); i++) {
			keyOffsets.set(i, keyOffsets.get(i) + shift);
		}
		long fileSize = shift + body.size();
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		file.write(new byte[] {'F', 'L', 'V', 1, 0x05, 0, 0, 0, 9, 0, 0, 0, 0});
		tag(file, 18, 0, metaData(seconds, width, height, fileSize, keyTimes, keyOffsets));
		body.writeTo(file);
		return file.toByteArray();
	}

	private static byte[] avcConfig() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x17); // key frame, AVC
		out.write(0); // sequence header
		out.write(0);
		out.write(0);
		out.write(0);
		out.write(1); // AVCDecoderConfigurationRecord
		out.write(SPS[1]);
		out.write(SPS[2]);
		out.write(SPS[3]);
		out.write(0xFF); // 4-byte NAL lengths
		out.write(0xE1); // one SPS
		out.write(0);
		out.write(SPS.length);
		out.write(SPS, 0, SPS.length);
		out.write(1); // one PPS
		out.write(0);
		out.write(PPS.length);
		out.write(PPS, 0, PPS.length);
		return out.toByteArray();
	}

	private static byte[] videoFrame(boolean key, int number, int width, int height) {
		byte[] nal = new byte[key ? 48 : 16];
		nal[0] = (byte) (key ? 0x65 : 0x41); // IDR slice / non-IDR slice
		nal[1] = (byte) 0x88;
		nal[2] = (byte) number;
		nal[3] = (byte) (width >> 4);
		nal[4] = (byte) (height >> 4);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(key ? 0x17 : 0x27);
		out.write(1); // NALU
		out.write(0);
		out.write(0);
		out.write(0); // composition time 0
		out.write(0);
		out.write(0);
		out.write(0);
		out.write(nal.length);
		out.write(nal, 0, nal.length);
		return out.toByteArray();
	}

	private static void tag(ByteArrayOutputStream out, int type, long timeMs, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeByte(type);
		d.writeByte(data.length >> 16);
		d.writeShort(data.length & 0xFFFF);
		d.writeByte((int) (timeMs >> 16) & 0xFF);
		d.writeShort((int) timeMs & 0xFFFF);
		d.writeByte((int) (timeMs >> 24) & 0xFF);
		d.writeByte(0);
		d.writeShort(0);
		d.write(data);
		d.writeInt(11 + data.length);
	}

	private static byte[] metaData(double seconds, int width, int height, long fileSize, List<Double> times, List<Long> offsets) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bytes);
		d.writeByte(2);
		amfKey(d, "onMetaData");
		d.writeByte(8); // ECMA array
		d.writeInt(8);
		amfNumber(d, "duration", seconds);
		amfNumber(d, "width", width);
		amfNumber(d, "height", height);
		amfNumber(d, "framerate", FPS);
		amfNumber(d, "videocodecid", 7);
		amfNumber(d, "audiocodecid", 10);
		amfNumber(d, "filesize", fileSize);
		amfKey(d, "keyframes");
		d.writeByte(3); // object
		amfKey(d, "times");
		d.writeByte(10);
		d.writeInt(times.size());
		for (Double time : times) {
			d.writeByte(0);
			d.writeDouble(time);
		}
		amfKey(d, "filepositions");
		d.writeByte(10);
		d.writeInt(offsets.size());
		for (Long offset : offsets) {
			d.writeByte(0);
			d.writeDouble(offset);
		}
		d.write(new byte[] {0, 0, 9}); // end of keyframes
		d.write(new byte[] {0, 0, 9}); // end of the array
		return bytes.toByteArray();
	}

	private static void amfKey(DataOutputStream d, String key) throws IOException {
		byte[] name = key.getBytes(StandardCharsets.UTF_8);
		d.writeShort(name.length);
		d.write(name);
	}

	private static void amfNumber(DataOutputStream d, String key, double value) throws IOException {
		amfKey(d, key);
		d.writeByte(0);
		d.writeDouble(value);
	}

	// ---- other files ----

	/** A small solid PNG whose colour follows the name. */
	static byte[] png(String name, int width, int height) throws IOException {
		int rgb = name.hashCode() & 0x7F7F7F | 0x404040;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(raw);
		for (int y = 0; y < height; y++) {
			z.write(0);
			for (int x = 0; x < width; x++) {
				z.write(rgb >> 16);
				z.write(rgb >> 8);
				z.write(rgb);
			}
		}
		z.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(out);
		d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(ihdr);
		h.writeInt(width);
		h.writeInt(height);
		h.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit RGB
		chunk(d, "IHDR", ihdr.toByteArray());
		chunk(d, "IDAT", raw.toByteArray());
		chunk(d, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		d.writeInt(data.length);
		d.write(name);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}

	/** An MP4 of a ftyp, a moov with only the movie header (duration), and an mdat holding the name. */
	static byte[] mp4(int seconds, String name) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(24);
		d.writeBytes("ftypisom");
		d.writeInt(0x200);
		d.writeBytes("isommp41");
		d.writeInt(8 + 108);
		d.writeBytes("moov");
		d.writeInt(108);
		d.writeBytes("mvhd");
		d.writeInt(0); // version, flags
		d.writeInt(0);
		d.writeInt(0);
		d.writeInt(1000); // time scale
		d.writeInt(seconds * 1000);
		d.writeInt(0x00010000); // rate 1.0
		d.writeShort(0x0100); // volume 1.0
		d.write(new byte[10]);
		int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
		for (int m : matrix) {
			d.writeInt(m);
		}
		d.write(new byte[24]);
		d.writeInt(1); // next track id
		byte[] data = name.getBytes(StandardCharsets.UTF_8);
		d.writeInt(8 + data.length);
		d.writeBytes("mdat");
		d.write(data);
		return out.toByteArray();
	}

	/** The upgrade package: a zip with a manifest placeholder. */
	static byte[] apk(String version) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		ZipEntry entry = new ZipEntry("AndroidManifest.xml");
		entry.setTime(1577836800000L); // a fixed time (2020-01-01), so that the same name gives the same bytes
		zip.putNextEntry(entry);
		zip.write(("stand-in package, version " + version).getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}
}
