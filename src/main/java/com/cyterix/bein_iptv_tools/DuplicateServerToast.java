/*
 * Runnable that shows a long toast saying the server already exists, using the activity reached
 * through three owner links from the save callback.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.Toast;

final class DuplicateServerToast implements Runnable {
    final UserSaveCallback owner;

    @Override
    public final void run() {
        Toast.makeText(this.owner.owner.owner.holder.activity,
                "This Server is already existe Thank you.", Toast.LENGTH_LONG).show();
    }

    DuplicateServerToast(UserSaveCallback userSaveCallback) {
        this.owner = userSaveCallback;
    }
}
