package com.cyterix.bein_iptv_tools;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Loads a fresh ad into the host's ad view on most listener callbacks.
 */
public final class AdListenerImpl extends AdListener {

    /**
     * The ad view is looked up through the owner's host on every callback.
     */
    final AdHost.AdRequester owner;

    AdListenerImpl(AdHost.AdRequester owner) {
        this.owner = owner;
    }

    /**
     * This callback and onAdOpened() are left empty, so they load no new ad.
     */
    @Override
    public void onAdClosed() {
    }

    /**
     * A failed load requests another ad at once with a default request.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        AdRequest request = new AdRequest.Builder().build();
        owner.host.getAdView().loadAd(request);
    }

    @Override
    public void onAdLeftApplication() {
        AdRequest request = new AdRequest.Builder().build();
        owner.host.getAdView().loadAd(request);
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
        AdRequest request = new AdRequest.Builder().build();
        owner.host.getAdView().loadAd(request);
    }

    @Override
    public void onAdClicked() {
        AdRequest request = new AdRequest.Builder().build();
        owner.host.getAdView().loadAd(request);
    }
}
