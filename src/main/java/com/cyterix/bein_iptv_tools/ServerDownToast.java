package com.cyterix.bein_iptv_tools;

import android.widget.Toast;

final class ServerDownToast implements Runnable {

    final AccessCheckRunnable owner;

    ServerDownToast(AccessCheckRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // 1 is Toast.LENGTH_LONG; the activity is reached through three owner links.
        Toast.makeText(owner.owner.holder.activity, "The Server does not work.", Toast.LENGTH_LONG).show();
    }
}
