/*
 * Fetches a remote text file, such as a manifest or presentation XML, and saves it line by line
 * under a base directory. Each call opens a fresh connection per attempt. The file is read as
 * UTF-8 first and read again as gb2312 when its first line does not name utf-8. Before any write,
 * the target's canonical path must lie inside the base directory. The class also converts "H:M:S"
 * duration strings to milliseconds for the slide parser.
 */
package com.zaldevo.base.scorm;

import com.zaldevo.base.log.Logger;
import com.zaldevo.imooc.logic.utils.QueryUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class ResourceDownloader {

	/**
	 * Worked example: "0:01:30" gives (0*3600 + 1*60 + 30) * 1000 = 90000. Null, empty or
	 * colon-free input gives 0. Fewer than three fields throws ArrayIndexOutOfBoundsException, and
	 * non-numeric fields throw NumberFormatException.
	 */
	public static int parseDurationToMillis(String icon) {
		int duration = 0;
		if (icon != null && icon.length() != 0 && icon.contains(":")) {
			String[] array = icon.split(":");
			int hour = Integer.valueOf(array[0]);
			int minute = Integer.valueOf(array[1]);
			int sec = Integer.valueOf(array[2]);
			duration = (hour * 60 * 60 + minute * 60 + sec) * 1000;
		}
		return duration;
	}

	/**
	 * The target directory is path/id/, or path/ when id is null. The absolute target path is
	 * returned even when the path check rejects it or the download fails.
	 */
	public static String downloadScorm(String id, String imsmanifest, String path) {
		String file_name = QueryUtils.getFileName(imsmanifest);
		String base = path;
		if (id != null) {
			path = path + File.separator + id + File.separator;
		} else {
			path = path + File.separator;
		}
		File file = new File(path + file_name);
		if (!isInside(new File(base), file)) {
			Logger.debug("downloadScorm", "invalid path:" + file.getPath());
			return file.getAbsolutePath();
		}
		// mkdirs creates the target path itself as a directory along with its parents. The delete
		// then removes that empty directory, or a previously downloaded file, so only the parent
		// directories remain for writeLines.
		file.mkdirs();
		if (file.exists()) {
			file.delete();
		}
		try {
			URL url = new URL(QueryUtils.toUrl(imsmanifest));
			Logger.debug("downloadScorm", "url:" + QueryUtils.toUrl(imsmanifest));
			URLConnection conn = url.openConnection();
			List<String> lines = new ArrayList<String>();
			// The first stream is fully consumed, so the gb2312 retry needs a second connection
			// and a cleared list.
			boolean isutf8 = readLines(conn, lines, "utf-8");
			if (!isutf8) {// gb2312
				lines.clear();
				URLConnection conn2 = url.openConnection();
				readLines(conn2, lines, "gb2312");
			}
			// String.getBytes() encodes with the platform default charset, whichever charset was
			// used for reading.
			writeLines(lines, path, file_name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}

	public static void writeLines(List<String> lines, String path, String file_name) {
		File dir  = new File(path);
		if(!dir.exists()) {
		    dir.mkdirs();
		}
		File file = new File(path + "/" + file_name);
		if (!isInside(dir, file)) {
			Logger.debug("writeLines", "invalid path:" + file.getPath());
			return;
		}
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				for (String string : lines) {
					string = string + '\n';
					out.write(string.getBytes());
				}
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links. The appended separator stops a sibling such
	 * as "/data/app2" from matching the base "/data/app". The base itself never counts as inside,
	 * and an IOException gives false.
	 */
	private static boolean isInside(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return target.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	// Returns true when the first line mentions the charset used for reading
	private static boolean readLines(URLConnection conn, List<String> lines, String sym) throws IOException {
		InputStream in = conn.getInputStream();
		try {
			BufferedReader breader = new BufferedReader(new InputStreamReader(in, sym));
			String line;
			while ((line = breader.readLine()) != null) {
				lines.add(line);
			}
		} finally {
			in.close();
		}
		// Only the first line is checked, for the charset name in exact or upper case. An XML
		// declaration naming encoding="UTF-8" matches, but "Utf-8" does not.
		if (lines != null && lines.size() > 0) {
			String head = lines.get(0);
			if (head.contains(sym) || head.contains(sym.toUpperCase())) {
				return true;
			}

		}
		return false;
	}
}
