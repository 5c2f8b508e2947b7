package com.cyterix.bein_iptv_tools;

import android.support.v4.app.Fragment;
import android.view.View;

import kotlin.jvm.internal.Ref;

/**
 * ref.element is read at click time, so whichever ChannelItem it holds then is played. It must be a
 * ChannelItem, or the cast fails.
 */
final class ItemRefClickListener implements View.OnClickListener {

    // The fragment of either server list (ServersFragment or ProServersFragment)
    final Fragment fragment;
    final Ref.ObjectRef ref;

    ItemRefClickListener(Fragment fragment, Ref.ObjectRef ref) {
        this.fragment = fragment;
        this.ref = ref;
    }

    @Override
    public final void onClick(View it) {
        // Both fragments play with playStream(display name, link): url holds the name, name the link.
        if (fragment instanceof ServersFragment) {
            ((ServersFragment) fragment).playStream(((ChannelItem) ref.element).getUrl(), ((ChannelItem) ref.element).getName());
        } else {
            ((ProServersFragment) fragment).playStream(((ChannelItem) ref.element).getUrl(), ((ChannelItem) ref.element).getName());
        }
    }

}
