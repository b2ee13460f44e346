/*
 * Writes a Bitmap to the given path as a full-quality JPEG and returns what compress reports. If
 * the file cannot be opened or written, the error is printed and the result stays false. The
 * stream is flushed and closed in finally whenever it was opened.
 */
package com.zaldevo.imooc.logic.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapFileUtils {
	public static final boolean saveBitmapAsJpeg(Bitmap b, String file) {

		File bitmapTmpFile = new File(file);
		FileOutputStream stream = null;
		boolean result = false;
		try {
			stream = new FileOutputStream(bitmapTmpFile);

			result = b.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.flush();
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return result;

	}
}
