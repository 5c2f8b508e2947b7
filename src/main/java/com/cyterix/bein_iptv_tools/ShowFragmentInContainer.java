/*
 * Runnable that PlaylistFetcher posts to the UI thread before downloading: it shows the
 * interstitial ad if one is ready, then adds the wait fragment to whichever container is in use.
 */
package com.cyterix.bein_iptv_tools;

import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

final class ShowFragmentInContainer implements Runnable {
    final PlaylistFetcher owner;
    final WaitFragment fragment;

    @Override
    public final void run() {
        // The owner's interstitial ad is checked with isLoaded(), and show() is called only when it returns
        // true.
        if (MainActivity.getInterstitialAd(this.owner.activity).isLoaded()) {
            MainActivity.getInterstitialAd(this.owner.activity).show();
        }
        RelativeLayout relativeLayout = (RelativeLayout) this.owner.activity
                .findViewCached(ViewIds.actv_container);
        FragmentTransaction transaction;
        // 0 is View.VISIBLE. When actv_container is hidden the fragment goes into mycontainerfav,
        // otherwise into actv_container; RemoveWaitFragmentFromFetch later removes it from either
        // one.
        if (relativeLayout.getVisibility() != 0) {
            transaction = this.owner.activity.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.mycontainerfav, fragment);
        } else {
            transaction = this.owner.activity.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.actv_container, fragment);
        }
        transaction.commit();
    }

    ShowFragmentInContainer(PlaylistFetcher playlistFetcher, WaitFragment waitFragment) {
        this.owner = playlistFetcher;
        this.fragment = waitFragment;
    }
}
