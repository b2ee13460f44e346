/*
 * Some behaviour differs from r1 and is not visible from the calls. The position is never taken
 * from a renderer, and a plain thread polling a command list replaces r1's message-driven playback
 * thread. Renderers here are only prepared, worked, sought and released; r1 also enables each
 * selected renderer and starts and stops them as playback begins and pauses.
 */
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for ExoPlayer r1's ExoPlayerImpl/ExoPlayerImplInternal, which no registry serves.
 * Calls are queued to a playback thread that prepares the renderers until their source is ready,
 * then every 10 ms lets each renderer read from its source at the current position. PREPARING,
 * BUFFERING, READY and ENDED follow r1's rules (READY needs every renderer ready and minBufferMs,
 * or minRebufferMs after a stall, buffered ahead). While READY and playing, the position runs on
 * the wall clock; it stops as soon as a renderer has no sample ahead of it. State changes reach
 * the listeners on the creating thread's looper.
 */
final class ExoPlayerImpl implements ExoPlayer, Runnable {

    private static final int MSG_PREPARE = 1;
    private static final int MSG_PLAY_WHEN_READY = 2;
    private static final int MSG_SEEK = 3;
    private static final int MSG_STOP = 4;
    private static final int MSG_RELEASE = 5;
    private static final int MSG_CUSTOM = 6;

    private static final int EVENT_STATE = 1;
    private static final int EVENT_PLAY_WHEN_READY_COMMITTED = 2;
    private static final int EVENT_ERROR = 3;

    private final long minBufferUs;
    private final long minRebufferUs;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<Listener>();
    private final Handler eventHandler;
    private final LinkedList<Object[]> commands = new LinkedList<Object[]>();
    private int commandsSent;
    private int commandsDone;

    // Caller side: playbackState is the state last delivered to the listeners.
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int pendingSeeks;
    private long lastSeekMs;

    private volatile long positionUs;
    private volatile long bufferedPositionUs;
    private volatile boolean released;

    // Playback thread only.
    private TrackRenderer[] renderers;
    private int[] prepareResults;
    private final List<TrackRenderer> enabledRenderers = new ArrayList<TrackRenderer>();
    private int state = STATE_IDLE;
    private boolean internalPlayWhenReady;
    private boolean rebuffering;
    private long durationUs = -1;
    private long clockBaseUs;
    private long clockStartNs = -1;

    ExoPlayerImpl(int minBufferMs, int minRebufferMs) {
        minBufferUs = minBufferMs * 1000L;
        minRebufferUs = minRebufferMs * 1000L;
        eventHandler = new EventHandler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        // r1 instead runs its playback loop on a HandlerThread at audio priority.
        Thread thread = new Thread(this, "ExoPlayerImpl:Playback");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        send(MSG_PREPARE, renderers);
    }

    @Override
    public void sendMessage(TrackRenderer target, int messageType, Object message) {
        send(MSG_CUSTOM, new Object[] {target, messageType, message});
    }

