/*
 * Turns horizontal drags on the video view into seeks. A down toggles the controller and records
 * where the finger and playback started. Moves past a threshold switch to seeking and preview the
 * target time in seekTimeText, and the up performs the seek if the drag is long enough. The fields
 * carry state between the events of one gesture and are reset at each down.
 */
package com.jalnorio.mediaplayer;

import android.view.MotionEvent;
import android.view.View;

/**
 * 手势监听事件
 * 快进，回退选取时间
 */

class GestureTouchListener implements View.OnTouchListener {
    final BasePlayerFragment fragment;
    /**
     * Coordinates are kept scaled by 200, so one pixel of drag adds 200 units to startPosition.
     */
    float downX;
    float downY;
    float moveX;
    float moveY;
    long seekPosition;
    long startPosition;
    boolean seeking;

    GestureTouchListener(BasePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://手势按下
                if (fragment.controlBar != null && fragment.player != null) {
                    // Hides the controller only when it is visible and the player is past Idle and
                    // Preparing; otherwise it shows it.
                    if (fragment.controlBar.getVisibility() == View.VISIBLE
                            && fragment.player.getState() != PlayerState.Idle
                            && fragment.player.getState() != PlayerState.Preparing) {
                        fragment.hideController();
                    } else {
                        fragment.showController();
                    }
                }
                downX = event.getX() * 200;
                downY = event.getY() * 200;
                startPosition = fragment.player != null ? fragment.player.getPosition() : 0;
                // Each new gesture starts as a plain tap until a move crosses the seek threshold.
                seeking = false;
                break;
            case MotionEvent.ACTION_UP://手势抬起
                moveX = event.getX() * 200;
                moveY = event.getY() * 200;
                // Seeks only if seeking began and the drag is at least 1000 scaled units (5 px).
                // E.g. down x=10, up x=40 gives 6000; from startPosition 20000 this seeks to
                // 26000, clamped to 0..duration.
                if (seeking && Math.abs(moveX - downX) >= 1000) {
                    seekPosition = (long) Math.min(fragment.player.getDuration(),
                            Math.max(0, startPosition + moveX - downX));
                    fragment.player.seekTo(seekPosition);
                }
                if (fragment.seekTimeText != null) {
                    fragment.seekTimeText.setVisibility(View.GONE);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX() * 200;
                moveY = event.getY() * 200;
                // Seeking starts after 3000 scaled units (15 px) of horizontal drag that outweighs
                // vertical drag, and only outside Idle, Preparing and PreparingPaused; once set it
                // holds until the next down.
                if (!seeking && Math.abs(moveX - downX) >= 3000
                        && Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
                    if (fragment.player != null && (fragment.player.getState() != PlayerState.Idle &&
                                    fragment.player.getState() != PlayerState.Preparing &&
                                    fragment.player.getState() != PlayerState.PreparingPaused)) {
                        seeking = true;
                    }
                }
                if (seeking) {
                    // Uses the same clamp as the up event so the preview matches the final seek.
                    seekPosition = (long) Math.min(fragment.player.getDuration(), Math.max(0, startPosition + moveX - downX));
                    if (fragment.seekTimeText != null) {
                        fragment.seekTimeText.setVisibility(View.VISIBLE);
                        fragment.seekTimeText.setText(fragment.formatTime((int)seekPosition));
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
