/*
 * Shows a long toast on the submit task's activity asking the user to enter both a server title
 * and its URL.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.Toast;

// --- Runnable posted for the missing-fields toast -----------------------
final class MissingFieldsToastRunnable implements Runnable {
    final SubmitServerTask owner;

    MissingFieldsToastRunnable(SubmitServerTask submitServerTask) {
        this.owner = submitServerTask;
    }

    @Override
    public final void run() {
        Toast.makeText(this.owner.activity, "Please Enter your Server Title and its URL.", 1).show();
    }
}
