/*
 * Shows one long thank-you toast on the owning SubmitServerTask's activity. The activity is read
 * through owner when the runnable runs, not when it is built, so the task must still hold it then.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.Toast;

// --- Runnable posted when a server was saved under IPTVsellers ----------
final class PostSuccessRunnable implements Runnable {
    final SubmitServerTask owner;

    PostSuccessRunnable(SubmitServerTask submitServerTask) {
        this.owner = submitServerTask;
    }

    /**
     * Shown after SubmitServerTask stored the record; the screen closes right after.
     */
    @Override
    public final void run() {
        Toast.makeText(this.owner.activity, "The Server Succesfully Added Thank you.", Toast.LENGTH_LONG).show();
    }
}
