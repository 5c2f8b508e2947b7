/*
 * Updates the search screen after a playlist search finishes. It shows a long success toast, makes
 * the searchSwitcher view visible and fills the search progress bar to its maximum. It also tints
 * the Stop and ScanServers buttons with the botns color. Every view comes from the activity's view
 * cache, so a missing one makes a null check throw or a call fail.
 */
package com.cyterix.bein_iptv_tools;

import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

// --- Runnable posted on completion of search ----------------------------
final class SearchSuccessRunnable implements Runnable {
    final PlaylistSearchTask owner;

    SearchSuccessRunnable(PlaylistSearchTask playlistSearchTask) {
        this.owner = playlistSearchTask;
    }

    @Override
    public final void run() {
        Toast.makeText(this.owner.activity, "Search Result Successful Done", Toast.LENGTH_LONG).show();
        TextView searchSwitcher = (TextView) this.owner.activity.findViewCached(ViewIds.searchSwitcher);
        Intrinsics.checkExpressionValueIsNotNull(searchSwitcher, "searchSwitcher");
        searchSwitcher.setVisibility(0);
        ProgressBar progressBarsrch = (ProgressBar) this.owner.activity.findViewCached(ViewIds.progressBarsrch);
        Intrinsics.checkExpressionValueIsNotNull(progressBarsrch, "progressBarsrch");
        ProgressBar progressBarsrch2 = (ProgressBar) this.owner.activity.findViewCached(ViewIds.progressBarsrch);
        Intrinsics.checkExpressionValueIsNotNull(progressBarsrch2, "progressBarsrch");
        // Setting progress to getMax() always shows a full bar, for example 100 of 100 or 37 of
        // 37.
        progressBarsrch.setProgress(progressBarsrch2.getMax());
        // ImageViewCompat applies the tint list on older API levels as well.
        ImageViewCompat.setImageTintList((ImageView) this.owner.activity.findViewCached(ViewIds.Stop), ColorStateList.valueOf(ContextCompat.getColor(this.owner.activity, R.color.botns)));
        ImageViewCompat.setImageTintList((ImageView) this.owner.activity.findViewCached(ViewIds.ScanServers), ColorStateList.valueOf(ContextCompat.getColor(this.owner.activity, R.color.botns)));
    }
}
