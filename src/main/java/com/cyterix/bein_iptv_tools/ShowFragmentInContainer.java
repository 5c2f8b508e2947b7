package com.cyterix.bein_iptv_tools;

import android.widget.RelativeLayout;

final class ShowFragmentInContainer implements Runnable {
    final PlaylistFetcher owner;
    final WaitFragment fragment;

    @Override
    public final void run() {
        // The owner's interstitial ad is checked with b(), and c() is called only when b() returns
        // true.
        if (MainActivity.getInterstitialAd(this.owner.activity).b()) {
            MainActivity.getInterstitialAd(this.owner.activity).c();
        }
        RelativeLayout relativeLayout = (RelativeLayout) this.owner.activity
                .findViewCached(ViewIds.actv_container);
        android.support.v4.app.D transaction;
        // Visibility 0 means View.VISIBLE. When actv_container is hidden, the wait fragment goes
        // into mycontainerfav instead.
        if (relativeLayout.getVisibility() != 0) {
            transaction = this.owner.activity.d().a();
            transaction.a(R.id.mycontainerfav, fragment);
        } else {
            transaction = this.owner.activity.d().a();
            transaction.a(R.id.actv_container, fragment);
        }
        transaction.a();
    }

    ShowFragmentInContainer(PlaylistFetcher playlistFetcher, WaitFragment waitFragment) {
        this.owner = playlistFetcher;
        this.fragment = waitFragment;
    }
}
