/*
 * Hosts an MP4 surface and a JSON surface, drives whichever MediaPlayerBase matches the source's
 * extension, and runs a shared control bar with play/pause, seek bar, time labels, full-screen and
 * next buttons. onCreate builds the handler and the time formatter. onCreateView then inflates the
 * layout, runs findViews (which creates a default VideoPlayer) and runs setupListeners (which
 * needs that player), so this order must hold. playUrl goes through loadUrl and setSource, which
 * swaps the player type when needed, and then starts playback at once or through a delayed handler
 * message. showController and release schedule and cancel the handler messages that show and hide
 * the bar.
 */
package com.jalnorio.media;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalnorio.player.JsonPlayer;
import com.jalnorio.player.MediaPlayerBase;
import com.jalnorio.player.PlaybackStateCallback;
import com.jalnorio.player.VideoPlayer;
import com.jalnorio.mediaplayer.Dimens;
import com.jalnorio.mediaplayer.Drawables;
import com.jalnorio.mediaplayer.Ids;
import com.jalnorio.mediaplayer.Layouts;

import java.util.Formatter;
import java.util.Locale;

public class JalnorioMediaPlayerCommonFragment extends Fragment {
	CommonFragmentHandler controlHandler;
	FrameLayout rootView;
	private SurfaceView jsonSurfaceView;
	private VideoView mp4SurfaceView;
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
	View loadingView;
	/**
	 * 提示文字
	 */
	TextView downloadSpeed;
	/**
	 * 背景图（加载旋转时使用）
	 */
	View backgroundView;
	TextView seekInfoView;
	private TextView totalTimeView;
	TextView currentTimeView;
	/**
	 * 是否可以有控制条
	 */
	boolean controlsEnabled = true;
	/**
	 * 是否可以有下一集按钮
	 */
	boolean nextEnabled = false;
	/**
	 * 是否准备完成
	 */
	boolean prepared;
	/**
	 * 是否准备播放
	 */
	boolean readyToPlay = false;
	boolean fullScreen;
	ImageButton playPauseButton;
	private ImageButton fullscreenButton;
	private ImageButton nextButton;
	MediaPlayerBase player;
	private int bufferPercent;
	OnControlsListener stateListener;
	OnSeekToListener controlListener;
	NextEpisodeListener nextListener;
	JalnorioMediaPlayerCommonFragment parentFragment;

	private PlaybackStateCallback playbackCallback;
	private boolean flagP = true;
	private View.OnTouchListener controlTouchListener;
	OnSeekListener mediaCallback;
	private OnAttachListener visibilityCallback;
	private SeekBar.OnSeekBarChangeListener seekListener;
	private Formatter formatter;
	private StringBuilder formatBuilder;
	private String currentUrl;
	private int lastSeekA = -1;
	private int lastSeekB = -1;
	private int lastSeekC = -1;
	private int lastSeekD = -1;

	private boolean flagI = true;

