/*
 * Makes the pBarS progress bar in the owning query task's fragment visible (0 is VISIBLE). A
 * counterpart runnable hides the same bar, and a missing view makes the null check throw.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.ProgressBar;

import kotlin.jvm.internal.Intrinsics;

// --- Runnable posted to show the progress bar ----------------------------
final class ShowProgressRunnable implements Runnable {
    final QueryChildTask owner;

    ShowProgressRunnable(QueryChildTask queryChildTask) {
        this.owner = queryChildTask;
    }

    @Override
    public final void run() {
        ProgressBar pBarS = (ProgressBar) this.owner.fragment.findCachedViewById(ViewIds.pBarS);
        Intrinsics.checkExpressionValueIsNotNull(pBarS, "pBarS");
        pBarS.setVisibility(0);
    }
}
