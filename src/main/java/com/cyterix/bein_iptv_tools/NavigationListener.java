/*
 * Switches the main screen between five sibling containers when a bottom navigation item is
 * picked. Each case shows one container and sets the other four to GONE, and every case except
 * check then swaps a fragment into the container it shows. After the switch, every case shows the
 * activity's interstitial ad if one has finished loading. The free servers, live and pro fragments
 * come from the activity's getters, while favourites gets a new SavedFragment.
 */
package com.cyterix.bein_iptv_tools;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import kotlin.jvm.internal.Intrinsics;

final class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    final MainActivity activity;

    NavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        RelativeLayout actv_container;
        FrameLayout containerFav;
        FrameLayout containerSrvrs;
        FrameLayout layout;
        switch (it.getItemId()) {
            // Check tab: shows the RelativeLayout actv_container and commits no fragment
            // transaction, so whatever it contains stays as it was.
            case R.id.check:
                actv_container = (RelativeLayout) this.activity.findViewCached(ViewIds.actv_container);
                Intrinsics.checkExpressionValueIsNotNull(actv_container, "actv_container");
                actv_container.setVisibility(View.VISIBLE);
                // The same local is reused below for the pro servers container; only the view it
                // points to changes.
                FrameLayout frameLayout8 = (FrameLayout) this.activity.findViewCached(ViewIds.mycontainerfav);
                Intrinsics.checkExpressionValueIsNotNull(frameLayout8, "mycontainerfav");
                frameLayout8.setVisibility(View.GONE);
                containerSrvrs = (FrameLayout) this.activity.findViewCached(ViewIds.mycontainersrvrs);
                Intrinsics.checkExpressionValueIsNotNull(containerSrvrs, "mycontainersrvrs");
                containerSrvrs.setVisibility(View.GONE);
                layout = (FrameLayout) this.activity.findViewCached(ViewIds.mycontainerlive);
                Intrinsics.checkExpressionValueIsNotNull(layout, "mycontainerlive");
                layout.setVisibility(View.GONE);
                frameLayout8 = (FrameLayout) this.activity.findViewCached(ViewIds.mycontainerprosrvrs);
                Intrinsics.checkExpressionValueIsNotNull(frameLayout8, "mycontainerprosrvrs");
                frameLayout8.setVisibility(View.GONE);
                // Open interstitial ad
                if (MainActivity.getInterstitialAd(this.activity).isLoaded()) {
                    // show() runs only when isLoaded() is true, so a tab switch made while the
                    // next ad is still loading shows no ad.
                    MainActivity.getInterstitialAd(this.activity).show();
                }
                return true;
            case R.id.fav:
                // A new SavedFragment is made on each selection, so the favourites tab starts from
                // a fresh fragment every time instead of reusing one.
                SavedFragment saved = new SavedFragment();

                actv_container = (RelativeLayout) this.activity.findViewCached(ViewIds.actv_container);
                Intrinsics.checkExpressionValueIsNotNull(actv_container, "actv_container");
                actv_container.setVisibility(View.GONE);
                FrameLayout containerLive = (FrameLayout) this.activity.findViewCached(ViewIds.mycontainerlive);
                Intrinsics.checkExpressionValueIsNotNull(containerLive, "mycontainerlive");
                containerLive.setVisibility(View.GONE);
                containerSrvrs = (FrameLayout) this.activity.findViewCached(ViewIds.mycontainersrvrs);
                Intrinsics.checkExpressionValueIsNotNull(containerSrvrs, "mycontainersrvrs");
                containerSrvrs.setVisibility(View.GONE);
                containerFav = (FrameLayout) this.activity.findViewCached(ViewIds.mycontainerfav);
                Intrinsics.checkExpressionValueIsNotNull(containerFav, "mycontainerfav");
                containerFav.setVisibility(View.VISIBLE);
                FrameLayout frameLayout9 = (FrameLayout) this.activity.findViewCached(ViewIds.mycontainerprosrvrs);
                Intrinsics.checkExpressionValueIsNotNull(frameLayout9, "mycontainerprosrvrs");
                frameLayout9.setVisibility(View.GONE);
                // The container is made visible before the replace is committed; commit() only
                // schedules the transaction, which the fragment manager runs later on the main
                // thread.
                FragmentTransaction favTransaction = this.activity.getSupportFragmentManager().beginTransaction();
                // replace() removes whatever fragment already sits in mycontainerfav before adding
                // the new one, so repeated taps do not stack fragments.
                favTransaction.replace(R.id.mycontainerfav, saved);
                favTransaction.commit();
                // Open interstitial ad
                if (MainActivity.getInterstitialAd(this.activity).isLoaded()) {
                    MainActivity.getInterstitialAd(this.activity).show();
                }
                return true;
            // Free servers tab: unlike favourites, it takes its fragment from getServersFragment()
            // instead of creating one.
            case R.id.freeSrvrs:
                actv_container = (RelativeLayout) this.activity.findViewCached(ViewIds.actv_container);
                Intrinsics.checkExpressionValueIsNotNull(actv_container, "actv_container");
                actv_container.setVisibility(View.GONE);
                containerLive = (FrameLayout) this.activity.findViewCached(ViewIds.mycontainerlive);
                Intrinsics.checkExpressionValueIsNotNull(containerLive, "mycontainerlive");
                containerLive.setVisibility(View.GONE);
                containerSrvrs = (FrameLayout) this.activity.findViewCached(ViewIds.mycontainersrvrs);
                Intrinsics.checkExpressionValueIsNotNull(containerSrvrs, "mycontainersrvrs");
                containerSrvrs.setVisibility(View.VISIBLE);
                layout = (FrameLayout) this.activity.findViewCached(ViewIds.mycontainerfav);
                Intrinsics.checkExpressionValueIsNotNull(layout, "mycontainerfav");
                layout.setVisibility(View.GONE);
                frameLayout9 = (FrameLayout) this.activity.findViewCached(ViewIds.mycontainerprosrvrs);
                Intrinsics.checkExpressionValueIsNotNull(frameLayout9, "mycontainerprosrvrs");
                frameLayout9.setVisibility(View.GONE);
                FragmentTransaction serversTransaction = this.activity.getSupportFragmentManager().beginTransaction();
                // ServersFragment.onCreateView starts a load of the IPTVfree node each time its
                // view is created.
                serversTransaction.replace(R.id.mycontainersrvrs, this.activity.getServersFragment());
                serversTransaction.commit();
                // Open interstitial ad
                if (MainActivity.getInterstitialAd(this.activity).isLoaded()) {
                    MainActivity.getInterstitialAd(this.activity).show();
                }
                return true;
            // Live tab: the same five visibility changes in a different order; only the final
            // state, with mycontainerlive alone visible, matters.
            case R.id.live:
                frameLayout9 = (FrameLayout) this.activity.findViewCached(ViewIds.mycontainerprosrvrs);
                Intrinsics.checkExpressionValueIsNotNull(frameLayout9, "mycontainerprosrvrs");
                frameLayout9.setVisibility(View.GONE);
                actv_container = (RelativeLayout) this.activity.findViewCached(ViewIds.actv_container);
                Intrinsics.checkExpressionValueIsNotNull(actv_container, "actv_container");
                actv_container.setVisibility(View.GONE);
                FrameLayout favLayout = (FrameLayout) this.activity.findViewCached(ViewIds.mycontainerfav);
                Intrinsics.checkExpressionValueIsNotNull(favLayout, "mycontainerfav");
                favLayout.setVisibility(View.GONE);
                containerSrvrs = (FrameLayout) this.activity.findViewCached(ViewIds.mycontainersrvrs);
                Intrinsics.checkExpressionValueIsNotNull(containerSrvrs, "mycontainersrvrs");
                containerSrvrs.setVisibility(View.GONE);
                containerLive = (FrameLayout) this.activity.findViewCached(ViewIds.mycontainerlive);
                Intrinsics.checkExpressionValueIsNotNull(containerLive, "mycontainerlive");
                containerLive.setVisibility(View.VISIBLE);
                FragmentTransaction liveTransaction = this.activity.getSupportFragmentManager().beginTransaction();
                // The live fragment comes from getLiveSportFragment() and goes into
                // mycontainerlive, which was just made visible.
                liveTransaction.replace(R.id.mycontainerlive, this.activity.getLiveSportFragment());
                liveTransaction.commit();
                // Open interstitial ad
                if (MainActivity.getInterstitialAd(this.activity).isLoaded()) {
                    MainActivity.getInterstitialAd(this.activity).show();
                }
                return true;
            // Pro servers tab: hides the other four containers, then shows mycontainerprosrvrs.
            case R.id.proSrvrs:
                actv_container = (RelativeLayout) this.activity.findViewCached(ViewIds.actv_container);
                Intrinsics.checkExpressionValueIsNotNull(actv_container, "actv_container");
                actv_container.setVisibility(View.GONE);
                FrameLayout liveLayout = (FrameLayout) this.activity.findViewCached(ViewIds.mycontainerlive);
                Intrinsics.checkExpressionValueIsNotNull(liveLayout, "mycontainerlive");
                liveLayout.setVisibility(View.GONE);
                FrameLayout srvrsLayout = (FrameLayout) this.activity.findViewCached(ViewIds.mycontainersrvrs);
                Intrinsics.checkExpressionValueIsNotNull(srvrsLayout, "mycontainersrvrs");
                srvrsLayout.setVisibility(View.GONE);
                FrameLayout favoritesLayout = (FrameLayout) this.activity.findViewCached(ViewIds.mycontainerfav);
                Intrinsics.checkExpressionValueIsNotNull(favoritesLayout, "mycontainerfav");
                favoritesLayout.setVisibility(View.GONE);
                FrameLayout proLayout = (FrameLayout) this.activity.findViewCached(ViewIds.mycontainerprosrvrs);
                Intrinsics.checkExpressionValueIsNotNull(proLayout, "mycontainerprosrvrs");
                proLayout.setVisibility(View.VISIBLE);
                FragmentTransaction proTransaction = this.activity.getSupportFragmentManager().beginTransaction();
                // The fragment from getProServersFragment() goes into the pro container made visible
                // above.
                proTransaction.replace(R.id.mycontainerprosrvrs, this.activity.getProServersFragment());
                proTransaction.commit();
                // Open interstitial ad
                if (MainActivity.getInterstitialAd(this.activity).isLoaded()) {
                    MainActivity.getInterstitialAd(this.activity).show();
                }
                return true;
        }
        // Reached only for ids not matched above, and still returns true.
        return true;
    }
}
