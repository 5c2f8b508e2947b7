// Stand-in for the AdMob SDK's entry point, for running without Google's services. Its rewarded
// video ad never loads (loading never succeeds and never calls back), so show() only logs, as the
// SDK does for an ad that has not loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    private MobileAds() {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new NeverLoadedRewardedVideoAd();
    }

    private static final class NeverLoadedRewardedVideoAd implements RewardedVideoAd {
        private String adUnitId;

        @Override
        public boolean isLoaded() {
            return false;
        }

        @Override
        public void show() {
            Log.w("RewardedVideoAd", "The rewarded video " + adUnitId + " has not loaded; nothing to show.");
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            this.adUnitId = adUnitId;
        }
    }
}
