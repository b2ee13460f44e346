/*
 * Builds the player implementation that suits the running Android version.
 */
package com.jalnorio.mediaplayer;

import android.content.Context;
import android.os.Build;

public final class PlayerFactory {
    public static PlayerControls create(Context context){
        // Default buffer bounds: minBufferMs 500, maxBufferMs 5000.
        return create(context, 500,5000);
    }
    /**
     * 根据安卓版本创建播放器
     */
    public static PlayerControls create(Context context,int minBufferMs,int maxBufferMs) {
        // Below Jelly Bean the buffer arguments are unused, since NativeVideoPlayer takes only the
        // context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return new VideoPlayer(context,minBufferMs, maxBufferMs);
        } else {
            return new NativeVideoPlayer(context);
        }
    }
}
