/*
 * Runs on the thread that loadServers starts. It posts ShowProgressRunnable2 to the UI thread,
 * then attaches a ServersValueListener to the requested child of the database root. That listener
 * stays attached, so later changes to the node refill the list again.
 */
package com.cyterix.bein_iptv_tools;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

final class ServerLoadRunnable implements Runnable {
    final ServersFragment fragment;
    final String child;
    final Boolean showAd;

    ServerLoadRunnable(ServersFragment fragment, String child, Boolean showAd) {
        this.fragment = fragment;
        this.child = child;
        this.showAd = showAd;
    }

    @Override
    public final void run() {
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ShowProgressRunnable2(this));
            this.fragment.getDatabaseRef().child(this.child).addValueEventListener(new ServersValueListener(this));
        } else {
            // A fragment with no activity throws here, before any listener is attached.
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
