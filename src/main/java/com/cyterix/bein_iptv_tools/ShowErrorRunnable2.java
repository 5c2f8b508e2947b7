/*
 * Shows a long two-line toast on PostServer_Activity when a submitted server's playlist link
 * cannot be read. It holds the activity directly and must run on the UI thread, because it makes a
 * Toast.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.Toast;

// --- Runnable posted when the submitted playlist cannot be read ---------
final class ShowErrorRunnable2 implements Runnable {
    final PostServer_Activity activity;

    ShowErrorRunnable2(PostServer_Activity activity) {
        this.activity = activity;
    }

    /**
     * checkPlaylist could not open or read the link, so the server is not accepted.
     */
    @Override
    public final void run() {
        Toast.makeText(this.activity, "Cannot read the playlist of your Server.\nPlease check its URL.", Toast.LENGTH_LONG).show();
    }
}
