// Stand-in for the AdMob SDK's rewarded video ad (made by MobileAds.getRewardedVideoAdInstance).
package com.google.android.gms.ads;

/**
 * Lacks the SDK's listener setter.
 */
public interface RewardedVideoAd {
    boolean isLoaded();

    void show();

    void loadAd(String adUnitId, AdRequest request);
}
