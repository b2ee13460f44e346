package com.zaldevo.imooc.ui.view;

import android.os.Handler;
import android.os.Message;

public class UiPoster {
    /**
     * One static handler shared by all callers.
     */
    private static final Handler handler = new UiHandler(null);

    // Hands the runnable to the handler after roughly one frame (16 ms).
    public static void post(Runnable r) {
        // A fresh Message per post, because a queued Message cannot be sent again.
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = r;
        handler.sendMessageDelayed(msg, 16);
    }
}
