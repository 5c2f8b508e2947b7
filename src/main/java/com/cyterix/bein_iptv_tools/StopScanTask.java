package com.cyterix.bein_iptv_tools;

import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Posted to the UI thread by StopScanWorker after the stop flag is set.
 */
final class StopScanTask implements Runnable {

    final StopScanWorker owner;

    StopScanTask(StopScanWorker owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Set progress bar to maximum value
        ProgressBar pBear = (ProgressBar) owner.activity.findViewCached(ViewIds.progressBar);
        pBear.setProgress(pBear.getMax());

        // Show searchSwitcher
        TextView searchSwitcher = (TextView) owner.activity.findViewCached(ViewIds.searchSwitcher);
        // 0 is View.VISIBLE.
        searchSwitcher.setVisibility(0);

        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(owner.activity, "Scan Stopped Successfully", 0).show();
    }
}
