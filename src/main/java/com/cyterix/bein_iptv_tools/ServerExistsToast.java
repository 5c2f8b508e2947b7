package com.cyterix.bein_iptv_tools;

import android.widget.Toast;

final class ServerExistsToast implements Runnable {

    final ChannelSaveListener owner;

    ServerExistsToast(ChannelSaveListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // 1 is Toast.LENGTH_LONG; the activity is reached through four owner links.
        Toast.makeText(
                owner.owner.owner.holder.activity,
                "This Server is already existe Thank you.",
                1
        ).show();
    }
}
