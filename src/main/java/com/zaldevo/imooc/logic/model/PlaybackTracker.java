/*
 * Keeps per-section playback state: the section id, a Timer and TimerTask supplied by the caller,
 * a recorded time value and the player being watched. The player is held as a plain Object so that
 * four unrelated player types can be used, and getDuration and getCurrentPosition test it with
 * instanceof in a fixed order before calling the matching method. The tracker only stores the
 * timer and task and never schedules them itself.
 */
package com.zaldevo.imooc.logic.model;

import android.widget.VideoView;

import java.util.Timer;
import java.util.TimerTask;

import com.jalnorio.player.JsonPlayer;
import com.jalnorio.player.VideoPlayer;
import com.jalnorio.mediaplayer.PlayerControls;

public class PlaybackTracker {

    private String sectionId;
    private Timer timer;
    private TimerTask timerTask;
    private Object player;
    private long recordedTime;


    public long getRecordedTime(){
        return recordedTime;
    }

    public void setRecordedTime(long recordedTime){
        this.recordedTime = recordedTime;
    }
    public void setPlayer(Object player) {
        this.player = player;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setTimer(Timer timer) {
        this.timer = timer;
    }

    public void setTimerTask(TimerTask timerTask) {
        this.timerTask = timerTask;
    }

    public long now() {
        return System.currentTimeMillis();
    }

    public Timer getTimer() {
        return timer;
    }

    public TimerTask getTimerTask() {
        return timerTask;
    }

    public long getIntervalMillis() {
        // One minute: 1000 ms times 60 gives 60,000 ms.
        return 1000 * 60;
    }

    public long getDuration() {
        // PlayerControls is tested first, so an object that is also one of the later types uses
        // its PlayerControls method; a null player or any other type gives 0.
        if (player != null) {
            if (player instanceof PlayerControls) {
                return ((PlayerControls) player).getDuration();
            }
            else if (player instanceof VideoView) {
                return ((VideoView) player).getDuration();
            }
            else if (player instanceof VideoPlayer) {
                return ((VideoPlayer) player).getDuration();
            }else if(player instanceof JsonPlayer){
                return ((JsonPlayer) player).getDuration();
            }
        }

        return 0l;
    }

    public long getCurrentPosition() {
        // Same dispatch order as getDuration, except that for PlayerControls the position comes
        // from getPosition.
        if (player != null) {
            if (player instanceof PlayerControls) {
                return ((PlayerControls) player).getPosition();
            }
            else if (player instanceof VideoView) {
                return ((VideoView) player).getCurrentPosition();
            }
            else if (player instanceof VideoPlayer) {
                return ((VideoPlayer) player).getCurrentPosition();
            }else if(player instanceof JsonPlayer){
                return ((JsonPlayer) player).getCurrentPosition();
            }
        }
        return 0l;
    }

    public String getSectionId() {
        return sectionId;
    }
}
