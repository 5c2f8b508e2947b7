/*
 * Runnable that shows a long success toast for an added server, reaching the activity through
 * three owner links from the save callback.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.Toast;

final class ServerAddedToast implements Runnable {
    final UserSaveCallback owner;

    @Override
    public final void run() {
        Toast.makeText(this.owner.owner.owner.holder.activity,
                "The Server Succesfully Added Thank you.", Toast.LENGTH_LONG).show();
    }

    ServerAddedToast(UserSaveCallback userSaveCallback) {
        this.owner = userSaveCallback;
    }
}
