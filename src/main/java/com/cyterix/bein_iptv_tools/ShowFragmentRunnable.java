package com.cyterix.bein_iptv_tools;

import android.support.v4.app.FragmentTransaction;

final class ShowFragmentRunnable implements Runnable {
    final DownloadRunnable fragment;
    final WaitFragment serverFragment;

    ShowFragmentRunnable(DownloadRunnable fragment, WaitFragment serverFragment) {
        this.fragment = fragment;
        this.serverFragment = serverFragment;
    }

    @Override
    public final void run() {
        // The interstitial is shown first when isLoaded() is true, and then serverFragment is put into
        // actv_container and committed.
        if (MainActivity.getInterstitialAd(fragment.activity).isLoaded()) {
            MainActivity.getInterstitialAd(fragment.activity).show();
        }
        FragmentTransaction transaction = fragment.activity.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.actv_container, serverFragment);
        transaction.commit();
    }
}
