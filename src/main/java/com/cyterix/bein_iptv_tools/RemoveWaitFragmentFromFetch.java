/*
 * UI-thread counterpart for PlaylistFetcher: it removes the wait fragment that
 * ShowFragmentInContainer added, commits, and then has the activity clear its selections, as
 * RemoveWaitFragment does for PlaylistLoader.
 */
package com.cyterix.bein_iptv_tools;

import android.support.v4.app.FragmentTransaction;

final class RemoveWaitFragmentFromFetch implements Runnable {
    final PlaylistFetcher owner;
    final WaitFragment fragment;

    @Override
    public final void run() {
        FragmentTransaction transaction = owner.activity.getSupportFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
        this.owner.activity.clearSelections();
    }

    RemoveWaitFragmentFromFetch(PlaylistFetcher playlistFetcher, WaitFragment waitFragment) {
        this.owner = playlistFetcher;
        this.fragment = waitFragment;
    }
}
