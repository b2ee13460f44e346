// Stand-in for the app's backend and media hosts, which cannot be had here: one HTTP request as the
// app sends it (form POST, multipart upload or GET), and the replies written back to it.
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class Req {
	final HttpExchange ex;
	final String path;
	/** Every value of every field, in arrival order (the app repeats token and info). */
	final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
	/** Uploaded files: file name, bytes. */
	final List<Upload> files = new ArrayList<Upload>();

	static class Upload {
		String name;
		byte[] data;
	}

	Req(HttpExchange ex) throws IOException {
		this.ex = ex;
		// The proxy route sends absolute URIs and SCORM links carry "//": keep the path only.
		this.path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
		parseForm(ex.getRequestURI().getRawQuery());
		byte[] body = readAll(ex.getRequestBody());
		String type = header("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim());
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.ISO_8859_1));
		}
	}

	String header(String name) {
		return ex.getRequestHeaders().getFirst(name);
	}

	/** "host:port" the client addressed, so links point back at this server. */
	String host() {
		String host = header("Host");
		return host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort();
	}

	String base() {
		return "http://" + host();
	}

	/** First value of the first name present; "" when none. */
	String get(String... names) {
		for (String name : names) {
			List<String> values = params.get(name);
			if (values != null && !values.isEmpty()) {
				return values.get(0).trim();
			}
		}
		return "";
	}

	List<String> all(String name) {
		List<String> values = params.get(name);
		return values != null ? values : new ArrayList<String>();
	}

	int getInt(String name, int def) {
		try {
			return Integer.parseInt(get(name));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	String cookie(String name) {
		String header = header("Cookie");
		if (header == null) {
			return null;
		}
		for (String part : header.split(";")) {
			String[] kv = part.trim().split("=", 2);
			if (kv.length == 2 && kv[0].equals(name)) {
				return kv[1];
			}
		}
		return null;
	}

	private void add(String name, String value) {
		List<String> values = params.get(name);
		if (values == null) {
			values = new ArrayList<String>();
			params.put(name, values);
		}
		values.add(value);
	}

	private void parseForm(String raw) throws IOException {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			add(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private void parseMultipart(byte[] body, String boundary) {
		byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, mark, 0);
		while (pos >= 0) {
			int start = pos + mark.length + 2; // skip CRLF after the boundary
			int next = indexOf(body, mark, start);
			if (next < 0 || start >= body.length) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2); // drop CRLF before the boundary
			String field = attribute(head, "name");
			String fileName = attribute(head, "filename");
			if (fileName != null) {
				Upload upload = new Upload();
				upload.name = fileName;
				upload.data = data;
				files.add(upload);
			} else if (field != null) {
				add(field, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attribute(String head, String name) {
		int i = head.indexOf(" " + name + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + name + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int start = i + name.length() + 3;
		return head.substring(start, head.indexOf('"', start));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	// ---- replies ----

	void sendJson(JSONObject reply) throws IOException {
		send(200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	void sendText(int code, String type, String text) throws IOException {
		send(code, type + ";charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	void send(int code, String type, byte[] body) throws IOException {
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
			ex.sendResponseHeaders(code, -1);
		} else {
			ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
		}
		ex.close();
	}

	/** Whole file, or the part a "Range: bytes=a-b" asks for (206); 416 once a is past the end. */
	void sendRange(String type, byte[] data) throws IOException {
		String range = header("Range");
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (range == null || !range.startsWith("bytes=")) {
			send(200, type, data);
			return;
		}
		String[] ends = range.substring(6).split("-", 2);
		long first = ends[0].isEmpty() ? Math.max(0, data.length - Long.parseLong(ends[1])) : Long.parseLong(ends[0]);
		long last = ends[0].isEmpty() || ends.length < 2 || ends[1].isEmpty() ? data.length - 1 : Math.min(Long.parseLong(ends[1]), data.length - 1);
		if (first >= data.length || first > last) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
			send(416, null, new byte[0]);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + data.length);
		send(206, type, java.util.Arrays.copyOfRange(data, (int) first, (int) last + 1));
	}
}
