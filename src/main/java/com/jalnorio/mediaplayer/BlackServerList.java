/*
 * Keeps a short list of server strings that survives restarts by storing it in shared preferences
 * under "black_server_list" as one comma-joined string. The constructor loads the saved list. add
 * and remove change it and write it back through save, and these three methods are synchronized on
 * the instance.
 */
package com.jalnorio.mediaplayer;

import android.content.SharedPreferences;

import java.util.LinkedList;

/**
 * 加密视频服务器的黑名单
 */

public class BlackServerList {
    /**
     * Raw list used as a FIFO queue of String entries, oldest first; poll drops from the head.
     */
    LinkedList servers;
    VideoPlayer player;

    BlackServerList(VideoPlayer player) {
        this.player = player;
        servers = new LinkedList();
        String[] split = player.getPrefs().getString("black_server_list", "").split(",");
        // Empty pieces, such as those left by consecutive commas, are skipped so they never become
        // entries.
        for (String s : split) {
            if (!s.isEmpty()) {
                servers.offer(s);
            }
        }
    }
    /**
     * 保存黑名单
     */

    synchronized void save() {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object server : servers) {
            if (first) {
                first = false;
            } else {
                sb.append(",");
            }
            sb.append((String) server);
        }
        // apply stores the new string without waiting for the write to disk.
        SharedPreferences.Editor edit = player.getPrefs().edit();
        edit.putString("black_server_list", sb.toString());
        edit.apply();
    }
    /**
     * 添加
     */

    synchronized void add(String server) {
        // Duplicates are ignored, so the same server never takes two slots.
        if (!contains(server)) {
            servers.offer(server);
            // Holds at most 8 entries; adding a ninth evicts the oldest, e.g. with a..h stored,
            // adding i leaves b..i.
            if (servers.size() > 8) {
                servers.poll();
            }
            save();
        }
    }
    /**
     * 在黑名单移除
     */

    synchronized void remove(String server){
        if (contains(server)){
            servers.remove(server);
            save();
        }
    }

    /**
     * Matching uses equals, so comparison is by exact string content.
     */
    synchronized boolean contains(String server) {
        return servers.indexOf(server) >= 0;
    }
}
