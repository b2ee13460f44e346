/*
 * Loads, downsamples and rotates bitmaps from files, with no state shared between methods.
 * readExifOrientation returns an EXIF orientation value of the kind rotateBitmap expects, so a
 * bitmap from decodeFile or decodeSampledBitmap can be turned upright.
 */
package com.zaldevo.imooc.logic.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    /**
     * Only the three EXIF rotate values build a rotation; every other orientation, including
     * NORMAL and the flips, returns the same bm instance without creating a new one.
     */
    public static Bitmap rotateBitmap(Bitmap bm, int orientation) {

        Matrix matrix = new Matrix();
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.setRotate(90);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.setRotate(180);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.setRotate(270);
        } else {
            return bm;
        }
        Bitmap bmPhoto = null;
        int bmWidth = bm.getWidth();
        int bmHeight = bm.getHeight();
        try {
            // filter=true smooths pixels during rotation, and for 90 and 270 the new bitmap has
            // its width and height swapped.
            bmPhoto = Bitmap.createBitmap(bm, 0, 0, bmWidth, bmHeight, matrix, true);

        } catch (OutOfMemoryError err) {
            matrix.postScale(1, 1);
            bmPhoto = Bitmap.createBitmap(bm, 0, 0, bmWidth, bmHeight, matrix, true);
        }
        return bmPhoto;
    }

    /**
     * Returns null when the file cannot be opened or decoded; the error is printed rather than
     * thrown.
     */
    public static Bitmap decodeFile(String filePath) {
        Bitmap b = null;
        try {
            InputStream in = new FileInputStream(filePath);
            b = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Decodes in two passes over two separate streams, because the bounds pass consumes the first
     * stream.
     */
    public static Bitmap decodeSampledBitmap(String filePath, int scale) throws IOException {

        InputStream pathIn = new FileInputStream(filePath);
        BitmapFactory.Options innerOptions = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, so b is
        // null after it.
        innerOptions.inJustDecodeBounds = true;
        Bitmap b = BitmapFactory.decodeStream(pathIn, null, innerOptions);
        pathIn.close();
        int j = 0;

        // halve the size until it fits within 640x960
        int wmax = 640;
        int hmax = 960;
        // For example, a 3000x4000 image needs j=3, since 3000>>2=750 still exceeds 640 while
        // 3000>>3=375 and 4000>>3=500 fit; an image already within 640x960 keeps j=0.
        while (((innerOptions.outWidth >> j) > wmax) || ((innerOptions.outHeight >> j) > hmax)) {
            j++;
        }

        InputStream sampleIn = new FileInputStream(filePath);
        BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
        // inSampleSize becomes 2^j, for example 8 when j=3, matching the shifts above so each side
        // shrinks by that factor.
        sampleOptions.inSampleSize = (int) Math.pow(2.0D, j);
        sampleOptions.inJustDecodeBounds = false;
        sampleOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        sampleOptions.inPurgeable = true;
        sampleOptions.inInputShareable = true;
        b = BitmapFactory.decodeStream(sampleIn, null, sampleOptions);
        sampleIn.close();

        return b;
    }

    /**
     * Falls back to ORIENTATION_NORMAL when the EXIF data cannot be read, and rotateBitmap then
     * leaves the image unchanged.
     */
    public static int readExifOrientation(String path) {
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return orientation;
    }

}
