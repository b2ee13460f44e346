/*
 * Countdown listener for the test screen. Each tick takes 1000 ms off the activity's remainingTime
 * and shows the rest through TimeUtils.formatDuration after a fixed label. On finish it shows the
 * label with zero time and submits the paper.
 */
package com.zaldevo.imooc.ui.selftesting;

import android.widget.TextView;

import com.zaldevo.imooc.logic.utils.TimeUtils;
import com.zaldevo.imooc.logic.utils.TimerListener;

class TestDoTimerCallback implements TimerListener {

    private final MCTestDoActivity activity;

    TestDoTimerCallback(MCTestDoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onTick() {
        // The fixed 1000 ms step counts each tick as one second, so the display stays correct only
        // if ticks come once per second.
        activity.remainingTime -= 1000L;
        TextView timeView = activity.timeText;
        StringBuilder builder = new StringBuilder();
        builder.append("\u5012\u8BA1\u65F6: ").append(TimeUtils.formatDuration(activity.remainingTime));
        timeView.setText(builder.toString());
    }

    @Override
    public void onFinish() {
        activity.timeText.setText("\u5012\u8BA1\u65F6: 00:00:00");
        activity.submitPaper();
    }
}
