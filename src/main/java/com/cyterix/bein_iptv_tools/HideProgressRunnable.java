/*
 * Hides the pBarS progress bar in the fragment reached through the listener's owning task. It sets
 * the bar to GONE (8), so it also gives up its layout space; a missing view makes the null check
 * throw.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.ProgressBar;

import kotlin.jvm.internal.Intrinsics;

// --- Runnable posted to hide the progress bar --------------------------------
final class HideProgressRunnable implements Runnable {
    final IptvDataListener owner;

    HideProgressRunnable(IptvDataListener iptvDataListener) {
        this.owner = iptvDataListener;
    }

    @Override
    public final void run() {
        ProgressBar pBarS = (ProgressBar) this.owner.owner.fragment.findCachedViewById(ViewIds.pBarS);
        Intrinsics.checkExpressionValueIsNotNull(pBarS, "pBarS");
        pBarS.setVisibility(8);
    }
}
