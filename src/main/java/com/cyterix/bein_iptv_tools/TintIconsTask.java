package com.cyterix.bein_iptv_tools;

import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.widget.ImageView;

/**
 * StopScanWorker posts this only when scan mode is still off after the stop.
 */
final class TintIconsTask implements Runnable {

    final StopScanWorker owner;

    TintIconsTask(StopScanWorker owner) {
        this.owner = owner;
    }

    /**
     * Both buttons get the same botns colour through ImageViewCompat.
     */
    @Override
    public final void run() {
        // Tint the stop button icon
        ImageViewCompat.setImageTintList(
                (ImageView) owner.activity.findViewCached(ViewIds.Stop),
                ColorStateList.valueOf(ContextCompat.getColor(owner.activity, R.color.botns))
        );

        // Tint the scan button icon
        ImageViewCompat.setImageTintList(
                (ImageView) owner.activity.findViewCached(ViewIds.ScanServers),
                ColorStateList.valueOf(ContextCompat.getColor(owner.activity, R.color.botns))
        );
    }
}
