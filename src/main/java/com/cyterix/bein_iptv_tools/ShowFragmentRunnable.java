package com.cyterix.bein_iptv_tools;

import android.support.v4.app.FragmentTransaction;

final class ShowFragmentRunnable implements Runnable {
    final DownloadRunnable task;
    final WaitFragment serverFragment;

    ShowFragmentRunnable(DownloadRunnable task, WaitFragment serverFragment) {
        this.task = task;
        this.serverFragment = serverFragment;
    }

    @Override
    public final void run() {
        // The interstitial is shown first when isLoaded() is true, and then serverFragment is put into
        // actv_container and committed.
        if (MainActivity.getInterstitialAd(task.activity).isLoaded()) {
            MainActivity.getInterstitialAd(task.activity).show();
        }
        FragmentTransaction transaction = task.activity.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.actv_container, serverFragment);
        transaction.commit();
    }
}
