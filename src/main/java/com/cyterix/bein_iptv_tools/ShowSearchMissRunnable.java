/*
 * Shows a short toast on PlaylistSearchTask's activity, read through the task at run time. One
 * runnable is posted per skipped line, so several skipped lines queue several toasts.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.Toast;

/**
 * The miss notice of PlaylistSearchTask: posted for a search line that was not searched because it
 * is empty, the filter refuses it, it holds "######", or a stop was requested.
 */
final class ShowSearchMissRunnable implements Runnable {
    final PlaylistSearchTask owner;

    ShowSearchMissRunnable(PlaylistSearchTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Toast.makeText(this.owner.activity, "Nothing searched for this line.", Toast.LENGTH_SHORT).show();
    }
}