	/**
	 * Formats milliseconds as mm:ss, or as h:mm:ss once the time reaches an hour: 65000 gives
	 * "01:05" and 3725000 gives "1:02:05". It writes into the owner's shared builder, so the
	 * builder is cleared first or earlier text would be returned as well, and onCreate must
	 * already have created the formatter.
	 */
	static String formatTime(JalnorioMediaPlayerCommonFragment owner, final long timeMs) {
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
		// Maps the position onto the seek bar's 0..1000 range: 30000 ms of 120000 ms gives
		// progress 250. The duration check skips the division when the duration is unknown or
		// zero. The bar and labels are updated only while a player exists and prepared is false;
		// otherwise 0 is returned.
		long position = 0;
		if (player != null && !prepared) {
			position = player.getCurrentPosition();
			long duration = player.getDuration();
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

	private void initListeners() {
		// Both listeners hold this fragment. They must exist before setupListeners hands
		// playbackCallback to the player and before setSource installs controlTouchListener on the
		// root view.
		playbackCallback = new CommonPlaybackListener(this);
		controlTouchListener = new SwipeSeekTouchListener(this);
	}

	private void setupListeners() {
		initListeners();
		seekListener = new CommonSeekBarListener(this);
		if (mediaController != null) {
			mediaController.setOnTouchListener(new CommonControlsTouchListener(this));
		}
		if (playPauseButton != null) {
			playPauseButton.setOnClickListener(new CommonPlayPauseListener(this));
		}

		if (seekBar != null) {
			if (seekBar instanceof SeekBar) {
				((SeekBar) seekBar).setOnSeekBarChangeListener(seekListener);
			}
			// Progress is kept in thousandths of the duration, which matches the scaling in
			// updateProgress.
			seekBar.setMax(1000);
		}

		if (fullscreenButton != null) {
			fullscreenButton.setOnClickListener(new CommonOrientationListener(this));
		}
		// findViews has just created a VideoPlayer, so player is set here; running this before
		// findViews would fail on a null player.
		player.setCallback(playbackCallback);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler receives the delayed messages sent by showController, playUrl and release.
		controlHandler = new CommonFragmentHandler(this, this);
		// Create the Formatter for the time
		formatBuilder = new StringBuilder();
		formatter = new Formatter(formatBuilder, Locale.getDefault());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (FrameLayout) inflater.inflate(Layouts.jalnorio_video_player_common_fragment, container, false);
		findViews();
		setupListeners();
		return rootView;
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
			controlHandler.sendEmptyMessage(2);
			if (timeout != 0) {
				controlHandler.sendEmptyMessageDelayed(3, timeout);
			}
		}
	}

	public void setParentFragment(JalnorioMediaPlayerCommonFragment parentFragment) {
		this.parentFragment = parentFragment;
	}

	/**
	 * 进度条回调监听
	 * 
	 * @param mediaCallback
	 */
	public void setMediaCallback(OnSeekListener mediaCallback) {
		this.mediaCallback = mediaCallback;
	}

	public void setVisibilityCallback(OnAttachListener visibilityCallback) {
		this.visibilityCallback = visibilityCallback;
	}

	/**
	 * 下一集回调监听
	 * 
	 * @param nextListener
	 */
	public void setNextListener(NextEpisodeListener nextListener) {
		this.nextListener = nextListener;
	}

	public void setStateListener(OnControlsListener stateListener) {
		this.stateListener = stateListener;
	}

	public void setControlListener(OnSeekToListener controlListener) {
		this.controlListener = controlListener;
	}

	/**
	 * 设置播放的文件来源
	 * 
	 * @param src
	 *            文件来源
	 */
	public void setSource(String src) {
		// The query is stripped only for the extension check, so "v/a.mp4?t=3" is tested as
		// "v/a.mp4", while loadUrl still passes the full URL to the player. src must be non-null.
		// A source ending in neither .mp4 nor .json changes nothing and keeps the current player.
		if (src.contains("?")) {
			src = src.substring(0, src.indexOf("?"));
		}
		if (src.endsWith(".mp4")) {
			// An existing player of the right type is reused. A player of the other type is
			// released before the new one is built on the matching surface.
			if (player == null || !(player instanceof VideoPlayer)) {
				if (player != null) {
					player.release();
				}
				player = new VideoPlayer(getActivity(), mp4SurfaceView);
				player.setCallback(playbackCallback);
			}
			mp4SurfaceView.setVisibility(View.VISIBLE);
			jsonSurfaceView.setVisibility(View.GONE);
			rootView.setOnTouchListener(controlTouchListener);
		} else if (src.endsWith(".json")) {
			if (player == null || !(player instanceof JsonPlayer)) {
				if (player != null) {
					player.release();
				}
				player = new JsonPlayer(getActivity(), jsonSurfaceView);
				player.setCallback(playbackCallback);
			}
			jsonSurfaceView.setVisibility(View.VISIBLE);
			mp4SurfaceView.setVisibility(View.GONE);
			rootView.setOnTouchListener(controlTouchListener);
		}
	}

	/**
	 * 屏幕发生变化时，底部的控制条使用的布局发生变化
	 * 
	 * @param fullScreen
	 *            是否全屏
	 */
	public void updateLayoutForScreen(boolean fullScreen) {
		// The drawable level holds the play/pause state, and setBackgroundResource replaces the
		// drawable, so the level is saved here and restored at the end.
		int level = playPauseButton.getBackground().getLevel();
		ViewGroup.LayoutParams params = mediaController.getLayoutParams();

		if (fullScreen) {
			playPauseButton.setBackgroundResource(Drawables.jalnorio_mediaplayer_play_big_level);
			fullscreenButton.setImageResource(Drawables.jalnorio_mediaplayer_fullscreen_big);
			params.height = (int) getActivity().getResources().getDimension(Dimens.player_60_dp);

			// In full screen the next button is shown and wired only when a nextListener has been
			// set.
			if (nextListener != null) {
				nextButton.setVisibility(View.VISIBLE);
				nextButton.setOnClickListener(new PlayNextListener(this));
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

	/**
	 * 是否正在播放视频
	 * 
	 * @return 播放状态
	 */
	public boolean isPlaying() {
		return player.isPlaying();
	}

	@SuppressLint("WrongViewCast")
	public void findViews() {
		if (rootView != null) {
			jsonSurfaceView = (SurfaceView) rootView.findViewById(Ids.json_surface_view);
			mp4SurfaceView = (VideoView) rootView.findViewById(Ids.mp4_surface_view);
			loadingView = rootView.findViewById(Ids.loadingView);
			downloadSpeed = (TextView) rootView.findViewById(Ids.download_speed);
			backgroundView = rootView.findViewById(Ids.backgroundView);
			mediaController = rootView.findViewById(Ids.mediacontroller);

			totalTimeView = (TextView) rootView.findViewById(Ids.mediacontroller_time_total);
			currentTimeView = (TextView) rootView.findViewById(Ids.mediacontroller_time_current);
			playPauseButton = (ImageButton) rootView.findViewById(Ids.mediacontroller_play_pause);
			seekBar = (ProgressBar) rootView.findViewById(Ids.mediacontroller_seekbar);
			fullscreenButton = (ImageButton) rootView.findViewById(Ids.mediacontroller_fullscreen);
			seekInfoView = (TextView) rootView.findViewById(Ids.seekInfo);
			nextButton = (ImageButton) rootView.findViewById(Ids.mediacontroller_play_next);

			// Any previous player is released, and a fresh VideoPlayer bound to the MP4 view
			// becomes the default. Clearing currentUrl makes the next playUrl load the URL instead
			// of restarting it.
			if (player != null) {
				player.release();
			}
			currentUrl = null;
			player = new VideoPlayer(getActivity(), mp4SurfaceView);
		}
	}

	public void seekTo(int time) {
		loadingView.setVisibility(View.VISIBLE);
		player.seekTo(time);
	}

	public void playUrl(String url) {
		// Each "%25" becomes "%", undoing one level of escaping of the percent sign: "a%2520b"
		// becomes "a%20b". Both the comparison below and the stored currentUrl use this rewritten
		// form.
		if (url != null && url.contains("%25")) {
			url = url.replaceAll("%25", "%");
		}
		if (currentUrl != null && currentUrl.equals(url)) {
			// 当前视频url与正在播放的url一致，从头播放
			player.seekTo(0);
		} else {
			loadUrl(url);
			// player now has the type that setSource chose inside loadUrl. JSON playback starts
			// from handler message 4 after 800 ms, and MP4 playback starts at once through
			// showReady.
			if (player instanceof JsonPlayer) {
				// json：延时后再开始播放
				Message msg = new Message();
				msg.what = 4;
				controlHandler.sendMessageDelayed(msg, 800);
			} else {
				showReady();
			}
		}
	}

	/**
	 * 设置可控条是否可用
	 * 
	 * @param enable
	 *            可用标记
	 */
	public void setControlsEnabled(boolean enable) {
		controlsEnabled = enable;
	}

	/**
	 * 更新暂停与播放的状态按钮
	 */
	public void updatePlayPauseIcon(){
		// In the button's level drawable, level 1 is the playing image and level 0 the paused one;
		// updateLayoutForScreen keeps this level across background swaps.
		if(player.isPlaying()){
			playPauseButton.getBackground().setLevel(1);
		} else {
			playPauseButton.getBackground().setLevel(0);
		}
	}

	public void setBufferPercent(int percent) {
		bufferPercent = percent;
	}

	public void loadUrl(String url) {
		// setSource must run first so the player matches the extension before it receives the data
		// source. currentUrl is what playUrl compares to choose between restarting and reloading.
		setSource(url);
		player.setDataSource(url);
		currentUrl = url;
	}

	public void setNextEnabled(boolean enabled) {
		nextEnabled = enabled;
	}

	public int getControllerHeight() {
		// The measured height is 0 until the bar has gone through a measure pass.
		return mediaController.getMeasuredHeight();
	}

	public void hideController() {
		if (mediaController != null) {
			// INVISIBLE, unlike GONE, keeps the bar's space in the layout.
			mediaController.setVisibility(View.INVISIBLE);
		}
	}

	public void showControllerBriefly() {
		// The handler's hide message follows after 3000 ms.
		showController(3000);
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public void pausePlayback() {
		player.pause();
	}

	/**
	 * No network and no local copy of the chosen section: playback stops and the cover shows.
	 */
	public void onNoNetwork() {
		player.pause();
		loadingView.setVisibility(View.GONE);
		backgroundView.setVisibility(View.VISIBLE);
	}

	public void showReady() {
		// Enables the seek bar and the play button, records that playback was requested, shows the
		// loading view and starts the player.
		seekBar.setEnabled(true);
		readyToPlay = true;
		playPauseButton.setEnabled(true);
		loadingView.setVisibility(View.VISIBLE);
		player.start();
	}

	/**
	 * 关闭页面时调用
	 */
	public void release() {
		// Pending show and hide messages are cancelled so they cannot reach the controller after
		// the player is released.
		controlHandler.removeMessages(2);
		controlHandler.removeMessages(3);
		player.release();
	}

	public MediaPlayerBase getPlayer() {
		return player;
	}

	public void toggleFullScreen() {
		// The callback is notified before the layout is switched, and updateLayoutForScreen
		// receives the new value.
		fullScreen = !fullScreen;

		if (visibilityCallback != null) {
			visibilityCallback.onAttach(this);
		}

		updateLayoutForScreen(fullScreen);
	}

	public int getBufferPercent() {
		return bufferPercent;
	}
}
