/*
 * Runnable that PlaylistLoader posts to the UI thread to add its wait fragment to actv_container
 * in one committed transaction; RemoveWaitFragment later removes this same instance.
 */
package com.cyterix.bein_iptv_tools;

import android.support.v4.app.FragmentTransaction;

final class ShowWaitFragment implements Runnable {
    final PlaylistLoader owner;
    final WaitFragment fragment;

    @Override
    public final void run() {
        FragmentTransaction transaction = owner.activity.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.actv_container, fragment);
        transaction.commit();
    }

    ShowWaitFragment(PlaylistLoader playlistLoader, WaitFragment waitFragment) {
        this.owner = playlistLoader;
        this.fragment = waitFragment;
    }
}
