/*
 * Runnable for the UI thread that removes the wait fragment added by ShowWaitFragment in one
 * committed transaction, then asks the activity to clear its selections.
 */
package com.cyterix.bein_iptv_tools;

import android.support.v4.app.FragmentTransaction;

final class RemoveWaitFragment implements Runnable {
    final PlaylistLoader owner;
    final WaitFragment fragment;

    @Override
    public final void run() {
        FragmentTransaction transaction = owner.activity.getSupportFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
        this.owner.activity.clearSelections();
    }

    RemoveWaitFragment(PlaylistLoader playlistLoader, WaitFragment waitFragment) {
        this.owner = playlistLoader;
        this.fragment = waitFragment;
    }
}
