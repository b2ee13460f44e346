package com.zaldevo.imooc.logic.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.db.DownloadContract;
import com.zaldevo.imooc.logic.preference.PreferenceReader;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Sizes of files, directories and storage volumes, and the local files of downloads.
 */
public class FileSizeUtils {

    /**
     * Bytes as text with one unit: 512 gives "512B", 1536 gives "1.5KB", 3145728 gives "3MB".
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * Total length of the files under path; 0 for a missing path.
     */
    public static long getDirSize(String path) {
        if (path == null) {
            return 0;
        }
        return sizeOf(new File(path));
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Deletes the directory and everything under it.
     */
    public static void deleteDir(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * True when the three cache directories hold no data.
     */
    public static boolean isCacheEmpty(Context context) {
        return getDirSize(AppConstants.CACHE_DIR) + getDirSize(AppConstants.IMAGE_CACHE_DIR)
                + getDirSize(AppConstants.DATA_CACHE_DIR) == 0;
    }

    public static long getTotalSize(String path) {
        StatFs stat = new StatFs(path);
        return (long) stat.getBlockCount() * stat.getBlockSize();
    }

    public static long getAvailableSize(String path) {
        StatFs stat = new StatFs(path);
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }

    /**
     * True when a storage path for downloads is set.
     */
    public static boolean hasCustomStorage(Context context) {
        return !TextUtils.isEmpty(PreferenceReader.getStoragePath(context));
    }

    /**
     * [0] the phone's own storage, [1] the external storage (the SD card).
     */
    public static String[] getStoragePaths(Context context) {
        File external = context.getExternalFilesDir(null);
        String sdcard = external != null ? external.getAbsolutePath()
                : Environment.getExternalStorageDirectory().getAbsolutePath();
        return new String[]{context.getFilesDir().getAbsolutePath(), sdcard};
    }

    /**
     * A downloaded file, by name in the download directory or by absolute path, exists and is
     * not empty.
     */
    public static boolean isFileValid(String file, Context context) {
        if (TextUtils.isEmpty(file)) {
            return false;
        }
        File f = file.startsWith("/") ? new File(file) : new File(AppConstants.DOWNLOAD_DIR, file);
        return f.isFile() && f.length() > 0;
    }

    /**
     * True when a download row for this URL has its file on disk.
     */
    public static boolean isDownloaded(String url, Context context) {
        Cursor cursor = context.getContentResolver().query(DownloadContract.CONTENT_URI,
                new String[]{"filename"}, "downloadUrl=?", new String[]{String.valueOf(url)}, null);
        if (cursor == null) {
            return false;
        }
        try {
            while (cursor.moveToNext()) {
                if (isFileValid(cursor.getString(0), context)) {
                    return true;
                }
            }
        } finally {
            cursor.close();
        }
        return false;
    }

    /**
     * The section name stored for this download URL, else the URL's file name.
     */
    public static String buildLabel(String url, Context context) {
        Cursor cursor = context.getContentResolver().query(DownloadContract.CONTENT_URI,
                new String[]{"sectionName"}, "downloadUrl=?", new String[]{String.valueOf(url)}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return QueryUtils.getFileName(url);
    }

    /**
     * The path of a file saved in the download directory.
     */
    public static String buildFilePath(String name) {
        return AppConstants.DOWNLOAD_DIR + File.separator + name;
    }
}
