// Stand-in for the AdMob SDK: the ad event callbacks. As in the SDK, each does nothing unless a
// subclass overrides it. The stand-in ads never load, so none of them is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
