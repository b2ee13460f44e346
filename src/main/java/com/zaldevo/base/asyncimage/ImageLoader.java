package com.zaldevo.base.asyncimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.zaldevo.base.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Loads images from an http(s) URL or a local file path on background threads, decodes them scaled
 * to the requested size, keeps them in a memory cache and hands them over on the UI thread.
 */
public class ImageLoader {
    private static ImageLoader instance;

    final Handler handler = new Handler(Looper.getMainLooper());
    private final Executor executor = Executors.newFixedThreadPool(3);
    private final LruCache<String, Bitmap> cache;

    private ImageLoader() {
        // Holds the 64 most recently decoded images.
        cache = new LruCache<String, Bitmap>(64);
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * The loader that the image views take as their "loader/options" argument.
     */
    public ImageLoader getLoader() {
        return this;
    }

    /**
     * width/height of 0, or fullSize, keep the image's own size. A cached image is delivered at once;
     * anything else reaches listener.onLoadComplete later on the UI thread (bitmap null on failure).
     */
    public void load(String url, int width, int height, boolean fullSize, ImageShape shape,
                     BitmapTransformer transformer, ImageLoadListener listener) {
        String key = url + "#" + (fullSize ? 0 : width) + "x" + (fullSize ? 0 : height);
        Bitmap cached = cache.get(key);
        if (cached != null) {
            listener.onLoadComplete(url, transform(cached, 1, 0, shape, transformer));
            return;
        }
        executor.execute(new ImageRequest(this, key, url, width, height, fullSize, shape, transformer, listener));
    }

    /**
     * Runs on a loader thread. Returns null when the image cannot be read or decoded.
     */
    Bitmap fetch(String key, String url, int width, int height, boolean fullSize, ImageShape shape,
                 BitmapTransformer transformer) {
        byte[] data;
        try {
            data = read(url);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        boolean scale = !fullSize && width > 0 && height > 0;
        int sample = 1;
        if (scale) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            return null;
        }
        if (scale && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        cache.put(key, bitmap);
        return transform(bitmap, sample, options.inTargetDensity, shape, transformer);
    }

    private static Bitmap transform(Bitmap bitmap, int sample, int density, ImageShape shape, BitmapTransformer transformer) {
        if (transformer == null) {
            return bitmap;
        }
        Bitmap result = transformer.transform(bitmap, sample, density);
        if (result != null) {
            bitmap = result;
        }
        result = transformer.transform(bitmap, shape);
        return result != null ? result : bitmap;
    }

    private static byte[] read(String url) throws IOException {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
                }
                return FileUtils.readBytes(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        }
        String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
        return FileUtils.readBytes(new FileInputStream(new File(path)));
    }
}
