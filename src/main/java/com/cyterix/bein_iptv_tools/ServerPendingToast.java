package com.cyterix.bein_iptv_tools;

import android.widget.Toast;

final class ServerPendingToast implements Runnable {

    final ChannelSaveListener owner;

    ServerPendingToast(ChannelSaveListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // 1 is Toast.LENGTH_LONG; the activity is reached through four owner links.
        Toast.makeText(
                owner.owner.owner.holder.activity,
                "The Server is on pending Thank you.",
                1
        ).show();
    }
}
