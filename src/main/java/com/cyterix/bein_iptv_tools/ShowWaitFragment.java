package com.cyterix.bein_iptv_tools;

/**
 * Posted with runOnUiThread, because fragment transactions must run on the main thread. It uses
 * the actv_container slot.
 */
final class ShowWaitFragment implements Runnable {
    final PlaylistLoader owner;
    final WaitFragment fragment;

    @Override
    public final void run() {
        android.support.v4.app.D transaction = owner.activity.d().a();
        transaction.a(R.id.actv_container, fragment);
        transaction.a();
    }

    ShowWaitFragment(PlaylistLoader playlistLoader, WaitFragment waitFragment) {
        this.owner = playlistLoader;
        this.fragment = waitFragment;
    }
}
