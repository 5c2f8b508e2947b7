/*
 * Hides the servers progress bar (8 is View.GONE) at the end of ServersValueListener.onDataChange;
 * parent.parent leads to the ServerLoadRunnable and its fragment.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.ProgressBar;

import kotlin.jvm.internal.Intrinsics;

final class HideProgressRunnable2 implements Runnable {
    final ServersValueListener parent;

    HideProgressRunnable2(ServersValueListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        ProgressBar pBS = (ProgressBar) this.parent.parent.fragment.findCachedView(ViewIds.pBarS);
        Intrinsics.checkExpressionValueIsNotNull(pBS, "pBarS");
        pBS.setVisibility(8);
    }
}
