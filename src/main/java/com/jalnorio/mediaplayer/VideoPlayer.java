/*
 * Plays segmented streams with ExoPlayer and serves as the base class for the MediaPlayer-based
 * subclass. prepare() starts a ServerListPoller and passes this player as its JsonCallback.
 * onResult turns the stream description into sorted quality levels, picks one and sets the state
 * to Prepared. play() then builds a MediaSampleSource with video and audio renderers on demand and
 * lets ExoPlayer run. The raw state field tracks only how far preparation has got; getState
 * combines it with ExoPlayer's playback state and the suspended flag, and changes reach listeners
 * through notifyListeners on the main thread.
 */
package com.jalnorio.mediaplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayer implements JsonCallback, com.jalnorio.mediaplayer.PlayerControls {

    /**
     * Copy-on-write, so the notification loops can iterate while listeners are being added; adding
     * the same listener twice keeps a single entry.
     */
    final CopyOnWriteArraySet<PlayerListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Handed to each ServerSelector created here and in the subclass.
     */
    protected static final String[] searchServerUrls = new String[] {
            "http://1.search.example/search_servers",
            "http://2.search.example/search_servers",
            "http://3.search.example/search_servers",
    };
    Context context;
    Handler mainHandler;
    String url = null;
    /**
     * Set here to Idle, Preparing or Prepared only; getState derives the public state from it.
     */
    PlayerState state = PlayerState.Idle;
    SharedPreferences prefs;
    JSONObject videoInfo;
    /**
     * Quality levels from onResult, sorted by descending height; null before preparation and after
     * stop.
     */
    VideoInfo[] levels;
    int levelIndex;
    ServerSelector serverSelector;
    ServerPool searchTask;
    ServerListPoller prepareThread;

    BlackServerList stats;

    int bufferSize;
    SegmentCache cache;
    SurfaceHolder surfaceHolder;
    Surface surface = null;
    double durationSeconds = -1;
    /**
     * Position of the last seek in ms; getPosition and getBufferedPosition scale ExoPlayer time
     * from this point by playbackSpeed.
     */
    long positionMs = 0;
    ExoPlayer exoPlayer;
    MediaSampleSource sampleSource;
    MediaCodecVideoTrackRenderer videoRenderer = null;
    MediaCodecAudioTrackRenderer audioRenderer = null;
    /**
     * Stays at -1 until a size is reported; updateKeepScreenOn needs both dimensions above 0.
     */
    int videoWidth=-1;
    int videoHeight=-1;
    boolean suspended=false;
    boolean keepScreenOn = true;
    double playbackSpeed = 1.0;


    public String getUrl() {
        return url;
    }

    public Segment[] getSegments(){
        return levels[levelIndex].streams;
    }

    public SegmentCache getCache(){
        return cache;
    }
    public  BlackServerList getStats(){
        return stats;
    }


    protected VideoPlayer() {

    }

    public VideoPlayer(Context ctx, int minBufferRequest, int rebufferRequest) {
        context = ctx;
        mainHandler = new Handler(context.getMainLooper());
        prefs = context.getSharedPreferences("JalnorioMediaPlayerPrefsFile", Context.MODE_PRIVATE);
        serverSelector = new ServerSelector(this, searchServerUrls);
        // Caps the segment cache at 50 MiB or half the maximum heap, whichever is less: a 64 MiB
        // heap gives 32 MiB.
        bufferSize = (int) Math.min(50 * 1024 * 1024, Runtime.getRuntime().maxMemory() / 2);
        cache = new SegmentCache(bufferSize);
        // The renderer count of 2 matches the video and audio renderers that ensureRenderers
        // prepares; the buffer values come from the caller.
        exoPlayer = ExoPlayer.Factory.newInstance(2, minBufferRequest, rebufferRequest);
        exoPlayer.addListener(new PlayerEventListener(this));

        stats = new BlackServerList(this);
    }

    @Override
    public void prepare() {
        // A null or empty URL, or a prepare thread that is still alive, makes this a no-op, so
        // repeated calls do not start a second thread.
        if (url != null && !url.equals("") && (prepareThread == null || !prepareThread.isAlive())) {
            prepareThread = createPrepareThread();
            setState(PlayerState.Preparing);
            prepareThread.start();
        }
    }

    @Override
    public void setPlaybackSpeed(double speed) {
        // Speeds outside the open range 0.1 to 10 are ignored. The position is read at the old
        // speed and sought to again, so positionMs becomes the new base for scaling.
        if (speed > 0.1 && speed < 10.0) {
            long position = getPosition();
            playbackSpeed = speed;
            seekTo(position);
        }
    }

    /**
     * Called with (-1, -1) to mark the size unknown, which also turns keep-screen-on off; each
     * listener gets a VideoSizeNotifier on the main thread.
     */
    void setVideoSize(int w, int h) {
        videoWidth = w;
        videoHeight = h;
        updateKeepScreenOn();
        for (PlayerListener listener : listeners) {
            mainHandler.post(new VideoSizeNotifier( this, listener));
        }
    }

    @Override
    public void setLevel(int lvl, boolean switchTo) {
        if (levels != null && lvl < levels.length && lvl != levelIndex) {
            levelIndex = lvl;
            // A level with no positive height clears the reported video size until the renderer
            // reports one.
            if (levels[levelIndex].index <= 0) setVideoSize(-1, -1);
            // If renderers were already built, playback stops and they are rebuilt after
            // levelIndex has changed; if not, play() builds them later.
            if (sampleSource != null) {
                exoPlayer.stop();
                sampleSource = null;
                videoRenderer = null;
                audioRenderer = null;
                ensureRenderers();
            }
            // Saves the level's label under qualityLabel, where onResult finds it for the next
            // stream.
            if (switchTo) {
                SharedPreferences.Editor ed = prefs.edit();
                ed.putString("qualityLabel", levels[lvl].url);
                ed.apply();
            }
        }
    }

    @Override
    public void seekTo(long position) {
        positionMs = position;
        exoPlayer.seekTo(position);
    }

    public void setSurface(Surface arg_surface) {
        if (surface != arg_surface) {
            surface = arg_surface;
            // A blocking send, so the renderer has the new surface before this returns.
            if (videoRenderer != null)
                exoPlayer.blockingSendMessage(videoRenderer, 1, arg_surface);
            // The re-seek to the current position that follows also resets positionMs.
            if (surface != null)
                seekTo(getPosition());
        }
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        // An invalid surface is skipped here; PlayerSurfaceCallback delivers it on surfaceCreated.
        // Robolectric's holder has no Surface.
        if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid())
            setSurface(surfaceHolder.getSurface());
        surfaceHolder.addCallback(new PlayerSurfaceCallback(this));
        updateKeepScreenOn();
    }

    @Override
    public void addListener(PlayerListener listener) {
        listeners.add(listener);
    }

    protected void setState(PlayerState new_state) {
        state = new_state;
        notifyListeners();
    }

    @Override
    public void setUrl(String source_url) {
        url = source_url;
    }

    @Override
    public void onResult(JSONObject result) {
        try {
            videoInfo = result;
            // duration, levels, each level's list and each segment's filename and start are
            // required, and a missing one throws so the catch sets Idle; height, width, size and
            // mp4 are optional.
            durationSeconds = videoInfo.getDouble("duration");
            JSONObject jsonLevels = videoInfo.getJSONObject("levels");
            Vector<VideoInfo> levelsVector = new Vector<>();
            Iterator<String> iter = jsonLevels.keys();
            while (iter.hasNext()) {
                String k = iter.next();
                JSONObject levelData = jsonLevels.getJSONObject(k);
                VideoInfo info = new VideoInfo();
                // Level keys are upper-cased, so a key "360p" matches the "360P" default below.
                info.qualityCode = k.toUpperCase();
                if (levelData.has("height"))
                    info.index = levelData.getInt("height");
                else info.index = -1;
                if (levelData.has("width"))
                    info.count =levelData.getInt("width");
                else info.count = -1;
                if (levelData.has("size"))
                    info.durationMs = levelData.getLong("size");
                else info.durationMs = -1;
                // url holds the quality label that getLevelLabels returns and that the saved
                // qualityLabel preference is compared with.
                info.url = info.getQualityLabel();
                JSONArray jsonStreams = levelData.getJSONArray("list");
                info.streams = new Segment[jsonStreams.length()];
                if (levelData.has("mp4"))
                    info.title = levelData.getString("mp4");
                for (int i = 0; i < jsonStreams.length(); i++) {
                    JSONObject segmentData = jsonStreams.getJSONObject(i);
                    info.streams[i] = new Segment();
                    info.streams[i].name = segmentData.getString("filename");
                    info.streams[i].startTime = segmentData.getDouble("start");
                }
                levelsVector.add(info);
            }
            levels = levelsVector.toArray(new VideoInfo[0]);
            // Example: heights 360 and 720 plus a level with no height (-1) sort to 720, 360, -1.
            Arrays.sort(levels, new LevelComparator(this));
            levelIndex = 0;
            // The default is chosen after sorting, so it indexes the sorted array: 360P if
            // present, otherwise the tallest level.
            for (int i = 0; i < levels.length; i++) {
                if (levels[i].qualityCode.equals("360P")) {
                    levelIndex = i;
                    break;
                }
            }
            // On API 17 and above, a label saved by setLevel overrides the default whenever a
            // level still carries that label.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                String savedLevel = prefs.getString("qualityLabel", "");
                for (int i = 0; i < levels.length; i++) {
                    if (savedLevel.equals(levels[i].url)) {
                        levelIndex = i;
                        break;
                    }
                }
            }
            setState(PlayerState.Prepared);
        } catch (JSONException ex) {
            Log.d("JalnorioMediaPlayer", Log.getStackTraceString(ex));
            setState(PlayerState.Idle);
        }
    }

    @Override
    public void play() {
        // Ignored until onResult has reached Prepared; renderers are built on the first play.
        if (state == PlayerState.Prepared) {
            ensureRenderers();
            exoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        exoPlayer.setPlayWhenReady(false);
    }

    @Override
    public void stop() {
        if (prepareThread != null && prepareThread.isAlive()) {
            prepareThread.cancel();
            prepareThread = null;
        }
        // ExoPlayer is stopped and rewound before the stream data is dropped, and Idle is set last
        // so listeners see a cleared player.
        exoPlayer.stop();
        exoPlayer.seekTo(0);
        url = null;
        durationSeconds = -1;
        videoInfo = null;
        levels = null;
        positionMs = 0;
        setVideoSize(-1, -1);
        sampleSource = null;
        videoRenderer = null;
        audioRenderer = null;
        // A fresh ServerSelector, so the next URL starts server selection anew.
        serverSelector = new ServerSelector(this, searchServerUrls);
        searchTask = null;
        setState(PlayerState.Idle);
    }

    @Override
    public void suspend() {
        suspended = true;
        notifyListeners();
    }

    @Override
    public void resume() {
        suspended = false;
        // Interrupting the prepare thread and the sample loader ends any sleep or wait they are in
        // after a suspend.
        if (prepareThread != null && prepareThread.isAlive())
            prepareThread.interrupt();
        if (sampleSource != null) {
            ServerListFetcher loader = sampleSource.getLoader();
            if (loader != null && loader.isAlive())
                loader.interrupt();
        }
        notifyListeners();
    }

    @Override
    public void finalize() {
        release();
    }

    @Override
    public boolean isSuspended() {
        return suspended;
    }

    @Override
    public boolean isPlaying() {
        return exoPlayer.getPlayWhenReady();
    }

    @Override
    public long getPosition() {
        // Only the time since the last seek is scaled: positionMs 10000, ExoPlayer at 14000 and
        // speed 1.5 give (14000 - 10000) * 1.5 + 10000 = 16000.
        return (long) ((exoPlayer.getCurrentPosition() - positionMs) * playbackSpeed) + positionMs;
    }

    public long getBufferedPosition() {
        return (long) ((exoPlayer.getBufferedPosition() - positionMs) * playbackSpeed + positionMs);
    }

    @Override
    public long getDuration() {
        // Converts seconds to rounded milliseconds: 12.3456 s gives 12346 ms.
        return durationSeconds < 0.0 ? -1 : Math.round(durationSeconds * 1000);
    }

    @Override
    public int getBufferedPercent() {
        long buffered = getBufferedPosition();
        long duration = getDuration();
        // 30000 ms buffered of a 120000 ms duration gives 25; an unknown or zero duration gives 0
        // instead of a division by zero.
        return duration > 0 ? (int) (buffered * 100 / duration) : 0;
    }

    @Override
    public PlayerState getState() {
        switch (state) {
            case Idle:
                return PlayerState.Idle;
            case Preparing:
                return isSuspended() ? PlayerState.PreparingPaused : PlayerState.Preparing;
            case Prepared:
                // Once prepared, ExoPlayer's playback state decides: buffering with
                // play-when-ready off counts as Paused, and buffering while suspended counts as
                // BufferingPaused.
                switch (exoPlayer.getPlaybackState()) {
                    case ExoPlayer.STATE_PREPARING:
                    case ExoPlayer.STATE_BUFFERING:
                        return exoPlayer.getPlayWhenReady() ? (isSuspended() ? PlayerState.BufferingPaused : PlayerState.Buffering) : PlayerState.Paused;
                    case ExoPlayer.STATE_READY:
                        return exoPlayer.getPlayWhenReady() ? PlayerState.PLAYING : PlayerState.Paused;
                    case ExoPlayer.STATE_ENDED:
                        return PlayerState.PlaybackCompleted;
                    default:
                        return PlayerState.Prepared;
                }
            default:
                break;
        }
        return PlayerState.Prepared;
    }

    public double getPlaybackSpeed() {
        return playbackSpeed;
    }

    @Override
    public String[] getLevelLabels() {
        // null before onResult and after stop.
        if (levels == null) return null;
        String[] labels = new String[levels.length];
        for (int i = 0; i < labels.length; i++)
            labels[i] = levels[i].url;
        return labels;
    }

    @Override
    public int getLevelIndex() { return levelIndex; }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public long getLoadedBytes() {
        return sampleSource != null ? sampleSource.getBitrate() : 0;
    }

    @Override
    public void release() {
        // stop() cancels the prepare thread and clears the state before ExoPlayer is released.
        if (state != PlayerState.Idle) stop();
        exoPlayer.release();
    }

    /**
     * Refreshes keep-screen-on first, then posts one ListenerNotifier per listener, so listeners
     * are called on the main thread whatever thread changed the state.
     */
    protected void notifyListeners() {
        updateKeepScreenOn();
        for (PlayerListener listener : listeners)
            mainHandler.post(new ListenerNotifier(this, listener));
    }

    void updateKeepScreenOn() {
        if (surfaceHolder != null) {
            // The screen stays on only while PLAYING with a known video size, and keepScreenOn can
            // veto it.
            surfaceHolder.setKeepScreenOn(keepScreenOn && getState() == PlayerState.PLAYING
                    && getVideoHeight() > 0 && getVideoWidth() > 0);
        }
    }

    void ensureRenderers() {
        // Builds the renderers once per sample source; setLevel and stop set it to null to force a
        // rebuild. The new source starts at ExoPlayer's current position.
        if (sampleSource == null) {
            sampleSource = new MediaSampleSource(exoPlayer.getCurrentPosition(), this);
            videoRenderer = new MediaCodecVideoTrackRenderer(sampleSource, 1, -1,
                    mainHandler, new RendererEventHandler(this), 50);
            audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource);
            exoPlayer.prepare(videoRenderer, audioRenderer);
            // Hands the current surface, which may be null, to the new video renderer; setSurface
            // swaps it later.
            exoPlayer.sendMessage(videoRenderer, 1, surface);
        }
    }

    ServerListPoller createPrepareThread() {
        return new ServerListPoller(this, this);
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public ServerSelector getServerSelector() {
        return serverSelector;
    }
}
