/*
 * Drives the stream player's on-screen controls. onCreate makes the message handler, the quality
 * choice listener and the player, and attaches PlayerStateListener. onCreateView inflates the
 * layout, and bindViews hands the surface to the player and wires each control to its listener.
 * Subclasses draw the play/pause icon and the loading hint. showController and hideController use
 * handler messages 2 and 3 to keep the ticks and the 3 s timeout to one each. onDestroy drops all
 * pending messages before releasing the player.
 */
package com.jalnorio.mediaplayer;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Base of the stream player fragment. Builds the player with PlayerFactory, binds the views of
 * jalnorio_video_player_fragment to the listeners, and runs the controller through PlayerHandler
 * (1 loading hint, 2 progress tick, 3 hide). The host activity may act as ScreenModeController.
 */
public abstract class BasePlayerFragment extends Fragment {
    View rootView;
    ImageView playPauseButton;
    PlayerControls player;
    /**
     * Stays null when the host activity is not a ScreenModeController.
     */
    ScreenModeController screenModeController;
    TextView speedText;
    TextView seekTimeText;
    TextView currentTimeText;
    TextView totalTimeText;
    TextView qualityText;
    View controlBar;
    View loadingView;
    SeekBar seekBar;
    DialogInterface.OnClickListener levelItemClickListener;
    Handler handler;
    /**
     * While true, PlayerStateListener does not restart the progress ticks.
     */
    boolean seeking;

    public abstract void updatePlayPauseIcon();

    public abstract void updateLoadingHint();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before the player and its listener, which post messages to it.
        handler = new PlayerHandler(this);
        levelItemClickListener = new ChoiceItemClickListener(this);
        if (getActivity() instanceof ScreenModeController) {
            screenModeController = (ScreenModeController) getActivity();
        }
        player = PlayerFactory.create(getActivity());
        player.addListener(new PlayerStateListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(Layouts.jalnorio_video_player_fragment, container, false);
        bindViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pending ticks are cleared first so none reaches the player after release().
        handler.removeCallbacksAndMessages(null);
        player.release();
        super.onDestroy();
    }

    public void bindViews() {
        SurfaceView surfaceView = (SurfaceView) rootView.findViewById(Ids.surfaceView);
        playPauseButton = (ImageView) rootView.findViewById(Ids.mediacontroller_play_pause);
        speedText = (TextView) rootView.findViewById(Ids.download_speed);
        seekTimeText = (TextView) rootView.findViewById(Ids.seekInfo);
        currentTimeText = (TextView) rootView.findViewById(Ids.mediacontroller_time_current);
        totalTimeText = (TextView) rootView.findViewById(Ids.mediacontroller_time_total);
        qualityText = (TextView) rootView.findViewById(Ids.mediacontroller_quality_level);
        controlBar = rootView.findViewById(Ids.mediacontroller);
        loadingView = rootView.findViewById(Ids.loadingView);
        seekBar = (SeekBar) rootView.findViewById(Ids.mediacontroller_seekbar);

        // The player draws on this surface's holder, so it must be set before playback shows
        // anything.
        player.setSurfaceHolder(surfaceView.getHolder());
        surfaceView.setOnTouchListener(new GestureTouchListener(this));
        controlBar.setOnTouchListener(new ControllerShowTouchListener(this));
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        // Thousandths of the duration, as ProgressSeekBarListener reads it.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new ProgressSeekBarListener(this));
        rootView.findViewById(Ids.mediacontroller_fullscreen).setOnClickListener(new ScreenModeClickListener(this));
        qualityText.setOnClickListener(new ChoiceDialogShowListener(this));
    }

    /** Shows the controller for 3 s and restarts the progress ticks. */
    public void showController() {
        controlBar.setVisibility(View.VISIBLE);
        updatePlayPauseIcon();
        // Removing before sending keeps a single tick chain instead of stacking one per call.
        handler.removeMessages(2);
        handler.sendEmptyMessage(2);
        // Each call restarts the 3 s countdown, so repeated touches keep the controller up.
        handler.removeMessages(3);
        handler.sendEmptyMessageDelayed(3, 3000);
    }

    public void hideController() {
        handler.removeMessages(3);
        controlBar.setVisibility(View.GONE);
    }

    /** Moves the seek bar and the time texts to the player's position, which it returns. */
    public long updateProgress() {
        long position = player.getPosition();
        long duration = player.getDuration();
        if (duration > 0) {
            // Multiplies before dividing so the result is in thousandths: 30000 ms of 120000 ms
            // gives 250. A duration of 0 or less leaves the bar where it was.
            seekBar.setProgress((int) (1000L * position / duration));
        }
        currentTimeText.setText(formatTime((int) position));
        // A negative duration shows as 00:00.
        totalTimeText.setText(formatTime((int) Math.max(duration, 0)));
        return position;
    }

    /** The play/pause icon size follows the screen mode. */
    public void updateScreenMode() {
        updatePlayPauseIcon();
    }

    /** A download speed in bytes per second, e.g. 153600 gives "150KB/s". */
    public String formatBytes(long bytes) {
        // 1572864 gives "1.5MB/s". Below one MiB, the KB value is whole: 1500 gives "1KB/s".
        return bytes >= 1024 * 1024 ? String.format(Locale.US, "%.1fMB/s", bytes / 1048576.0) : bytes / 1024 + "KB/s";
    }

    /** 65000 ms gives "01:05", 3725000 ms "1:02:05". */
    public String formatTime(int timeMs) {
        // Hours appear only from 3600000 ms up. Minutes wrap with % 60, so the hour part carries
        // them.
        int totalSeconds = timeMs / 1000;
        int hours = totalSeconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, (totalSeconds / 60) % 60, totalSeconds % 60)
                : String.format(Locale.US, "%02d:%02d", (totalSeconds / 60) % 60, totalSeconds % 60);
    }
}
