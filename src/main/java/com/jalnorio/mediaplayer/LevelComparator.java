/*
 * Orders quality levels by descending index, which onResult fills from the level height: with
 * l=360 and r=720 the result is 360, so 720 sorts first.
 */
package com.jalnorio.mediaplayer;

import java.util.Comparator;

class LevelComparator implements Comparator {
    final VideoPlayer player;

    LevelComparator(VideoPlayer player) {
        this.player = player;
    }

    public int compareByHeight(VideoInfo l, VideoInfo r) {
        return r.index - l.index;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByHeight((VideoInfo) lhs, (VideoInfo) rhs);
    }
}
