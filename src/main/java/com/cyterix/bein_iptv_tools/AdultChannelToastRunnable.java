/*
 * Shows a long toast on the submit task's activity warning that the server has adult channels or
 * does not work.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.Toast;

// --- Runnable posted when an adult channel is detected ------------------
final class AdultChannelToastRunnable implements Runnable {
    final SubmitServerTask owner;

    AdultChannelToastRunnable(SubmitServerTask submitServerTask) {
        this.owner = submitServerTask;
    }

    @Override
    public final void run() {
        Toast.makeText(this.owner.activity, "your Server Contain adult channels \nor the server does not work.", 1).show();
    }
}
