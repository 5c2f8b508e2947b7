package com.cyterix.bein_iptv_tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

final class StopScanWorker implements Runnable {

    final MainActivity activity;

    StopScanWorker(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            Boolean scanMode = activity.getScanMode();
            if (!scanMode.booleanValue()) {
                activity.setStopRequested(true);
                ExecutorService executor = activity.getExecutor();
                executor.shutdownNow();
                executor = activity.getExecutor();
                executor.awaitTermination((long) '\u03e8', TimeUnit.MILLISECONDS);
            } else {
                // In scan mode only the flag is set; AddServerTask checks it and skips its work.
                activity.setStopRequested(true);
            }

            activity.runOnUiThread(new StopScanTask(this));

            // Scan mode is read again, so the icons are tinted only if it is still off.
            scanMode = activity.getScanMode();
            if (!scanMode.booleanValue()) {
                activity.runOnUiThread(new TintIconsTask(this));
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Lets checked exceptions such as InterruptedException leave run() undeclared
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
