/*
 * Shows an exception's message on the main activity as a short toast; 0 is Toast.LENGTH_SHORT.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.Toast;

final class ShowErrorRunnable implements Runnable {
    final MainActivity activity;
    final Exception error;

    ShowErrorRunnable(MainActivity activity, Exception error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void run() {
        Toast.makeText(this.activity, (CharSequence) this.error.getMessage(), 0).show();
    }
}
