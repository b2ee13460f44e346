/*
 * Rotates through a list of server base URLs and keeps the current one in the player's preferences
 * under last_search_server.
 */
package com.jalnorio.mediaplayer;

import android.content.SharedPreferences;
import android.net.Uri;

class ServerSelector {
    String[] servers;
    int selectedIndex = 0;
    VideoPlayer player;
    ServerSelector(VideoPlayer player, String[] serverList) {
        servers = serverList;
        this.player = player;
        String preferredServer = this.player.getPrefs().getString("last_search_server", "");
        // With no stored choice, or one that is not in the list, index 0 is used; if the list has
        // duplicates, the last match wins.
        if (!preferredServer.isEmpty()) {
            for(int i = 0; i < servers.length; i++) {
                if (servers[i].equals(preferredServer)) {
                    selectedIndex = i;
                }
            }
        }
    }
    public String buildUrl(String path) {
        return servers[selectedIndex] + "?path=" + Uri.encode(path);
    }
    public void nextServer() {
        // Wraps to 0 after the last server and saves the new choice, so later selectors start from
        // it.
        selectedIndex = (selectedIndex + 1) % servers.length;
        SharedPreferences.Editor editor = player.getPrefs().edit();
        editor.putString("last_search_server", servers[selectedIndex]);
        editor.apply();
    }
}
