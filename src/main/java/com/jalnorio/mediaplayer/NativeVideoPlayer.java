/*
 * Plays a stream's whole MP4 file through Android's MediaPlayer instead of ExoPlayer, reusing the
 * inherited prepare step and level parsing. After onResult picks a level, play() starts a
 * DownloadThread for getDownloadUrl(). onSegmentLoaded then posts DownloadStarter to the main
 * thread, which sets the data source and calls prepareAsync, and NativePreparedListener seeks and
 * starts. The Native*Listener classes write MediaPlayer events into this class's package fields,
 * and getState combines those fields into one PlayerState. resetPlayback returns the MediaPlayer
 * to idle but keeps the position, so the next play() downloads again.
 */
package com.jalnorio.mediaplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeVideoPlayer extends VideoPlayer implements com.jalnorio.mediaplayer.PlayerBackend {

    /**
     * Set by pause() and on completion, cleared by play(). NativePreparedListener reads it, so it
     * also decides whether a finished prepare starts playback.
     */
    boolean paused = false;
    MediaPlayer nativePlayer;
    DownloadThread downloadThread;
    int bufferedPercent = 0;
    /**
     * True once DownloadStarter has given the MediaPlayer a data source; until then play() starts
     * a download instead of nativePlayer.start().
     */
    boolean sourceSet = false;
    boolean prepared = false;
    boolean completed = false;
    boolean buffering = false;
    private NativeSurfaceCallback surfaceCallback;

    /**
     * Uses the no-argument base constructor, so no ExoPlayer or SegmentCache is created; playback
     * goes through nativePlayer and the listeners registered here.
     */
    public NativeVideoPlayer(Context context) {
        this.context = context;
        mainHandler = new Handler(this.context.getMainLooper());
        prefs = context.getSharedPreferences("JalnorioMediaPlayerPrefsFile", Context.MODE_PRIVATE);
        serverSelector = new ServerSelector(this, searchServerUrls);
        stats = new BlackServerList(this);
        nativePlayer = new MediaPlayer();
        nativePlayer.setOnPreparedListener(new NativePreparedListener(this));
        nativePlayer.setOnBufferingUpdateListener(new NativeBufferingListener(this));
        nativePlayer.setOnVideoSizeChangedListener(new NativeVideoSizeListener(this));
        nativePlayer.setOnErrorListener(new NativeErrorListener(this));
        nativePlayer.setOnCompletionListener(new NativeCompletionListener(this));
        nativePlayer.setOnInfoListener(new NativeInfoListener(this));
    }

    final void resetPlayback() {
        // Must come before prepared is cleared: while prepared, getPosition reads the MediaPlayer,
        // but afterwards it would return the old positionMs.
        positionMs = getPosition();
        sourceSet = false;
        prepared = false;
        bufferedPercent = 0;
        completed = false;
        buffering = false;
        if (prepareThread != null && prepareThread.isAlive()) {
            prepareThread.cancel();
            prepareThread = null;
        }
        if (downloadThread != null && downloadThread.isAlive()) {
            downloadThread.cancel();
            downloadThread = null;
        }
        nativePlayer.reset();
    }

    // The MP4 file lives next to the playlist; fall back to "orimp4" when the level has none
    public String getDownloadUrl() throws JSONException {
        // With url "v/list" and title "hd.mp4" this gives "v/list/../hd.mp4"; DownloadStarter
        // normalizes the path before use.
        return levels[levelIndex].title != null ?
                url + "/../" + levels[levelIndex].title : url + "/../" + videoInfo.getString("orimp4");
    }

    /**
     * For a download (blocking): the URL of the "orimp4" file of the stream description at source,
     * on the stream host where prepare() reads that description; null when it is not read within
     * 10 s.
     */
    public static String findOriginalMp4(Context context, String source) throws InterruptedException, JSONException {
        // A throwaway player; the finally block releases it whether the description arrived, the
        // 10 s wait ran out or an exception was thrown.
        NativeVideoPlayer player = new NativeVideoPlayer(context);
        try {
            player.setUrl(source);
            player.prepare();
            player.prepareThread.join(10000);
            // videoInfo is set only in onResult, so null here means the description was not
            // received within the wait.
            return player.videoInfo == null ? null : player.prepareThread.pool.buildUrl(
                    ServerListFetcher.normalizePath(source + "/../" + player.videoInfo.getString("orimp4")));
        } finally {
            player.release();
        }
    }

    /**
     * Speed changes are ignored here, and getPlaybackSpeed always reports 1.
     */
    @Override
    public void setPlaybackSpeed(double speed) {

    }

    @Override
    public void setLevel(int lvl, boolean switchTo) {
        if (levels != null && lvl < levels.length && lvl != levelIndex) {
            levelIndex = lvl;
            if (levels[levelIndex].index <= 0) setVideoSize(-1, -1);
            // Switching level tears down the current MP4: resetPlayback keeps the position, and
            // play() below downloads the new level's file unless the player is paused.
            resetPlayback();
            if (switchTo) {
                SharedPreferences.Editor ed = prefs.edit();
                ed.putString("qualityLabel", levels[lvl].url);
                ed.apply();
            }
            if (!paused) play();
        }
    }

    @Override
    public void seekTo(long position) {
        positionMs = position;
        // Before preparation only positionMs is kept, and NativePreparedListener seeks there once
        // the MediaPlayer is ready.
        if (prepared) {
            nativePlayer.seekTo((int)position);
        }
        // Clearing completed lets getState leave PlaybackCompleted after a seek back into the
        // stream.
        completed = false;
        notifyListeners();
    }

    @Override
    public void setSurface(Surface arg_surface) {
        if (surface != arg_surface) {
            surface = arg_surface;
            nativePlayer.setSurface(arg_surface);
        }
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
        // Unhooks the callback from the previous holder so that its surface events no longer reach
        // nativePlayer.
        if (surfaceHolder != null && surfaceCallback != null)
            surfaceHolder.removeCallback(surfaceCallback);
        surfaceHolder = holder;
        if (surfaceHolder.getSurface().isValid())
            nativePlayer.setSurface(surfaceHolder.getSurface());
        surfaceCallback = new NativeSurfaceCallback(this);
        surfaceHolder.addCallback(surfaceCallback);
        updateKeepScreenOn();
    }

    @Override
    public void onSegmentLoaded(final ServerPool source) {
        mainHandler.post(new DownloadStarter(this, source));
    }

    @Override
    public void onResult(JSONObject result) {
        super.onResult(result);
        // super.onResult has already reached Prepared and may have restored the saved quality
        // label. This overrides that choice with the "360P" level, or with index 0 if there is
        // none.
        levelIndex = 0;
        for (int i = 0; i < levels.length; i++) {
            if (levels[i].qualityCode.equals("360P")) {
                levelIndex = i;
                break;
            }
        }
        cache = null;
    }

    @Override
    public void play() {
        paused = false;
        completed = false;
        // Until preparation reaches Prepared, this only clears the flags, so nothing starts until
        // play() is called again.
        if (state == PlayerState.Prepared) {
            if (sourceSet) nativePlayer.start();
            else {
                try {
                    // A running download thread is left alone, so repeated play() calls do not
                    // start parallel downloads.
                    if (downloadThread == null || !downloadThread.isAlive()) {
                        downloadThread = new DownloadThread(this, getDownloadUrl(), this);
                        downloadThread.start();
                    }
                } catch (JSONException ex) {
                    Log.d("JalnorioMediaPlayer", Log.getStackTraceString(ex));
                }
            }
            notifyListeners();
        }
    }

    @Override
    public void pause() {
        // MediaPlayer can be paused only once it is prepared; before that, the paused flag alone
        // keeps NativePreparedListener from starting playback.
        if (prepared && nativePlayer.isPlaying())
            nativePlayer.pause();
        paused = true;
        notifyListeners();
    }

    @Override
    public void stop() {
        if (prepareThread != null && prepareThread.isAlive()) {
            prepareThread.cancel();
            prepareThread = null;
        }
        // Cancels the download thread and resets the MediaPlayer before the stream data is
        // cleared; Idle is set last so listeners see a cleared player.
        resetPlayback();
        paused = false;
        url = null;
        durationSeconds = -1;
        videoInfo = null;
        levels = null;
        cache = null;
        positionMs = 0;
        setVideoSize(-1, -1);
        serverSelector = new ServerSelector(this, searchServerUrls);
        searchTask = null;
        setState(PlayerState.Idle);
    }

    @Override
    public void suspend() {
        suspended = true;
        // Suspending tears down the MediaPlayer but keeps the position; resume replays unless
        // paused. While preparing, the prepare thread is kept so resume can continue it.
        if (state != PlayerState.Preparing) resetPlayback();
        notifyListeners();
    }

    @Override
    public void resume() {
        suspended = false;
        // Interrupting the prepare and download threads ends any sleep or wait they are in.
        if (prepareThread != null && prepareThread.isAlive())
            prepareThread.interrupt();
        if (downloadThread != null && downloadThread.isAlive())
            downloadThread.interrupt();
        // After suspend has cleared the source, play() starts a fresh download unless the player
        // is paused.
        if (!paused) play();
        notifyListeners();
    }

    @Override
    public boolean isSuspended() {
        return suspended;
    }

    @Override
    public boolean isPlaying() {
        return getState() == PlayerState.Buffering || getState() == PlayerState.PLAYING;
    }

    @Override
    public long getPosition() {
        // While prepared, the MediaPlayer is authoritative; otherwise this reports the position
        // saved by seekTo or resetPlayback.
        return prepared ? nativePlayer.getCurrentPosition() : positionMs;
    }

    @Override
    public long getBufferedPosition() {
        // Scales the percentage by the duration: 40% of a 120 s stream gives 0.4 * 120 * 1000 =
        // 48000 ms.
        return (long) (bufferedPercent / 100.0 * durationSeconds * 1000.0);
    }

    @Override
    public double getPlaybackSpeed() {
        return 1;
    }

    @Override
    public int getBufferedPercent() {
        return bufferedPercent;
    }

    @Override
    public PlayerState getState() {
        PlayerState result;
        switch (state) {
            case Idle:
                result = PlayerState.Idle;
                break;
            case Preparing:
                result = isSuspended() ? PlayerState.PreparingPaused : PlayerState.Preparing;
                break;
            case Prepared:
                // Before the data source is set, a running download thread counts as buffering
                if (sourceSet) {
                    if (completed){
                        result = PlayerState.PlaybackCompleted;
                        break;
                    } else if (nativePlayer.isPlaying()) {
                        if (buffering)
                            result = paused ? PlayerState.Paused : PlayerState.Buffering;
                        else
                            result = PlayerState.PLAYING;
                        break;
                    } else
                        result = paused ? PlayerState.Paused : PlayerState.Buffering;
                    break;
                } else if (downloadThread != null && downloadThread.isAlive())
                    result = paused ? PlayerState.Paused : isSuspended() ? PlayerState.BufferingPaused : PlayerState.Buffering;
                else
                    result = PlayerState.Prepared;
                break;
            default:
                result = PlayerState.Prepared;
                break;
        }
        return result;
    }

    @Override
    public void release() {
        // stop() runs first so that threads are cancelled; after release, nativePlayer must not be
        // used again.
        if (state != PlayerState.Idle) stop();
        nativePlayer.release();
    }
}
