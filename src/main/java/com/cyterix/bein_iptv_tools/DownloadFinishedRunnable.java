/*
 * Posted to the UI thread by DownloadRunnable after its download loop: shows a long toast (1 is
 * Toast.LENGTH_LONG), removes the WaitFragment shown at the start, then calls onDownloadsFinished
 * on the activity.
 */
package com.cyterix.bein_iptv_tools;

import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

final class DownloadFinishedRunnable implements Runnable {
    final DownloadRunnable task;
    final WaitFragment result;

    DownloadFinishedRunnable(DownloadRunnable task, WaitFragment result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        Toast.makeText(this.task.activity, (CharSequence) "file downloaded successfully.", 1).show();
        FragmentTransaction transaction = this.task.activity.getSupportFragmentManager().beginTransaction();
        transaction.remove(this.result);
        transaction.commit();
        this.task.activity.onDownloadsFinished();
    }
}
