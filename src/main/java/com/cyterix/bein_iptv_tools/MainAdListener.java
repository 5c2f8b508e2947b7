/*
 * Keeps the activity's interstitial ad reloading: a failed load or a closed ad each requests a new
 * ad, so NavigationListener's isLoaded() check can find one ready. The other callbacks do nothing.
 */
package com.cyterix.bein_iptv_tools;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public final class MainAdListener extends AdListener {
    final MainActivity activity;

    MainAdListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Retries at once, with no delay and no retry limit.
        MainActivity.getInterstitialAd(this.activity).loadAd((new AdRequest.Builder()).build());
    }

    @Override
    public void onAdClosed() {
        // onAdClosed() requests a new ad in the same way.
        MainActivity.getInterstitialAd(this.activity).loadAd((new AdRequest.Builder()).build());
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
    }
}
