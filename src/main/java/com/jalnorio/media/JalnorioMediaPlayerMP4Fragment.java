/*
 * Plays a single path through a VideoView, with its own control bar, seek bar, time labels,
 * full-screen and next buttons. onCreate builds the handler and the time formatter. onCreateView
 * inflates the layout, and findViews looks up every view and wires the touch, click, seek,
 * prepared, error and completion listeners, so the other methods assume it has run. setSource
 * loads a path and start begins playback, while reset stops playback and shows the background
 * again. showController schedules handler messages 2 and 3 to show and hide the bar, and release
 * cancels both before stopping playback.
 */
package com.jalnorio.media;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalnorio.mediaplayer.Dimens;
import com.jalnorio.mediaplayer.Drawables;
import com.jalnorio.mediaplayer.Ids;
import com.jalnorio.mediaplayer.Layouts;

import java.util.Formatter;
import java.util.Locale;

public class JalnorioMediaPlayerMP4Fragment extends Fragment {
	public VideoView videoView;

	Mp4FragmentHandler controlHandler;
	FrameLayout rootView;
	/**
	 * 控制条
	 */
	View mediaController;
	/**
	 * 进度显示
	 */
	ProgressBar seekBar;
	/**
	 * 信息显示(转码中，加载中等
	 */
	public View loadingView;
	/**
	 * 提示文字
	 */
	TextView downloadSpeed;
	/**
	 * 网络信息
	 */
	private TextView networkInfo;
	/**
	 * 背景图（加载旋转时使用）
	 */
	public View backgroundView = null;
	TextView seekInfoView;
	private TextView totalTimeView;
	TextView currentTimeView;
	boolean controlsEnabled = true;
	private boolean nextEnabled = false;
	boolean playing = false;
	boolean prepared;
	boolean readyToPlay = false;
	private boolean flagJ = true;
	boolean fullScreen;
	public ImageButton playPauseButton;
	private ImageButton fullscreenButton;
	private ImageButton nextButton;
	OnPositionListener stateListener;
	OnPositionListener controlListener;
	private OnMp4AttachListener mediaCallback;
	/**
	 * Built during field initialisation, before any view exists; findViews attaches it to the seek
	 * bar.
	 */
	private SeekBar.OnSeekBarChangeListener seekListener = new Mp4SeekBarListener(this);
	JalnorioMediaPlayerMP4Fragment parentFragment;
	private int visibilityCallback = -1;
	private Formatter formatter;
	private StringBuilder formatBuilder;
	private int lastSeekA = -1;
	private int lastSeekB = -1;
	private int lastSeekC = -1;
	private boolean flagQ = true;

	static String formatTime(JalnorioMediaPlayerMP4Fragment owner, final long timeMs) {
		// 65000 ms gives "01:05" and 3725000 ms gives "1:02:05". The owner's shared builder is
		// cleared so that only this call's text is returned.
		int totalSeconds = (int) timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		owner.formatBuilder.setLength(0);
		return hours > 0 ? owner.formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : owner.formatter.format("%02d:%02d", minutes, seconds).toString();
	}

	/**
	 * 更新内容，包括进度条，当前时间
	 * 
	 * @return 当前视频播放时间标记
	 */
	final long updateProgress() {
		long position = 0;
		// Scales the position to the 0..1000 seek range: 45000 ms of 90000 ms gives 500. Nothing
		// is updated and 0 is returned when videoView is missing or prepared is true.
		if (videoView != null && !prepared) {
			position = videoView.getCurrentPosition();
			long duration = videoView.getDuration();
			if (seekBar != null && duration > 0) {
				// use long to avoid overflow
				long pos = 1000L * position / duration;
				seekBar.setProgress((int) pos);
			}

			if (totalTimeView != null) {
				totalTimeView.setText(formatTime(this, duration));
			}
			if (currentTimeView != null) {
				currentTimeView.setText(formatTime(this, position));
			}
		}
		return position;
	}

