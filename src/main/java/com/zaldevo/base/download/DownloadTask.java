package com.zaldevo.base.download;

import android.content.Context;

import com.zaldevo.base.define.CourseType;
import com.zaldevo.imooc.logic.config.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One downloadable file of a course section (or, with composite set, a section made of child
 * tasks). start() downloads mUrl to AppConstants.DOWNLOAD_DIR/fileName through a ".tmp" file,
 * continuing a partial file with a Range request; DownloadRegistry runs it on a worker thread.
 */
public class DownloadTask extends Task {
    static final int WAITING = 0;
    static final int RUNNING = 1;
    static final int PAUSED = 2;
    static final int FINISHED = 3;
    static final int FAILED = 4;

    public String mUrl;
    public String fileName;
    public long mTotalBytes;
    public long mCurrentBytes;
    public long fileSize;
    public CourseType moduleType;

    private String courseId;
    private String courseName;
    private String courseImageUrl;
    private String sectionId;
    private String sectionName;
    private String resourceSection;
    private int chapterSeq;
    private int sectionSeq;

    // Last byte counts copied between mTotalBytes/mCurrentBytes and Task.total/completed.
    private long syncedTotal;
    private long syncedCurrent;

    volatile int state = PAUSED;
    volatile boolean stopRequested;
    boolean active;
    int reportedPercent = -1;
    private transient volatile HttpURLConnection connection;

    public DownloadTask(Context context) {
    }

    /**
     * The data source fills mTotalBytes/mCurrentBytes, the UI copies total/completed between tasks:
     * whichever pair changed last wins.
     */
    private void sync() {
        if (mTotalBytes != syncedTotal) {
            total = fileSize = syncedTotal = mTotalBytes;
        }
        if (mCurrentBytes != syncedCurrent) {
            completed = syncedCurrent = mCurrentBytes;
        }
    }

    void setTotal(long bytes) {
        total = fileSize = mTotalBytes = syncedTotal = bytes;
    }

    void setCompleted(long bytes) {
        completed = mCurrentBytes = syncedCurrent = bytes;
    }

    @Override
    public long getTotal() {
        sync();
        return total;
    }

    @Override
    public long getCompleted() {
        sync();
        return completed;
    }

    @Override
    public int getPercent() {
        sync();
        return super.getPercent();
    }

    /**
     * Downloads until done, paused or failed; reports through DownloadRegistry.
     */
    @Override
    public void start() {
        DownloadRegistry registry = DownloadRegistry.getInstance();
        File file = getLocalFile();
        File partial = new File(file.getPath() + ".tmp");
        InputStream in = null;
        OutputStream out = null;
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            long done = partial.exists() ? partial.length() : 0;
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Accept-Encoding", "identity");
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // The server ignored the range: start over.
                done = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            long length = connection.getContentLengthLong();
            if (length >= 0) {
                setTotal(done + length);
            }
            setCompleted(done);
            registry.onRunning(this);
            in = connection.getInputStream();
            out = new FileOutputStream(partial, done > 0);
            byte[] buffer = new byte[8192];
            int n;
            while (!stopRequested && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                setCompleted(done);
                registry.onProgress(this);
            }
            out.close();
            out = null;
            if (stopRequested) {
                return;
            }
            if (length < 0) {
                setTotal(done);
            }
            file.delete();
            if (!partial.renameTo(file)) {
                throw new IOException("cannot rename " + partial);
            }
            registry.onFinished(this);
        } catch (IOException e) {
            if (!stopRequested) {
                registry.onError(this, e.getMessage());
            }
        } finally {
            close(in);
            close(out);
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }

    /**
     * Stops a running start() after the current chunk; the partial file is kept.
     */
    @Override
    public void pause() {
        stopRequested = true;
        HttpURLConnection running = connection;
        if (running != null) {
            running.disconnect();
        }
    }

    /**
     * Asks the server for the file's size (HEAD) and stores it as the total; 0 when unknown.
     */
    @Override
    public long computeSize(DownloadTaskRequest request) {
        HttpURLConnection head = null;
        try {
            head = (HttpURLConnection) new URL(mUrl).openConnection();
            head.setRequestMethod("HEAD");
            head.setConnectTimeout(30000);
            head.setReadTimeout(30000);
            long length = head.getResponseCode() == HttpURLConnection.HTTP_OK ? head.getContentLengthLong() : -1;
            if (length > 0) {
                setTotal(length);
                return length;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (head != null) {
                head.disconnect();
            }
        }
        return 0;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * fileName, relative to AppConstants.DOWNLOAD_DIR; defaults to the id plus the url's extension
     * ("42" and ".../a.mp4" give "42.mp4"), the name the offline player opens.
     */
    String getFileName() {
        if (fileName == null) {
            String url = mUrl == null ? "" : mUrl;
            int slash = url.lastIndexOf('/');
            int dot = url.lastIndexOf('.');
            fileName = getId() + (dot > slash ? url.substring(dot) : "");
        }
        return fileName;
    }

    File getLocalFile() {
        return new File(AppConstants.DOWNLOAD_DIR, getFileName());
    }

    public boolean isDownloaded() {
        return isFinished();
    }

    /**
     * An SFP/SCORM section is listed through its parent row, whose id ends with "SFP"; the rows of
     * its single files are not.
     */
    public boolean isAvailable() {
        return sectionId != null && sectionId.endsWith("SFP");
    }

    /**
     * Registry key and DB row key: the stored section id ("42", or "42SFP" for a slide section).
     */
    public String getId() {
        return sectionId;
    }

    @Override
    public String getPath() {
        return getId();
    }

    /**
     * The section id without the "SFP" suffix of slide-section rows.
     */
    public String getSectionId() {
        return sectionId != null && sectionId.endsWith("SFP") ? sectionId.substring(0, sectionId.length() - 3) : sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * The name a resource node is looked up by (see PlayUrlResolver): the section name.
     */
    public String getKey() {
        return sectionName;
    }

    @Override
    public String getLabel() {
        return label != null ? label : sectionName;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getDisplayName() {
        return courseName;
    }

    public String getImageUrl() {
        return courseImageUrl;
    }

    public void setCourseImageUrl(String courseImageUrl) {
        this.courseImageUrl = courseImageUrl;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getResourceSection() {
        return resourceSection;
    }

    public void setResourceSection(String resourceSection) {
        this.resourceSection = resourceSection;
    }

    public String getChapterSeq() {
        return String.valueOf(chapterSeq);
    }

    public void setChapterSeq(int chapterSeq) {
        this.chapterSeq = chapterSeq;
    }

    public String getSeq() {
        return String.valueOf(sectionSeq);
    }

    public void setSectionSeq(int sectionSeq) {
        this.sectionSeq = sectionSeq;
    }

    public int getLevel() {
        return chapterSeq;
    }

    public int getSequence() {
        return sectionSeq;
    }

    public CourseType getType() {
        return kind;
    }

    /**
     * Sets kind, and moduleType, which the download screens filter on.
     */
    public void setType(CourseType type) {
        this.kind = type;
        this.moduleType = type;
    }

    public long getSize() {
        sync();
        return fileSize;
    }

    public void setSize(long size) {
        this.fileSize = size;
    }
}
