package com.cyterix.bein_iptv_tools;

import android.widget.ProgressBar;

final class ShowProgressTask implements Runnable {

    final MatchListLoader owner;

    ShowProgressTask(MatchListLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Show the progress bar
        ProgressBar progressBar = (ProgressBar) owner.listHost.findCachedView(ViewIds.pBarS);
        // 0 is View.VISIBLE; UpdateListTask hides the bar again once the adapter is set.
        progressBar.setVisibility(0);
    }
}
