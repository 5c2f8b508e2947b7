/*
 * Long toast runnable that PostServerListener hands to the UI thread after a server is queued for
 * review. The activity is read through listener.owner when it runs, so that chain must still be
 * set.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.Toast;

// --- Runnable posted when a server was saved under IPTVpending/Pro -------
final class ServerAddedRunnable implements Runnable {
    final PostServerListener listener;

    ServerAddedRunnable(PostServerListener postServerListener) {
        this.listener = postServerListener;
    }

    /**
     * Shown after PostServerListener stored the record for review; the screen closes right after.
     */
    @Override
    public final void run() {
        Toast.makeText(this.listener.owner.activity, "The Server is on pending Thank you.", Toast.LENGTH_LONG).show();
    }
}