	public int getCurrentPosition() {
		return videoView.getCurrentPosition();
	}

	/**
	 * 显示控制条
	 * 
	 * @param timeout
	 *            显示控制条持续时间
	 */
	public void showController(int timeout) {
		if (controlsEnabled) {
			if (mediaController != null) {
				mediaController.setVisibility(View.VISIBLE);
			}
			updateProgress();

			updatePlayPauseIcon();

			// 3：隐藏控制条，2：显示控制条
			controlHandler.removeMessages(3);
			// Removing the pending hide first restarts the countdown on every call. A timeout of 0
			// schedules no hide at all.
			controlHandler.sendEmptyMessage(2);
			if (timeout != 0) {
				controlHandler.sendEmptyMessageDelayed(3, timeout);
			}
		}
	}

	public void showThumbnail(Bitmap bitmap) {
		final Bitmap fp = bitmap;
		// View.post queues the runnable on the UI thread, so this can be called from a worker
		// thread; backgroundView must already have been found by findViews.
		backgroundView.post(new Mp4PosterRunnable(this, fp));
	}

	/**
	 * 进度条回调监听
	 * 
	 * @param callback
	 */
	public void setMediaCallback(OnMp4AttachListener callback) {
		mediaCallback = callback;
	}

	/**
	 * 设置播放的文件来源
	 * 
	 * @param src
	 *            文件来源
	 */
	public void setSource(String src) {
		// Enables the play button and hands the path straight to the VideoView without inspecting
		// it.
		playPauseButton.setEnabled(true);
		videoView.setVideoPath(src);
	}

	/**
	 * 屏幕发生变化时，底部的控制条使用的布局发生变化
	 * 
	 * @param fullScreen
	 *            是否全屏
	 */
	public void updateLayoutForScreen(boolean fullScreen) {
		// The level is saved before the background swap and restored at the end so the play/pause
		// image survives.
		int level = playPauseButton.getBackground().getLevel();
		ViewGroup.LayoutParams params = mediaController.getLayoutParams();

		if (fullScreen) {
			playPauseButton.setBackgroundResource(Drawables.jalnorio_mediaplayer_play_big_level);
			fullscreenButton.setImageResource(Drawables.jalnorio_mediaplayer_fullscreen_big);
			params.height = (int) getActivity().getResources().getDimension(Dimens.player_60_dp);

			// In full screen the next button appears only when nextEnabled is true; leaving full
			// screen always hides it.
			if (nextEnabled) {
				nextButton.setVisibility(View.VISIBLE);
			}
		} else {
			playPauseButton.setBackgroundResource(Drawables.jalnorio_mediaplayer_play_small_level);
			fullscreenButton.setImageResource(Drawables.jalnorio_mediaplayer_fullscreen);
			params.height = (int) getActivity().getResources().getDimension(Dimens.player_30_dp);

			nextButton.setVisibility(View.GONE);
		}

		mediaController.setLayoutParams(params);
		playPauseButton.getBackground().setLevel(level);
	}

	public void seekTo(int time) {
		loadingView.setVisibility(View.VISIBLE);
		videoView.seekTo(time);
	}

	/**
	 * 是否正在播放视频
	 * 
	 * @return 播放状态
	 */
	public boolean isPlaying() {
		return videoView.isPlaying();
	}

