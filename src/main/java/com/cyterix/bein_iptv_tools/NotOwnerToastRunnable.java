/*
 * Shows a long toast saying the user cannot post this URL because they are not the server's owner.
 * The activity is reached through the listener's owning submit task.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.Toast;

// --- Runnable posted when the poster is not the listing owner -----------
final class NotOwnerToastRunnable implements Runnable {
    final PostServerListener listener;

    NotOwnerToastRunnable(PostServerListener postServerListener) {
        this.listener = postServerListener;
    }

    @Override
    public final void run() {
        Toast.makeText(this.listener.owner.activity, "you cannot Post this URL, because you are not the owner of the Server.\nOr you can contact Us to confirm to us that you are the Owner.", 1).show();
    }
}
