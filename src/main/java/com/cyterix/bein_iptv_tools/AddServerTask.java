package com.cyterix.bein_iptv_tools;

import android.widget.ProgressBar;
import app.expiry.ExpiryChecker;
import app.expiry.PlaylistFetcher;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

// Checks one server link, reports its details and advances the scan progress.
final class AddServerTask implements Runnable {
    final MainActivity activity;
    final String linkType;
    final Ref.ObjectRef urlRef;
    final Ref.ObjectRef nameRef;
    final Ref.IntRef scannedCount;

    AddServerTask(MainActivity activity, String linkType, Ref.ObjectRef urlRef, Ref.ObjectRef nameRef, Ref.IntRef scannedCount) {
        this.activity = activity;
        this.linkType = linkType;
        this.urlRef = urlRef;
        this.nameRef = nameRef;
        this.scannedCount = scannedCount;
    }

    @Override
    public final void run() {
        try {
            // Once a stop is requested the link is skipped entirely: it is neither reported nor
            // counted toward progress.
            if (!activity.isStopRequested()) {
                // This default label is kept when no branch below assigns a type.
                String type = " m3u Link ";
                if (linkType != null) {
                    type = linkType;
                } else if (StringsKt.contains((String) urlRef.element, "/live/", false)
                        || StringsKt.contains((String) urlRef.element, "/movie/", false)) {
                    // Live and movie links are resolved through the playlist fetcher
                    PlaylistFetcher fetcher = new PlaylistFetcher((String) urlRef.element, activity.getUserAgent(), activity.getPlaylistChecker());
                    // The resolved playlist URL overwrites the shared reference, so the expiry
                    // check below uses it instead of the original link.
                    urlRef.element = fetcher.getPlaylistUrl();
                    try {
                        // A null or a failure from the fetcher labels the link " Bad Content "
                        // instead of ending the task.
                        type = fetcher.getChannelUrl();
                        if (type == null) {
                            type = " Bad Content ";
                        }
                    } catch (Exception e) {
                        type = " Bad Content ";
                    }
                } else if (!StringsKt.contains((String) urlRef.element, "&type=", false)
                        && !StringsKt.contains((String) urlRef.element, "&type=", false)) {
                    type = " IPTV Link ";
                }

                // The expiry check runs on every path, including links labelled Bad Content.
                ExpiryChecker checker = new ExpiryChecker(activity.getUserAgent());
                checker.fetchExpDate((String) urlRef.element);
                checker.checkValid((String) urlRef.element);
                activity.showLinkInfo((String) nameRef.element, checker.getExpDate(), checker.getValid(), type);

                scannedCount.element++;
                ProgressBar progressBar = (ProgressBar) activity.findViewCached(ViewIds.progressBar);
                // The bar stops moving once it reaches its maximum; later counts are not shown.
                if (progressBar.getProgress() != progressBar.getMax()) {
                    progressBar.setProgress(scannedCount.element);
                }
                // Completion is posted only when the bar is full and no stop was requested.
                if (progressBar.getProgress() == progressBar.getMax() && !activity.isStopRequested()) {
                    activity.runOnUiThread(new ScanCompletedTask(this));
                }
            }
        } catch (Exception e) {
            // A failing link ends this task quietly
        }
    }
}
