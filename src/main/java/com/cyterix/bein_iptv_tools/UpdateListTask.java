package com.cyterix.bein_iptv_tools;

import android.widget.ListView;
import android.widget.ProgressBar;

final class UpdateListTask implements Runnable {

    final MatchListLoader owner;

    UpdateListTask(MatchListLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Set the adapter onto the list view
        ListView listView = (ListView) owner.listHost.findCachedView(ViewIds.titlelivelist);
        // The adapter is set before the bar is hidden.
        listView.setAdapter(owner.listHost.getMatchAdapter());

        // Hide progress bar after list is ready
        ProgressBar progressBar = (ProgressBar) owner.listHost.findCachedView(ViewIds.pBarS);
        // 8 is View.GONE, which also frees the bar's space in the layout.
        progressBar.setVisibility(8);
    }
}
