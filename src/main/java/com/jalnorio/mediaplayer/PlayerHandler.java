/*
 * Drives timed UI refreshes on the fragment by message code: 1 updates the loading hint, 2 updates
 * progress, 3 hides the controller. Codes 1 and 2 repost themselves while their condition holds,
 * forming loops that stop on their own. The fragment is held weakly so queued messages do not keep
 * it alive.
 */
package com.jalnorio.mediaplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 与UI进行交互的handler
 * 1.每隔一秒调用Handler进度条更新事件
 * 2.每隔一秒条用正在缓存的提示
 */

class PlayerHandler extends Handler {
    /**
     * Once the fragment is collected, every message is dropped.
     */
    private final WeakReference fragmentRef;

    PlayerHandler(BasePlayerFragment fragment) {
        this.fragmentRef = new WeakReference(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        BasePlayerFragment fragment = (BasePlayerFragment) this.fragmentRef.get();
        if (this.fragmentRef.get() != null) {
            long delay;
            switch (msg.what) {
                case 1:
                    fragment.updateLoadingHint();
                    // The hint loop continues every second only while the loading view is visible
                    // and the state is Buffering or Preparing; otherwise any pending code 1 is
                    // removed.
                    if (fragment.speedText == null || fragment.loadingView == null
                            || fragment.loadingView.getVisibility() != View.VISIBLE
                            || fragment.player == null
                            || (fragment.player.getState() != PlayerState.Buffering && fragment.player.getState() != PlayerState.Preparing)) {
                        removeMessages(1);
                    } else {
                        sendEmptyMessageDelayed(1, 1000);
                    }

                    break;
                case 2:
                    delay = fragment.updateProgress();
                    // Stops while the user drags the seek bar, the controller is hidden, or the
                    // state is not PLAYING, Paused or Buffering; something must send code 2 again
                    // to restart it.
                    if (!fragment.seeking
                            && fragment.controlBar != null
                            && fragment.controlBar.getVisibility() == View.VISIBLE
                            && fragment.player != null
                            && (fragment.player.getState() == PlayerState.PLAYING
                            || fragment.player.getState() == PlayerState.Paused
                            || fragment.player.getState() == PlayerState.Buffering)
                            ) {
                        // Aligns the next tick to the next whole second of the value
                        // updateProgress returned, e.g. 1350 gives 1000 - 350 = 650 ms.
                        sendMessageDelayed(obtainMessage(2), 1000 - delay % 1000);
                    }
                    break;
                case 3:
                    fragment.hideController();
                    break;
                default:
                    break;
            }
        }
    }
}