	@SuppressLint("WrongViewCast")
	public void findViews() {
		if (rootView != null) {
			// Every later method dereferences these fields, so this must run first; onCreateView
			// calls it right after inflating.
			videoView = (VideoView) rootView.findViewById(Ids.surfaceView);
			loadingView = rootView.findViewById(Ids.loadingView);
			downloadSpeed = (TextView) rootView.findViewById(Ids.download_speed);
			networkInfo = (TextView) rootView.findViewById(Ids.network_info);
			backgroundView = rootView.findViewById(Ids.backgroundView);
			mediaController = rootView.findViewById(Ids.mediacontroller);

			totalTimeView = (TextView) rootView.findViewById(Ids.mediacontroller_time_total);
			currentTimeView = (TextView) rootView.findViewById(Ids.mediacontroller_time_current);
			playPauseButton = (ImageButton) rootView.findViewById(Ids.mediacontroller_play_pause);
			seekBar = (ProgressBar) rootView.findViewById(Ids.mediacontroller_seekbar);
			fullscreenButton = (ImageButton) rootView.findViewById(Ids.mediacontroller_fullscreen);
			seekInfoView = (TextView) rootView.findViewById(Ids.seekInfo);
			nextButton = (ImageButton) rootView.findViewById(Ids.mediacontroller_play_next);
			// Touches on the video surface go to a swipe-seek listener, separate from touches on
			// the bar itself.
			videoView.setOnTouchListener(new Mp4SwipeSeekTouchListener(this));

			if (mediaController != null) {
				mediaController.setOnTouchListener(new Mp4ControlsTouchListener(this));
			}
			if (playPauseButton != null) {
				playPauseButton.setOnClickListener(new Mp4PlayPauseListener(this));
			}

			if (seekBar != null) {
				if (seekBar instanceof SeekBar) {
					((SeekBar) seekBar).setOnSeekBarChangeListener(seekListener);
				}
				seekBar.setMax(1000);
			}

			if (fullscreenButton != null) {
				fullscreenButton.setOnClickListener(new Mp4OrientationListener(this));
			}

			// The VideoView's prepared, error and completion events go to listeners that hold this
			// fragment.
			videoView.setOnPreparedListener(new Mp4PreparedListener(this));
			videoView.setOnErrorListener(new Mp4ErrorListener(this));
			videoView.setOnCompletionListener(new Mp4CompletionListener(this));
		}
	}

	/**
	 * 更新暂停与播放的状态按钮
	 */
	public void updatePlayPauseIcon() {
		// Level 1 is the playing image and level 0 the paused one.
		if (videoView.isPlaying()) {
			playPauseButton.getBackground().setLevel(1);
		} else {
			playPauseButton.getBackground().setLevel(0);
		}
	}

	public void hideController() {
		if (mediaController != null) {
			mediaController.setVisibility(View.INVISIBLE);
		}
	}

	public void showControllerBriefly() {
		showController(3000);
	}

	public void pause() {
		videoView.pause();
	}

	public void start() {
		// Enables seeking, records readyToPlay, shows the loading view and starts the video.
		seekBar.setEnabled(true);
		readyToPlay = true;
		loadingView.setVisibility(View.VISIBLE);
		videoView.start();
	}

	public void reset() {
		// Clears readyToPlay, stops playback and replaces the path, then brings back the
		// background and hides the loading view.
		readyToPlay = false;
		videoView.stopPlayback();
		videoView.setVideoPath("CLEAR_URL");
		backgroundView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * 关闭页面时调用该方法
	 */
	public void release() {
		// Pending show and hide messages are cancelled so they cannot act on the bar after
		// playback stops.
		controlHandler.removeMessages(2);
		controlHandler.removeMessages(3);
		videoView.stopPlayback();
	}

	public VideoView getVideoView() {
		return videoView;
	}

	public void toggleFullScreen() {
		// Flips the flag, notifies the attach callback, then applies the layout for the new state.
		fullScreen = !fullScreen;

		if (mediaCallback != null) {
			mediaCallback.onMp4Attach(this);
		}

		updateLayoutForScreen(fullScreen);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler receives the delayed show and hide messages from showController and release.
		controlHandler = new Mp4FragmentHandler(this, this);

		formatBuilder = new StringBuilder();
		formatter = new Formatter(formatBuilder, Locale.getDefault());

		new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (FrameLayout) inflater.inflate(Layouts.jalnorio_video_player_mp4_fragment, container, false);
		findViews();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
