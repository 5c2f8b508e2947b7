// Stand-in for the AdMob SDK's full-screen ad, for running without Google's services. Loading
// never succeeds and never calls back, so the ad is never loaded and show() only logs, as the SDK
// does for an ad that has not loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;

    /** The context is not needed: nothing is ever shown. */
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Always false: the stand-in never receives an ad. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.w("InterstitialAd", "The interstitial " + adUnitId + " has not loaded; nothing to show.");
    }
}
