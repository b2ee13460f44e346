/*
 * Extends the base player fragment with a playback-rate button, a loading hint text and a cover
 * image view, looked up after the base views are bound. It overrides how the play/pause icon and
 * the loading hint follow the player state and the screen mode. It also adds helpers that resize
 * the control bar height for small or normal mode.
 */
package com.jalnorio.mediaplayer;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 继承自{@link BasePlayerFragment}
 * 增加了倍速播放控制以及正在缓存的提示
 */

public class JalnorioMediaPlayerJSONFragment extends BasePlayerFragment {

    TextView downloadHint;
    Button rateButton;
    ImageView backgroundView;
    /**
     * 初始化倍速播放控件
     */
    private void setupRateButton() {
        // Starts labelled 1.0X; clicks are handled by a QualityMenu holding this fragment.
        rateButton.setText("1.0X");
        rateButton.setOnClickListener(new QualityMenu(this));
    }

    /**
     * 设置封面图
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        // post queues the ThumbnailUpdater on the view's UI thread, so the bitmap can be handed
        // over from any thread.
        backgroundView.post(new ThumbnailUpdater(this, bitmap));
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void bindViews() {
        // super runs first so rootView and the base views exist before these lookups, and
        // setupRateButton needs rateButton already bound.
        super.bindViews();
        downloadHint = (TextView) rootView.findViewById(Ids.download_hint);
        rateButton = (Button) rootView.findViewById(Ids.chang_playback_rate);
        backgroundView = (ImageView) rootView.findViewById(Ids.backgroundView);
        setupRateButton();
    }

    @Override
    public void updatePlayPauseIcon() {
        // Before views are bound or a player is attached there is nothing to update.
        if (playPauseButton == null || player == null) {
            return;
        }
        if (player.isPlaying()) {
            // In small mode the big icon variants are used.
            if (screenModeController.isSmallMode()) {
                playPauseButton.setImageResource(Drawables.jalnorio_mediaplayer_pause_big);
            } else {
                playPauseButton.setImageResource(Drawables.jalnorio_mediaplayer_pause);
            }
        } else {
            if (screenModeController.isSmallMode()) {
                playPauseButton.setImageResource(Drawables.jalnorio_mediaplayer_play_big);
            } else {
                playPauseButton.setImageResource(Drawables.jalnorio_mediaplayer_play);
            }
        }
    }

    @Override
    public void updateLoadingHint() {
        // Nothing changes unless speedText is bound. Buffering shows the buffering hint and, on
        // Jelly Bean and later, the loaded bytes; Preparing shows the loading hint; other states
        // leave the text as it is.
        if(speedText != null){
            if (player != null && player.getState() == PlayerState.Buffering) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    downloadHint.setText("正在缓冲,请稍候");
                    speedText.setText(formatBytes(player.getLoadedBytes()));
                } else {
                    downloadHint.setText("正在缓冲,请稍候");
                }
            }
            if (player != null && player.getState() == PlayerState.Preparing) {
                downloadHint.setText("正在加载,请稍候");
            }
        }
    }

    public void adjustLayoutHeight() {
        // Needs controlBar, playPauseButton and player all set. Small mode gets the 30dp bar with
        // the regular icons, otherwise 60dp with the big icons; getDimension returns pixels,
        // truncated to int.
        ViewGroup.LayoutParams layoutParams = controlBar.getLayoutParams();
        if (screenModeController.isSmallMode()) {
            layoutParams.height = (int) getResources().getDimension(Dimens.player_30_dp);
            if (player.isPlaying()) {
                playPauseButton.setImageResource(Drawables.jalnorio_mediaplayer_pause);
            } else {
                playPauseButton.setImageResource(Drawables.jalnorio_mediaplayer_play);
            }
        } else {
            layoutParams.height = (int) getResources().getDimension(Dimens.player_60_dp);
            if (player.isPlaying()) {
                playPauseButton.setImageResource(Drawables.jalnorio_mediaplayer_pause_big);
            } else {
                playPauseButton.setImageResource(Drawables.jalnorio_mediaplayer_play_big);
            }
        }
        // Setting the params again makes the bar apply the new height.
        controlBar.setLayoutParams(layoutParams);
    }

    public void setSmallLayoutHeight() {
        ViewGroup.LayoutParams layoutParams = controlBar.getLayoutParams();
        // Forces the 30dp height whatever the mode and leaves the icon unchanged.
        layoutParams.height = (int) getResources().getDimension(Dimens.player_30_dp);
        controlBar.setLayoutParams(layoutParams);
    }
}
