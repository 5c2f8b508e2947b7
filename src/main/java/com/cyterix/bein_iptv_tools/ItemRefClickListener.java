package com.cyterix.bein_iptv_tools;

import android.view.View;

import kotlin.jvm.internal.Ref;

/**
 * ref.element is read at click time, so whichever ServerItem it holds then is played. It must be a
 * ServerItem, or the cast fails.
 */
final class ItemRefClickListener implements View.OnClickListener {

    final ProServersFragment.ServerListAdapter adapter;
    final Ref.ObjectRef ref;

    ItemRefClickListener(ProServersFragment.ServerListAdapter adapter, Ref.ObjectRef ref) {
        this.adapter = adapter;
        this.ref = ref;
    }

    @Override
    public final void onClick(View it) {
        adapter.fragment.playStream(((ServerItem) ref.element).getUrl(), ((ServerItem) ref.element).getName());
    }

}
