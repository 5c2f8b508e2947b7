/*
 * Makes the servers progress bar visible (0 is View.VISIBLE). ServerLoadRunnable posts it before
 * attaching its listener, and HideProgressRunnable2 hides the bar again.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.ProgressBar;

import kotlin.jvm.internal.Intrinsics;

final class ShowProgressRunnable2 implements Runnable {
    final ServerLoadRunnable parent;

    ShowProgressRunnable2(ServerLoadRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        ProgressBar pBS = (ProgressBar) this.parent.fragment.findCachedView(ViewIds.pBarS);
        Intrinsics.checkExpressionValueIsNotNull(pBS, "pBarS");
        pBS.setVisibility(0);
    }
}
