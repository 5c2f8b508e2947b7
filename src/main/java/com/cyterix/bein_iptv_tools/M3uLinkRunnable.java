/*
 * Shows the refusal of an m3u link as a long toast on SubmitServerTask's activity; owner is held
 * only to reach that context.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.Toast;

// --- Runnable posted for an m3u link without the password marker --------
final class M3uLinkRunnable implements Runnable {
    final SubmitServerTask owner;

    M3uLinkRunnable(SubmitServerTask submitServerTask) {
        this.owner = submitServerTask;
    }

    /**
     * An "&type=m3u" link is only accepted when its password is the fixed marker that
     * SubmitServerTask looks for; nothing is written.
     */
    @Override
    public final void run() {
        // A toast must be shown from the main thread, so this runnable is meant to run there.
        Toast.makeText(this.owner.activity, "you cannot Post this m3u URL.\nIts password must be beiniptv_tools.", Toast.LENGTH_LONG).show();
    }
}
