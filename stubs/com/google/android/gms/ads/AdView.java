// Stand-in for the AdMob SDK's banner view, for running without Google's services: a plain,
// empty view usable in layouts. Loading never succeeds and never calls back (listeners reload on
// failure, so a failure report would loop); after loadAd the view stays loading.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * This stub extends View, whereas the SDK's AdView is a ViewGroup that holds the ad's views.
 */
public class AdView extends View {
    private AdListener adListener;
    private boolean loading;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        loading = true;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public AdListener getAdListener() {
        return adListener;
    }
}
