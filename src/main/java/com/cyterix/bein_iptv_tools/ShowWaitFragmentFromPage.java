package com.cyterix.bein_iptv_tools;

/**
 * The activity is reached through three owner links. The wait fragment goes into the
 * actv_container slot.
 */
final class ShowWaitFragmentFromPage implements Runnable {
    final AccessCheckRunnable owner;
    final WaitFragment fragment;

    @Override
    public final void run() {
        android.support.v4.app.D transaction = this.owner.owner.owner.mainActivity.d().a();
        transaction.a(R.id.actv_container, fragment);
        transaction.a();
    }

    ShowWaitFragmentFromPage(AccessCheckRunnable accessCheckRunnable, WaitFragment waitFragment) {
        this.owner = accessCheckRunnable;
        this.fragment = waitFragment;
    }
}
