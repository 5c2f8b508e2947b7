/*
 * Runnable that adds a wait fragment to actv_container for an AccessCheckRunnable, reaching the
 * activity through two owner links and committing at once, as ShowWaitFragment does.
 */
package com.cyterix.bein_iptv_tools;

import android.support.v4.app.FragmentTransaction;

final class ShowWaitFragmentFromPage implements Runnable {
    final AccessCheckRunnable owner;
    final WaitFragment fragment;

    @Override
    public final void run() {
        FragmentTransaction transaction = this.owner.owner.holder.activity.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.actv_container, fragment);
        transaction.commit();
    }

    ShowWaitFragmentFromPage(AccessCheckRunnable accessCheckRunnable, WaitFragment waitFragment) {
        this.owner = accessCheckRunnable;
        this.fragment = waitFragment;
    }
}
