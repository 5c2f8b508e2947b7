/*
 * Shows a long toast of "Searching for: " followed by the query given at construction, using the
 * owning search task's activity; a null query prints as "null".
 */
package com.cyterix.bein_iptv_tools;

import android.widget.Toast;

// --- Toast naming the current search ------------------------------------
final class SearchingToastRunnable implements Runnable {
    final PlaylistSearchTask owner;
    final String query;

    SearchingToastRunnable(PlaylistSearchTask playlistSearchTask, String str) {
        this.owner = playlistSearchTask;
        this.query = str;
    }

    @Override
    public final void run() {
        Toast.makeText(this.owner.activity, "Searching for: " + this.query, 1).show();
    }
}
