package com.cyterix.bein_iptv_tools;

final class ShowFragmentRunnable implements Runnable {
    final DownloadRunnable fragment;
    final WaitFragment serverFragment;

    ShowFragmentRunnable(DownloadRunnable fragment, WaitFragment serverFragment) {
        this.fragment = fragment;
        this.serverFragment = serverFragment;
    }

    @Override
    public final void run() {
        // The interstitial is shown first when b() is true, and then serverFragment is put into
        // actv_container and committed.
        if (MainActivity.getInterstitialAd(fragment.activity).b()) {
            MainActivity.getInterstitialAd(fragment.activity).c();
        }
        android.support.v4.app.D transaction = fragment.activity.d().a();
        transaction.a(R.id.actv_container, serverFragment);
        transaction.a();
    }
}