    @Override
    public synchronized void blockingSendMessage(TrackRenderer target, int messageType, Object message) {
        int id = send(MSG_CUSTOM, new Object[] {target, messageType, message});
        while (commandsDone < id && !released) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    @Override
    public synchronized void seekTo(long positionMs) {
        lastSeekMs = positionMs;
        pendingSeeks++;
        send(MSG_SEEK, positionMs);
    }

    @Override
    public synchronized long getCurrentPosition() {
        return pendingSeeks > 0 ? lastSeekMs : positionUs / 1000;
    }

    @Override
    public long getBufferedPosition() {
        return bufferedPositionUs / 1000;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            for (Listener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
            send(MSG_PLAY_WHEN_READY, playWhenReady);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void stop() {
        send(MSG_STOP, null);
    }

    @Override
    public void release() {
        // This only queues the command and returns at once, unlike r1, whose release blocks the
        // caller until the playback thread has released the renderers.
        send(MSG_RELEASE, null);
    }

    private synchronized int send(int what, Object arg) {
        commands.add(new Object[] {what, arg});
        notifyAll();
        return ++commandsSent;
    }

    @Override
    public void run() {
        while (!released) {
            Object[] command;
            while ((command = nextCommand()) != null) {
                try {
                    handleCommand((Integer) command[0], command[1]);
                } catch (RuntimeException e) {
                    fail(e);
                }
                synchronized (this) {
                    commandsDone++;
                    notifyAll();
                }
            }
            if (released) {
                return;
            }
            try {
                doSomeWork();
            } catch (RuntimeException e) {
                fail(e);
            }
            synchronized (this) {
                if (commands.isEmpty()) {
                    try {
                        // 0 waits for the next call.
                        wait(state == STATE_PREPARING || state == STATE_BUFFERING
                                || (state == STATE_READY && internalPlayWhenReady) ? 10
                                : state == STATE_READY ? 1000 : 0);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }

    private synchronized Object[] nextCommand() {
        return commands.poll();
    }

    private void handleCommand(int what, Object arg) {
        switch (what) {
            case MSG_PREPARE:
                reset();
                renderers = (TrackRenderer[]) arg;
                prepareResults = new int[renderers.length];
                rebuffering = false;
                setState(STATE_PREPARING);
                break;
            case MSG_PLAY_WHEN_READY:
                internalPlayWhenReady = (Boolean) arg;
                rebuffering = false;
                if (!internalPlayWhenReady) {
                    stopClock();
                } else if (state == STATE_READY) {
                    startClock();
                }
                eventHandler.sendEmptyMessage(EVENT_PLAY_WHEN_READY_COMMITTED);
                break;
            case MSG_SEEK:
                stopClock();
                positionUs = (Long) arg * 1000;
                synchronized (this) {
                    pendingSeeks--;
                }
                for (TrackRenderer renderer : enabledRenderers) {
                    renderer.seekTo(positionUs);
                }
                if (state == STATE_READY || state == STATE_ENDED) {
                    setState(STATE_BUFFERING);
                }
                break;
            case MSG_STOP:
                reset();
                setState(STATE_IDLE);
                break;
            case MSG_RELEASE:
                reset();
                setState(STATE_IDLE);
                released = true;
                synchronized (this) {
                    notifyAll();
                }
                break;
            case MSG_CUSTOM:
                Object[] message = (Object[]) arg;
                ((TrackRenderer) message[0]).handleMessage((Integer) message[1], message[2]);
                break;
            default:
                break;
        }
    }

    private void doSomeWork() {
        if (state == STATE_PREPARING) {
            prepareRenderers();
            return;
        }
        if (state != STATE_BUFFERING && state != STATE_READY) {
            return;
        }
        if (clockStartNs >= 0) {
            // The position here always comes from System.nanoTime. r1 instead reads it from an
            // enabled renderer that supplies a media clock, such as its audio renderer, and falls
            // back to a standalone clock only when none does.
            positionUs = clockBaseUs + (System.nanoTime() - clockStartNs) / 1000;
        }
        boolean allEnded = true;
        boolean allReadyOrEnded = true;
        long bufferedUs = TrackRenderer.END_OF_TRACK_US;
        for (TrackRenderer renderer : enabledRenderers) {
            renderer.doSomeWork(positionUs);
            boolean ended = renderer.isEnded();
            allEnded &= ended;
            allReadyOrEnded &= ended || renderer.isReady();
            long rendererBufferedUs = renderer.getBufferedPositionUs();
            if (rendererBufferedUs != TrackRenderer.END_OF_TRACK_US
                    && (bufferedUs == TrackRenderer.END_OF_TRACK_US || rendererBufferedUs < bufferedUs)) {
                bufferedUs = rendererBufferedUs;
            }
        }
        bufferedPositionUs = bufferedUs != TrackRenderer.END_OF_TRACK_US ? bufferedUs
                : durationUs > 0 ? durationUs : positionUs;

        if (allEnded && (durationUs <= 0 || positionUs >= durationUs)) {
            stopClock();
            setState(STATE_ENDED);
        } else if (state == STATE_BUFFERING && allReadyOrEnded && haveSufficientBuffer(bufferedUs)) {
            setState(STATE_READY);
            if (internalPlayWhenReady) {
                startClock();
            }
        } else if (state == STATE_READY && !allReadyOrEnded) {
            rebuffering = internalPlayWhenReady;
            stopClock();
            setState(STATE_BUFFERING);
        }
    }

    /** Asks each renderer until all have answered; those without a track are left out. */
    private void prepareRenderers() {
        boolean allPrepared = true;
        for (int i = 0; i < renderers.length; i++) {
            if (prepareResults[i] == 0) {
                prepareResults[i] = renderers[i].doPrepare(positionUs);
                allPrepared &= prepareResults[i] != 0;
            }
        }
        if (allPrepared) {
            durationUs = -1;
            for (int i = 0; i < renderers.length; i++) {
                if (prepareResults[i] == 1) {
                    enabledRenderers.add(renderers[i]);
                    durationUs = Math.max(durationUs, renderers[i].getDurationUs());
                }
            }
            setState(STATE_BUFFERING);
        }
    }

    private boolean haveSufficientBuffer(long bufferedUs) {
        long minUs = rebuffering ? minRebufferUs : minBufferUs;
        return minUs <= 0 || bufferedUs == TrackRenderer.END_OF_TRACK_US
                || bufferedUs >= positionUs + minUs || (durationUs > 0 && bufferedUs >= durationUs);
    }

    private void startClock() {
        if (clockStartNs < 0) {
            clockBaseUs = positionUs;
            clockStartNs = System.nanoTime();
        }
    }

    private void stopClock() {
        if (clockStartNs >= 0) {
            positionUs = clockBaseUs + (System.nanoTime() - clockStartNs) / 1000;
            clockStartNs = -1;
        }
    }

    private void reset() {
        stopClock();
        if (renderers != null) {
            for (TrackRenderer renderer : renderers) {
                renderer.release();
            }
        }
        renderers = null;
        enabledRenderers.clear();
        rebuffering = false;
    }

    private void fail(RuntimeException e) {
        eventHandler.obtainMessage(EVENT_ERROR, new ExoPlaybackException(e)).sendToTarget();
        reset();
        setState(STATE_IDLE);
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            eventHandler.obtainMessage(EVENT_STATE, newState, 0).sendToTarget();
        }
    }

    private final class EventHandler extends Handler {
        EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_STATE:
                    playbackState = msg.arg1;
                    for (Listener listener : listeners) {
                        listener.onPlayerStateChanged(playWhenReady, playbackState);
                    }
                    break;
                case EVENT_PLAY_WHEN_READY_COMMITTED:
                    for (Listener listener : listeners) {
                        listener.onPlayWhenReadyCommitted();
                    }
                    break;
                case EVENT_ERROR:
                    for (Listener listener : listeners) {
                        listener.onPlayerError((ExoPlaybackException) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
