/*
 * Shows a short toast on the given activity saying that adult content was detected and removed.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.Toast;

final class AdultContentToastRunnable implements Runnable {
    final MainActivity activity;

    AdultContentToastRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, "Adults Content Detected (Removed)", Toast.LENGTH_SHORT).show();
    }
}
