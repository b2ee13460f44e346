// Stand-in for the app's media hosts and static files, which cannot be had here: the search
// servers (/search_servers), the stream host (video info JSON, FLV segments, MP4), the SCORM
// packages, images, the upgrade APK, uploaded files and the web pages the app opens.
package stub.server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Media {
	/** Host suffix of the stream servers; the app prefixes "stream." (http://stream.media.example:port/). */
	static final String STREAM_SUFFIX = "media.example";

	private final Store store;
	private final int port;
	private final Map<String, byte[]> cache = new HashMap<String, byte[]>();

	Media(Store store, int port) {
		this.store = store;
		this.port = port;
	}

	/** False when the path is none of the files served here. */
	boolean handle(Req r) throws IOException, JSONException {
		String path = r.path;
		String page = store.page(path);
		if (page != null) {
			r.sendText(200, "text/html", page);
			return true;
		}
		if (path.equals("/search_servers")) {
			String source = r.get("path");
			if (media(source.startsWith("media/") ? source.split("/")[1] : "") == null) {
				r.sendText(404, "text/plain", "unknown path");
				return true;
			}
			JSONObject reply = new JSONObject();
			reply.put("servers", new JSONArray().put(STREAM_SUFFIX + ":" + port));
			r.sendJson(reply);
			return true;
		}
		if (path.startsWith("/media/")) {
			return stream(r, path.substring(7));
		}
		if (path.startsWith("/learnspace/scorm/")) {
			return scorm(r, path.substring(18).split("/"));
		}
		if (path.startsWith("/files/") || path.startsWith("/learnspace/files/")) {
			byte[] data = store.uploads.get(path.replace("/learnspace", ""));
			r.sendRange(type(path), data != null ? data : file(path.substring(path.lastIndexOf('/') + 1)));
			return true;
		}
		return false;
	}

	private JSONObject media(String id) {
		return Store.find(store.list("media"), "id", id);
	}

	/** "lesson1/index.json", "lesson1/360p/0.flv", "lesson1/360p.mp4", "lesson1/original.mp4". */
	private boolean stream(Req r, String rest) throws IOException, JSONException {
		String[] parts = rest.split("/");
		JSONObject media = media(parts[0]);
		if (media == null || parts.length < 2) {
			return false;
		}
		int duration = media.getInt("duration");
		int segments = media.getInt("segments");
		JSONArray levels = media.getJSONArray("levels");
		if (parts.length == 2 && parts[1].equals("index.json")) {
			JSONObject info = new JSONObject();
			info.put("duration", duration);
			info.put("orimp4", "original.mp4");
			JSONObject levelMap = new JSONObject();
			for (int i = 0; i < levels.length(); i++) {
				JSONObject level = levels.getJSONObject(i);
				String code = level.getString("code");
				JSONObject out = new JSONObject();
				out.put("width", level.getInt("width"));
				out.put("height", level.getInt("height"));
				out.put("mp4", code + ".mp4");
				JSONArray list = new JSONArray();
				long size = 0;
				for (int s = 0; s < segments; s++) {
					list.put(new JSONObject().put("filename", code + "/" + s + ".flv").put("start", s * duration / (double) segments));
					size += segment(media, level, s).length;
				}
				out.put("size", size);
				out.put("list", list);
				levelMap.put(code, out);
			}
			info.put("levels", levelMap);
			r.sendJson(info);
			return true;
		}
		if (parts[parts.length - 1].endsWith(".mp4")) {
			r.sendRange("video/mp4", MediaFiles.mp4(duration, rest));
			return true;
		}
		if (parts.length == 3 && parts[2].endsWith(".flv")) {
			for (int i = 0; i < levels.length(); i++) {
				JSONObject level = levels.getJSONObject(i);
				int number = parseInt(parts[2].replace(".flv", ""));
				if (level.getString("code").equals(parts[1]) && number >= 0 && number < segments) {
					r.sendRange("video/x-flv", segment(media, level, number));
					return true;
				}
			}
		}
		return false;
	}

	private byte[] segment(JSONObject media, JSONObject level, int number) throws IOException, JSONException {
		String key = media.getString("id") + "/" + level.getString("code") + "/" + number;
		byte[] data = cache.get(key);
		if (data == null) {
			data = MediaFiles.segment(media.getInt("duration") / (double) media.getInt("segments"), level.getInt("width"), level.getInt("height"));
			cache.put(key, data);
		}
		return data;
	}

	/**
	 * A package: "sc1/imsmanifest.xml", "sc1/p1/JalnorioFlash/Data/jalnorioPresentation.xml", and
	 * "sc1/p1/JalnorioFlash/slide1.png" or ".mp4" files next to it.
	 */
	private boolean scorm(Req r, String[] parts) throws IOException, JSONException {
		JSONObject pack = Store.find(store.list("scorm"), "id", parts[0]);
		if (pack == null || parts.length < 2) {
			return false;
		}
		String last = parts[parts.length - 1];
		if (last.equals("imsmanifest.xml")) {
			r.sendText(200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
					+ "<manifest identifier=\"" + pack.getString("id") + "\" xmlns:adlcp=\"http://www.adlnet.org/xsd/adlcp_rootv1p2\">\n"
					+ "<organizations default=\"org1\"><organization identifier=\"org1\"><title>" + pack.getString("title") + "</title>\n"
					+ "<item identifier=\"item1\" identifierref=\"res1\"><title>" + pack.getString("title") + "</title></item>\n"
					+ "</organization></organizations>\n"
					+ "<resources><resource identifier=\"res1\" type=\"webcontent\" adlcp:scormtype=\"sco\" href=\"p1/index.html\"/></resources>\n"
					+ "</manifest>\n");
			return true;
		}
		if (last.equals("jalnorioPresentation.xml")) {
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<presentation>\n<slides>\n");
			JSONArray slides = pack.getJSONArray("slides");
			for (int i = 0; i < slides.length(); i++) {
				JSONObject slide = slides.getJSONObject(i);
				String image = "slide" + (i + 1) + ".png";
				xml.append("<slide").append(pack.optBoolean("thumbs") ? " thumbImage=\"" + image + "\"" : "").append(">")
						.append("<time>").append(slide.getString("time")).append("</time>")
						.append("<slideimage>").append(image).append("</slideimage>")
						.append("<hidden>").append(slide.optString("hidden", "false")).append("</hidden>")
						.append("<title>").append(slide.getString("title")).append("</title></slide>\n");
			}
			xml.append("</slides>\n<properties><video>").append(pack.getString("video")).append("</video><screen>")
					.append(pack.getString("screen")).append("</screen><presentationtitle>").append(pack.getString("title"))
					.append("</presentationtitle></properties>\n</presentation>\n");
			r.sendText(200, "text/xml", xml.toString());
			return true;
		}
		if (parts.length == 4 && parts[2].equals("JalnorioFlash")) {
			r.sendRange(type(last), file(last));
			return true;
		}
		return false;
	}

	private byte[] file(String name) throws IOException {
		if (name.endsWith(".png") || name.endsWith(".jpg")) {
			return MediaFiles.png(name, 64, name.startsWith("slide") ? 48 : 64);
		}
		if (name.endsWith(".mp4")) {
			return MediaFiles.mp4(12, name);
		}
		if (name.endsWith(".apk")) {
			return MediaFiles.apk(name);
		}
		return ("stand-in file " + name + "\n").getBytes("UTF-8");
	}

	private static String type(String path) {
		return path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : path.endsWith(".mp4") ? "video/mp4"
				: path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
	}

	private static int parseInt(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
